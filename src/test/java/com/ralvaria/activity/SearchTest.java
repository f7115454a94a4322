package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.db.SearchHistoryDB;
import com.ralvaria.entity.RalvaRia;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * The rent form: the child regions follow the parent; the conditions reach the server; the
	 * search is kept in the history, re-run from its row and cleared by the last row.
	 */
	@Test
	public void searchOpensMatchingResultsAndKeepsHistory() {
		// Both rights are given so that the rent form and the buy form are both available.
		MainActivity main = AppHost.signIn("个人出租", "个人出售");
		SearchHouseActivity search = open(main);
		((Spinner) search.findViewById(R.id.search_house_rent_region)).setSelection(1, false); // 东城区
		// The region listener runs on the looper; idling lets it refill the child spinner before
		// it is read.
		AppHost.idle();
		Spinner child = (Spinner) search.findViewById(R.id.search_house_rent_childRegion);
		assertEquals(3, child.getCount());
		assertEquals("王府井", child.getItemAtPosition(2));
		child.setSelection(2, false);
		((Spinner) search.findViewById(R.id.search_house_rent_type)).setSelection(1, false); // 住宅
		AppHost.idle();
		search.findViewById(R.id.ensure).performClick();
		List<RalvaRia> found = ListsTest.rows(AppHost.next(search, LocationActivity.class));
		assertEquals(2, found.size());
		for (RalvaRia house : found)
			assertTrue(house.getBigRegion() + house.getHouseType(), "东城区 王府井".equals(house.getBigRegion()) && "住宅".equals(house.getHouseType()));

		ViewGroup history = (ViewGroup) search.findViewById(R.id.searchHistoryList);
		assertEquals(2, history.getChildCount());
		// The history name holds the type, region and house type, each followed by a space. The
		// chosen child region is not part of it.
		assertEquals("出租 东城区 住宅 ", text(history, 0));
		// One search gives two rows, because the clear item is always the last row.
		assertEquals("清空历史记录", text(history, 1));
		history.getChildAt(0).findViewById(R.id.historyItem).performClick();
		// Re-running from the history row must give the same number of results as the first
		// search.
		assertEquals(found.size(), ListsTest.rows(AppHost.next(search, LocationActivity.class)).size());

		history.getChildAt(1).findViewById(R.id.historyItem).performClick();
		// Clearing removes the clear row as well and empties the table.
		assertEquals(0, history.getChildCount());
		assertTrue(new SearchHistoryDB().selectSearchHistory().isEmpty());
	}

	/**
	 * A buy search by keyword that finds nothing: its history row holds no choice of the rent
	 * form; the results screen asks to change the conditions; cancelling returns 3465, which sends
	 * the tabs home.
	 */
	@Test
	public void emptySearchOffersToChangeConditions() {
		MainActivity main = AppHost.signIn("个人出租", "个人出售");
		SearchHouseActivity search = open(main);
		((Spinner) search.findViewById(R.id.search_house_rent_payment_mode)).setSelection(2, false); // 押一付三
		AppHost.idle();
		search.findViewById(R.id.buy_tv).performClick();
		assertEquals("300万以下", ((Spinner) search.findViewById(R.id.search_house_buy_price)).getItemAtPosition(1));
		((EditText) search.findViewById(R.id.search_edit)).setText("没有这样的小区");
		search.findViewById(R.id.ensure).performClick();
		assertEquals("出售 没有这样的小区 ", text((ViewGroup) search.findViewById(R.id.searchHistoryList), 0));
		// The request is peeked before AppHost.next so that it can be handed back with the result
		// below.
		Intent request = shadowOf(search).peekNextStartedActivityForResult().intent;
		assertEquals("search_buy", request.getStringExtra("housetype"));
		LocationActivity list = AppHost.next(search, LocationActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("未查询到符合条件的记录，是否更换查询条件", shadowOf(dialog).getMessage().toString());
		// Cancelling finishes the results screen, and its result code is returned to the search
		// tab.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertTrue(list.isFinishing());
		// A device hands the result to the tab's own activity (its embedded id); Robolectric records
		// no id, so it is delivered to the tab activity directly.
		shadowOf(search).receiveResult(request, shadowOf(list).getResultCode(), null);
		// The returned code sends the tabs back to tab0.
		assertEquals("tab0", main.getTabHost().getCurrentTabTag());
	}

	/**
	 * A user with sale rights only gets the buy form; its first region pick shows the sub-regions.
	 */
	@Test
	public void saleFormShowsSubRegionsOnTheFirstPick() {
		SearchHouseActivity search = open(AppHost.signIn("个人出售"));
		((Spinner) search.findViewById(R.id.search_house_buy_region)).setSelection(4, false); // 海淀区
		AppHost.idle();
		assertEquals(3, ((Spinner) search.findViewById(R.id.search_house_buy_childRegion)).getCount());
	}

	/**
	 * The tab loads the rights from the server: an account that expired after sign-in is told so.
	 */
	@Test
	public void expiredAccountIsToldOnTheSearchTab() {
		LoginActivity login = AppHost.openLogin();
		String account = TestServer.addAccount(30, "个人出租");
		AppHost.submit(login, account, TestServer.PASSWORD);
		MainActivity main = AppHost.next(login, MainActivity.class);
		TestServer.server().setValidity(account, LocalDate.now().minusDays(1).toString());
		open(main);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您的账号已过期，请联系管理员续期", shadowOf(dialog).getMessage().toString());
	}

	private static SearchHouseActivity open(MainActivity main) {
		// The tab activity is created only after the looper runs, so idle before reading it.
		main.getTabHost().setCurrentTabByTag("tab1");
		AppHost.idle();
		return (SearchHouseActivity) main.getLocalActivityManager().getActivity("tab1");
	}

	private static String text(ViewGroup history, int row) {
		return ((TextView) history.getChildAt(row).findViewById(R.id.historyName)).getText().toString();
	}
}
