/*
 * Shows one property-for-sale listing passed in through the launching Intent, and lets the user
 * call or text the contact, favorite the listing, keep a private note on it, view its photos and
 * see it on a Baidu map. initView binds the widgets first; initData then fills them from the
 * listing and starts two background tasks. One task records the listing in browse history. The
 * other fetches photo paths and swaps a one-page placeholder pager for real photo pages. Favorite
 * state is held in favoritescount and changed both in the local table and on the server, and the
 * map view is driven through the activity lifecycle callbacks.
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
import com.ralvaria.entity.HouseNotepad;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.HouseWeb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class HouseBuyDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Listing read from the "RalvaRia" Intent extra; stays null when the extra is absent, and then
	 * initData shows nothing and the map is never set up.
	 */
	private RalvaRia house;
	private TextView title_main_tv;
	private TextView title_tv;
	private TextView titleprice_tv;
	private TextView date_tv;
	private TextView region_tv;
	private TextView detail_phone_tv;
	private TextView housetype_tv;
	private TextView house_area_tv;
	private TextView house_layer_tv;
	private TextView house_decoration_tv;
	private TextView house_type2_tv;
	private TextView house_payment_mode_tv;
	private TextView house_deposit_tv;
	private TextView detail_position_tv;
	private TextView detail_person_tv;
	private WebView house_description;
	private ViewPager photoImage;
	private ImageLoader loader;
	private Button favoritesBtn;
	private Button callPhoneBtn;
	private Button messageBtn;
	private Button report_btn;
	/**
	 * Greater than zero means the listing is in the local favorites table; read from houseDB in
	 * initData and then set to exactly 1 or 0 by the confirm dialogs, so onClick can pick the add
	 * or remove dialog without another query.
	 */
	private int favoritescount;
	private TextView fullScreen_tv;
	/**
	 * Most recently loaded note for this listing; onClick reloads it each time the note dialog
	 * opens.
	 */
	private HouseNotepad notepad;
	private HouseBrowseDB browserDB = new HouseBrowseDB();
	private HouseDB houseDB = new HouseDB();
	private HouseNotepadDB notepadDB=new HouseNotepadDB();
	/*
	 * MapView 是地图主控件
	 */
	private MapView mMapView = null;
	/*
	 * MapController 完成地图控制
	 */
	private MapController mMapController = null;

	// overlay相关
	private MyOverlay mOverlay = null;
	// TextItem相关
	TextOverlay textOverlay = null;
	/**
	 * Application object that owns the shared BMapManager; assigned in initBaiduMap.
	 */
	HouseApplication app;

	@Override
	public void initView() {
		setContentView(R.layout.housebuydetail);
		title_tv = (TextView) findViewById(R.id.house_title);
		
		title_main_tv = (TextView) findViewById(R.id.house_main_title);
	    titleprice_tv = (TextView) findViewById(R.id.title_price);
		photoImage = (ViewPager) findViewById(R.id.housephotos);
		date_tv = (TextView) findViewById(R.id.pulishDate);
		region_tv = (TextView) findViewById(R.id.region_tv);
		detail_phone_tv = (TextView) findViewById(R.id.detail_phone);
		housetype_tv = (TextView) findViewById(R.id.housetype);
		house_area_tv = (TextView) findViewById(R.id.house_area);
		house_layer_tv = (TextView) findViewById(R.id.house_layer);

		favoritesBtn = (Button) findViewById(R.id.favorites_btn);
		favoritesBtn.setOnClickListener(this);
		house_decoration_tv = (TextView) findViewById(R.id.house_decoration);
		house_type2_tv = (TextView) findViewById(R.id.house_type2);
		house_payment_mode_tv = (TextView) findViewById(R.id.house_payment_mode);
		house_deposit_tv = (TextView) findViewById(R.id.house_deposit);

		// 房源位置说明
		detail_position_tv = (TextView) findViewById(R.id.detail_position);

		// 联系人及房源描述
		detail_person_tv = (TextView) findViewById(R.id.detail_person);
		house_description = (WebView) findViewById(R.id.house_despiction);
		// 呼叫电话，回复短信
		callPhoneBtn = (Button) findViewById(R.id.buy_callPhone);
		messageBtn = (Button) findViewById(R.id.buy_messageSms);
		report_btn=(Button)findViewById(R.id.report_btn);

		callPhoneBtn.setOnClickListener(this);
		messageBtn.setOnClickListener(this);
		report_btn.setOnClickListener(this);

		fullScreen_tv = (TextView) findViewById(R.id.fullScreenShow);
		fullScreen_tv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			house = (RalvaRia) intent.getSerializableExtra("RalvaRia");
			if (house != null) {
				DataTask<RalvaRia, Integer, Boolean> cacheThread = new DataTask<RalvaRia, Integer, Boolean>(
						HouseBuyDetailActivity.this, false, new CacheCallback());
				cacheThread.execute(house);
				if (!StringTools.isNullOrEmpty(house.getHouseTitle())) {
					title_tv.setText(house.getHouseTitle());
				}
				//title
				if (!StringTools.isNullOrEmpty(house.getHouseTitle())) {
					title_main_tv.setText(house.getHouseTitle());
				}
				//titleprice
				if(!StringTools.isNullOrEmpty(house.getBuyPrice())){
					titleprice_tv.setText(house.getBuyPrice()+"万");
				}
				if (!StringTools.isNullOrEmpty(house.getPublishDate())) {
					// The stored publish date is parsed and reformatted to year-month-day, then
					// prefixed with a label.
					String datestr = DateTools.getDate(DateTools.getDateValue(house.getPublishDate()), "yyyy-MM-dd");
					date_tv.setText("发布日期：" + datestr);
				}
				if (!StringTools.isNullOrEmpty(house.getSmallRegion())) {
					region_tv.setText(house.getSmallRegion());
				}
				if (!StringTools.isNullOrEmpty(house.getSmallRegion())) {
					detail_position_tv.setText(house.getSmallRegion());
				}
				if (!StringTools.isNullOrEmpty(house.getFamilyType())) {
					housetype_tv.setText(house.getFamilyType());
				}
				if (!StringTools.isNullOrEmpty(house.getHouseArea())) {
					house_area_tv.setText(house.getHouseArea()+"平米");
				}
				if (!StringTools.isNullOrEmpty(house.getHouseLayer())) {
					house_layer_tv.setText(house.getHouseLayer());
				}
				if (!StringTools.isNullOrEmpty(house.getOrientation())) {
					house_decoration_tv.setText(house.getOrientation());
				}
				if (!StringTools.isNullOrEmpty(house.getHouseType())) {
					house_type2_tv.setText(house.getHouseType());
				}
				// The payment-mode view is filled from the small-region value, the same source as
				// the two region views above.
				if (!StringTools.isNullOrEmpty(house.getSmallRegion())) {
					house_payment_mode_tv.setText(house.getSmallRegion());
				}
				if (!StringTools.isNullOrEmpty(house.getOwnership())) {
					house_deposit_tv.setText(house.getOwnership());
				}
				if (!StringTools.isNullOrEmpty(house.getContact())) {
					// contactParse returns name at index 0 and phone at index 1, so "123 abc" puts
					// " abc" in the person view and "123" in the phone view.
					String[] contacts = contactParse(house.getContact());
					if(!StringTools.isNullOrEmpty(contacts[0])){
						detail_person_tv.setText(contacts[0]);
					}
				    if(!StringTools.isNullOrEmpty(contacts[1])){
					  detail_phone_tv.setText(contacts[1]);
				    }
				}

				if (!StringTools.isNullOrEmpty(house.getDescription())) {
					// The description is wrapped in a minimal HTML page and loaded with an
					// about:blank base, so its markup renders instead of showing as plain text; an
					// empty description hides the WebView.
					String notice1 = "<html><body>" + house.getDescription() + "</body></html>";
					house_description.loadDataWithBaseURL("about:blank", notice1, "text/html", "utf-8", null);
					house_description.setWebChromeClient(new WebChromeClient());
				} else {
					house_description.setVisibility(View.GONE);
				}

				favoritescount = houseDB.selectHouseCount(house.getHouseId(), house.getTableType());
				if (favoritescount > 0) {
					favoritesBtn.setText("取消收藏");
				}
				// The button label reflects whether a saved note already has content.
				notepad=notepadDB.selectHouseNotepad(house.getHouseId(), house.getTableType());
				if(StringTools.isNullOrEmpty(notepad.getHouseContent())){
					report_btn.setText("添加记事");
				}else{
					report_btn.setText("修改记事");
				}
				

				loader = new ImageLoader(this, R.drawable.face);

				DataTask<String, Integer, ArrayList<String>> loadImage = new DataTask<String, Integer, ArrayList<String>>(
						HouseBuyDetailActivity.this, false, new LoadImageCallback());
				// Arguments are passed as table type then house id; LoadImageCallback reads them
				// in that order.
				loadImage.execute(house.getTableType(), house.getHouseId());
				
				// A single placeholder page is shown until the photo list arrives;
				// LoadImageCallback then replaces the adapter or hides the pager.
				ArrayList<View> imageViews = new ArrayList<View>();
				View view = getLayoutInflater().inflate(R.layout.imagephoto, null);
				imageViews.add(view);
				photoImage.setAdapter(new CustomPagerAdapter(getApplicationContext(), imageViews));
				initBaiduMap();
			}
		}

	}

	public void onCancelClick(View v) {
		finish();
	}

	/**
	 * Maps a table-type string to a Chinese category label by substring, testing in the order
	 * shown so the first match wins. For example "x_civil_apartment" gives the civil label, not
	 * the apartment label. It returns an empty string for null, empty or unmatched input.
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
	 * Adds the listing to browse history only when no row for its table type and id exists, so
	 * repeat visits do not duplicate it. The returned value is always false and onComplete ignores
	 * it.
	 */
	private class CacheCallback implements IAsyncCallback<RalvaRia, Integer, Boolean> {

		@Override
		public Boolean workToDo(RalvaRia... obj) {
			boolean result = false;
			int count = 0;
			count = browserDB.selectHouseBrowser(obj[0].getTableType(), obj[0].getHouseId());
			if (count <= 0) {
				browserDB.insertHouseBrowser(obj[0]);
			}
			return result;
		}

		@Override
		public void onComplete(Boolean obj) {

		}
	}

	/**
	 * Sends a favorite to the server. FavoriteListener executes with (houseId, userId, tableType),
	 * and this reorders them to favoritesHouse(userId, houseId, tableType). The server's info
	 * message is shown as a toast.
	 */
	private class FavoritesCallback implements IAsyncCallback<String, Integer, WebResult> {

		@Override
		public WebResult workToDo(String... obj) {
			HouseWeb web = new HouseWeb();
			WebResult result = web.favoritesHouse(obj[1], obj[0], obj[2]);

			return result;
		}

		@Override
		public void onComplete(WebResult obj) {
			DialogFactory.showToastLong(getApplicationContext(), obj.getInfo());
		}

	}

	/**
	 * Same argument order and toast as FavoritesCallback, but it calls cancelFavoritesHouse on the
	 * server.
	 */
	private class CancelFavoritesCallback implements IAsyncCallback<String, Integer, WebResult> {

		@Override
		public WebResult workToDo(String... obj) {
			HouseWeb web = new HouseWeb();
			WebResult result = web.cancelFavoritesHouse(obj[1], obj[0], obj[2]);
			return result;
		}

		@Override
		public void onComplete(WebResult obj) {
			DialogFactory.showToastLong(getApplicationContext(), obj.getInfo());
		}

	}

	/**
	 * workToDo receives (tableType, houseId) from initData and asks the server for that listing's
	 * photo paths.
	 */
	private class LoadImageCallback implements IAsyncCallback<String, Integer, ArrayList<String>> {

		@Override
		public ArrayList<String> workToDo(String... obj) {
			HouseWeb web = new HouseWeb();
			ArrayList<String> list = web.getHousePhotos(obj[0], obj[1]);
			return list;
		}

		@Override
		public void onComplete(ArrayList<String> obj) {
			if (obj != null && obj.size() > 0) {
				photoImage.setVisibility(View.VISIBLE);
				DisplayImageOptions options = null;
				ArrayList<View> imageViews = new ArrayList<View>();
				for (String photoUrl : obj) {
					if (!StringTools.isNullOrEmpty(photoUrl)) {
						View view = getLayoutInflater().inflate(R.layout.imagephoto, null);
						ImageView imageView = (ImageView) view.findViewById(R.id.houseImgId);
						options = new DisplayImageOptions.Builder().showStubImage(R.drawable.face)
								.showImageForEmptyUri(R.drawable.face).cacheInMemory().cacheOnDisc()
								.imageScaleType(ImageScaleType.EXACTLY).build();
						
						// When the table type is empty no page is added, so the pager stays
						// visible with zero pages.
						if(!StringTools.isNullOrEmpty(house.getTableType())){
							if(house.getTableType().indexOf("first")>-1){
								loader.DisplayImage(options, ConstantDefine.getBasePicturePath2() + photoUrl, imageView);
								imageView.setOnClickListener(new ImageClick(ConstantDefine.getBasePicturePath2() + photoUrl));
								imageViews.add(view);
							}else{
								loader.DisplayImage(options, ConstantDefine.getBasePicturePath() + photoUrl, imageView);
								imageView.setOnClickListener(new ImageClick(ConstantDefine.getBasePicturePath() + photoUrl));
								imageViews.add(view);
							}
						}
					}
				}
				
				photoImage.setAdapter(new CustomPagerAdapter(getApplicationContext(), imageViews));
			}else{
				photoImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both buttons of the add-favorite dialog use this listener, and it branches on which button
	 * was pressed. Confirm first writes the local row and sets the button text and counter, so the
	 * UI changes before the server replies.
	 */
	private class FavoriteListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				houseDB.insertHouse(house);
				favoritescount = 1;
				favoritesBtn.setText("取消收藏");
				DataTask<String, Integer, WebResult> favoritesThread = new DataTask<String, Integer, WebResult>(
						HouseBuyDetailActivity.this, true, new FavoritesCallback());
				String userId = StaticGlobalInfo.getUserInfo().getUserId();
				Logx.d("userId" + userId);
				favoritesThread.execute(house.getHouseId(), userId, house.getTableType());
			}
		}

	}

	/**
	 * Mirror of FavoriteListener for removal: the local row is deleted by house id alone and the
	 * counter reset to 0 before the server request runs.
	 */
	private class CancelFavoriteListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				favoritesBtn.setText("收藏信息");
				houseDB.deleteHouse(house.getHouseId());
				favoritescount = 0;
				DataTask<String, Integer, WebResult> favoritesThread = new DataTask<String, Integer, WebResult>(
						HouseBuyDetailActivity.this, true, new CancelFavoritesCallback());
				String userId = StaticGlobalInfo.getUserInfo().getUserId();
				Logx.d("userId" + userId);
				favoritesThread.execute(house.getHouseId(), userId, house.getTableType());
			}
		}

	}
    /**
     * 获得联系人电话及姓名
     */
	private String[] contactParse(String contact) {
		String contactName = "";
		String contactPhone = "";

		if (contact.indexOf(" ") > -1) {
			contactPhone = contact.substring(0, contact.indexOf(" "));
			contactName = contact.substring(contact.indexOf(" "));
		} else if (StringTools.chineseIndexOf(contact) > -1) {
			contactPhone = contact.substring(0, StringTools.chineseIndexOf(contact));
			contactName = contact.substring(StringTools.chineseIndexOf(contact));
		}else{
			contactPhone=contact;
		}
		String[] contacts = { contactName, contactPhone };
		return contacts;
	}
     /**
      * 初始化地图
      */
	private void initBaiduMap() {
		// The map manager lives on the application object and is created and initialized only on
		// first use, so later detail screens reuse it.
		app = (HouseApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());

			app.mBMapManager.init(app.mKey, new HouseApplication.MyGeneralListener());
		}
		mMapView = (MapView) findViewById(R.id.house_detail_bmapsView);
		// 生成一个Drawable对象
		Drawable mMarker = getResources().getDrawable(R.drawable.icon_marka);
		mOverlay = new MyOverlay(mMarker, mMapView);
		textOverlay = new TextOverlay(mMapView);
		mMapController = mMapView.getController();

		mMapController.enableClick(true);

		// Zoom level 18 is a close street-level view.
		mMapController.setZoom(18);

		/*
		 * 设定地图中心点
		 */
		int latitude = 39945;
		int longitude = 116404;
		if (house != null) {
			// GeoPoint takes integer micro-degrees, so the listing's decimal coordinates are
			// scaled by one million; a latitude of 31.2 becomes 31200000. The defaults above stay
			// in effect only when house is null.
			latitude = (int) (house.getLatitude() * 1E6);
			longitude = (int) (house.getLongitude() * 1E6);
		}
		GeoPoint geoPoint = new GeoPoint(latitude, longitude);
		mMapController.setCenter(geoPoint);

		// Label text is opaque red; the second Symbol supplies a half-transparent white background
		// (alpha 150 of 255). Color is an inner class, so each one needs a Symbol instance to
		// create it.
		Symbol mTextSymbol = new Symbol();
		Symbol.Color fontColor = mTextSymbol.new Color();
		fontColor.alpha = 255;
		fontColor.red = 255;
		fontColor.blue = 0;
		fontColor.green = 0;

		mTextSymbol = new Symbol();
		Symbol.Color bgColor = mTextSymbol.new Color();
		bgColor.alpha = 150;
		bgColor.red = 255;
		bgColor.blue = 255;
		bgColor.green = 255;
		// Marker and label are added only when both scaled coordinates are positive, so a listing
		// stored with zero coordinates gets a centered map with no marker.
		if (latitude > 0 && longitude > 0) {
			Logx.d("latitude=" + latitude + "longitude=" + longitude);
			/*
			 * 向地图添加自定义覆盖物.
			 */
			OverlayItem item = new OverlayItem(geoPoint, "覆盖物1", "");
			mOverlay.addItem(item);
			/*
			 * 向地图添加文字覆盖物.
			 */
			TextItem ti = new TextItem();
			ti.fontColor = fontColor;
			ti.bgColor = bgColor;
			ti.fontSize = 30;
			// The label holds the region on the first line, then price with its unit and the
			// family type on the second.
			ti.text = house.getSmallRegion() + "\n" + house.getBuyPrice() + "万元" + house.getFamilyType();
			ti.pt = geoPoint;
			ti.align = 1;
			textOverlay.addText(ti);
			mMapView.getOverlays().add(mOverlay);
			mMapView.getOverlays().add(textOverlay);

			/*
			 * 刷新地图.
			 */
			mMapView.refresh();
		}
	}

	@Override
	protected void onPause() {
		// These lifecycle overrides forward each event to the MapView so it can pause, resume,
		// release and save or restore its own state with the activity.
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

	/**
	 * Marker overlay: tapping the marker is consumed and does nothing, while taps elsewhere return
	 * false and reach the map.
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {

		public MyOverlay(Drawable mark, MapView mapview) {
			super(mark, mapview);
		}

		@Override
		public boolean onTap(int index) {

			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			return false;
		}
	}

	// 返回按钮绑定
	public void onClickCancel(View v) {
		finish();
	}
     // viewpage适配器
	class CustomPagerAdapter extends PagerAdapter {
		private ArrayList<View> imageViews;

		public CustomPagerAdapter(Context context, ArrayList<View> imageViews2) {
			this.imageViews = imageViews2;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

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
	@Override
	public void onClick(View v) {
		// The contact is parsed on every click, including clicks that do not use it. contactParse
		// calls indexOf on the contact, so a house without one parses as an empty contact.
		String[] contacts = contactParse(house.getContact() == null ? "" : house.getContact());
		Intent intent = null;
		switch (v.getId()) {
		case R.id.buy_callPhone:
			if (!StringTools.isNullOrEmpty(contacts[1])) {
				Uri uri = Uri.parse("tel:" + contacts[1].toString());
				// ACTION_DIAL opens the dialer with the number filled in and leaves it to the user
				// to place the call.
				intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			break;
		case R.id.buy_messageSms:
			if (!StringTools.isNullOrEmpty(contacts[1])) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("smsto:" + contacts[1].toString()));
				// The number goes both in the smsto URI and in an "address" extra for messaging
				// apps that read it there.
				intent.putExtra("address", contacts[1].toString());
				startActivity(intent);
			}
			break;
		case R.id.favorites_btn:

			if (favoritescount > 0) {
				Dialog dialog = DialogFactory.createDialog(this, "取消收藏", "是否取消收藏？");
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_NEGATIVE, "取消", new CancelFavoriteListener());
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_POSITIVE, "确定", new CancelFavoriteListener());
				dialog.show();
			} else {
				Dialog dialog = DialogFactory.createDialog(this, "取消收藏", "是否收藏此条信息？");
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_NEGATIVE, "取消", new FavoriteListener());
				DialogFactory.addDialogButton(dialog, DialogInterface.BUTTON_POSITIVE, "确定", new FavoriteListener());
				dialog.show();
			}
			break;
		case R.id.report_btn:
			final Dialog dialog = DialogFactory.createDialog(this, R.style.Translucent_NoTitle);
			View view = getLayoutInflater().inflate(R.layout.notepad_dialog, null);
			final EditText content = (EditText) view.findViewById(R.id.notepadContent);
			// The note is reloaded on each open because saving a new note does not update this
			// field; without the reload a second save would insert a second note instead of
			// updating the first.
			notepad = notepadDB.selectHouseNotepad(house.getHouseId(), house.getTableType());
			if (!StringTools.isNullOrEmpty(notepad.getHouseContent())) {
				content.setText(notepad.getHouseContent());
			}
			Button saveBtn = (Button) view.findViewById(R.id.notepad_save_btn);
			Button cancelBtn = (Button) view.findViewById(R.id.notepad_cancel_btn);
			saveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String contentStr = content.getText().toString();
					// For a note that checkNotepad reports as not existing, only non-empty text is
					// inserted and the button is relabeled. An existing note is updated even when
					// the text is now empty.
					if (!notepad.checkNotepad()) {
						if (!StringTools.isNullOrEmpty(contentStr)) {
							notepadDB.insertHouseNotepad(house.getHouseId(), house.getTableType(), contentStr);
							report_btn.setText("修改记事");
						}
					} else {
						notepadDB.updateHouseNotepad(notepad.getHouseId(), notepad.getNotepadId(), notepad.getTableType(), contentStr);
					}
					dialog.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(view);
			// The dialog cannot be dismissed by back or outside touch, so only Save or Cancel
			// closes it; its window is centered and sized from dimension resources.
			dialog.setCancelable(false);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			int width = (int) this.getResources().getDimension(R.dimen.notepad_dialog_width);
			int height = (int) this.getResources().getDimension(R.dimen.notepad_dialog_height);
			lp.width = width; // 宽度
			lp.height = height; // 高度
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.fullScreenShow:
			intent = new Intent(getApplicationContext(), DetailMapActivity.class);
			intent.putExtra("houseData", house);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the full photo URL built in LoadImageCallback and opens the online photo viewer with
	 * it under "photoUrl".
	 */
	private class ImageClick implements View.OnClickListener{
		 String url;
		 public ImageClick(String url){
			 this.url=url;
		 }
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), OnlinePhotoShowActivity.class);
			intent.putExtra("photoUrl", url);
			startActivity(intent); 
		}
		
	}

}
