/*
 * Signs in through the login screen against the test server and checks the tab host and the home
 * tab's nearby list. It covers tab switching and the push badge, the location fix and first page,
 * paging and refresh, the update download, expiry logout and an account with no house types.
 * signIn remembers the new account in account so stored can read the server's record by
 * reflection. loadMore and pull press the footer and drag the list, and ListsTest reuses pull and
 * signInWithoutAFix.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.android.config.StaticSdcardInfo;
import com.android.factory.DBFactory;
import com.android.util.SharedPreferencesUtils;
import com.android.widget.XListView;
import com.baidu.android.pushservice.PushManager;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.adapter.NoPictureHouseAdapter;
import com.ralvaria.adapter.SearchHouseAdapter;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.db.CacheHouseDB;
import com.ralvaria.db.LocationDB;
import com.ralvaria.entity.RalvaRia;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * The tabs and the home tab's nearby houses, signed in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * In yyyy-MM-dd form, this serves as the date part of seeded browse times, the key of the
	 * server's browse counts, and a validity already past.
	 */
	private final String yesterday = LocalDate.now().minusDays(1).toString();
	/**
	 * Set at each sign-in, and stored reads the server record under this value, so stored must
	 * come after a sign-in.
	 */
	private String account;

	private MainActivity signIn(String... types) {
		LoginActivity login = AppHost.openLogin();
		account = TestServer.addAccount(30, types);
		AppHost.submit(login, account, TestServer.PASSWORD);
		return AppHost.next(login, MainActivity.class);
	}

	/** Signs in on a device that has no location fix. */
	static MainActivity signInWithoutAFix(String... types) {
		LoginActivity login = AppHost.openLogin();
		// Clearing the GPS provider's last location before submitting leaves the app with no fix
		// at sign-in.
		shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		AppHost.submit(login, TestServer.addAccount(30, types), TestServer.PASSWORD);
		return AppHost.next(login, MainActivity.class);
	}

	private static MainHouseActivity home(MainActivity main) {
		return (MainHouseActivity) main.getLocalActivityManager().getActivity("tab0");
	}

	private static XListView list(MainHouseActivity home) {
		return (XListView) home.findViewById(R.id.main_house_listview);
	}

	/** The adapter that holds the houses, behind the list's header and footer. */
	private static BaseAdapter houses(MainHouseActivity home) {
		// The list wraps its adapter to add header and footer, so counts from this adapter are
		// houses only.
		return (BaseAdapter) ((HeaderViewListAdapter) list(home).getAdapter()).getWrappedAdapter();
	}

	private static void loadMore(MainHouseActivity home) {
		XListView list = list(home);
		// The last position is the footer, and clicking its view starts loading the next page.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		AppHost.idle();
	}

	/** Drags the list down from its top and lets go. */
	static void pull(XListView list) {
		// Event times advance by the y value in ms: a down at y 10, then eleven moves from 50 to
		// 450 in steps of 40, then an up at 500 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 50; y <= 450; y += 40)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 450, 0));
		AppHost.idle();
	}

	/** A field of the server's record of the signed-in user. */
	private <T> T stored(String field) {
		// accounts is a private map in the test server keyed by account name. The field is read by
		// reflection and cast unchecked to the caller's type.
		Map<String, Object> accounts = ReflectionHelpers.getField(TestServer.server(), "accounts");
		return ReflectionHelpers.getField(accounts.get(account), field);
	}

	@Test
	public void tabsSwitchByTag() {
		MainActivity main = signIn("个人出租");
		Class<?>[] screens = { MainHouseActivity.class, SearchHouseActivity.class, NewHouseActivity.class,
				FavoritesHouseActivity.class, PesonpageActivity.class };
		// Going from the last tab down to tab0 makes each switch a real change and leaves home
		// current.
		for (int i = screens.length - 1; i >= 0; i--) {
			main.setCurrentTab("tab" + i);
			AppHost.idle();
			assertEquals(i, main.getTabHost().getCurrentTab());
			assertSame(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
		View homeTab = main.getTabHost().getTabWidget().getChildTabViewAt(0);
		assertSame(homeTab.findViewById(R.id.tabitemdianimg), main.dianView);
		assertEquals(View.GONE, main.dianView.getVisibility());
		// a push while the home tab, shown twice, waits behind another tab counts once
		main.setCurrentTab("tab1");
		AppHost.idle();
		PushTest.push("first_rent_house,19,中介出租");
		main.setCurrentTab("tab0");
		AppHost.idle();
		assertEquals("1", ((TextView) home(main).findViewById(R.id.agencyRentPointNum)).getText().toString());
	}

	@Test
	public void nearbyHousesComeFromTheFix() throws Exception {
		LoginActivity login = AppHost.openLogin();
		// These two rows dated yesterday, inserted before sign-in, are what the server's count for
		// yesterday must reach.
		for (int i = 0; i < 2; i++)
			DBFactory.getDbcommon().execSql("insert into db_housebrowse(houseId,saveTime) values(?,?)",
					new Object[] { "h" + i, yesterday + " 10:00:00" });
		account = TestServer.addAccount(30, TestServer.ALL_TYPES);
		AppHost.submit(login, account, TestServer.PASSWORD);
		MainHouseActivity home = home(AppHost.next(login, MainActivity.class));
		// the fix: saved, stored and uploaded
		assertArrayEquals(new String[] { "39.915", "116.404" }, SharedPreferencesUtils.readLocation(app));
		assertEquals(1, new LocationDB().selectLocation().size());
		List<JSONObject> sent = stored("locations");
		assertEquals(116.404, sent.get(0).getDouble("pos_y"), 1e-9);
		// the first page, its permissions and the cache
		assertEquals(15, houses(home).getCount());
		assertEquals(15, new CacheHouseDB().selectHouseCount());
		assertEquals(4, ((HouseApplication) home.getApplication()).getPermission().size());
		// yesterday's browse count, sent once
		Map<String, Integer> browses = stored("browses");
		assertEquals(Integer.valueOf(2), browses.get(yesterday));
		// The stored statistics date marks yesterday's count as already sent.
		assertEquals(yesterday, SharedPreferencesUtils.readStatisticsDate(app));
		// a row opens its house
		XListView list = list(home);
		// Position 1 is the first house, because the header takes position 0.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		RalvaRia house = (RalvaRia) intent.getSerializableExtra("RalvaRia");
		assertEquals("rent".equals(house.getType()) ? HouseRentDetailActivity.class.getName()
				: HouseBuyDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(AppHost.screen(list.getChildAt(1)).contains(house.getHouseTitle()));
	}

	@Test
	public void shortPageEndsLoadMoreToggleKeepsRowsRefreshRestarts() {
		MainHouseActivity home = home(signIn(TestServer.ALL_TYPES));
		XListView list = list(home);
		// a load more the server refuses appends nothing, and the next one asks for the same page
		TestServer.server().setValidity(account, yesterday);
		loadMore(home);
		TestServer.server().setValidity(account, LocalDate.now().plusDays(30).toString());
		loadMore(home);
		assertEquals(28, houses(home).getCount());
		assertEquals(0, list.getFooterViewsCount());
		home.findViewById(R.id.check_status).performClick();
		assertTrue(houses(home) instanceof NoPictureHouseAdapter);
		assertEquals(28, houses(home).getCount());
		home.findViewById(R.id.check_status).performClick();
		assertTrue(houses(home) instanceof SearchHouseAdapter);
		assertEquals(28, houses(home).getCount());
		// A refresh restarts from the 15-house first page and restores the footer, so loading more
		// again reaches 28.
		pull(list);
		assertEquals(15, houses(home).getCount());
		assertEquals(1, list.getFooterViewsCount());
		loadMore(home);
		assertEquals(28, houses(home).getCount());
	}

	@Test
	public void refreshWithoutAFixEnds() {
		XListView list = list(home(signInWithoutAFix("个人出租")));
		pull(list);
		// Without a fix the refresh still ends, and the header's progress bar is hidden again.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
	}

	@Test
	public void newVersionIsDownloaded() throws Exception {
		// These bytes are no real package, and the test only checks that the downloaded file holds
		// them exactly.
		byte[] apk = "an update that is no signed package".getBytes("UTF-8");
		TestServer.server().setVersion("2.0", apk);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			MainHouseActivity home = home(signIn("个人出租"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(AppHost.screen(dialog.getWindow().getDecorView()).contains("有新版本，是否更新"));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.idle();
			File file = new File(StaticSdcardInfo.getSdcardDir(), "ralvaria/ralvaria.apk");
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			// a version whose package the server lacks, offered again on refresh: the failed
			// download closes its progress dialog
			TestServer.server().setVersion("2.1", null);
			pull(list(home));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// The server is shared by the run, so its version goes back to 1.0 even when an
			// assertion fails.
			TestServer.server().setVersion("1.0", null);
		}
	}

	@Test
	public void expiredAccountIsLoggedOut() {
		MainActivity main = signIn("个人出租");
		MainHouseActivity home = home(main);
		// Confirming the expiry dialog must clear the saved account and location, stop push, start
		// the login screen and finish home.
		assertTrue(PushManager.isPushWorking());
		TestServer.server().setValidity(account, yesterday);
		pull(list(home));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(AppHost.screen(dialog.getWindow().getDecorView()).contains("过期"));
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.idle();
		assertEquals("", SharedPreferencesUtils.readAccountAndPassword(app)[0]);
		assertEquals("", SharedPreferencesUtils.readLocation(app)[0]);
		assertFalse(PushManager.isPushWorking());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void noPermissionAtAllIsToldByTheServer() {
		MainHouseActivity home = home(signIn());
		assertEquals("您没有该类房源的权限", ShadowToast.getTextOfLatestToast());
		assertEquals(0, houses(home).getCount());
	}
}
