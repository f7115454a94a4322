package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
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

import java.io.IOException;

/**
 * Job 7: publishing a house for rent and one for sale from the publish tab, and editing it from My
 * houses.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	private MainActivity main;
	private NewHouseActivity form;

	private void openForm(String... types) {
		Robolectric.setupContentProvider(AppHost.MediaFiles.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = AppHost.signIn(types);
		main.getTabHost().setCurrentTabByTag("tab2");
		AppHost.idle();
		form = (NewHouseActivity) main.getLocalActivityManager().getActivity("tab2");
	}

	/**
	 * Types texts[i] into the field ids[i].
	 */
	private static void fill(Activity activity, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
	}

	/**
	 * Places the house by hand on the label map the form opened: it opens on the user's location
	 * and a tap marks it.
	 */
	private void placeOnMap() {
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		LabelMapActivity map = Robolectric.buildActivity(LabelMapActivity.class, request).setup().get();
		map.findViewById(R.id.labelmap_bmapsView).performClick();
		map.findViewById(R.id.saveBtn).performClick();
		shadowOf(form).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	private static void publish(Activity activity) {
		activity.findViewById(R.id.saveBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	private static RalvaRia myFirstHouse() {
		return new HouseWeb().getMyHouseListPage(StaticGlobalInfo.getUserId()).get(0);
	}

	@After
	public void removeMyHouses() {
		MyHouseTest.removeMine();
	}

	@Test
	public void rentHouseWithDevicesPlaceAndCameraPhotoIsPublished() throws IOException {
		openForm("中介出租");
		fill(form, new int[] { R.id.new_rent_community, R.id.new_rent_room, R.id.new_rent_hall, R.id.new_rent_bathroom,
				R.id.new_rent_floorLayer, R.id.new_rent_totalfloorLayer, R.id.new_rent_area, R.id.new_rent_price,
				R.id.new_rent_phonenumber }, "阳光小区", "2", "1", "1", "3", "6", "80", "3000", "13800000000");
		Spinner parent = (Spinner) form.findViewById(R.id.new_rent_region_parent);
		Spinner child = (Spinner) form.findViewById(R.id.new_rent_region_child);
		parent.setSelection(2);
		AppHost.idle();
		assertEquals("国贸", child.getAdapter().getItem(1));
		child.setSelection(1);

		form.findViewById(R.id.rent_allAppliance).performClick();
		form.findViewById(R.id.new_rent_house_device).performClick();
		AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup boxes = (ViewGroup) devices.findViewById(0).getParent();
		for (int i = 0; i < boxes.getChildCount(); i++)
			assertTrue(((CheckBox) boxes.getChildAt(i)).isChecked());
		((CheckBox) boxes.getChildAt(7)).setChecked(false);
		devices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		form.findViewById(R.id.new_rent_labelmap).performClick();
		placeOnMap();

		form.findViewById(R.id.new_rent_take_photos).performClick();
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		AppHost.picture("temp.jpg");
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ViewGroup photos = (ViewGroup) form.findViewById(R.id.rent_imageGalleryGroup);
		assertEquals(1, photos.getChildCount());
		photos.getChildAt(0).findViewById(R.id.houseImgId).performClick();
		assertEquals(PhotoShowActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		publish(form);
		assertEquals(MyHouseActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", ((EditText) form.findViewById(R.id.new_rent_community)).getText().toString());
		assertEquals(0, photos.getChildCount());
		RalvaRia house = myFirstHouse();
		assertEquals("first_rent_house", house.getTableType());
		assertEquals("阳光小区", house.getSmallRegion());
		assertEquals("朝阳区 国贸", house.getBigRegion());
		assertEquals("床、衣柜、空调、冰箱、洗衣机、热水器、宽带", house.getHouseDevice());
		assertEquals(AppHost.LATITUDE, house.getLatitude(), 1e-6);
		assertEquals(1, new HouseWeb().getHousePhotos(house.getTableType(), house.getHouseId()).size());
	}

	@Test
	public void saleHouseWithGalleryPhotoIsPublishedAndEdited() throws IOException {
		openForm(TestServer.ALL_TYPES);
		form.findViewById(R.id.new_buy).performClick();
		fill(form, new int[] { R.id.new_buy_community, R.id.new_buy_room, R.id.new_buy_hall, R.id.new_buy_bathroom,
				R.id.new_buy_floorLayer, R.id.new_buy_totalfloorLayer, R.id.new_buy_area, R.id.new_buy_price,
				R.id.new_buy_phonenumber, R.id.new_buy_house_device, R.id.new_buy_shoufu },
				"望京花园", "3", "2", "2", "10", "20", "120", "500", "13900000000", "床", "150");
		publish(form);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未检索到经纬度，是否手动定位", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		placeOnMap();
		form.findViewById(R.id.new_buy_select_photos).performClick();
		IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri picked = form.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", AppHost.picture("garden.jpg").getPath(), null).getParcelable(Intent.EXTRA_STREAM);
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.buy_imageGalleryGroup)).getChildCount());
		publish(form);
		RalvaRia house = myFirstHouse();
		assertEquals("first_sell_house", house.getTableType());
		assertTrue(house.getAddress().startsWith("北京市"));
		assertEquals(1, new HouseWeb().getHousePhotos(house.getTableType(), house.getHouseId()).size());

		MyHouseActivity list = AppHost.next(main, MyHouseActivity.class);
		MyHouseTest.operate(list, 0, 0);
		NewHouseActivity edit = AppHost.next(list, NewHouseActivity.class);
		assertTrue(edit.findViewById(R.id.new_buy_community).isShown());
		assertEquals("望京花园", ((EditText) edit.findViewById(R.id.new_buy_community)).getText().toString());
		ViewGroup photos = (ViewGroup) edit.findViewById(R.id.buy_imageGalleryGroup);
		assertEquals(1, photos.getChildCount());
		photos.getChildAt(0).findViewById(R.id.house_deleteimg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(0, new HouseWeb().getHousePhotos(house.getTableType(), house.getHouseId()).size());
		((EditText) edit.findViewById(R.id.new_buy_price)).setText("480");
		publish(edit);
		assertEquals(MyHouseActivity.EDITPHOTO_RESULT, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		assertEquals("480", new HouseWeb().getMyHouseEditInfo(house.getHouseId(), house.getTableType()).getHousemny());
	}

	@Test
	public void houseIsPlacedByTheDeviceGeocoder() {
		openForm("个人出租");
		fill(form, new int[] { R.id.new_rent_community, R.id.new_rent_room, R.id.new_rent_hall, R.id.new_rent_bathroom,
				R.id.new_rent_floorLayer, R.id.new_rent_totalfloorLayer, R.id.new_rent_area, R.id.new_rent_price,
				R.id.new_rent_phonenumber }, AppHost.COMMUNITY, "2", "1", "1", "3", "6", "80", "3000", "13800000000");
		form.findViewById(R.id.rent_allAppliance).performClick();
		form.findViewById(R.id.new_rent_house_device).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		publish(form);
		RalvaRia house = myFirstHouse();
		assertEquals(39.914, house.getLatitude(), 1e-6);
		assertEquals("北京市东城区王府井大街", house.getAddress());
	}
}
