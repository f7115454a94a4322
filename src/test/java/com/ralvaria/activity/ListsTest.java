package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.util.SharedPreferencesUtils;
import com.android.widget.XListView;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.adapter.NoPictureHouseAdapter;
import com.ralvaria.db.HouseNotepadDB;
import com.ralvaria.entity.RalvaRia;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * A home tab category: a page of nearby houses; a filter spinner re-queries; list/picture
	 * toggle; the houses on the map.
	 */
	@Test
	public void categoryListFiltersTogglesAndMaps() {
		LocationActivity list = open(AppHost.signIn("个人出租"), R.id.renthouse);
		assertEquals("个人出租", ((TextView) list.findViewById(R.id.title_name)).getText().toString());
		assertEquals(15, rows(list).size());
		// A user's pick is reported once, on layout; Robolectric's setSelection(int) reports it once more.
		((Spinner) list.findViewById(R.id.spinner_area)).setSelection(1, false); // 2000元以下
		AppHost.idle();
		List<RalvaRia> cheap = rows(list);
		assertEquals(2, cheap.size());
		// Both rows must be under 2000.
		for (RalvaRia house : cheap)
			assertTrue(Integer.parseInt(house.getRentPrice()) < 2000);

		list.findViewById(R.id.check_status).performClick();
		assertTrue(adapter(list) instanceof NoPictureHouseAdapter);
		// The toggle keeps the filtered rows in the same order.
		assertEquals(cheap.get(1).getHouseTitle(), rows(list).get(1).getHouseTitle());

		list.findViewById(R.id.locationMapBtn).performClick();
		MapView map = (MapView) AppHost.next(list, LocationMapActivity.class).findViewById(R.id.labelmap_bmapsView);
		// The overlay's private "items" list holds one item per house shown.
		List<OverlayItem> items = ReflectionHelpers.getField((ItemizedOverlay<?>) map.getOverlays().get(0), "items");
		assertEquals(2, items.size());
		GeoPoint p = ReflectionHelpers.getField(items.get(1), "point");
		// Latitude is stored in microdegrees and truncated by the int cast. For example,
		// 39.9151239 becomes 39915123.
		assertEquals((int) (cheap.get(1).getLatitude() * 1E6), p.getLatitudeE6());
	}

	/**
	 * A row scrolled from a house with no distance and a note on to a house with a distance and
	 * none shows the new house's distance and no note, even when the old house's lookup ends last.
	 */
	@Test
	public void recycledRowShowsItsOwnHouse() {
		LocationActivity list = open(AppHost.signIn("个人出租"), R.id.renthouse);
		ListView view = (ListView) list.findViewById(R.id.search_list);
		RalvaRia unplaced = rows(list).get(0);
		// An empty distance is a house with no distance.
		unplaced.setDistance("");
		new HouseNotepadDB().insertHouseNotepad(unplaced.getHouseId(), unplaced.getTableType(), "看过");
		List<Runnable> lookups = new ArrayList<Runnable>();
		// Background tasks are queued instead of run, so the test decides their order.
		ShadowPausedAsyncTask.overrideExecutor(lookups::add);
		// The row is built for house 0, then recycled for house 1, queueing their lookups in that
		// order.
		View row = adapter(list).getView(0, null, view);
		adapter(list).getView(1, row, view);
		// The new house's lookup runs first and the old one last. The late stale result must not
		// overwrite the row.
		lookups.get(1).run();
		AppHost.idle();
		lookups.get(0).run();
		AppHost.idle();
		assertEquals(View.VISIBLE, row.findViewById(R.id.distance).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.notepad).getVisibility());
	}

	/**
	 * A sale category offers the sale prices.
	 */
	@Test
	public void saleListOffersSalePrices() {
		LocationActivity list = open(AppHost.signIn("中介出售"), R.id.agencybuyhouse);
		// Index 1 is the first sale price band.
		assertEquals("300万以下", ((Spinner) list.findViewById(R.id.spinner_area)).getItemAtPosition(1));
	}

	/**
	 * More than 10 rows add the paging footer; a page shorter than 15 rows is the last and
	 * removes it.
	 */
	@Test
	public void footerLoadsPagesUntilAShortPage() {
		LocationActivity list = open(AppHost.signIn("个人出租"), R.id.renthouse);
		ListView view = (ListView) list.findViewById(R.id.search_list);
		// The first page's 15 rows are more than 10, so the footer is there.
		assertEquals(1, view.getFooterViewsCount());
		list.findViewById(R.id.footer_view).performClick();
		AppHost.idle();
		// 15 plus 3 is 18. The 3-row page is under 15, so it is the last and the footer is
		// removed.
		assertEquals(18, rows(list).size());
		assertEquals(0, view.getFooterViewsCount());
	}

	/**
	 * With no stored position, a pulled list's footer loads the next page too.
	 */
	@Test
	public void footerLoadsAPageWithoutAFix() {
		LocationActivity list = open(HomeTest.signInWithoutAFix("个人出租"), R.id.renthouse);
		// The footer is only clicked after a pull on a device with no fix.
		HomeTest.pull((XListView) list.findViewById(R.id.search_list));
		list.findViewById(R.id.footer_view).performClick();
		AppHost.idle();
		assertEquals(18, rows(list).size());
	}

	/**
	 * A category the user has no permission for: the server's message as a toast, and the screen
	 * closes.
	 */
	@Test
	public void categoryWithoutPermissionCloses() {
		// The account holds only the personal rent type, so the sale category is refused.
		LocationActivity list = open(AppHost.signIn("个人出租"), R.id.buyhouse);
		assertEquals("您没有该类房源的权限", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}

	/**
	 * An account that expired after sign-in: a dialog whose button logs out to the login screen.
	 */
	@Test
	public void expiredAccountLogsOut() {
		LoginActivity login = AppHost.openLogin();
		String account = TestServer.addAccount(30, "中介出租");
		AppHost.submit(login, account, TestServer.PASSWORD);
		MainActivity main = AppHost.next(login, MainActivity.class);
		// The account is expired after sign-in, so sign-in itself succeeds.
		TestServer.server().setValidity(account, LocalDate.now().minusDays(1).toString());
		LocationActivity list = open(main, R.id.agencyrenthouse);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您的账号已过期，请联系管理员续期", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppHost.idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", SharedPreferencesUtils.readAccountAndPassword(list)[0]);
		assertTrue(list.isFinishing());
	}

	private static LocationActivity open(MainActivity main, int button) {
		Activity home = main.getLocalActivityManager().getActivity("tab0");
		home.findViewById(button).performClick();
		return AppHost.next(home, LocationActivity.class);
	}

	private static ListAdapter adapter(Activity list) {
		// The search list wraps its adapter for header and footer; the rows live in the wrapped
		// one.
		return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.search_list)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * The houses a result list shows.
	 */
	static List<RalvaRia> rows(Activity list) {
		List<RalvaRia> rows = new ArrayList<RalvaRia>();
		for (int i = 0; i < adapter(list).getCount(); i++)
			rows.add((RalvaRia) adapter(list).getItem(i));
		return rows;
	}
}
