/*
 * Drives the rent and sale detail screens under Robolectric, starting from the signed-in home tab
 * whose list the test server fills. Each test finds the first row of a table type with row, opens
 * it through open, and checks the rendered text, map overlays and browse history. It then hands
 * the screen to photo and common for what both screens share. confirm and serverFavourites let
 * common compare the local favourite table with the server's list, and FavoritesTest reuses home,
 * row, open and confirm.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.config.ConstantDefine;
import com.baidu.mapapi.map.MapView;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.HouseBrowseDB;
import com.ralvaria.db.HouseDB;
import com.ralvaria.db.HouseNotepadDB;
import com.ralvaria.db.HousePushDB;
import com.ralvaria.entity.PushHouse;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.httptask.HouseWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Job 6: the rent and sale detail screens, opened from the home tab's list.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Test
	public void rentDetailShowsTheHouseAndKeepsFavouriteNoteAndHistory() throws Exception {
		MainHouseActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.main_house_listview);
		int row = row(list, "rent_house");
		RalvaRia house = (RalvaRia) list.getItemAtPosition(row);
		// A push record for this house is stored before opening, so the zero push count checked
		// below shows the rent screen removing it.
		PushHouse push = new PushHouse();
		push.setPkhouseid(house.getHouseId());
		push.setTabletype(house.getTableType());
		new HousePushDB().insertPushHouse(push);

		HouseRentDetailActivity detail = open(home, list, row, HouseRentDetailActivity.class);
		String screen = AppHost.screen(detail.getWindow().getDecorView());
		// The title must be followed directly by a newline, then the price with its monthly unit.
		assertTrue(screen, screen.contains(house.getHouseTitle() + "\n" + house.getRentPrice() + "元/月\n"));
		assertTrue(screen, screen.contains("个人出租\n") && screen.contains(" 李先生\n") && screen.contains("13800138001\n"));
		WebView description = (WebView) detail.findViewById(R.id.house_despiction);
		// The description is loaded into the WebView as data with a base URL, and the shadow keeps
		// the last such call so its HTML can be searched.
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("拎包入住"));
		assertEquals(2, ((MapView) detail.findViewById(R.id.house_detail_bmapsView)).getOverlays().size());
		assertEquals(0, new HousePushDB().selectPushHouseCount());
		photo(detail, ConstantDefine.getBasePicturePath() + "seed/personal.png");
		common(detail, house, R.id.rent_callPhone, R.id.rent_messageSms);

		// The note marks the house's row in the list; reopening adds no second history row.
		View rowView = list.getAdapter().getView(row, null, list);
		AppHost.idle();
		assertEquals(View.VISIBLE, rowView.findViewById(R.id.notepad).getVisibility());
		// A second open of the same house must leave exactly one browse row, so history is updated
		// rather than appended.
		open(home, list, row, HouseRentDetailActivity.class);
		assertEquals(1, new HouseBrowseDB().selectHouseBrowser(house.getTableType(), house.getHouseId()));
	}

	@Test
	public void saleDetailShowsTheHouseAndKeepsFavouriteAndNote() throws Exception {
		MainHouseActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.main_house_listview);
		int row = row(list, "first_sell_house");
		RalvaRia house = (RalvaRia) list.getItemAtPosition(row);
		HouseBuyDetailActivity detail = open(home, list, row, HouseBuyDetailActivity.class);
		String screen = AppHost.screen(detail.getWindow().getDecorView());
		assertTrue(screen, screen.contains(house.getHouseTitle() + "\n" + house.getBuyPrice() + "万\n"));
		assertTrue(screen, screen.contains(house.getOwnership() + "\n") && screen.contains("13600136004\n"));
		assertEquals(2, ((MapView) detail.findViewById(R.id.house_detail_bmapsView)).getOverlays().size());
		assertEquals(1, new HouseBrowseDB().selectHouseBrowser(house.getTableType(), house.getHouseId()));
		// The sale screen builds the photo URL from the second base path with a leading slash,
		// unlike the rent screen.
		photo(detail, ConstantDefine.getBasePicturePath2() + "/seed/agency.png");
		common(detail, house, R.id.buy_callPhone, R.id.buy_messageSms);
	}

	static MainHouseActivity home() {
		MainActivity main = AppHost.signIn(TestServer.ALL_TYPES);
		return (MainHouseActivity) main.getLocalActivityManager().getActivity("tab0");
	}

	/**
	 * The first row of the list showing a house of that table.
	 */
	static int row(ListView list, String table) {
		// Every position is scanned, and the instanceof check skips header or footer items that
		// are not houses. The first match wins, and with none the AssertionError names the table.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof RalvaRia
					&& table.equals(((RalvaRia) list.getItemAtPosition(i)).getTableType()))
				return i;
		throw new AssertionError("no row of " + table);
	}

	static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> cls) {
		// The list's click handling needs no view here, and position and id are both the row.
		// AppHost.next returns the activity the click started.
		list.performItemClick(null, row, row);
		return AppHost.next(from, cls);
	}

	/**
	 * Presses the button and the confirming button of the dialog it opens; the server's answer.
	 */
	static String confirm(View button) {
		button.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the server call finish and its toast appear before the toast text is read.
		AppHost.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static String serverFavourites() {
		StringBuilder ids = new StringBuilder();
		ArrayList<RalvaRia> houses = new HouseWeb().getFavoritesListPage(StaticGlobalInfo.getUserInfo().getUserId());
		// A null list is treated as empty. The ids are joined by spaces and trimmed, so ids 7 and
		// 9 give "7 9" and none gives an empty string.
		for (int i = 0; houses != null && i < houses.size(); i++)
			ids.append(houses.get(i).getHouseId()).append(' ');
		return ids.toString().trim();
	}

	/**
	 * The pager's page shows the photo read from the server; pressing it opens the photo screen.
	 */
	private static void photo(Activity detail, String url) throws Exception {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.housephotos);
		assertEquals(1, pager.getAdapter().getCount());
		ImageView page = (ImageView) pager.getChildAt(0);
		loaded(page);
		page.performClick();
		OnlinePhotoShowActivity show = AppHost.next(detail, OnlinePhotoShowActivity.class);
		assertEquals(url, show.getIntent().getStringExtra("photoUrl"));
		loaded((ImageView) show.findViewById(R.id.imageView_detail));
	}

	/**
	 * Waits for the image loader to show the server's 120 x 90 picture in place of the 64 x 64 stub.
	 */
	private static void loaded(ImageView image) throws Exception {
		// Polls up to 200 times with 20 ms sleeps, about 4 seconds, running the looper each round.
		// The assertion after the loop turns a timeout into a failure.
		for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120); i++) {
			Thread.sleep(20);
			AppHost.idle();
		}
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * What both screens do alike: the full-screen map, favourite add and cancel (local and
	 * server), the note added then edited, and call and SMS to the contact's phone.
	 */
	private static void common(Activity detail, RalvaRia house, int call, int sms) {
		String id = house.getHouseId(), table = house.getTableType();
		// The full-screen map must carry the same two overlays as the embedded one.
		detail.findViewById(R.id.fullScreenShow).performClick();
		DetailMapActivity map = AppHost.next(detail, DetailMapActivity.class);
		assertEquals(2, ((MapView) map.findViewById(R.id.labelmap_bmapsView)).getOverlays().size());

		TextView favourite = (TextView) detail.findViewById(R.id.favorites_btn);
		// The first confirmation saves the favourite locally and on the server and switches the
		// button to its cancel label, and the second undoes both. Matching the whole server list
		// against one id needs an account with no other favourites.
		assertEquals("收藏成功", confirm(favourite));
		assertEquals("取消收藏", favourite.getText().toString());
		assertEquals(1, new HouseDB().selectHouseCount(id, table));
		assertEquals(id, serverFavourites());
		assertEquals("已取消收藏", confirm(favourite));
		assertEquals(0, new HouseDB().selectHouseCount(id, table));
		assertEquals("", serverFavourites());

		TextView note = (TextView) detail.findViewById(R.id.report_btn);
		assertEquals("添加记事", note.getText().toString());
		// before holds the last saved text. The first dialog opens empty, the second shows the
		// first note, and saving replaces it, so one note row remains.
		String before = "";
		for (String text : new String[] { "周六看房", "已看，待议价" }) {
			note.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText content = (EditText) dialog.findViewById(R.id.notepadContent);
			assertEquals(before, content.getText().toString());
			content.setText(before = text);
			dialog.findViewById(R.id.notepad_save_btn).performClick();
			assertEquals(text, new HouseNotepadDB().selectHouseNotepad(id, table).getHouseContent());
		}
		assertEquals("修改记事", note.getText().toString());
		assertEquals(1, new HouseNotepadDB().selectHouseNotepadCount(id, table));

		// The contact text starts with the phone number, and everything after the first space is
		// dropped.
		String phone = house.getContact().split(" ")[0];
		detail.findViewById(call).performClick();
		// Started intents are read in order, so the dial intent is taken before the SMS button is
		// pressed.
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
		detail.findViewById(sms).performClick();
		Intent message = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, message.getAction());
		assertEquals("smsto:" + phone, message.getDataString());
	}
}
