/*
 * Drives the app's ordering screens under Robolectric against the in-memory StubServer, then
 * checks both what the screens show and what the server's lists hold. Each test builds a Host on
 * MainActivity, taps widgets by resource name and waits for loading dialogs through load. Helpers
 * read the top activity's TextViews and the order numbers in list rows. After each test the
 * Payment flag is reset and the server stopped, so state from one test doesn't reach the next.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.HomeFood;
import com.hk.zalromex.model.Order;
import com.hk.zalromex.view.CalendarUtilView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pay.Payment;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
	/**
	 * JUnit creates a fresh instance for each test, so these initialisers read the server and its
	 * first user again before every test.
	 */
	private final StubServer server = Host.server();
	private final String user = server.users.get(0).getUserName();

	/**
	 * Runs before any activity starts, so screens that read the user name see this user;
	 * morder/get, for one, filters by it as the consumer name.
	 */
	@Before
	public void login() {
		((UserDate) RuntimeEnvironment.getApplication()).setUsername(user);
	}

	@After
	public void stop() {
		// Payment.pay returns this static flag, which outlives the test; without the reset, a test
		// that set it true would make later payments succeed.
		Payment.setPaid(false);
		server.stop();
	}

	@Test
	public void opensWithTheMealTimeAndPriceItIsGiven() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		HomeFood meal = server.meals.get(0);
		// Built by string concatenation, so it must match the app's price text character for
		// character.
		String total = "合计：" + (meal.getVegePrice() + meal.getCookPrice()) + "元";
		host.tap("bt_bookBt");
		assertEquals(meal.getName(), text(host, R.id.food_tv));
		assertEquals(total, text(host, R.id.price_tv));
		host.tap("submit_bt");
		// Submitting before a meal and an address are chosen shows this toast, and the screen
		// stays open.
		assertEquals("请选择套餐和地址", ShadowToast.getTextOfLatestToast());
		host.back();
		host.row("lv_like_shop", 0);
		host.tap("buyed_bt");
		// Picks a day and the 14:00 slot; the calendar's selection is read next to form the
		// expected time text.
		host.tap("sunthree_tv");
		host.tap("fourteen_rb");
		String date = ((CalendarUtilView) host.find("calendar")).getSelect();
		host.tap("cdbc_pay_bt");
		assertTrue(host.top() instanceof CookPlaceOrderActivity);
		assertEquals(meal.getName(), text(host, R.id.food_tv));
		assertEquals(date + " 14:00", text(host, R.id.time_tv));
		assertEquals(total, text(host, R.id.price_tv));
	}

	@Test
	public void placesAnOrderWithMealCookAddressCouponAndWays() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("homebook_bt");
		// Each load taps and then waits for the loading dialog to close, so the list is filled
		// before a row is picked.
		load(host, "address_tv");
		host.row("address_lv", 0);
		host.tap("submit_bt");
		assertEquals("请选择套餐和地址", ShadowToast.getTextOfLatestToast());
		load(host, "food_tv");
		host.row("lv_like_shop", 1);
		load(host, "cook_tv");
		host.row("lv_shangjia", 0);
		host.tap("coupons_tv");
		load(host, "now_tv");
		host.row("coupons_lv", 0);
		host.tap("vegeway2_rb");
		host.tap("payway2_rb");
		// morder/add appends, so the new order is expected at index before.
		int before = server.orders.size();
		load(host, "submit_bt");
		assertEquals(before + 1, server.orders.size());
		Order o = server.orders.get(before);
		HomeFood meal = server.meals.get(1);
		assertEquals(user, o.getConsumerName());
		assertEquals(meal.getName(), o.getOrderName());
		assertEquals(text(host, R.id.cook_tv), o.getSellerName());
		assertEquals(server.cooks.get(0).cook.getFullName(), o.getSellerName());
		// The coupon comes off the meal's two prices; for example 30 + 20 - 5 gives 45, compared
		// within 0.001.
		assertEquals(meal.getVegePrice() + meal.getCookPrice() - server.coupons.get(0).getPrice(), o.getPrice(), 0.001);
		// The address is sent as its zone and brief joined by one space.
		assertEquals(server.addresses.get(0).getZone() + " " + server.addresses.get(0).getBrief(), o.getServiceAddress());
		assertEquals(server.coupons.get(0).getId(), o.getCouponsId());
		assertEquals("自备食材", o.getVegeWay());
		assertEquals("上门付现金", o.getPayWay());
		// A new order starts at status 0, the status the waiting list shows.
		assertEquals(0, (int) o.getStatus());
		assertEquals(1, server.orders.stream().filter(x -> x.getOrderNum().equals(o.getOrderNum())).count());
		// the order then shows in the Order tab
		host.tap("titleback_left_bt");
		// Back on the home screen, the Order tab must list the new order under waiting.
		host.tap("indicator_order");
		load(host, "waitingpay_tv");
		assertTrue(shown((ListView) host.find("lv_order")).contains(o.getOrderNum()));
	}

	@Test
	public void aCouponIsTakenOffThePriceAndNotUsingOneRestoresIt() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("bt_bookBt");
		host.tap("coupons_tv");
		load(host, "now_tv");
		host.row("coupons_lv", 0);
		HomeFood meal = server.meals.get(0);
		double price = meal.getVegePrice() + meal.getCookPrice();
		assertEquals(server.coupons.get(0).getName(), text(host, R.id.coupons_tv));
		// The total shown drops by the coupon's price once one is picked.
		assertEquals("合计：" + (price - server.coupons.get(0).getPrice()) + "元", text(host, R.id.price_tv));
		host.tap("coupons_tv");
		// Choosing no coupon puts the label back and restores the full total.
		host.tap("notuse_bt");
		assertEquals("不使用优惠券", text(host, R.id.coupons_tv));
		assertEquals("合计：" + price + "元", text(host, R.id.price_tv));
	}

	@Test
	public void eachStatusLabelListsTheUsersOrdersOfThatStatusAndARowOpensIt() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("indicator_order");
		ListView list = (ListView) host.find("lv_order");
		load(host, "waitingpay_tv");
		load(host, "cancelpay_tv");
		assertEquals(List.of(), shown(list));
		// The copies add a cancelled order for this user and a waiting one for another user; the
		// second must never appear in this user's lists.
		server.orders.add(copy(server.orders.get(0), user, 3));
		server.orders.add(copy(server.orders.get(0), "13900000009", 0));
		String[] labels = {"waitingpay_tv", "runningpay_tv", "finishpay_tv", "cancelpay_tv"};
		// Paired with labels by index: waiting 0, running 1, finished 4, cancelled 3.
		int[] status = {0, 1, 4, 3};
		for (int i = 0; i < labels.length; i++) {
			int s = status[i];
			load(host, labels[i]);
			List<String> want = server.orders.stream().filter(o -> user.equals(o.getConsumerName()) && o.getStatus() == s)
					.map(Order::getOrderNum).collect(Collectors.toList());
			assertEquals(labels[i], want, shown(list));
			// Each label must show exactly one order, not merely the same list as the server.
			assertEquals(labels[i], 1, want.size());
		}
		// a paid order opened from the list keeps its status and shows no pay or cancel
		Order paid = server.orders.get(1);
		load(host, "runningpay_tv");
		host.row("lv_order", 0);
		host.waitFor(20, () -> host.dialog() == null);
		assertTrue(host.top() instanceof OrderDetailActivity);
		assertEquals(paid.getOrderNum(), text(host, R.id.orderid_tv));
		assertEquals(paid.getSellerName(), text(host, R.id.cookname_tv));
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.payorder_bt).getVisibility());
		assertEquals(1, (int) paid.getStatus());
	}

	@Test
	public void payingByWeChatSetsTheOrderPaidAndUsesItsCoupon() throws Exception {
		Order order = server.orders.get(0);
		// With the flag true, paying marks the order 1 and sets the coupon's isUser to "YES",
		// which mcoupons/get counts as no longer valid.
		order.setCouponsId(server.coupons.get(0).getId());
		Payment.setPaid(true);
		Host host = pay("微信支付");
		assertEquals(1, (int) order.getStatus());
		assertEquals("YES", server.coupons.get(0).getIsUser());
		assertEquals(order.getSellerName(), text(host, R.id.cookname_tv));
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.payorder_bt).getVisibility());
	}

	@Test
	public void anUnpaidAlipayReturnShowsTheOrderStillWaiting() throws Exception {
		Order order = server.orders.get(0);
		// The flag is false here, so the order stays at 0 and the pay button stays visible.
		Host host = pay("支付宝支付");
		assertEquals(0, (int) order.getStatus());
		assertEquals(order.getOrderNum(), text(host, R.id.orderid_tv));
		assertEquals(order.getSellerName(), text(host, R.id.cookname_tv));
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.payorder_bt).getVisibility());
	}

	@Test
	public void cancellingAnOrderFromTheListSetsStatus3AndLeavesItsCouponUnused() throws Exception {
		server.orders.get(0).setCouponsId(server.coupons.get(0).getId());
		String unused = server.coupons.get(0).getIsUser();
		Host host = fromList();
		load(host, "cancelorder_bt");
		assertEquals(3, (int) server.orders.get(0).getStatus());
		// Cancelling sets status 3 but leaves the coupon's isUser as it was.
		assertEquals(unused, server.coupons.get(0).getIsUser());
	}

	/** The first waiting order, opened from the Order tab. */
	private static Host fromList() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("indicator_order");
		load(host, "waitingpay_tv");
		host.row("lv_order", 0);
		return host;
	}

	/** Pays the first waiting order the given way; back on its detail, loaded. */
	private static Host pay(String way) throws Exception {
		Host host = fromList();
		host.tap("payorder_bt");
		load(host, way);
		assertTrue(host.top() instanceof OrderDetailActivity);
		return host;
	}

	/** Taps, then lets the loading dialog close. */
	private static void load(Host host, String key) throws Exception {
		host.tap(key);
		// Waits up to 20 for the dialog to close.
		host.waitFor(20, () -> host.dialog() == null);
	}

	private static String text(Host host, int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	private static List<String> shown(ListView list) {
		List<String> l = new ArrayList<String>();
		// A list with no adapter yields an empty list rather than failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			l.add(((TextView) Host.row(list, i).findViewById(R.id.orderid_tv)).getText().toString());
		return l;
	}

	private static Order copy(Order from, String consumer, int status) {
		// A Gson round trip gives a separate Order, so changing the copy leaves the server's row
		// as it was.
		Order o = new Gson().fromJson(new Gson().toJson(from), Order.class);
		o.setConsumerName(consumer);
		o.setStatus(status);
		// The order number is the consumer followed by the status, for example user plus "3".
		o.setOrderNum(consumer + status);
		return o;
	}
}
