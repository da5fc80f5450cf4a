/*
 * Every test builds on home(), which waits for the first page of meals. A dialog other than a
 * ProgressDialog, such as the update offer, may still be showing when home() returns. Paging goes
 * through drag(), which counts the rows before a scroll or pull and then waits for more rows, or
 * for the refresh to end. loggedIn() plants a remembered login in the "config" preferences. Update
 * tests set the server's version name, the storage state and the archive info the package manager
 * reports for the downloaded file. Intents leaving the app are collected in host.outside and
 * removed once checked.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hk.zalromex.adapter.HomeListAdapter;
import com.hk.zalromex.model.HomeFood;

import java.io.File;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The home tab and a meal's detail, as a person uses them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final StubServer server = Host.server();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		server.stop();
	}

	/** The app started on the home tab, its first page shown and the version check done. */
	private Host home() throws Exception {
		Host host = new Host(MainActivity.class);
		// A ProgressDialog means loading or the version check is still running, while the update
		// offer may stay open.
		host.waitFor(20, () -> rows(host) >= StubServer.PAGE_SIZE && !(host.dialog() instanceof ProgressDialog));
		return host;
	}

	private static int rows(Host host) {
		ListView list = (ListView) host.top().findViewById(R.id.lv_like_shop);
		// Gives 0 while the list or its adapter is not there yet, so waitFor can poll from the
		// first moment.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The names the meal list shows. */
	private static List<String> names(Host host) {
		ListView list = (ListView) host.find("lv_like_shop");
		List<String> l = new ArrayList<String>();
		// Reads each row's title, across the whole adapter and not just the rows on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(Host.text(Host.row(list, i).findViewById(R.id.tv_titleInfo)));
		return l;
	}

	private List<String> meals(int to) {
		// The names of the server's first `to` meals, in order.
		return server.meals.subList(0, to).stream().map(HomeFood::getName).collect(Collectors.toList());
	}

	/** The meal list scrolled to its end, or the page pulled down, and the load it starts, if any, ended. */
	private static void drag(Host host, boolean pull) throws Exception {
		int before = rows(host);
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) host.find("sv_first_sc");
		if (pull) host.pull("sv_first_sc"); else host.scroll("lv_like_shop");
		// A pull is done when refreshing stops, even if nothing was added. A scroll is done only
		// when the row count goes past the count taken before it.
		host.waitFor(20, () -> (pull ? !refresh.isRefreshing() : rows(host) > before) && host.dialog() == null);
	}

	@Test
	public void theMealListShowsTheFirstPageWithPictures() throws Exception {
		Host host = home();
		// The first page is exactly the server's first PAGE_SIZE meals.
		assertEquals(meals(StubServer.PAGE_SIZE), names(host));
		ListView list = (ListView) host.find("lv_like_shop");
		for (int i = 0; i < StubServer.PAGE_SIZE; i++) assertTrue("row " + i, Host.hasPicture(Host.row(list, i).findViewById(R.id.iv_picture)));
	}

	@Test
	public void theSampleMealRowsShowWithoutAPicture() {
		for (HomeListAdapter a : new HomeListAdapter[] {new HomeListAdapter(app), new HomeListAdapter(app, 1)}) {
			View row = a.getView(0, null, null);
			assertEquals("【新人专享】 29元抢非洲王海涛", Host.text(row.findViewById(R.id.tv_titleInfo)));
			assertFalse(Host.hasPicture(row.findViewById(R.id.iv_picture)));
		}
	}

	@Test
	public void scrollingTheListToItsEndAddsTheNextPage() throws Exception {
		Host host = home();
		drag(host, false);
		// After the next page, the list holds the server's first seven meals in order.
		assertEquals(meals(7), names(host));
	}

	@Test
	public void pullingToRefreshAddsMore() throws Exception {
		Host host = home();
		drag(host, true);
		// Pulling adds the next page instead of reloading the first.
		assertEquals(meals(7), names(host));
	}

	@Test
	public void pagingAsksEachPageOnceAndStopsAtTheLast() throws Exception {
		Host host = home();
		drag(host, false);
		drag(host, true);
		// The pull after the scroll loads nothing new, so the seven meals stay with none repeated.
		assertEquals(meals(7), names(host));
	}

	/** A row of the home list opened in HomeDetailActivity, its picture loaded. */
	private Host detail(int row) throws Exception {
		Host host = home();
		host.row("lv_like_shop", row);
		// Waits for the detail's loading dialog to close, by when the picture is loaded.
		host.waitFor(20, () -> host.dialog() == null);
		return host;
	}

	@Test
	public void aRowOpensItsMealsDetailWithTextsAndPicture() throws Exception {
		Host host = detail(1);
		HomeFood meal = server.meals.get(1);
		assertTrue(host.top() instanceof HomeDetailActivity);
		assertEquals(meal.getName(), host.text("foodname_tv"));
		assertEquals(meal.getHaveNum() + "人套餐", host.text("havenum_tv"));
		assertEquals(meal.getDetail(), host.text("vegedetail_tv"));
		assertEquals(meal.getProvider(), host.text("businessname_tv"));
		assertTrue(Host.hasPicture(host.find("vege_iv")));
	}

	@Test
	public void aRowsBookButtonOpensTheOrderWithTheMeal() throws Exception {
		Host host = home();
		HomeFood meal = server.meals.get(0);
		// The button tapped is the first row's, as the intent's fields below match meal 0.
		host.tap("bt_bookBt");
		assertTrue(host.top() instanceof CookPlaceOrderActivity);
		Intent in = host.top().getIntent();
		// The price is passed on as the sum of the vegetable and cook prices, written as a string.
		assertEquals("" + (meal.getVegePrice() + meal.getCookPrice()), in.getStringExtra("price"));
		assertEquals("" + meal.getHaveNum(), in.getStringExtra("haveNum"));
		assertEquals(meal.getName(), in.getStringExtra("titleInfo"));
		byte[] pic = in.getByteArrayExtra("vegepic");
		// The picture bytes decode into a bitmap.
		assertNotNull(BitmapFactory.decodeByteArray(pic, 0, pic.length));
	}

	@Test
	public void theCityButtonShowsTheCityPopup() throws Exception {
		Host host = home();
		host.tap("hometitle_left_bt");
		assertEquals("哈尔滨", Host.text(Host.row((ListView) host.find("rootcategory"), 0)));
		// Picking a city closes the popup.
		host.row("rootcategory", 0);
		assertNull(host.popup());
	}

	/** Without the call permission (never asked for at run time) the dialer opens with the number. */
	@Test
	public void theServiceButtonDialsAfterConfirmingAndCallsWithThePermission() throws Exception {
		Host host = home();
		// The first round runs without CALL_PHONE and expects the dialer. The permission is
		// granted at the end of each round, so the second round expects a direct call.
		for (String action : new String[] {Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
			host.tap("hometitle_right_bt");
			assertTrue(Host.text(host.window()).contains("您是否要给客服打电话？"));
			host.tap("确定");
			assertEquals(1, host.outside.size());
			assertEquals(action, host.outside.get(0).getAction());
			// Removing the checked intent leaves host.outside empty, so the next round again
			// expects exactly one.
			assertEquals(Uri.parse("tel:4000000000"), host.outside.remove(0).getData());
			shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		}
	}

	@Test
	public void theHotPotMarketAndCookButtonsOpenTheirScreens() throws Exception {
		Host host = home();
		host.tap("chaffydish_bt");
		assertTrue(host.top() instanceof ChaffyActivity);
		host.tap("titleback_left_bt");
		host.tap("vegetable_bt");
		assertTrue(host.top() instanceof FoodSelectActivity);
		host.waitFor(20, () -> host.dialog() == null);
		// the market's next page keeps the rows' book buttons
		host.scroll("lv_like_shop");
		host.waitFor(20, () -> rows(host) > StubServer.PAGE_SIZE && host.dialog() == null);
		assertEquals(meals(7), names(host));
		ListView list = (ListView) host.find("lv_like_shop");
		// Every row of the market list, second page included, keeps its book button visible.
		for (int i = 0; i < 7; i++) assertEquals("row " + i, View.VISIBLE, Host.row(list, i).findViewById(R.id.bt_bookBt).getVisibility());
		host.tap("titleback_left_bt");
		host.tap("cook_bt");
		host.waitFor(20, () -> host.dialog() == null);
		// The cook button switches MainActivity to the cook tab, so fragment 1 shows and fragment
		// 0, the home tab, is hidden.
		assertTrue(MainActivity.mFragments[1].isVisible());
		assertTrue(MainActivity.mFragments[0].isHidden());
	}

	@Test
	public void theMenuButtonAsksForALoginFirst() throws Exception {
		Host host = home();
		host.tap("homebook_bt");
		assertTrue(host.top() instanceof LoginActivity);
		host.type("userID_et", "13800000000");
		host.type("psw_et", "123456");
		host.tap("login_bt");
		// After the login, MainActivity is back on top with the home list reloaded and no dialog
		// open.
		host.waitFor(20, () -> host.top() instanceof MainActivity && rows(host) >= StubServer.PAGE_SIZE && host.dialog() == null);
		host.tap("homebook_bt");
		assertTrue(host.top() instanceof CookPlaceOrderActivity);
	}

	@Test
	public void theMenuButtonAsksForALoginAgainAfterLoggingOut() throws Exception {
		// The stored login lets the menu button open the order at once.
		loggedIn();
		Host host = home();
		host.tap("homebook_bt");
		assertTrue(host.top() instanceof CookPlaceOrderActivity);
		host.tap("titleback_left_bt");
		host.tap("indicator_settings");
		host.tap("more_ll");
		host.tap("logout_bt");
		host.tap("indicator_home");
		// After logging out, the same button leads to LoginActivity again.
		host.tap("homebook_bt");
		assertTrue(host.top() instanceof LoginActivity);
	}

	private static File apk() {
		// The update's download is saved to this file on external storage.
		return new File(Environment.getExternalStorageDirectory(), "HouseKeeper.apk");
	}

	/** The app started with that version on the server, the update confirmed and its download ended. */
	private Host update(String version) throws Exception {
		server.version.setName(version);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The toasts are cleared so that a download-failed toast left from earlier cannot end the
		// wait.
		ShadowToast.reset();
		Host host = home();
		assertTrue(Host.text(host.window()).contains("检测到新版本确认升级？"));
		host.tap("确定");
		// Ends on the first intent leaving the app, which would be the installer, or on the
		// download-failed toast.
		host.waitFor(20, () -> !host.outside.isEmpty() || "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		return host;
	}

	@Test
	public void aNewerVersionIsOfferedAndAFileWithoutOurSignatureIsDeleted() throws Exception {
		// No archive info is planted here, so the download does not pass the check: a toast, the
		// file deleted and nothing handed to the installer.
		Host host = update("9.9");
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(apk().exists());
		assertTrue(host.outside.isEmpty());
	}

	@Test
	public void anUpdateWithoutAStorageCardSaysSo() throws Exception {
		server.version.setName("9.9");
		// With storage unmounted, confirming the offer gives a toast instead of a download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Host host = home();
		host.tap("确定");
		host.waitFor(20, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("sd卡不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noUpdateIsOfferedUnlessTheServersVersionIsHigher() throws Exception {
		// Neither version raises the update offer, so home() returns with no dialog at all.
		for (String version : new String[] {"1.0", "0.9"}) {
			server.version.setName(version);
			assertNull(version, home().dialog());
		}
	}

	/** The update's download, read by the package manager as an archive of that package signed by signer. */
	private Host update(String pkg, Signature signer) throws Exception {
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.signatures = new Signature[] {signer};
		// Makes the package manager read the downloaded file's path as this archive.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getAbsolutePath(), archive);
		return update("9.9");
	}

	@Test
	public void onlyAnArchiveOfThisAppWithItsCertificatesReachesTheInstaller() throws Exception {
		Signature ours = new Signature("0a0b0c"), theirs = new Signature("0d0e0f");
		String me = app.getPackageName();
		// Gives the installed app the signature "ours", so that archives are compared with it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(me).signatures = new Signature[] {ours};
		// A wrong signer and another package name are each refused, and the file is deleted each
		// time.
		assertTrue(update(me, theirs).outside.isEmpty());
		assertFalse(apk().exists());
		assertTrue(update("com.other.app", ours).outside.isEmpty());
		assertFalse(apk().exists());
		// Only the right package with the right signature keeps the file and sends one view intent
		// carrying its URI and the package-archive type.
		Host host = update(me, ours);
		assertTrue(apk().exists());
		assertEquals(1, host.outside.size());
		assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
		assertEquals(Uri.fromFile(apk()), host.outside.get(0).getData());
		assertEquals("application/vnd.android.package-archive", host.outside.get(0).getType());
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		Host host = home();
		host.back();
		// The first back only shows a toast asking for a second press.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(host.closed());
		// checkPermission allows everything, so only System.exit is stopped; its SecurityException
		// ends the second back.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			host.back();
			fail("the process was not ended");
		} catch (SecurityException e) {
			// System.exit, stopped so that the tests go on
		} finally {
			// The security manager is cleared in finally, so later tests run without it.
			System.setSecurityManager(null);
		}
		// Syncing lets the finishing activity close before closed() is checked.
		host.sync();
		assertTrue(host.closed());
	}

	@Test
	public void bookingADetailAsksForALoginFirst() throws Exception {
		Host host = detail(0);
		host.tap("buyed_bt");
		// Booking from the detail screen needs a login first.
		assertTrue(host.top() instanceof LoginActivity);
	}

	/** A login remembered from an earlier start, as LoginActivity stores it; HomeFragment restores it. */
	private void loggedIn() {
		// The keys LoginActivity stores. commit() writes at once, so the next screen already sees
		// them.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isRemember", true)
				.putString("ID", "13800000000").putString("PWD", "123456").commit();
	}

	@Test
	public void bookingADetailShowsTheCalendarAndHoursAndPayAsksForATime() throws Exception {
		loggedIn();
		Host host = detail(0);
		host.tap("buyed_bt");
		// These two views are looked up only to be sure they are on screen.
		host.find("calendar");
		host.find("hour_view");
		host.tap("cdbc_pay_bt");
		// Pay with no day or hour chosen is refused with a toast, and the detail stays on top.
		assertEquals("请选择时间和套餐", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof HomeDetailActivity);
	}

	/** At 5:45 (the seconds under 30) 11:00 and 11:30 are under six hours away and can't be picked; 12:00 can. */
	@Test
	public void hoursUnderSixHoursAwayCannotBePicked() throws Exception {
		loggedIn();
		TimeZone zone = TimeZone.getDefault();
		long now = System.currentTimeMillis(), day = 24 * 3600000;
		// Picks an offset that sets the local time of day to 5:45:02. Adding a day keeps the
		// remainder positive, and shifting by half a day keeps the offset within 12 hours either
		// way. For example, at 03:00 UTC the offset works out to 2:45:02.
		int offset = (int) (((5 * 3600 + 45 * 60 + 2) * 1000L - now % day + day + day / 2) % day - day / 2);
		// The zone's id is only a label, while the offset sets the time.
		TimeZone.setDefault(new SimpleTimeZone(offset, "5:45"));
		try {
			Host host = detail(0);
			host.tap("buyed_bt");
			assertFalse(host.find("11:00").isClickable());
			assertFalse(host.find("11:30").isClickable());
			assertTrue(host.find("12:00").isClickable());
		} finally {
			// The default zone is restored even if a check fails, so later tests keep it.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void payWithADayAndAnHourOpensTheOrder() throws Exception {
		loggedIn();
		Host host = detail(0);
		HomeFood meal = server.meals.get(0);
		host.tap("buyed_bt");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The calendar's day cells are found by their day-of-month text.
		String day = "" + tomorrow.get(Calendar.DAY_OF_MONTH);
		host.tap(day);
		host.tap("12:00");
		host.tap("cdbc_pay_bt");
		assertTrue(host.top() instanceof CookPlaceOrderActivity);
		Intent in = host.top().getIntent();
		// The date passed on has unpadded month and day.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(tomorrow.getTime()), in.getStringExtra("selectDate"));
		assertEquals(day, in.getStringExtra("selectDay"));
		assertEquals("12:00", in.getStringExtra("selectHour"));
		assertEquals(meal.getHaveNum() + "人套餐", in.getStringExtra("selectVege"));
		assertEquals("" + (meal.getVegePrice() + meal.getCookPrice()), in.getStringExtra("price"));
		assertEquals(meal.getName(), in.getStringExtra("foodname"));
	}

	@Test
	public void theCommentsButtonOpensTheMealsComments() throws Exception {
		Host host = detail(0);
		host.tap("comment_bt");
		assertTrue(host.top() instanceof CommentActivity);
		// The comments screen gets the meal's provider as the cook name.
		assertEquals(server.meals.get(0).getProvider(), "" + host.top().getIntent().getCharSequenceExtra("cookname"));
		host.waitFor(20, () -> host.dialog() == null);
	}
}
