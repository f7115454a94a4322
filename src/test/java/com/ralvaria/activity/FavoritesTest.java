package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import com.ralvaria.AppHost;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.HouseDB;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.httptask.HouseWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 9: the favourites tab, from the server's list or the local one, kept in step with the
 * detail screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void favouritesComeFromTheServerThenLocallyAndFollowTheDetailScreens() {
		MainHouseActivity home = DetailTest.home();
		MainActivity main = (MainActivity) home.getParent();
		ListView houses = (ListView) home.findViewById(R.id.main_house_listview);
		RalvaRia rent = (RalvaRia) houses.getItemAtPosition(DetailTest.row(houses, "rent_house"));
		// The favourite is saved on the server only. The local table is empty, so the tab must
		// fall back to the server's list and store it locally.
		new HouseWeb().favoritesHouse(StaticGlobalInfo.getUserInfo().getUserId(), rent.getHouseId(), rent.getTableType());

		// Nothing saved locally: the server's favourites are shown and kept.
		main.getTabHost().setCurrentTabByTag("tab3");
		AppHost.idle();
		// The tab's activity is only reached after its tab has been shown and the looper run.
		FavoritesHouseActivity tab = (FavoritesHouseActivity) main.getLocalActivityManager().getActivity("tab3");
		ListView list = (ListView) tab.findViewById(R.id.favorites_ListView);
		View empty = tab.findViewById(R.id.nofavorites_tv);
		assertEquals(1, list.getCount());
		assertTrue(AppHost.screen(list).contains(rent.getHouseTitle()));
		assertEquals(rent.getHouseId(), new HouseDB().selectHouse().get(0).getHouseId());

		// Its detail screen cancels it: back on the tab nothing is left.
		HouseRentDetailActivity detail = away(main, tab, list, 0, HouseRentDetailActivity.class);
		assertEquals(rent.getHouseId(), ((RalvaRia) detail.getIntent().getSerializableExtra("RalvaRia")).getHouseId());
		DetailTest.confirm(detail.findViewById(R.id.favorites_btn));
		// Resuming the tabs makes the favourites tab reload, so the cancelled house is gone.
		back(main);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		// A house saved from the home tab's detail screen shows on the tab.
		main.getTabHost().setCurrentTabByTag("tab0");
		// A sale house, distinct from the rent favourite already cancelled.
		int row = DetailTest.row(houses, "sell_house");
		RalvaRia sale = (RalvaRia) houses.getItemAtPosition(row);
		DetailTest.confirm(away(main, home, houses, row, HouseBuyDetailActivity.class).findViewById(R.id.favorites_btn));
		back(main);
		main.getTabHost().setCurrentTabByTag("tab3");
		AppHost.idle();
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getCount());
		assertEquals(sale.getHouseId(), ((RalvaRia) list.getItemAtPosition(0)).getHouseId());
	}

	/**
	 * Opens a house from the list; the detail screen covers the tabs, which stop as on a device.
	 */
	private static <T extends Activity> T away(MainActivity main, Activity from, ListView list, int row, Class<T> cls) {
		T detail = DetailTest.open(from, list, row, cls);
		// The tab host's own lifecycle is driven through Activity's private mInstrumentation
		// field, so its resume on return can reload the tabs.
		Instrumentation lifecycle = ReflectionHelpers.getField(main, "mInstrumentation");
		lifecycle.callActivityOnPause(main);
		lifecycle.callActivityOnStop(main);
		return detail;
	}

	private static void back(MainActivity main) {
		// Only a resume is sent; the tests assert the tab reloads from it.
		ReflectionHelpers.<Instrumentation>getField(main, "mInstrumentation").callActivityOnResume(main);
		AppHost.idle();
	}
}
