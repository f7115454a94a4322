/*
 * Robolectric tests of the house form on the publish tab: fields are typed, regions picked,
 * devices ticked, the house placed and photos added, then publishing is confirmed and the result
 * read back through the server's web client. The fields main and form are shared state set by
 * openForm or showForm, so each test calls one of them before touching the form. The tests cover
 * rent and sale houses, editing a published house from My houses, an expired account and placing
 * by geocoder. After each test removeMyHouses deletes the signed-in user's houses, which lets
 * myFirstHouse take index 0 as the house just published.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.config.ConfigApi;
import com.android.factory.DBFactory;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.HousePropetys;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.httptask.HouseWeb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

/**
 * Job 7: publishing a house for rent and one for sale from the publish tab, and editing it from My
 * houses.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * The signed-in tab host; tests that start another activity from it, such as My houses, need
	 * it after the form is shown.
	 */
	private MainActivity main;
	/**
	 * The embedded form of tab2, replaced each time showForm runs.
	 */
	private NewHouseActivity form;

	private void openForm(String... types) {
		main = AppHost.signIn(types);
		showForm();
	}

	/**
	 * Shows the publish tab of the signed-in tabs, with the device's storage mounted.
	 */
	private void showForm() {
		// The media provider and mounted storage are set before the tab switch, because the form
		// is created on the tab's first show.
		Robolectric.setupContentProvider(AppHost.MediaFiles.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main.getTabHost().setCurrentTabByTag("tab2");
		AppHost.idle();
		form = (NewHouseActivity) main.getLocalActivityManager().getActivity("tab2");
	}

	/**
	 * Types texts[i] into the field ids[i].
	 */
	private static void fill(Activity activity, int[] ids, String... texts) {
		// Texts are paired with ids by index, so there must be at least as many texts as ids.
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
	}

	/**
	 * Places the house by hand on the label map the form opened: it opens on the user's location
	 * and a tap marks it.
	 */
	private void placeOnMap() {
		// The pending request is the one the form started last, so this must follow the click that
		// opens the map or the manual-placement offer.
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		LabelMapActivity map = Robolectric.buildActivity(LabelMapActivity.class, request).setup().get();
		map.findViewById(R.id.labelmap_bmapsView).performClick();
		map.findViewById(R.id.saveBtn).performClick();
		// The map's own result code and intent are handed back to the form as the answer to its
		// request.
		shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	private static void publish(Activity activity) {
		activity.findViewById(R.id.saveBtn).performClick();
		// Publishing asks for confirmation first; the idle lets the save and upload finish before
		// anything is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	/**
	 * Deletes the photo at index of the group through its delete button and the dialog.
	 */
	private static void deletePhoto(ViewGroup photos, int index) {
		photos.getChildAt(index).findViewById(R.id.house_deleteimg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	private static RalvaRia myFirstHouse() {
		// Index 0 is the house just published, because the cleanup after each test leaves the user
		// with no houses.
		return new HouseWeb().getMyHouseListPage(StaticGlobalInfo.getUserId()).get(0);
	}

	@After
	public void removeMyHouses() {
		MyHouseTest.removeMine();
	}

	@Test
	public void rentHouseWithDevicesPlaceAndCameraPhotoIsPublished() throws IOException {
		main = AppHost.signIn("中介出租");
		// With location off no fix is stored, so the form opens with no city.
		DBFactory.getDbcommon().execSql("delete from db_location");
		showForm();
		fill(form, new int[] { R.id.new_rent_community, R.id.new_rent_room, R.id.new_rent_hall, R.id.new_rent_bathroom,
				R.id.new_rent_floorLayer, R.id.new_rent_totalfloorLayer, R.id.new_rent_area, R.id.new_rent_price,
				R.id.new_rent_phonenumber, R.id.new_rent_title, R.id.new_rent_address }, "阳光小区", "2", "1", "1", "3", "6",
				"80", "3000", "13800000000", "阳光小区南向主卧", "朝阳区建国路88号");
		Spinner parent = (Spinner) form.findViewById(R.id.new_rent_region_parent);
		Spinner child = (Spinner) form.findViewById(R.id.new_rent_region_child);
		// The parent choice refills the child spinner only after an idle; child 1 is then 国贸, and
		// the saved big region joins both names with a space, "朝阳区 国贸".
		parent.setSelection(2);
		AppHost.idle();
		assertEquals("国贸", child.getAdapter().getItem(1));
		child.setSelection(1);

		// The all-appliances box ticks every entry in the device dialog; unticking box 7 leaves
		// the seven devices in the saved string below.
		form.findViewById(R.id.rent_allAppliance).performClick();
		form.findViewById(R.id.new_rent_house_device).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		// The checkboxes are reached through the parent of the view with id 0.
		ViewGroup boxes = (ViewGroup) devices.findViewById(0).getParent();
		for (int i = 0; i < boxes.getChildCount(); i++)
			assertTrue(((CheckBox) boxes.getChildAt(i)).isChecked());
		((CheckBox) boxes.getChildAt(7)).setChecked(false);
		devices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		form.findViewById(R.id.new_rent_labelmap).performClick();
		placeOnMap();

		// A cancelled camera adds no photo and leaves no file.
		form.findViewById(R.id.new_rent_take_photos).performClick();
		// A cancelled capture must neither add a photo nor create the house image folder.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(new File(ConfigApi.getHouseImagePath()).exists());
		ViewGroup photos = (ViewGroup) form.findViewById(R.id.rent_imageGalleryGroup);
		for (int i = 0; i < 3; i++) {
			form.findViewById(R.id.new_rent_take_photos).performClick();
			IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			// Each capture result finds temp.jpg written just before it, so three rounds add three
			// photos.
			AppHost.picture("temp.jpg");
			shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		}
		View first = photos.getChildAt(0);
		// Deleting index 1 twice removes the second and then the third photo, so the first view
		// stays in place as the same object.
		deletePhoto(photos, 1);
		deletePhoto(photos, 1);
		assertEquals(1, photos.getChildCount());
		assertSame(first, photos.getChildAt(0));
		photos.getChildAt(0).findViewById(R.id.houseImgId).performClick();
		assertEquals(PhotoShowActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		publish(form);
		// After publishing, the form opens My houses and clears its fields and its photos.
		assertEquals(MyHouseActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", ((EditText) form.findViewById(R.id.new_rent_community)).getText().toString());
		assertEquals(0, photos.getChildCount());
		RalvaRia house = myFirstHouse();
		assertEquals("first_rent_house", house.getTableType());
		assertEquals("阳光小区", house.getSmallRegion());
		assertEquals("阳光小区南向主卧", house.getHouseTitle());
		assertEquals("朝阳区建国路88号", house.getAddress());
		assertEquals("朝阳区 国贸", house.getBigRegion());
		assertEquals("床、衣柜、空调、冰箱、洗衣机、热水器、宽带", house.getHouseDevice());
		// The house was placed by a tap on the map, which opens on the user's location, so its
		// latitude is AppHost.LATITUDE.
		assertEquals(AppHost.LATITUDE, house.getLatitude(), 1e-6);
		assertEquals(1, new HouseWeb().getHousePhotos(house.getTableType(), house.getHouseId()).size());
	}

	@Test
	public void saleHouseWithGalleryPhotoIsPublishedAndEdited() throws IOException {
		openForm(TestServer.ALL_TYPES);
		form.findViewById(R.id.new_buy).performClick();
		fill(form, new int[] { R.id.new_buy_community, R.id.new_buy_room, R.id.new_buy_hall, R.id.new_buy_bathroom,
				R.id.new_buy_floorLayer, R.id.new_buy_totalfloorLayer, R.id.new_buy_area, R.id.new_buy_price,
				R.id.new_buy_phonenumber, R.id.new_buy_house_device, R.id.new_buy_shoufu, R.id.new_buy_yuegong },
				"望京花园", "3", "2", "2", "10", "20", "120", "500", "13900000000", "床", "150", "8000");
		((Spinner) form.findViewById(R.id.new_buy_region_parent)).setSelection(1);
		AppHost.idle();
		((Spinner) form.findViewById(R.id.new_buy_region_child)).setSelection(2);
		// Publishing with no place set raises an offer to place the house by hand, and accepting
		// it opens the map.
		publish(form);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未检索到经纬度，是否手动定位", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		placeOnMap();
		form.findViewById(R.id.new_buy_select_photos).performClick();
		IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The media provider's "scan_file" call registers the new picture and returns its uri,
		// which the gallery answer then carries.
		Uri picked = form.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", AppHost.picture("garden.jpg").getPath(), null).getParcelable(Intent.EXTRA_STREAM);
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.buy_imageGalleryGroup)).getChildCount());
		publish(form);
		RalvaRia house = myFirstHouse();
		assertEquals("first_sell_house", house.getTableType());
		// The address is filled in by the map placement and starts with the city name.
		assertTrue(house.getAddress().startsWith("北京市"));
		assertEquals(1, new HouseWeb().getHousePhotos(house.getTableType(), house.getHouseId()).size());

		MyHouseActivity list = AppHost.next(main, MyHouseActivity.class);
		// Choosing row 0, option 0 in My houses opens the form again for editing the first house.
		MyHouseTest.operate(list, 0, 0);
		NewHouseActivity edit = AppHost.next(list, NewHouseActivity.class);
		// The edit form opens on the sale section, with the community and the child region
		// restored from the server.
		assertTrue(edit.findViewById(R.id.new_buy_community).isShown());
		assertEquals("望京花园", ((EditText) edit.findViewById(R.id.new_buy_community)).getText().toString());
		assertEquals("金融街", ((Spinner) edit.findViewById(R.id.new_buy_region_child)).getSelectedItem());
		ViewGroup photos = (ViewGroup) edit.findViewById(R.id.buy_imageGalleryGroup);
		assertEquals(1, photos.getChildCount());
		deletePhoto(photos, 0);
		// A photo deleted while editing is removed from the server at once, before the edit is
		// published.
		assertEquals(0, new HouseWeb().getHousePhotos(house.getTableType(), house.getHouseId()).size());
		((EditText) edit.findViewById(R.id.new_buy_price)).setText("480");
		publish(edit);
		// Publishing an edit returns EDITPHOTO_RESULT to My houses and finishes the form rather
		// than opening the list.
		assertEquals(MyHouseActivity.EDITPHOTO_RESULT, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		HousePropetys edited = new HouseWeb().getMyHouseEditInfo(house.getHouseId(), house.getTableType());
		assertEquals("480", edited.getHousemny());
		assertEquals("202", edited.getChildLocal());
		// The stored address joins city, district and region, while the monthly payment keeps the
		// value entered at creation.
		assertEquals("北京市西城区金融街", edited.getAddress());
		assertEquals("8000", edited.getYuegong());
	}

	@Test
	public void expiredAccountOpeningTheFormIsLoggedOut() {
		LoginActivity login = AppHost.openLogin();
		String account = TestServer.addAccount(30, "中介出租");
		AppHost.submit(login, account, TestServer.PASSWORD);
		main = AppHost.next(login, MainActivity.class);
		// The validity is moved to yesterday on the server only after sign-in, so the check
		// happens when the form is shown.
		TestServer.server().setValidity(account, LocalDate.now().minusDays(1).toString());
		showForm();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号已过期，请联系管理员续期", shadowOf(dialog).getMessage().toString());
		// The neutral button of the expiry dialog opens the login screen and finishes the form.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppHost.idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void houseIsPlacedByTheDeviceGeocoder() throws IOException {
		openForm("个人出租");
		fill(form, new int[] { R.id.new_rent_community, R.id.new_rent_room, R.id.new_rent_hall, R.id.new_rent_bathroom,
				R.id.new_rent_floorLayer, R.id.new_rent_totalfloorLayer, R.id.new_rent_area, R.id.new_rent_price,
				R.id.new_rent_phonenumber }, AppHost.COMMUNITY, "2", "1", "1", "3", "6", "80", "3000", "13800000000");
		form.findViewById(R.id.rent_allAppliance).performClick();
		form.findViewById(R.id.new_rent_house_device).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The photo's copy is gone when it is sent, so the house is saved and its upload fails;
		// without the photo, publishing again saves the same house.
		form.findViewById(R.id.new_rent_take_photos).performClick();
		AppHost.picture("temp.jpg");
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The capture above created the image folder, so listFiles returns its copies; deleting
		// them makes the upload fail after the house itself has been saved.
		for (File copy : new File(ConfigApi.getHouseImagePath()).listFiles())
			copy.delete();
		publish(form);
		// A failed upload keeps the form filled, so the same house can be published again.
		assertEquals(AppHost.COMMUNITY, ((EditText) form.findViewById(R.id.new_rent_community)).getText().toString());
		deletePhoto((ViewGroup) form.findViewById(R.id.rent_imageGalleryGroup), 0);
		publish(form);
		// Publishing again still leaves one house, so the second save updates the first one
		// instead of adding another.
		assertEquals(1, new HouseWeb().getMyHouseListPage(StaticGlobalInfo.getUserId()).size());
		RalvaRia house = myFirstHouse();
		// The house was never placed by hand, so its latitude and address come from the device
		// geocoder's answer for AppHost.COMMUNITY.
		assertEquals(39.914, house.getLatitude(), 1e-6);
		assertEquals("北京市东城区王府井大街", house.getAddress());
	}
}
