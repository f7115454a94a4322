/*
 * Checks the user's own houses, reached from the publish tab: opening a row, bump, delete, the
 * description popup, and refusals for an account without agency rights. Houses are published
 * directly through HouseWeb, not through the form. removeMine deletes every house of the signed-in
 * user after each test, because the server lives for the whole run. operate drives the long-press
 * operations dialog that both tests use.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.HousePropetys;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.httptask.HouseWeb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Job 8: My houses, opened from the publish tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHouseTest {

	/**
	 * Long-presses a row and picks an entry of the operations dialog: 0 edit, 1 delete, 2 bump.
	 */
	static void operate(MyHouseActivity list, int position, int item) {
		ListView rows = (ListView) list.findViewById(R.id.favorites_ListView);
		// The long-click listener is called directly with the row's view, passing the position as
		// both position and id. The idle lets the chosen operation's request finish.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppHost.idle();
	}

	/**
	 * Publishes a house of the signed-in user through the app's web class and returns its id.
	 */
	private static String publish(boolean rent, String community) {
		// Only owner, community and price are set, and the returned object carries the id the
		// server assigned.
		HousePropetys house = new HousePropetys();
		house.setUserId(StaticGlobalInfo.getUserId());
		house.setCommunity(community);
		house.setHousemny("300");
		return (rent ? new HouseWeb().pushRentHouse(house) : new HouseWeb().pushBuyHouse(house)).getHouseId();
	}

	private static NewHouseActivity publishTab(MainActivity main) {
		// Switching by tag and idling creates the publish tab before its activity is fetched.
		main.getTabHost().setCurrentTabByTag("tab2");
		AppHost.idle();
		return (NewHouseActivity) main.getLocalActivityManager().getActivity("tab2");
	}

	private static ArrayList<RalvaRia> mine() {
		return new HouseWeb().getMyHouseListPage(StaticGlobalInfo.getUserId());
	}

	/**
	 * The server serves every test of the run: the houses a test published go again.
	 */
	@After
	public void removeMyHouses() {
		removeMine();
	}

	static void removeMine() {
		ArrayList<RalvaRia> houses = mine();
		// An expired account gets no list: it published none.
		for (int i = 0; houses != null && i < houses.size(); i++)
			new HouseWeb().delHouse(houses.get(i).getHouseId(), houses.get(i).getTableType());
	}

	@Test
	public void myHousesOpenBumpDeleteAndDescribe() throws InterruptedException {
		MainActivity main = AppHost.signIn(TestServer.ALL_TYPES);
		publish(true, "阳光小区");
		String sale = publish(false, "望京花园");
		publishTab(main).findViewById(R.id.myhouseBtn).performClick();
		MyHouseActivity list = AppHost.next(main, MyHouseActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.favorites_ListView);
		String screen = AppHost.screen(rows);
		assertTrue(screen, screen.contains("阳光小区") && screen.contains("望京花园"));
		// The rent house, published first, shows at row 0, so row 1 is the sale house and opens
		// the sale detail screen with its id.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(HouseBuyDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(sale, ((RalvaRia) open.getSerializableExtra("RalvaRia")).getHouseId());

		String published = mine().get(0).getPublishDate();
		// Sleeping over a second makes the bumped publish date differ at one-second resolution.
		// Both dates share one format, so string order is time order, and the new date must start
		// with today.
		Thread.sleep(1100);
		operate(list, 0, 2);
		assertEquals("帮顶成功", ShadowToast.getTextOfLatestToast());
		String bumped = mine().get(0).getPublishDate();
		assertTrue(bumped, bumped.compareTo(published) > 0 && bumped.startsWith(LocalDate.now().toString()));

		// Each delete needs a confirmation. Row 1 goes first, leaving one house on the server and
		// in the adapter, and row 0 then empties the list.
		operate(list, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(1, mine().size());
		assertEquals(1, rows.getAdapter().getCount());
		operate(list, 0, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(0, rows.getAdapter().getCount());

		list.findViewById(R.id.description_btn).performClick();
		// The description popup is found as the application shadow's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(AppHost.screen(popup.getContentView()).contains("长按房源可编辑、删除或帮顶"));
	}

	@Test
	public void withoutAgencyRightsTheSaleFormAndEditingAreRefused() {
		MainActivity main = AppHost.signIn("个人出租");
		publish(true, "阳光小区");
		NewHouseActivity form = publishTab(main);
		// A personal-rent account is refused the sale form: a toast appears and the sale fields
		// stay hidden.
		form.findViewById(R.id.new_buy).performClick();
		assertEquals("您没有此权限，请联系管理员.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.findViewById(R.id.new_buy_community).isShown());
		form.findViewById(R.id.myhouseBtn).performClick();
		MyHouseActivity list = AppHost.next(main, MyHouseActivity.class);
		// Edit is item 0, and the refusal shows as a toast with no editing screen started.
		operate(list, 0, 0);
		assertEquals("您没有修改该条信息的权限，请联系管理员.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
