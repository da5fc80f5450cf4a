/*
 * Robolectric tests of the hot-pot tab and its dish menu, the market screen with its category
 * popup and cart, and the About, Pay and Seller screens. Most tests drive the screens through
 * Host, and one builds a ChaffyDetailAdapter row directly from a stub server cook entry. The
 * server is stopped after each test.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.hk.zalromex.adapter.ChaffyDetailAdapter;
import com.hk.zalromex.model.CookVegetableMap;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChaffyTest {
	private final StubServer server = Host.server();

	@After
	public void stop() {
		server.stop();
	}

	/** The main screen with its home tab loaded, so that no loading is left running. */
	@Test
	public void hotPotTabListsShopsAndARowOpensItsDishMenu() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("indicator_chaffy");
		ListView shops = (ListView) host.find("lv_chaffy");
		// The hot-pot list shows ten shops.
		assertEquals(10, shops.getAdapter().getCount());
		String row = Host.text(Host.row(shops, 0));
		// The row text is passed as the message, so a failure shows what the row actually held.
		assertTrue(row, row.contains("海底捞火锅城(提前三小时预订)") && row.contains("人均：80元") && row.contains("满100减20 满200减50"));

		host.row("lv_chaffy", 0);
		assertTrue(host.top() instanceof ChaffDetailActivity);
		assertEquals("下单", host.text("titleback_tv"));
		ListView categories = (ListView) host.find("chaffycategory_lv");
		host.row("chaffycategory_lv", 2);
		for (int i = 0; i < 4; i++)
			assertEquals("category " + i, i == 2, Host.row(categories, i).findViewById(R.id.line_tv).getVisibility() != View.VISIBLE);
		// Host joins a row's texts with " | ", so this reads as the dish name and its two numbers.
		assertEquals("肉片 | 35 | 0", Host.text(Host.row((ListView) host.find("chaffy_lv"), 0)));

		host.tap("titleback_left_bt");
		assertTrue(host.top() instanceof MainActivity);
	}

	/** Dish rows from the server's list, as CookListAsyncTask merges it: the dish name and the cook's user name. */
	@Test
	public void dishRowsFromTheServersListShowTheDishAndKeepTheCook() {
		StubServer.Cook c = server.cooks.get(0);
		// The name is copied from the vegetable onto the map entry first, because the adapter
		// shows the map's name.
		c.map.setName(c.vegetable.getName());
		View row = new ChaffyDetailAdapter(RuntimeEnvironment.getApplication(), List.of(c.map)).getView(0, null, null);
		assertEquals(c.vegetable.getName(), Host.text(row.findViewById(R.id.vegename_tv)));
		// The minus button carries the cook's user name as its tag.
		assertEquals(c.map.getUserName(), row.findViewById(R.id.numbersub_ib).getTag());
	}

	@Test
	public void homeHotPotButtonOpensTheActivityPageAndItsBackButtonClosesIt() throws Exception {
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("chaffydish_bt");
		assertTrue(host.top() instanceof ChaffyActivity);
		assertEquals("活动页面", host.text("titleback_tv"));
		host.tap("titleback_left_bt");
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void marketShowsTheCategoryPopupPutsAnItemInTheCartAndGoesToPayAndSeller() throws Exception {
		// MilkActivity is started directly, since nothing in the app opens it.
		Host host = new Host(MilkActivity.class);
		ListView categories = (ListView) host.find("rootcategory");
		assertEquals("全部", Host.text(Host.row(categories, 0)));
		assertEquals(7, categories.getAdapter().getCount());
		// Row 4 of the root categories opens the child list beside it.
		host.row("rootcategory", 4);
		assertTrue(host.find("childcategory").isShown());
		assertEquals("纯牛奶 250ml | ￥3.5", Host.text(Host.row((ListView) host.find("childcategory"), 0)));
		// Picking a child item puts it in the cart. Back then closes the popup, and the left title
		// button counts one item.
		host.row("childcategory", 0);
		host.back();
		assertTrue(host.popup() == null); // closed, it stays closed when the screen has the focus again
		assertEquals("购物车 X1", host.text("titleview_left_bt"));

		// The right title button opens PayActivity, and coming back to the market reopens the
		// popup.
		host.tap("titleview_right_bt");
		assertTrue(host.top() instanceof PayActivity);
		host.back();
		assertTrue(host.top() instanceof MilkActivity);
		assertTrue(host.popup() != null); // focus again: the popup opens again
		host.back();
		// The first back closes the reopened popup, and the second leaves the market with
		// SellerActivity on top.
		host.back();
		assertTrue(host.top() instanceof SellerActivity);
	}

	@Test
	public void aboutPayAndSellerShowTheirTitlesAndBackClosesThem() throws Exception {
		// Pairs of screen class and the title each one shows.
		Object[][] screens = { { AboutActivity.class, "关于饭煲煲" }, { PayActivity.class, "支付" }, { SellerActivity.class, "商家" } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Host host = new Host((Class<? extends Activity>) s[0]);
			assertEquals(s[1], host.text("titleback_tv"));
			host.tap("titleback_left_bt");
			// Each of these screens is the only activity, so its left button closing it leaves the
			// host closed.
			assertTrue(host.closed());
		}
	}
}
