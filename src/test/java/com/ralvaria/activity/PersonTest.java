/*
 * Robolectric tests that drive the personal page, the fourth tab of the signed-in tab host, by
 * clicking its buttons and the dialogs those buttons raise, then check the result on screen, in
 * the local tables and on the test server. The helpers build on one another: open switches tabs
 * and idles so the embedded page exists, press clicks a button and hands back the newest alert
 * dialog, and ok confirms it and idles so posted work has run. signedIn logs in again through the
 * web client, so a profile change is checked as the server stored it rather than as the page shows
 * it. The tests also follow the page into the screens it opens: login, favourites, browse history,
 * sound setting and location setting. The last test covers the device pictures grid on its own.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.config.ConstantDefine;
import com.android.util.BitmapUtils;
import com.android.util.SharedPreferencesUtils;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.db.CacheHouseDB;
import com.ralvaria.db.HouseBrowseDB;
import com.ralvaria.db.HouseDB;
import com.ralvaria.db.LocationDB;
import com.ralvaria.db.UserInfoDB;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.httptask.LoginWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The personal page and the screens it opens, the location setting, the sound setting and the
 * device pictures screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

	/**
	 * The embedded activity is created when its tab is first shown, so the idle must come before
	 * the lookup for its start and posted loading to have run; the cast holds only while tag
	 * "tab4" hosts the personal page.
	 */
	private static PesonpageActivity open(MainActivity main) {
		main.getTabHost().setCurrentTabByTag("tab4");
		AppHost.idle();
		return (PesonpageActivity) main.getLocalActivityManager().getActivity("tab4");
	}

	/**
	 * Returns whichever dialog was shown last, so a click that opens no dialog yields the previous
	 * one, or null if none was ever shown.
	 */
	private static AlertDialog press(Activity page, int button) {
		page.findViewById(button).performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	/**
	 * The old password is always the server's test password, so only the new pair varies; unequal
	 * values exercise the refusal path.
	 */
	private static void changePassword(PesonpageActivity page, String newPassword, String repeat) {
		AlertDialog dialog = press(page, R.id.button1);
		((EditText) dialog.findViewById(R.id.source_password)).setText(TestServer.PASSWORD);
		((EditText) dialog.findViewById(R.id.new_password)).setText(newPassword);
		((EditText) dialog.findViewById(R.id.repeat_password)).setText(repeat);
		ok(dialog);
	}

	/**
	 * The user as the server signs it in with password.
	 */
	private static UserInfo signedIn(String password) {
		// The user name comes from the local user table, so a sign-in must have stored it first;
		// the "user" entry is null when the server refuses the password, which the mismatch test
		// relies on.
		return (UserInfo) new LoginWeb().login(new UserInfoDB().selectUserInfo().getUserName(), password, "uuid").get("user");
	}

	private static String text(Activity activity) {
		// Labels and values are rendered as newline-separated lines, which is why the assertions
		// search for pairs such as a label, a newline and its value.
		return AppHost.screen(activity.getWindow().getDecorView());
	}

	@Test
	public void personalPageEditsTheProfile() {
		// Each type the account was signed in with counts 1 and each other type 0, so signing in
		// with personal rent and agency sale gives the 1, 0, 0, 1 sequence checked below.
		PesonpageActivity page = open(AppHost.signIn("个人出租", "中介出售"));
		assertTrue(text(page), text(page).contains("个人出租\n1\n中介出租\n0\n个人出售\n0\n中介出售\n1\n"));
		assertTrue(text(page).contains(new UserInfoDB().selectUserInfo().getValidity()));

		AlertDialog dialog = press(page, R.id.button6);
		((EditText) dialog.findViewById(R.id.username_edit)).setText("张三");
		((EditText) dialog.findViewById(R.id.phone_edit)).setText("13800000000");
		ok(dialog);
		assertTrue(text(page).contains("姓名：\n张三\n电话：\n13800000000\n"));

		// The range dialog is a separate button; choosing index 4, labelled "10公里", stores just
		// the number "10" without the unit.
		dialog = press(page, R.id.button5);
		Spinner range = (Spinner) dialog.findViewById(R.id.range);
		range.setSelection(4);
		assertEquals("10公里", range.getSelectedItem());
		ok(dialog);
		assertEquals("10", new UserInfoDB().selectUserInfo().getRange());

		// The profile and range were saved before the password change, so the sign-in with "new"
		// below proves that all three reached the server, not only the local table.
		changePassword(page, "new", "new");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		UserInfo user = signedIn("new");
		assertEquals("张三", user.getName());
		assertEquals("13800000000", user.getPhone());
		assertEquals("10", user.getRange());

		// Signed in again, the range dialog preselects the saved range.
		page.findViewById(R.id.button2).performClick();
		// Button 2 logs out to the login screen, and a fresh sign-in builds a new tab host, so the
		// range shown next must come from stored data.
		LoginActivity login = AppHost.next(page, LoginActivity.class);
		AppHost.submit(login, user.getUserName(), "new");
		page = open(AppHost.next(login, MainActivity.class));
		assertEquals("10公里", ((Spinner) press(page, R.id.button5).findViewById(R.id.range)).getSelectedItem());
	}

	@Test
	public void mismatchedNewPasswordsAreRefused() {
		PesonpageActivity page = open(AppHost.signIn("个人出租"));
		changePassword(page, "new", "neu");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// The mismatch is caught before any request: the new password is refused and the old one
		// still signs in.
		assertNull(signedIn("new"));
		assertTrue(signedIn(TestServer.PASSWORD) != null);
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		MainActivity main = AppHost.signIn("个人出租");
		// The picture is written before the media provider is registered so the provider lists it.
		AppHost.picture("DCIM/Camera/me.png");
		Robolectric.setupContentProvider(AppHost.MediaFiles.class, MediaStore.AUTHORITY);
		PesonpageActivity page = open(main);
		page.findViewById(R.id.personphoto_image).performClick();
		// The page is embedded, so its request for a result is started through its parent, and the
		// intent is read from the tab host's shadow.
		Intent gallery = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		// An embedded activity's results come to it through its ActivityGroup.
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(uri, crop.getData());
		// A 132 by 132 bitmap filled with one colour is returned in the "data" extra as the crop
		// result.
		Bitmap cropped = Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppHost.idle();
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		// The local photo path must equal the server's, and the file served at the base picture
		// path plus that path must hold the same bytes that Bitmap2Bytes gives for the cropped
		// bitmap.
		String photo = new UserInfoDB().selectUserInfo().getPhotoUrl();
		assertEquals(photo, signedIn(TestServer.PASSWORD).getPhotoUrl());
		try (InputStream in = new URL(ConstantDefine.getBasePicturePath() + photo).openStream()) {
			assertArrayEquals(BitmapUtils.Bitmap2Bytes(cropped), in.readAllBytes());
		}
		// Only the prefix of the avatar view's loading uri is compared with the uploaded picture's
		// address.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) page.findViewById(R.id.personphoto_image))
				.startsWith(ConstantDefine.getBasePicturePath() + photo));
	}

	@Test
	public void listsSettingsAndLogout() {
		MainActivity main = AppHost.signIn("个人出租");
		// The cached list from sign-in must hold at least three houses: two go into the browse
		// history and one into favourites, giving the counts 1 and 2 on the page.
		ArrayList<RalvaRia> houses = new CacheHouseDB().selectHouse();
		new HouseBrowseDB().insertHouseBrowser(houses.get(0));
		new HouseBrowseDB().insertHouseBrowser(houses.get(1));
		new HouseDB().insertHouse(houses.get(2));
		PesonpageActivity page = open(main);
		assertTrue(text(page).contains("我的收藏\n1\n浏览记录\n2\n"));

		page.findViewById(R.id.favorites_ll).performClick();
		// The page only records the activities it starts, so the favourites intent is checked by
		// class and by its "personpage" extra.
		Intent favourites = shadowOf(page).getNextStartedActivity();
		assertEquals(FavoritesHouseActivity.class.getName(), favourites.getComponent().getClassName());
		assertEquals("personpage", favourites.getStringExtra("personpage"));

		page.findViewById(R.id.browser_ll).performClick();
		// The browse intent is built into a real activity so that its list, row click and reload
		// can be driven.
		ActivityController<BrowserHouseActivity> browsing = Robolectric.buildActivity(BrowserHouseActivity.class,
				shadowOf(page).getNextStartedActivity()).setup();
		BrowserHouseActivity browser = browsing.get();
		ListView list = (ListView) browser.findViewById(R.id.favorites_ListView);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 opens the detail of houses.get(1), so the rows keep the order in which the two
		// entries were inserted.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(browser).getNextStartedActivity();
		assertEquals(houses.get(1).getHouseId(), ((RalvaRia) detail.getSerializableExtra("RalvaRia")).getHouseId());
		// Back from the detail with the history emptied, the list is empty too.
		new HouseBrowseDB().deleteHouse(houses.get(0).getHouseId());
		new HouseBrowseDB().deleteHouse(houses.get(1).getHouseId());
		// Cycling through restart and resume makes the screen reload from the emptied table, so
		// the same adapter now reports 0 rows.
		browsing.pause().stop().restart().resume();
		assertEquals(0, list.getAdapter().getCount());

		// Logging out finishes the page, clears the stored account name and stops push delivery.
		page.findViewById(R.id.button2).performClick();
		AppHost.next(page, LoginActivity.class);
		assertTrue(page.isFinishing());
		assertNull(SharedPreferencesUtils.readAccountAndPassword(page)[0]);
		assertFalse(PushManager.isPushWorking());
	}

	@Test
	public void soundSettingSwitchesNotificationSound() {
		PesonpageActivity page = open(AppHost.signIn("个人出租"));
		// The flag is set before the setting screen opens, because the checkbox takes its state
		// from it when created.
		HouseApplication.setMusic(true);
		page.findViewById(R.id.software_setting).performClick();
		SoftwareSettingActivity setting = AppHost.next(page, SoftwareSettingActivity.class);
		CheckBox sound = (CheckBox) setting.findViewById(R.id.sound_cb);
		assertTrue(sound.isChecked());
		// A single click both unticks the box and clears the application-wide flag, with no
		// confirm step.
		sound.performClick();
		assertFalse(HouseApplication.isMusic());
	}

	@Test
	public void settingLocationUsesASavedOrTheCurrentFix() {
		MainActivity main = AppHost.signIn("个人出租");
		// A saved location with an old save time; together with the fix the home tab stored at
		// sign-in it makes the two rows checked below.
		LocationInfo saved = new LocationInfo();
		saved.setLocationId("old");
		saved.setLatitude(39.91);
		saved.setLongitude(116.41);
		saved.setAddress("东单");
		saved.setSaveTime("2020-01-01");
		new LocationDB().insertLocation(saved);
		// The last known network fix is timed one second after now, so it is later than the fixes
		// stored so far.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.95);
		fix.setLongitude(116.3);
		fix.setTime(System.currentTimeMillis() + 1000);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		PesonpageActivity page = open(main);
		page.findViewById(R.id.button4).performClick();
		SettingLocationActivity setting = AppHost.next(page, SettingLocationActivity.class);
		LinearLayout rows = (LinearLayout) setting.findViewById(R.id.main_list);
		assertEquals(2, rows.getChildCount());
		assertTrue(AppHost.screen(rows).contains("2020-01-01\n东单\n"));
		// Row 1 is the saved 东单 entry; using it shows it as current, uploads it and writes its
		// latitude 39.91 to preferences.
		rows.getChildAt(1).findViewById(R.id.location_btn).performClick();
		AppHost.idle();
		assertTrue(text(setting).contains("正在使用：\n东单\n"));
		assertEquals("位置已上传", ShadowToast.getTextOfLatestToast());
		assertEquals("39.91", SharedPreferencesUtils.readLocation(setting)[0]);
		// Taking the current fix writes its latitude 39.95 and adds it as a third stored row.
		setting.findViewById(R.id.curr_location_btn).performClick();
		AppHost.idle();
		assertEquals("39.95", SharedPreferencesUtils.readLocation(setting)[0]);
		assertEquals(3, new LocationDB().selectLocation().size());
		// With three saved, the current fix again drops the oldest, the home tab's fix at 王府井,
		// and the newest stays in use.
		setting.findViewById(R.id.curr_location_btn).performClick();
		AppHost.idle();
		assertFalse(text(setting).contains("王府井"));
	}

	@Test
	public void devicePicturesShowOneCellPerFolder() throws Exception {
		AppHost.openLogin();
		AppHost.picture("DCIM/Camera/a.png");
		AppHost.picture("DCIM/Camera/b.png");
		AppHost.picture("Download/Camera/d.png");
		AppHost.picture("Pictures/c.png");
		// a later picture of a folder shown already, a name with no dot, a folder removed since
		AppHost.picture("DCIM/Camera/e.png");
		AppHost.picture("Pictures/Saved/shared_image");
		File removed = AppHost.picture("Removed/x.png");
		// Deleting both the file and its folder leaves a picture whose folder no longer exists.
		removed.delete();
		removed.getParentFile().delete();
		Robolectric.setupContentProvider(AppHost.MediaFiles.class, MediaStore.AUTHORITY);
		ActivityController<SdcardPicturesActivity> screen = Robolectric.buildActivity(SdcardPicturesActivity.class).setup();
		SdcardPicturesActivity pictures = screen.get();
		AppHost.idle();
		GridView grid = (GridView) pictures.findViewById(R.id.grid_allpicture);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("a\n3\n", AppHost.screen(grid.getAdapter().getView(0, null, grid)));
		assertEquals("c\n1\n", AppHost.screen(grid.getAdapter().getView(2, null, grid)));
		// The cursor the media provider last returned must be closed once the grid has loaded.
		assertTrue(AppHost.MediaFiles.last.isClosed());
		// closed, the screen leaves the application's list of screens
		screen.destroy();
		assertFalse(((HouseApplication) pictures.getApplication()).getActivityManager().contains(pictures));
	}
}
