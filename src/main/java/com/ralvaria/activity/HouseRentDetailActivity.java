/*
 * Shows one property listing passed in through the launching intent. It fills the detail views, a
 * photo pager and a map marker from that listing. initView binds the views and click handlers, and
 * initData then writes into those views, so initView has to run first. initData also starts two
 * DataTask jobs: one records the listing in local browse history, the other fetches photo URLs and
 * rebuilds the pager. It reads the favorite and notepad state from local databases and then sets
 * up the Baidu map. Button taps all go through onClick, and the favorite dialogs update the local
 * database before calling the server.
 */
package com.ralvaria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.config.ConstantDefine;
import com.android.factory.DialogFactory;
import com.android.httptask.ImageLoader;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.DateTools;
import com.android.util.Logx;
import com.android.util.StringTools;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextItem;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.HouseBrowseDB;
import com.ralvaria.db.HouseDB;
import com.ralvaria.db.HouseNotepadDB;
import com.ralvaria.db.HousePushDB;
import com.ralvaria.entity.HouseNotepad;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.HouseWeb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class HouseRentDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	HouseApplication app;
	private TextView title_tv, main_title_tv, titleprice_tv, date_tv,
			region_tv, detail_phone_tv, housetype_tv, house_area_tv,
			house_layer_tv, house_assort_tv, house_decoration_tv,
			house_type2_tv, house_payment_mode_tv, house_deposit_tv,
			detail_person_tv,fullScreen_tv;

	private WebView house_description;
	private ViewPager photoImage;
	private HouseNotepad notepad;
	private Button favoritesBtn, callPhoneBtn, messageBtn, report_btn;
	private RalvaRia house;// 房源信息;
	private HousePushDB pushDB = new HousePushDB();
	private HouseBrowseDB browserDB = new HouseBrowseDB();
	private HouseDB houseDB = new HouseDB();
	private HouseNotepadDB notepadDB = new HouseNotepadDB();
	/**
	 * Greater than zero while the listing is stored as a local favorite; onClick reads it to
	 * choose between the add and remove dialogs, and both dialog listeners reset it.
	 */
	private int favoritescount;
	/**
	 * Created in initData and used later by LoadImageCallback.onComplete, so it must exist before
	 * the photo task finishes.
	 */
	private ImageLoader loader;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	TextOverlay textOverlay = null;

	@Override
	public void initView() {
		// The layout must be set before any findViewById call, or every lookup returns null.
		this.setContentView(R.layout.houserentdetail);
		title_tv = (TextView) this.findViewById(R.id.house_title);
		main_title_tv = (TextView) this.findViewById(R.id.house_main_title);
		titleprice_tv = (TextView) this.findViewById(R.id.title_price);
		photoImage = (ViewPager) this.findViewById(R.id.housephotos);
		date_tv = (TextView) this.findViewById(R.id.pulishDate);
		region_tv = (TextView) this.findViewById(R.id.region_tv);
		detail_phone_tv = (TextView) this.findViewById(R.id.detail_phone);
		housetype_tv = (TextView) this.findViewById(R.id.housetype);
		house_description = (WebView) this.findViewById(R.id.house_despiction);
		house_area_tv = (TextView) this.findViewById(R.id.house_area);
		house_layer_tv = (TextView) this.findViewById(R.id.house_layer);
		house_assort_tv = (TextView) this.findViewById(R.id.house_assort);
		favoritesBtn = (Button) this.findViewById(R.id.favorites_btn);
		favoritesBtn.setOnClickListener(this);
		house_decoration_tv = (TextView) this
				.findViewById(R.id.house_decoration);
		house_type2_tv = (TextView) this.findViewById(R.id.house_type2);
		house_payment_mode_tv = (TextView) this
				.findViewById(R.id.house_payment_mode);
		house_deposit_tv = (TextView) this.findViewById(R.id.house_deposit);
		detail_person_tv = (TextView) this.findViewById(R.id.detail_person);
		callPhoneBtn = (Button) this.findViewById(R.id.rent_callPhone);
		messageBtn = (Button) this.findViewById(R.id.rent_messageSms);
		report_btn = (Button) this.findViewById(R.id.report_btn);
		callPhoneBtn.setOnClickListener(this);
		messageBtn.setOnClickListener(this);
		report_btn.setOnClickListener(this);
		fullScreen_tv = (TextView) this.findViewById(R.id.fullScreenShow);
		fullScreen_tv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// Everything below depends on this "RalvaRia" extra; if it is missing, no view is
			// filled and no map is set up.
			house = (RalvaRia) intent.getSerializableExtra("RalvaRia");
			if (house != null) {
				// Caching runs as its own task so the browse-history writes in CacheCallback stay
				// separate from filling the views below.
				DataTask<RalvaRia, Integer, Boolean> cacheThread = new DataTask<RalvaRia, Integer, Boolean>(
						this, false, new CacheCallback());
				cacheThread.execute(house);
				// Each field is written only when its value is non-empty, so views with missing
				// values keep whatever the layout gives them.
				if (!StringTools.isNullOrEmpty(house.getHouseTitle()))
					title_tv.setText(house.getHouseTitle());
				if (!StringTools.isNullOrEmpty(house.getHouseTitle()))
					main_title_tv.setText(house.getHouseTitle());
				if (!StringTools.isNullOrEmpty(house.getRentPrice()))
					titleprice_tv.setText(house.getRentPrice() + "元/月");
				if (!StringTools.isNullOrEmpty(house.getPublishDate())) {
					// The stored publish date is parsed and reformatted to yyyy-MM-dd, so any
					// time-of-day part is dropped from the display.
					String datestr = DateTools.getDate(DateTools
							.getDateValue(house.getPublishDate()), "yyyy-MM-dd");
					date_tv.setText("发布日期：" + datestr);
				}
				if (!StringTools.isNullOrEmpty(house.getSmallRegion()))
					region_tv.setText(house.getSmallRegion());
				if (!StringTools.isNullOrEmpty(house.getMobile()))
					detail_phone_tv.setText(house.getMobile());
				if (!StringTools.isNullOrEmpty(house.getFamilyType()))
					housetype_tv.setText(house.getFamilyType());
				if (!StringTools.isNullOrEmpty(house.getHouseArea()))
					house_area_tv.setText(house.getHouseArea() + "平米");
				if (!StringTools.isNullOrEmpty(house.getHouseLayer()))
					house_layer_tv.setText(house.getHouseLayer());
				if (!StringTools.isNullOrEmpty(house.getHouseDevice()))
					house_assort_tv.setText(house.getHouseDevice());
				if (!StringTools.isNullOrEmpty(house.getDecorate()))
					house_decoration_tv.setText((house.getDecorate()));
				if (!StringTools.isNullOrEmpty(house.getHouseType()))
					house_type2_tv.setText((house.getHouseType()));
				if (!StringTools.isNullOrEmpty(house.getPaymentMethod()))
					house_payment_mode_tv.setText((house.getPaymentMethod()));
				if (!StringTools.isNullOrEmpty(house.getHouseSource())) {
					// The type field chooses the suffix: "rent" gets the rent word, and any other
					// value, including null, gets the sale word.
					if ("rent".equals(house.getType()))
						house_deposit_tv.setText(house.getHouseSource() + "出租");
					else
						house_deposit_tv.setText(house.getHouseSource() + "出售");
				}
				if (!StringTools.isNullOrEmpty(house.getContact())) {
					// Runs after the mobile number was shown, so a phone part parsed from the
					// contact string replaces it in detail_phone_tv.
					String[] contacts = contactParse(house.getContact());
					if (!StringTools.isNullOrEmpty(contacts[0]))
						detail_person_tv.setText(contacts[0]);
					if (!StringTools.isNullOrEmpty(contacts[1]))
						detail_phone_tv.setText(contacts[1]);
				}
				if (!StringTools.isNullOrEmpty(house.getDescription())) {
					// The description is treated as an HTML fragment and wrapped in a minimal
					// document; the about:blank base means relative links in it do not resolve to
					// any server.
					String notice = "<html><body>" + house.getDescription()
							+ "</body></html>";
					house_description.loadDataWithBaseURL("about:blank", notice,
							"text/html", "utf-8", null);
					house_description.setWebChromeClient(new WebChromeClient());
				} else {
					house_description.setVisibility(View.GONE);
				}
				// A count above zero means the listing is already saved locally, so the button
				// starts in its remove state.
				favoritescount = houseDB.selectHouseCount(house.getHouseId(),
						house.getTableType());
				if (favoritescount > 0)
					favoritesBtn.setText("取消收藏");
				notepad = notepadDB.selectHouseNotepad(house.getHouseId(),
						house.getTableType());
				// A listing with no saved note shows the add label; otherwise it shows the edit
				// label.
				if (StringTools.isNullOrEmpty(notepad.getHouseContent()))
					report_btn.setText("添加记事");
				else
					report_btn.setText("修改记事");
				loader = new ImageLoader(this, R.drawable.face);
				DataTask<String, Integer, ArrayList<String>> loadImage = new DataTask<String, Integer, ArrayList<String>>(
						this, false, new LoadImageCallback());
				// Argument order matters: LoadImageCallback reads params[0] as table type and
				// params[1] as house id.
				loadImage.execute(house.getTableType(), house.getHouseId());
				// A single placeholder page keeps the pager non-empty until the photo task
				// replaces its adapter.
				ArrayList<View> imageViews = new ArrayList<View>();
				View view = getLayoutInflater().inflate(R.layout.imagephoto,
						null);
				imageViews.add(view);
				photoImage.setAdapter(new CustomPagerAdapter(
						getApplicationContext(), imageViews));
				initBaiduMap();
			}
		}

	}

	public void onCancelClick(View v) {
		this.finish();
	}

	/**
	 * Maps a table type to a display label by substring, testing in a fixed order so the first
	 * match wins; for example "x_apartment" gives the second label. A null, empty or unmatched
	 * value returns an empty string.
	 */
	public static String getTableName(String house_type) {
		String tableName = "";
		if (!StringTools.isNullOrEmpty(house_type)) {
			if (house_type.indexOf("civil") > -1) {
				tableName = "民宅";
			} else if (house_type.indexOf("apartment") > -1) {
				tableName = "公寓别墅";
			} else if (house_type.indexOf("obuild") > -1) {
				tableName = "写字楼";
			} else if (house_type.indexOf("bank") > -1) {
				tableName = "房屋银行";
			} else if (house_type.indexOf("inner") > -1) {
				tableName = "公司交流";
			}
		}
		return tableName;
	}

	/**
	 * Records that the listing was viewed: it clears any pushed-notification entry for the house
	 * id, then inserts a browse record only if none exists yet for this table type and id. The
	 * result is always false and onComplete ignores it.
	 */
	private class CacheCallback implements
			IAsyncCallback<RalvaRia, Integer, Boolean> {

		@Override
		public Boolean workToDo(RalvaRia... params) {
			boolean result = false;
			pushDB.clearPushHouse(params[0].getHouseId());
			if (browserDB.selectHouseBrowser(params[0].getTableType(), params[0]
					.getHouseId()) <= 0)
				browserDB.insertHouseBrowser(params[0]);
			return result;
		}

		@Override
		public void onComplete(Boolean result) {

		}
	}

	/**
	 * Fetches the listing's photo URLs with HouseWeb and turns each one into a pager page.
	 */
	private class LoadImageCallback implements
			IAsyncCallback<String, Integer, ArrayList<String>> {

		@Override
		public ArrayList<String> workToDo(String... params) {
			HouseWeb web = new HouseWeb();
			return web.getHousePhotos(params[0], params[1]);
		}

		@Override
		public void onComplete(ArrayList<String> result) {
			// A null or empty result hides the pager entirely instead of leaving the placeholder
			// page showing.
			if (result != null && result.size() > 0) {
				photoImage.setVisibility(View.VISIBLE);
				ArrayList<View> imageViews = new ArrayList<View>();
				for (String url : result) {
					// Blank entries are skipped so they never produce a page.
					if (StringTools.isNullOrEmpty(url))
						continue;
					View view = getLayoutInflater().inflate(R.layout.imagephoto,
							null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.houseImgId);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.face)
							.showImageForEmptyUri(R.drawable.face)
							.cacheInMemory().cacheOnDisc()
							.imageScaleType(ImageScaleType.EXACTLY).build();
					// The table type chooses the base path: types containing "first" use
					// getBasePicturePath2, all others use getBasePicturePath. If the table type is
					// empty, no pages are added and the pager ends up visible with no pages.
					if (!StringTools.isNullOrEmpty(house.getTableType())) {
						if (house.getTableType().indexOf("first") > -1) {
							loader.DisplayImage(options, ConstantDefine
									.getBasePicturePath2()
									+ url, imageView);
							// The click target gets the same full URL that was displayed, so the
							// viewer opens the image shown in the page.
							imageView
									.setOnClickListener(new ImageClick(
											ConstantDefine.getBasePicturePath2()
													+ url));
							imageViews.add(view);
						} else {
							loader.DisplayImage(options, ConstantDefine
									.getBasePicturePath()
									+ url, imageView);
							imageView
									.setOnClickListener(new ImageClick(
											ConstantDefine.getBasePicturePath()
													+ url));
							imageViews.add(view);
						}
					}
				}
				photoImage.setAdapter(new CustomPagerAdapter(
						getApplicationContext(), imageViews));
			} else {
				photoImage.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Serves a fixed list of pre-inflated views. instantiateItem returns the view itself as the
	 * page key, which is why isViewFromObject can compare by identity.
	 */
	class CustomPagerAdapter extends PagerAdapter {
		private ArrayList<View> imageViews;

		public CustomPagerAdapter(Context activity,
				ArrayList<View> imageViewList) {
			imageViews = imageViewList;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the view at that position from the pager; the view stays in the list, so
		 * instantiateItem can add it back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}
	}

	/**
	 * Opens OnlinePhotoShowActivity for one photo, passing its full URL as "photoUrl".
	 */
	private class ImageClick implements View.OnClickListener {
		String url;

		public ImageClick(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),
					OnlinePhotoShowActivity.class);
			intent.putExtra("photoUrl", url);
			startActivity(intent);
		}

	}

	/**
	 * Splits a contact string into {name, phone}. If there is a space, the text before the first
	 * space is the phone and the name starts at the space, keeping it. For example "5551234 agent"
	 * gives phone "5551234" and name " agent". Otherwise the string is split at the index returned
	 * by StringTools.chineseIndexOf, and when neither applies the whole string is the phone and
	 * the name is empty.
	 */
	private String[] contactParse(String contact) {
		String contactName = "";
		String contactPhone = contact;
		if (contact.indexOf(" ") > -1) {
			contactPhone = contact.substring(0, contact.indexOf(" "));
			contactName = contact.substring(contact.indexOf(" "));
		} else if (StringTools.chineseIndexOf(contact) > -1) {
			contactPhone = contact.substring(0,
					StringTools.chineseIndexOf(contact));
			contactName = contact.substring(StringTools.chineseIndexOf(contact));

		}
		return new String[] { contactName, contactPhone };

	}

	/**
	 * Builds the map around the listing. The shared BMapManager on the application is created and
	 * initialised only the first time, so later screens reuse it.
	 */
	private void initBaiduMap() {
		app = (HouseApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(app.mKey,
					new HouseApplication.MyGeneralListener());
		}
		mMapView = (MapView) findViewById(R.id.house_detail_bmapsView);
		// The marker overlay and the text overlay are both tied to this map view and are added to
		// it only when a marker is drawn.
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka),mMapView);
		textOverlay = new TextOverlay(mMapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(18);
		int latitude, longitude;
		latitude = 39945;
		longitude = 116404;
		if (house != null) {
			// Coordinates are scaled by one million and truncated to integers for GeoPoint; for
			// example 39.9 becomes 39900000.
			latitude = (int) (house.getLatitude() * 1E6);
			longitude = (int) (house.getLongitude() * 1E6);
		}
		GeoPoint p = new GeoPoint(latitude, longitude);
		mMapController.setCenter(p);
		// Label colours: red text with alpha 255, on a white background with alpha 150, which lets
		// the map show through.
		Symbol symbolSize = new Symbol();
		Symbol.Color symbolColor = symbolSize.new Color();
		symbolColor.alpha = 255;
		symbolColor.red = 255;
		symbolColor.blue = 0;
		symbolColor.green = 0;
		Symbol symbolSizeBK = new Symbol();
		Symbol.Color symbolColorBK = symbolSizeBK.new Color();
		symbolColorBK.alpha = 150;
		symbolColorBK.red = 255;
		symbolColorBK.blue = 255;
		symbolColorBK.green = 255;
		
		// A marker and label are drawn only when both scaled coordinates are positive, so a
		// listing stored at 0,0 is centred there with nothing drawn.
		if(latitude>0&&longitude>0){
			Logx.d("latitude="+latitude+"longitude="+longitude);
			OverlayItem item = new OverlayItem(p, "覆盖物1", "");
			mOverlay.addItem(item);
			TextItem item1 = new TextItem();
			item1.fontColor = symbolColor;
			item1.bgColor = symbolColorBK;
			item1.fontSize = 30;
			// The label puts the region on one line, then the rent price with the currency word
			// followed directly by the layout text.
			item1.text =  house.getSmallRegion() + "\n" +house.getRentPrice()+"元"+  house.getFamilyType() ;
			item1.pt = p;
			item1.align = 1;
			textOverlay.addText(item1);

			mMapView.getOverlays().add(mOverlay);
			mMapView.getOverlays().add(textOverlay);
			// refresh is needed so the newly added overlays are drawn.
			mMapView.refresh();
		}

	}

	/**
	 * The map view gets the activity lifecycle forwarded to it so it pauses, resumes and frees its
	 * resources together with the screen.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * The map view's own state is stored in the same bundle the activity saves, and it is read
	 * back from that bundle in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	public void onClickCancel(View v) {
		finish();
	}

	/**
	 * Marker overlay for the listing's location.
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * Returning true consumes taps on the marker itself.
		 */
		@Override
		public boolean onTap(int index) {
			return true;
		}

		/**
		 * Returning false leaves taps elsewhere on the map to the map view.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// The contact is parsed on every click, and a null contact is treated as an empty string,
		// so both phone actions see an empty phone and do nothing.
		String[] contacts = HouseRentDetailActivity.this.contactParse(house
				.getContact() == null ? "" : house.getContact());
		switch (v.getId()) {
		case R.id.favorites_btn:
			// Both dialog buttons share one listener instance type, and the listener tells them
			// apart by the button constant it receives.
			if (favoritescount > 0) {
				Dialog dialog = DialogFactory.createDialog(
						HouseRentDetailActivity.this, "取消收藏", "是否取消收藏？");
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_NEGATIVE,
						"取消", new CancelFavoriteListener());
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_POSITIVE,
						"确定", new CancelFavoriteListener());
				dialog.show();
			} else {
				Dialog dialog = DialogFactory.createDialog(
						HouseRentDetailActivity.this, "收藏信息", "是否收藏此条信息？");
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_NEGATIVE,
						"取消", new FavoriteListener());
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_POSITIVE,
						"确定", new FavoriteListener());

				dialog.show();
			}
			break;
		case R.id.rent_callPhone:
			if (!StringTools.isNullOrEmpty(contacts[1])) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Uri uri = Uri.parse("tel:" + contacts[1].toString());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			break;
		case R.id.rent_messageSms:
			if (!StringTools.isNullOrEmpty(contacts[1])) {
				// The number is sent both as the smsto URI and as an "address" extra for messaging
				// apps that read one or the other.
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse("smsto:" + contacts[1].toString()));
				it.putExtra("address", contacts[1].toString());
				startActivity(it);
			}
			break;
		case R.id.report_btn:
			final Dialog dialog = DialogFactory.createDialog(this,
					R.style.Translucent_NoTitle);
			View dialogView = getLayoutInflater().inflate(
					R.layout.notepad_dialog, null);
			final EditText content = (EditText) dialogView
					.findViewById(R.id.notepadContent);
			// The note is read again from the database so the dialog shows the latest saved text,
			// not the one loaded in initData.
			notepad = notepadDB.selectHouseNotepad(house.getHouseId(),
					house.getTableType());
			if (!StringTools.isNullOrEmpty(notepad.getHouseContent()))
				content.setText(notepad.getHouseContent());
			Button saveBtn = (Button) dialogView
					.findViewById(R.id.notepad_save_btn);
			Button cancelBtn = (Button) dialogView
					.findViewById(R.id.notepad_cancel_btn);
			saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String contentStr = content.getText().toString();
					// When checkNotepad reports no stored note, only non-empty text is inserted
					// and the button label changes. When it reports a stored note, the text is
					// updated even if it is empty.
					if (!notepad.checkNotepad()) {
						if (!StringTools.isNullOrEmpty(contentStr)) {
							notepadDB.insertHouseNotepad(house.getHouseId(),
									house.getTableType(), contentStr);
							report_btn.setText("修改记事");
						}
					} else
						notepadDB.updateHouseNotepad(notepad.getHouseId(),
								notepad.getNotepadId(), notepad.getTableType(),
								contentStr);
					dialog.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(dialogView);
			// The dialog cannot be dismissed with the back key, so only the save and cancel
			// buttons close it.
			dialog.setCancelable(false);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// The dialog window size comes from dimension resources and is applied through the
			// window's layout params before show.
			int width = (int) (getResources()
					.getDimension(R.dimen.notepad_dialog_width));
			int height = (int) (getResources()
					.getDimension(R.dimen.notepad_dialog_height));
			lp.width = width;
			lp.height = height;
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.fullScreenShow:
			// The whole listing goes to DetailMapActivity as "houseData" for the full-screen map.
			Intent intent = new Intent(getApplicationContext(),
					DetailMapActivity.class);
			intent.putExtra("houseData", this.house);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sends the favorite to the server. execute passes (houseId, userId, tableType), so
	 * favoritesHouse receives userId, houseId and tableType in that order. The server's info
	 * message is shown as a long toast.
	 */
	private class FavoritesCallback implements
			IAsyncCallback<String, Integer, WebResult> {

		@Override
		public WebResult workToDo(String... params) {
			HouseWeb web = new HouseWeb();
			return web.favoritesHouse(params[1], params[0], params[2]);
		}

		@Override
		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(HouseRentDetailActivity.this
					.getApplicationContext(), result.getInfo());
		}

	}

	private class FavoriteListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				// The local insert, label change and count flip happen right away, before the
				// server call, so the screen shows a favorite even if the request fails.
				houseDB.insertHouse(house);
				favoritesBtn.setText("取消收藏");
				favoritescount = 1;
				DataTask<String, Integer, WebResult> favoritesThread = new DataTask<String, Integer, WebResult>(
						HouseRentDetailActivity.this, true,
						new FavoritesCallback());
				// The user id comes from the global user info; it is passed second to match the
				// order FavoritesCallback reads.
				String userId = StaticGlobalInfo.getUserInfo().getUserId();
				Logx.d("userId" + userId);
				favoritesThread.execute(house.getHouseId(), userId, house
						.getTableType());
			}
		}
	}

	/**
	 * Mirror of FavoritesCallback for removing a favorite, with the same parameter order passed to
	 * cancelFavoritesHouse.
	 */
	private class CancelFavoritesCallback implements
			IAsyncCallback<String, Integer, WebResult> {

		@Override
		public WebResult workToDo(String... params) {
			HouseWeb web = new HouseWeb();
			return web.cancelFavoritesHouse(params[1], params[0], params[2]);
		}

		@Override
		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(HouseRentDetailActivity.this
					.getApplicationContext(), result.getInfo());
		}

	}

	private class CancelFavoriteListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				// The local row is deleted by house id alone and the count is reset, so the next
				// tap shows the add dialog again.
				favoritesBtn.setText("收藏信息");
				houseDB.deleteHouse(house.getHouseId());
				favoritescount = 0;
				DataTask<String, Integer, WebResult> favoritesThread = new DataTask<String, Integer, WebResult>(
						HouseRentDetailActivity.this, true,
						new CancelFavoritesCallback());
				String userId = StaticGlobalInfo.getUserInfo().getUserId();
				Logx.d("userId" + userId);
				favoritesThread.execute(house.getHouseId(), userId, house
						.getTableType());
			}
		}
	}
}
