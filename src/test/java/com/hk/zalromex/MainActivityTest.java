/*
 * Runs MainActivity in Robolectric against a StubServer that is started for each test instance and
 * stopped after each test. Host drives the activity, and waitFor turns the main looper until the
 * asynchronous loading has finished. One test checks that the home list fills with the server's
 * first page of meals, each row showing the meal's name and its summed price. The other checks
 * that tapping each bottom indicator makes only that indicator's fragment visible.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.hk.zalromex.model.HomeFood;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final StubServer server = Host.server();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void opensOnTheHomeTabWithTheServersMeals() throws Exception {
		Host host = new Host(MainActivity.class);
		ListView list = (ListView) host.find("lv_like_shop");
		// The list fills in the background, so the test waits up to 20 s for at least a page; the
		// assertion at the end then requires exactly one page.
		host.waitFor(20, () -> list.getAdapter() != null && list.getAdapter().getCount() >= StubServer.PAGE_SIZE);
		assertTrue(MainActivity.mFragments[0].isVisible());
		for (int i = 1; i < 5; i++) assertTrue(MainActivity.mFragments[i].isHidden());
		for (int i = 0; i < StubServer.PAGE_SIZE; i++) {
			HomeFood meal = server.meals.get(i);
			String row = Host.text(Host.row(list, i));
			assertTrue(row, row.contains(meal.getName()));
			// The price shown is the vege and cook prices added together, then joined to 元 by
			// string concatenation.
			assertTrue(row, row.contains((meal.getVegePrice() + meal.getCookPrice()) + "元"));
		}
		assertEquals(StubServer.PAGE_SIZE, list.getAdapter().getCount());
	}

	@Test
	public void eachBottomTabShowsItsFragment() throws Exception {
		Host host = new Host(MainActivity.class);
		String[] tabs = {"indicator_home", "indicator_cook", "indicator_chaffy", "indicator_order", "indicator_settings"};
		// The tabs are tapped from last to first, so the first check already moves away from the
		// home tab that shows at start.
		for (int i = tabs.length - 1; i >= 0; i--) {
			host.tap(tabs[i]);
			host.waitFor(20, () -> host.dialog() == null);
			// For tab i, fragment j must be visible only when j equals i, and the failure message
			// names the tapped tab.
			for (int j = 0; j < 5; j++) assertEquals(tabs[i], i == j, MainActivity.mFragments[j].isVisible());
		}
	}
}
