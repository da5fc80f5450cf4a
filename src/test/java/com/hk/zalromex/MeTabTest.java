/*
 * Tests the settings tab of MainActivity and the screens it opens: addresses, coupons, collection
 * and the more screen with its update check. Each test runs against its own StubServer, with a
 * user put into the application object before the test. A test either starts at MainActivity and
 * taps the settings indicator, or opens one activity directly with the string extra that decides
 * its mode. The server's lists (users, addresses, coupons, version) are read to verify what the
 * app sent and changed to set up cases. Some tests stop the server partway through to check that a
 * failed request leaves no dialog showing.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.hk.zalromex.adapter.CouponsAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Address;
import com.hk.zalromex.model.Coupons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * This user must exist in server.users, because login looks it up with get().
	 */
	private static final String USER = "13800000000";
	private final StubServer server = Host.server();
	private final UserDate app = (UserDate) RuntimeEnvironment.getApplication();

	/** Logged in as LoginActivity leaves it. */
	@Before
	public void login() {
		app.setUsername(USER);
		// findFirst().get() throws NoSuchElementException when the server has no user with this
		// name.
		app.setUser(server.users.stream().filter(u -> USER.equals(u.getUserName())).findFirst().get());
	}

	@After
	public void stop() {
		server.stop();
	}

	private Host me() throws Exception {
		// Waits until the home list has rows and no dialog shows before switching tabs, so later
		// finds see a settled window.
		Host host = new Host(MainActivity.class).homeLoaded();
		host.tap("indicator_settings");
		return host;
	}

	/**
	 * Opens the activity as the only entry on a new Host, with one string extra such as flag or
	 * wherecome.
	 */
	private static Host open(Class<? extends Activity> cls, String key, String value) throws Exception {
		return new Host(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value));
	}

	private static int rows(Host host, String list) throws Exception {
		ListView lv = (ListView) host.find(list);
		// Returns 0 while the list has no adapter yet, instead of failing.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	@Test
	public void showsTheUserAndEachOrderShortcutShowsTheOrderTab() throws Exception {
		Host host = me();
		assertEquals(USER, host.text("username_tv"));
		for (String shortcut : new String[] {"allorder_ll", "waitingpay_ll", "runningpay_ll", "finishpay_ll", "cancelpay_ll"}) {
			// Each shortcut switches to the order tab, so the settings tab is shown again before
			// its next shortcut is found.
			host.tap("indicator_settings");
			host.tap(shortcut);
			assertTrue(shortcut, MainActivity.mFragments[3].isVisible());
			assertTrue(shortcut, MainActivity.mFragments[4].isHidden());
		}
	}

	@Test
	public void shareTipsAdviceAndCall() throws Exception {
		Host host = me();
		host.tap("share_ll");
		assertEquals("暂无分享", ShadowToast.getTextOfLatestToast());
		host.tap("tip_ll");
		assertEquals("暂无", ShadowToast.getTextOfLatestToast());
		host.tap("advice_ll");
		assertEquals("提建议", shadowOf((AlertDialog) host.dialog()).getTitle());
		host.tap("确定");
		assertNull(host.dialog());
		host.tap("contect_ll");
		host.tap("确定");
		// without the call permission (never asked for at run time) the dialer opens with the number
		Intent dial = host.outside.remove(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550123", dial.getDataString());
		// Once CALL_PHONE is granted, both call entries start ACTION_CALL; remove(0) takes each
		// intent, so every loop pass reads its own intent.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		for (String call : new String[] {"contect_ll", "hometitle_right_bt"}) {
			host.tap(call);
			host.tap("确定");
			Intent in = host.outside.remove(0);
			assertEquals(Intent.ACTION_CALL, in.getAction());
			assertEquals("tel:5550123", in.getDataString());
		}
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		Host host = me();
		host.tap("address_ll");
		assertEquals("settingfragment", host.top().getIntent().getStringExtra("flag"));
		// The address screen may show a loading dialog; tapping its back button before the dialog
		// closes would find the wrong window.
		host.waitFor(20, () -> host.dialog() == null);
		host.tap("titleback_left_bt");
		host.tap("couponsnum_ll");
		assertEquals("SettingsFragment", host.top().getIntent().getStringExtra("wherecome"));
		host.tap("titleback_left_bt");
		host.tap("collectnum_ll");
		assertTrue(host.top() instanceof CollectActivity);
		host.tap("titleback_left_bt");
		host.tap("foodnum_ll");
		assertTrue(host.top() instanceof FoodTicketActivity);
		assertEquals("饭票", host.text("titleback_tv"));
		host.tap("titleback_left_bt");
		host.tap("more_ll");
		assertTrue(host.top() instanceof MoreActivity);
	}

	@Test
	public void addressesListAndEachSaveButtonStoresOneThatShows() throws Exception {
		Host host = open(ShowAddressActivity.class, "flag", "settingfragment");
		host.waitFor(20, () -> host.dialog() == null);
		// The server starts with a single address for USER, whose row text is checked next.
		assertEquals(1, rows(host, "address_lv"));
		assertEquals("先生 | 朝阳区 | 13800000000 | 建国路88号 现代城", Host.text(Host.row((ListView) host.find("address_lv"), 0)));
		String[] save = {"savefirst_bt", "save_bt"};
		// i = 0 saves with savefirst_bt and expects status 1; i = 1 saves with save_bt and expects
		// status 0, which is what 1 - i gives.
		for (int i = 0; i < 2; i++) {
			host.tap("添加");
			host.type("contact_et", "李" + i);
			host.type("phone_et", "1390000000" + i);
			host.type("address_et", "海淀区");
			host.type("xiaoqu_et", "中关村");
			host.type("addressdetail_et", "1号楼");
			host.tap("公司");
			host.tap(save[i]);
			host.waitFor(20, () -> host.top() instanceof ShowAddressActivity && host.dialog() == null);
			Address a = server.addresses.get(server.addresses.size() - 1);
			assertEquals(1 - i, (int) a.getStatus());
			// The stored brief is the detail followed by a space and the xiaoqu field, giving 1号楼
			// 中关村 here.
			assertEquals("李" + i + "|" + USER + "|1号楼 中关村|1390000000" + i + "|海淀区|公司",
					a.getName() + "|" + a.getUserName() + "|" + a.getBrief() + "|" + a.getContactPhone() + "|" + a.getZone() + "|" + a.getWay());
			// Each save adds one row to the one the list started with: 2 rows after the first
			// pass, 3 after the second.
			assertEquals(2 + i, rows(host, "address_lv"));
		}
	}

	@Test
	public void aRowsEditIconOpensItFilledIn() throws Exception {
		Host host = open(ShowAddressActivity.class, "flag", "settingfragment");
		host.waitFor(20, () -> host.dialog() == null);
		host.tap("edit_iv");
		assertTrue(host.top() instanceof AddAddressActivity);
		assertEquals("朝阳区", host.text("address_et"));
		assertEquals("建国路88号 现代城", host.text("addressdetail_et"));
		assertEquals("13800000000", host.text("phone_et"));
	}

	/**
	 * Taps the tab label, waits for the load to finish and joins every row's text with a trailing
	 * newline; an empty list gives "".
	 */
	private static String coupons(Host host, String label) throws Exception {
		host.tap(label);
		host.waitFor(20, () -> host.dialog() == null);
		ListView lv = (ListView) host.find("coupons_lv");
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) s += Host.text(Host.row(lv, i)) + "\n";
		return s;
	}

	/** Valid: neither used (YES) nor expired (OUT); the rest are no longer valid; only the user's. */
	@Test
	public void couponsListsValidAndNoLongerValid() throws Exception {
		Host host = open(CouponsActivity.class, "wherecome", "SettingsFragment");
		// Only the coupon that is neither used nor expired shows here; the used one and the
		// expired one show under past_tv.
		assertEquals("10.0 | 2025-01-01 | 2099-12-31 | 未使用\n", coupons(host, "now_tv"));
		assertEquals("5.0 | 2025-01-01 | 2099-12-31 | 已使用\n20.0 | 2020-01-01 | 2020-12-31 | 已过期\n", coupons(host, "past_tv"));
		server.coupons.clear();
		// Clearing the server's list empties the tab on its next load.
		assertEquals("", coupons(host, "now_tv"));
		// With the server stopped the request fails; only a dialog left showing is checked, not
		// the list.
		server.stop();
		coupons(host, "past_tv");
		assertNull(host.dialog());
	}

	@Test
	public void aCouponRowReusedAfterOneWithoutAPictureShowsItsPicture() {
		// Row 0 has no bitmap under coupons_iv and row 1 has one, so the check is that a reused
		// row view shows row 1's picture and is visible.
		assertTrue(Host.reusedRowShowsItsPicture(rows -> new CouponsAdapter(app, rows), "coupons_iv", R.id.coupons_iv));
	}

	@Test
	public void aLookedUpCodeShowsItsCouponAndATappedOneIsReturned() throws Exception {
		Host host = open(CouponsActivity.class, "wherecome", "SettingsFragment");
		// NOPE is rejected first and NEW8 is then accepted; the toast read after both lookups must
		// still be the rejection text, so accepting NEW8 must not leave a different toast.
		for (String code : new String[] {"NOPE", "NEW8"}) {
			host.tap("titleback_right_bt");
			((EditText) shadowOf((AlertDialog) host.dialog()).getView()).setText(code);
			host.tap("确定");
			host.waitFor(20, () -> host.dialog() == null);
		}
		assertEquals("优惠码不能使用", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(host, "coupons_lv"));
		Activity coupons = host.top();
		host.row("coupons_lv", 0);
		// The result is read from the CouponsActivity kept before the tap, since selecting a row
		// may finish it and make it leave the top of the stack.
		assertEquals(5, shadowOf(coupons).getResultCode());
		Intent in = shadowOf(coupons).getResultIntent();
		assertEquals("NEW8|8.0|4", in.getStringExtra("coupons") + "|" + in.getStringExtra("couponsprice") + "|" + in.getStringExtra("id"));
	}

	@Test
	public void notUseReturnsNotUse() throws Exception {
		Host host = open(CouponsActivity.class, "wherecome", "CookPlaceOrderActivity");
		Activity coupons = host.top();
		host.tap("notuse_bt");
		assertEquals(5, shadowOf(coupons).getResultCode());
		assertEquals("NOTUse", shadowOf(coupons).getResultIntent().getStringExtra("NOTUse"));
		// CouponsActivity was the only entry, so once it finishes the stack is empty.
		assertTrue(host.closed());
	}

	/** Both labels ask for the user's coupons flagged "0". */
	@Test
	public void collectionListsTheUsersFlaggedCoupons() throws Exception {
		// One flagged coupon belongs to USER and one to another user; expecting exactly one row
		// shows that the list is filtered by user.
		for (String user : new String[] {USER, "13900000000"}) {
			Coupons c = new Coupons();
			c.setName("C" + user);
			c.setPrice(3.0);
			c.setIsUser("0");
			c.setUserName(user);
			server.coupons.add(c);
		}
		Host host = new Host(CollectActivity.class);
		for (String label : new String[] {"cook_tv", "chaffy_tv"}) {
			host.tap(label);
			host.waitFor(20, () -> host.dialog() == null);
			assertEquals(label, "3.0 | 未使用", Host.text(Host.row((ListView) host.find("collect_lv"), 0)));
			assertEquals(label, 1, rows(host, "collect_lv"));
		}
		// After the server stops, reloading the cook tab must fail without leaving a dialog open.
		server.stop();
		host.tap("cook_tv");
		host.waitFor(20, () -> host.dialog() == null);
		assertNull(host.dialog());
	}

	@Test
	public void moreAboutAndUpgradeCheck() throws Exception {
		Host host = new Host(MoreActivity.class);
		host.tap("shengji_ll");
		host.waitFor(20, () -> host.dialog() == null);
		// While the server's version name is unchanged, the check ends without an offer dialog.
		assertNull(host.dialog());
		server.version.setName("2.0");
		host.tap("shengji_ll");
		// ProgressDialog is a subclass of AlertDialog, so the wait excludes it to catch only the
		// offer dialog.
		host.waitFor(20, () -> host.dialog() instanceof AlertDialog && !(host.dialog() instanceof ProgressDialog));
		assertEquals("升级提示", shadowOf((AlertDialog) host.dialog()).getTitle());
		host.tap("取消");
		host.tap("about_ll");
		assertTrue(host.top() instanceof AboutActivity);
		assertEquals("关于饭煲煲", host.text("titleback_tv"));
	}

	/** The update offered by 更多 -> 检查更新 and confirmed. */
	private void upgrade(Host host, Runnable before) throws Exception {
		// The toasts are reset so that the wait below ends on this attempt's toast, not on an
		// earlier one.
		ShadowToast.reset();
		host.tap("shengji_ll");
		host.waitFor(20, () -> host.dialog() instanceof AlertDialog && !(host.dialog() instanceof ProgressDialog));
		// The before action runs after the offer shows and before it is confirmed; server::stop
		// makes the download fail at this step.
		before.run();
		host.tap("确定");
		host.waitFor(20, () -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void moreUpgradeSaysWhenTheCardIsMissingOrTheDownloadFailsOrIsNotThisApps() throws Exception {
		server.version.setName("2.0");
		Host host = new Host(MoreActivity.class);
		// With the storage unmounted, the download stops at the card check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		upgrade(host, () -> {});
		assertEquals("sd卡不可用", ShadowToast.getTextOfLatestToast());
		host.back(); // the progress dialog stays: Back closes it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		upgrade(host, () -> {}); // the stand-in's file has no signature of this app
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// None of the failed downloads starts an installer intent.
		assertTrue(host.outside.isEmpty());
		upgrade(host, server::stop);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
