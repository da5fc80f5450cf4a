/*
 * Robolectric tests of the cook tab, a cook's detail and comment screens, the comment and sample
 * cook adapters, and the cook and meal pickers, all run against the stub server. Loading counts as
 * done when loaded() holds, that is when none of the dialogs shown so far is still showing, since
 * these screens can open several at once. detail() starts CookDetailActivity straight from an
 * intent carrying the cook's name, so those tests skip logging in and tapping a row. List rows are
 * checked against the server's lists in the same order, index by index.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.zalromex.adapter.CommentAdapter;
import com.hk.zalromex.adapter.CookListNewAdapter;
import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Comment;
import com.hk.zalromex.model.CookWeek;
import com.hk.zalromex.model.HomeFood;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CookTest {
	/**
	 * The message shown by the book buttons. It is compared with startsWith, so any text after it
	 * does not matter.
	 */
	private static final String TIP = "目前系统不支持线上点选厨师功能";
	/**
	 * Ids of the seven schedule day labels, from the first day on.
	 */
	private static final String[] DAYS = {"one_tv", "two_tv", "three_tv", "four_tv", "five_tv", "six_tv", "seven_tv"};
	private final StubServer server = Host.server();

	@After
	public void stop() {
		server.stop();
	}

	/** The main screen on the cook tab, its first page loaded. */
	private Host cookTab() throws Exception {
		Host host = new Host(MainActivity.class);
		// Waits for the home tab's loading and then for the cook tab's, so neither is still
		// running when the test goes on.
		host.waitFor(20, CookTest::loaded);
		host.tap("indicator_cook");
		host.waitFor(20, CookTest::loaded);
		return host;
	}

	/** No loading dialog left showing (the main screen's tabs and the detail screen show several). */
	private static boolean loaded() {
		// getShownDialogs keeps every dialog shown so far, closed ones included, hence the
		// isShowing filter. With no dialog at all, noneMatch gives true.
		return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	private Host detail(String cook) throws Exception {
		// The cook's name rides in the "cookname_tv" extra, which is the key the detail screen
		// reads.
		Host host = new Host(new Intent(RuntimeEnvironment.getApplication(), CookDetailActivity.class).putExtra("cookname_tv", cook));
		host.waitFor(20, CookTest::loaded);
		return host;
	}

	@Test
	public void cookTabListsTheServersCooksMergedByIndexWithPhotosAndMoreAtTheEnd() throws Exception {
		Host host = cookTab();
		ListView list = (ListView) host.find("lv_shangjia");
		// Only the first page of PAGE_SIZE cooks is listed until the list is scrolled to its end.
		assertEquals(StubServer.PAGE_SIZE, list.getCount());
		host.scroll("lv_shangjia");
		// Waits until the second page has added rows and its loading dialog has closed.
		host.waitFor(20, () -> list.getCount() > StubServer.PAGE_SIZE && host.dialog() == null);
		// After the second page, each of the server's cooks has exactly one row.
		assertEquals(server.cooks.size(), list.getCount());
		for (int i = 0; i < server.cooks.size(); i++) {
			StubServer.Cook c = server.cooks.get(i);
			View row = Host.row(list, i);
			String text = Host.text(row);
			// The " |" after the name makes sure the whole name matches, not just a prefix of a
			// longer one.
			assertTrue(text, text.startsWith(c.cook.getFullName() + " |"));
			assertTrue(text, text.contains("口味：" + c.cookInfo.getTaste() + " | 服务：" + c.cookInfo.getService()));
			assertTrue(text, text.contains(c.cookInfo.getBrief() + " | " + c.cookInfo.getBookNum() + "预定过"));
			// Both the cook's name image and the photo are loaded for every row, not just the
			// first page's.
			assertTrue(i + "", Host.hasPicture(row.findViewById(R.id.iv_name)) && Host.hasPicture(row.findViewById(R.id.iv_cookpicture)));
		}
	}

	@Test
	public void sortPopupSetsItsLabelDatePopupShowsTheCalendarBookButtonShowsTheTip() throws Exception {
		Host host = cookTab();
		host.tap("text3");
		// text3 opens the sort popup. Row 2 picks taste as the sort, and back closes the popup
		// with text3 showing that choice.
		host.row("rootcategory", 2);
		host.back();
		assertEquals("口味最佳", host.text("text3"));
		host.tap("text1");
		// text1 opens a popup holding the calendar.
		assertTrue(host.popup() != null && host.find("calendar").isShown());
		host.back();
		host.tap("yuding_bt");
		assertTrue(host.text("message").startsWith(TIP));
	}

	@Test
	public void rowOpensLoginWhenLoggedOut() throws Exception {
		Host host = cookTab();
		// With no user name set, tapping a cook leads to LoginActivity.
		host.row("lv_shangjia", 0);
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void rowOpensTheCooksDetailsScheduleAndPicturesWhenLoggedIn() throws Exception {
		((UserDate) RuntimeEnvironment.getApplication()).setUsername("13800000000");
		Host host = cookTab();
		// With a user name set, the same row opens the cook's detail instead.
		host.row("lv_shangjia", 0);
		host.waitFor(20, CookTest::loaded);
		assertTrue(host.top() instanceof CookDetailActivity);
		StubServer.Cook c = server.cooks.get(0);
		assertEquals(c.cook.getFullName(), host.text("titleback_tv"));
		assertEquals(c.cookInfo.getBookNum() + "预定过", host.text("bookpeople_tv"));
		assertEquals("" + c.cookInfo.getTaste(), host.text("kouwei_tv"));
		assertEquals(c.cookInfo.getBrief(), host.text("cookdetail_tv"));
		assertEquals(c.cookInfo.getNativePlace(), host.text("nativePlace_tv"));
		// The cook's first schedule on the server gives the first day; get() fails the test if the
		// server has none.
		CookWeek first = server.schedules.stream().filter(w -> w.getUserName().equals(c.cook.getFullName())).findFirst().get();
		// Label i shows the first day plus i days.
		for (int i = 0; i < 7; i++) assertEquals(day(first.getCurrentDate(), i), host.text(DAYS[i]));
		for (String id : new String[] {"cookname_iv", "nashoucai_iv", "shenfenzheng_iv", "jiankangzheng_iv"})
			assertTrue(id, Host.hasPicture(host.find(id)));
		host.tap("buyed_bt");
		assertTrue(host.text("message").startsWith(TIP));
	}

	@Test
	public void moreCommentsListsThatCooksComments() throws Exception {
		Host host = detail("李春梅");
		host.tap("morecomment_bt");
		host.waitFor(20, () -> host.dialog() == null);
		assertTrue(host.top() instanceof CommentActivity);
		ListView list = (ListView) host.find("comment_lv");
		// Only comments whose seller is this cook are listed, in the server's order.
		List<Comment> hers = server.comments.stream().filter(c -> c.getSellerName().equals("李春梅")).collect(Collectors.toList());
		assertEquals(hers.size(), list.getCount());
		for (int i = 0; i < hers.size(); i++)
			assertEquals(hers.get(i).getDate() + " | " + hers.get(i).getTaste() + " | " + hers.get(i).getCookService() + " | " + hers.get(i).getContent(),
					Host.text(Host.row(list, i)));
	}

	/** "M-D" of the day n days after d. */
	private static String day(Date d, int n) {
		// Converts through the default zone, as the app's labels do. Month and day are unpadded,
		// and plusDays carries over month and year ends.
		LocalDate l = d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().plusDays(n);
		return l.getMonthValue() + "-" + l.getDayOfMonth();
	}

	@Test
	public void scheduleDatesStartFromTheServersFirstDayElseFromToday() throws Exception {
		Date today = new Date();
		// The server has no schedule for this cook, so the labels start from today.
		Host host = detail("无排期");
		for (int i = 0; i < 7; i++) assertEquals(day(today, i), host.text(DAYS[i]));
		CookWeek w = new CookWeek();
		w.setUserName("年末");
		w.setCurrentDate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-28"));
		server.schedules.add(w);
		host = detail("年末");
		// A schedule starting three days before the year's end rolls into January, with no zero
		// padding.
		String[] want = {"12-28", "12-29", "12-30", "12-31", "1-1", "1-2", "1-3"};
		for (int i = 0; i < 7; i++) assertEquals(want[i], host.text(DAYS[i]));
		// no answer: the loading dialogs close and the dates start from today
		server.stop();
		host = detail("年末");
		// Checked right after start: with no answer from the server, no loading dialog is left
		// open.
		assertTrue(loaded());
		for (int i = 0; i < 7; i++) assertEquals(day(today, i), host.text(DAYS[i]));
	}

	@Test
	public void commentNamesOfElevenOrMoreCharactersAreMaskedShorterOnesBlank() {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The names are 11, 12 and 10 characters long.
		for (String name : new String[] {"13912345678", "139123456789", "1391234567"}) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("username_tv", name);
			rows.add(m);
		}
		CommentAdapter a = new CommentAdapter(RuntimeEnvironment.getApplication(), rows);
		// Characters four to seven become stars, so 13912345678 shows as 139****5678 and the
		// 12-character name keeps its last five. A 10-character name shows nothing.
		String[] want = {"139****5678", "139****56789", ""};
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], ((TextView) a.getView(i, null, null).findViewById(R.id.username_tv)).getText().toString());
	}

	@Test
	public void aCommentRowReusedAfterOneWithoutAPictureShowsItsPicture() {
		// Builds a CommentAdapter from the rows that Host supplies, then checks that pic_iv on a
		// reused row shows its own picture.
		assertTrue(Host.reusedRowShowsItsPicture(rows -> new CommentAdapter(RuntimeEnvironment.getApplication(), rows), "pic_iv", R.id.pic_iv));
	}

	@Test
	public void theSampleCookRowsShowWithoutPictures() {
		// Both constructors fall back to the built-in sample rows.
		for (CookListNewAdapter a : new CookListNewAdapter[] {new CookListNewAdapter(RuntimeEnvironment.getApplication()), new CookListNewAdapter(RuntimeEnvironment.getApplication(), 1)}) {
			View row = a.getView(0, null, null);
			assertEquals("王海涛", Host.text(row.findViewById(R.id.cookname_tv)));
			// The sample rows load neither image.
			assertFalse(Host.hasPicture(row.findViewById(R.id.iv_name)) || Host.hasPicture(row.findViewById(R.id.iv_cookpicture)));
		}
	}

	@Test
	public void cookPickerReturnsTheTappedCook() throws Exception {
		Host host = new Host(CookSelectActivity.class);
		host.waitFor(20, () -> host.dialog() == null);
		// The picker is kept before the tap, because the tap finishes it and the host's top
		// changes.
		Activity picker = host.top();
		host.row("lv_shangjia", 1);
		// The cook picker answers with result code 2, the tapped cook's full name and the photo
		// bytes.
		assertEquals(2, shadowOf(picker).getResultCode());
		assertEquals(server.cooks.get(1).cook.getFullName(), shadowOf(picker).getResultIntent().getStringExtra("cookname_tv"));
		assertTrue(shadowOf(picker).getResultIntent().getByteArrayExtra("iv_cookphoto").length > 0);
		assertTrue(host.closed());
	}

	@Test
	public void mealPickerReturnsTheTappedMeal() throws Exception {
		Host host = new Host(FoodSelectActivity.class);
		host.waitFor(20, () -> host.dialog() == null);
		Activity picker = host.top();
		host.row("lv_like_shop", 1);
		HomeFood meal = server.meals.get(1);
		Intent result = shadowOf(picker).getResultIntent();
		// The meal picker answers with result code 3, and its price is the vegetable price plus
		// the cook price, as a string.
		assertEquals(3, shadowOf(picker).getResultCode());
		assertEquals(meal.getName(), result.getStringExtra("titleInfo"));
		assertEquals("" + (meal.getVegePrice() + meal.getCookPrice()), result.getStringExtra("price"));
		assertTrue(result.getByteArrayExtra("vegepic").length > 0);
		assertTrue(host.closed());
	}
}
