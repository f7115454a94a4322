/*
 * Runs the main house screen. It first shows cached houses, then loads a page of nearby houses,
 * using the saved coordinates or, when none are saved, the next location result from the
 * application's location client. Network work goes through DataTask with the inner callback
 * classes: workToDo runs the request off the main thread, and onComplete updates houses, pageNum,
 * the footer and the adapter. A non-paging load also starts a version check, which can download a
 * package and install it only when its package name and signatures match the installed app. Push
 * badge counts per house category are rebuilt from the push database on start and raised by
 * broadcasts. Yesterday's browse count is uploaded unless the last successful upload already
 * covered that date.
 */
package com.ralvaria.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.config.StaticSdcardInfo;
import com.android.downmanager.DownloadProgressListener;
import com.android.downmanager.FileDownloader;
import com.android.factory.DialogFactory;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.DateTools;
import com.android.util.Logx;
import com.android.util.PushUtils;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.android.widget.XListView;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.ralvaria.adapter.NoPictureHouseAdapter;
import com.ralvaria.adapter.SearchHouseAdapter;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.CacheHouseDB;
import com.ralvaria.db.HouseBrowseDB;
import com.ralvaria.db.HousePushDB;
import com.ralvaria.db.LocationDB;
import com.ralvaria.entity.HouseParams;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.PushHouse;
import com.ralvaria.entity.Version;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.ConfigWeb;
import com.ralvaria.httptask.HouseWeb;
import com.ralvaria.httptask.LoginWeb;
import com.ralvaria.httptask.PersonWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * 
 * @ClassName: MainHouseActivity
 * @Description: 主页面
 * 
 */
public class MainHouseActivity extends SimpleReceiverActivity implements
		HouseApplication.LocationListener, View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	/********************************* 公共属性 **************************************/
	private XListView mListView;
	/**
	 * Inflated once in initView and reused, so the add and remove calls in HouseCallback act on
	 * the same view. It is appended after a full first page and removed once a page returns fewer
	 * than 15 houses.
	 */
	private View footerView;// 加载更多布局
	private BaseAdapter adapter;// 数据适配器
	/**
	 * Starts at 1 and is reset to 1 by onRefresh. The footer click raises it, and HouseCallback
	 * lowers it again when a page request returns the error marker.
	 */
	private int pageNum = 1;// 当前第几页
	/**
	 * Chooses between the picture adapter and the plain list adapter. It is kept across recreation
	 * under the "checkStatus" key.
	 */
	private boolean isPictureShow = true;
	private CacheHouseDB cacheDB = new CacheHouseDB();// 缓存数据库
	private ImageView check_status_iv;// 列表/图片
	HousePushDB pushDB = new HousePushDB();// 推送数据库
	/**
	 * Set by the first answer that takes the non-paging branch. After that, answers without the
	 * refresh flag are appended as further pages.
	 */
	private boolean isFirstLoad = false;// 第一次加载数据
	/********************************* 房源类型按钮 **************************************/
	private Button buyBtn;// 个人出售
	private Button rentBtn;// 个人出租
	private Button rebuyBtn;// 中介出售
	private Button rerentBtn;// 中介出租
	/********************************* 推送 **************************************/
	private Button pushBtn;// 推送
	private TextView pushCount_tv;// 推送信息数量
	private int pushCount;
	/********************************* 推送点 **************************************/
	private TextView buyPointNum_tv;// 个人出售
	private TextView rentPointNum_tv;// 个人出租
	private TextView rebuyPointNum_tv;// 中介出售
	private TextView rerentPointNum_tv;// 中介出租
	private View dianView;
	/**
	 * These four counters are reset and recounted from the push database in onStart, and
	 * receiverCallback raises one of them per broadcast.
	 */
	private int person_buy_count;// 推送个人出售数量
	private int person_rent_count;// 推送个人出租数量
	private int rerent_count;// 推送中介出租数量
	private int rebuy_count;// 推送中介出售数量

	/********************************* 定位 **************************************/
	private LocationClient mLocationClient;
	private HouseApplication app;
	/**
	 * The list that both adapters are built on and that onItemClick indexes. A first or refresh
	 * load replaces it, and paging appends to it.
	 */
	private ArrayList<RalvaRia> houses;
	/**
	 * The coordinates of the last request, reused as they are by the load-more footer.
	 */
	private double latitude;
	private double longitude;

	/**********************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 恢复列表/图片显示状态 */
		if (savedInstanceState != null) {
			// Defaults to false when the key is absent, so a restored screen without the key opens
			// in list mode.
			isPictureShow = savedInstanceState.getBoolean("checkStatus", false);
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("checkStatus", isPictureShow);
	}

	@Override
	public void initView() {
		setContentView(R.layout.main_house);
		footerView = getLayoutInflater().inflate(R.layout.list_item_footer,
				null);
		footerView.setOnClickListener(this);
		// 房源列表
		mListView = (XListView) findViewById(R.id.main_house_listview);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// 按钮
		rentBtn = (Button) findViewById(R.id.renthouse);
		buyBtn = (Button) findViewById(R.id.buyhouse);
		rerentBtn = (Button) findViewById(R.id.agencyrenthouse);
		rebuyBtn = (Button) findViewById(R.id.agencybuyhouse);
		
		rentBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		rerentBtn.setOnClickListener(this);
		rebuyBtn.setOnClickListener(this);
		// 推送
		pushBtn = (Button) findViewById(R.id.pushBtn);
		pushBtn.setOnClickListener(this);
		pushCount_tv = (TextView) findViewById(R.id.pushCountNum);
		
		// 列表、图片
		check_status_iv = (ImageView) findViewById(R.id.check_status);
		check_status_iv.setOnClickListener(this);
		// 推送点
		rentPointNum_tv = (TextView) findViewById(R.id.rentPointNum);
		buyPointNum_tv = (TextView) findViewById(R.id.buyPointNum);
		rerentPointNum_tv = (TextView) findViewById(R.id.agencyRentPointNum);
		rebuyPointNum_tv = (TextView) findViewById(R.id.agencyBuyPointNum);
		
		//房源推送提示
		MainActivity activity = (MainActivity)getParent();
		dianView = activity.dianView;
	}

	@Override
	public void initData() {
		// Cached houses fill the list right away, before any network answer replaces them.
		houses = cacheDB.selectHouse();
		if (isPictureShow) {
			check_status_iv.setImageResource(R.drawable.check_status_picture);
			adapter = new SearchHouseAdapter(getApplicationContext(), houses);
		} else {
			check_status_iv.setImageResource(R.drawable.check_status_list);
			adapter = new NoPictureHouseAdapter(getApplicationContext(), houses);
		}
		// 适配器
		mListView.setAdapter(adapter);
		// 查询房源的数据
		String[] location = SharedPreferencesUtils
				.readLocation(getApplicationContext());
		// Both saved coordinate strings must be non-empty. They are parsed with
		// Double.parseDouble, so text that is not a number throws here.
		if (!StringTools.isNullOrEmpty(location[0])
				&& !StringTools.isNullOrEmpty(location[1])) {
			HouseParams params = new HouseParams();
			params.setPageNum(pageNum);
			latitude = Double.parseDouble(location[0]);
			longitude = Double.parseDouble(location[1]);
			params.setLatitude(latitude);
			params.setLongitude(longitude);
			DataTask<HouseParams, Integer, HashMap<String, Object>> dataTask = new DataTask<HouseParams, Integer, HashMap<String, Object>>(
					MainHouseActivity.this, true, new HouseCallback());
			dataTask.setMessage("数据正在加载中。。。");
			dataTask.execute(params);
		} else {
			// With no saved position the request waits for onLocationListener, which saves the
			// coordinates and then starts the house query itself.
			app = (HouseApplication) getApplication();
			app.setLocationListener(this);
			mLocationClient = app.mLocationClient;
			mLocationClient.setLocOption(getLocationOption());
			mLocationClient.start();
		}
		//房源统计
		executeStatisticsHouse();
	}

	/**
	 * @Description 上传房源统计
	 */
	private void executeStatisticsHouse() {
		// Today's date is shifted by -1 day. When the stored date of the last successful upload
		// already equals yesterday, no task starts, so the count is sent at most once per day.
		String yesterdayDate = DateTools.getBeforeDay(
				DateTools.getDate("yyyy-MM-dd"), "yyyy-MM-dd", -1,
				"yyyy-MM-dd");
		// 上次统计的日期
		String statisticsDate = SharedPreferencesUtils
				.readStatisticsDate(getApplicationContext());
		if(!yesterdayDate.equals(statisticsDate)){
			DataTask<String, Integer, WebResult> statisticsTask = new DataTask<String, Integer, WebResult>(
					MainHouseActivity.this, false, new StatisticsCallback());
			statisticsTask.execute("");
		}
	}

	/**
	 * 检测版本
	 */
	private void updateVersion() {
		// The answer is handled in VersionCallback, which may open the update dialog.
		DataTask<String, Integer, Version> versionTask = new DataTask<String, Integer, Version>(
				MainHouseActivity.this, false, new VersionCallback());
		versionTask.execute("");
	}

	/**
	 * @Description 版本检测回调
	 */
	private class VersionCallback implements
			IAsyncCallback<String, Integer, Version> {

		@Override
		public Version workToDo(String... params) {
			LoginWeb loginWeb = new LoginWeb();
			return loginWeb.getVersionInfo("3");
		}

		@Override
		public void onComplete(Version version) {
			try {
				// Any difference between the installed version name and the server's name shows
				// the dialog, not only a higher number. An exception, such as one from a null
				// version, is caught and printed, and no dialog appears.
				String versionName = version.getVersionNames(getApplicationContext());
				if (!StringTools.isNullOrEmpty(version.getVersionName())) {
					if (!versionName.equals(version.getVersionName())) {
						Dialog dialog = DialogFactory.createDialog(
								MainHouseActivity.this, "提示", "有新版本，是否更新");
						// Both buttons share the VersionListener type, which tells them apart by
						// the button constant it receives.
						DialogFactory
								.addDialogButton(dialog,
										DialogInterface.BUTTON_NEGATIVE, "取消",
										new VersionListener(
												version.getLinkName()));
						DialogFactory.addDialogButton(dialog,
								DialogInterface.BUTTON_POSITIVE, "更新",
								new VersionListener(version.getLinkName()));
						dialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * 
	 * @ClassName: VersionListener
	 * @Description: 版本更新对话框按钮监听
	 * 
	 */
	private class VersionListener implements DialogInterface.OnClickListener {

		private String url;

		public VersionListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (DialogInterface.BUTTON_NEGATIVE == which) {
				dialog.dismiss();
			} else if (DialogInterface.BUTTON_POSITIVE == which) {
				// 下载更新
				dialog.dismiss();
				// The download starts only when external storage is mounted; otherwise the dialog
				// just closes.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					// 开始下载
					download(url);
				}
			}
		}

		public void download(final String url) {
			UpdateApkThread thread = new UpdateApkThread(MainHouseActivity.this);
			thread.execute(url);
		}

	}

	/** 下载文件夹名 */
	public static final String DOWNLOAD_FOLDER_NAME = "ralvaria";

	/** 安装包名 */
	public static final String DOWNLOAD_FILE_NAME = "ralvaria.apk";
	private long downloadId = 0L;

	/**
	 * @ClassName: UpdateApkThread
	 * @Description: 自定义异步下载
	 * 
	 */
	private class UpdateApkThread extends AsyncTask<String, Integer, String> {
		/**
		 * Built in the constructor on the caller's thread and shown in onPreExecute before the
		 * background work begins.
		 */
		private ProgressDialog mDialog;
		private FileDownloader loader;

		public UpdateApkThread(Context context) {
			mDialog = new ProgressDialog(context);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度样式
			mDialog.setCancelable(false);// 设置是否可以通过点击回退按钮取消
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// 下载文件的存放路径
			File saveDir = new File(StaticSdcardInfo.getSdcardDir()
					+ File.separator + DOWNLOAD_FOLDER_NAME + File.separator);
			// The package is written as the file name inside the download folder under the sdcard
			// directory, and that absolute path is the task result on success.
			File saveFile = new File(saveDir.getAbsolutePath(),
					DOWNLOAD_FILE_NAME);
			String fileUrl = saveFile.getAbsolutePath();
			loader = new FileDownloader(getApplicationContext(), params[0],
					saveDir, DOWNLOAD_FILE_NAME, 3);
			// The maximum is the loader's reported file size, and onDownloadSize passes sizes on
			// the same scale as progress values.
			mDialog.setMax(loader.getFileSize());
			try {
				// 实现文件下载
				loader.download(new DownloadProgressListener() {

					@Override
					public void onDownloadSize(int size) {
						// publishProgress hands each size to onProgressUpdate, which AsyncTask
						// runs on the UI thread where the dialog may be changed.
						publishProgress(size);
						if (mDialog.getProgress() == mDialog.getMax()) {
							Logx.d("-------download finish------");
						}
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
				// An empty path tells onPostExecute that the download failed.
				fileUrl = "";
			}
			return fileUrl;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// 下载完成后安装
			super.onPostExecute(result);
			// The result is "" when the download threw. new File("") does not exist, so the
			// install step is skipped; the progress dialog closes either way.
			File file = new File(result);
			mDialog.dismiss();
			if (!StringTools.isNullOrEmpty(result) && file.exists()) {
				install(getApplicationContext(), result);
			}
		}

	}

	/**
	 * 安装下载好的应用
	 */
	public static boolean install(Context context, String filename) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filename);
		if ((file == null) || (file.length() <= 0L) || (!file.exists())
				|| (!file.isFile())) {
			return false;
		}
		// 校验安装包与当前应用的包名及签名一致
		if (!isSignedAsInstalled(context, filename)) {
			return false;
		}
		// 从Uri中获取数据
		i.setDataAndType(Uri.parse("file://" + filename),
				"application/vnd.android.package-archive");
		// The caller passes the application context, and starting an activity from a non-activity
		// context needs FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}

	/**
	 * 判断安装包的包名和签名是否与已安装的应用相同
	 */
	private static boolean isSignedAsInstalled(Context context, String filename) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filename,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/********************************* 实现IXListViewListener接口 *******************************/
	@Override
	public void onRefresh() {
		String[] location = SharedPreferencesUtils
				.readLocation(getApplicationContext());
		if (!StringTools.isNullOrEmpty(location[0])
				&& !StringTools.isNullOrEmpty(location[1])) {
			latitude = Double.parseDouble(location[0]);
			longitude = Double.parseDouble(location[1]);
			if (latitude > 0 && longitude > 0) {
				HouseParams params = new HouseParams();
				pageNum = 1;
				params.setPageNum(pageNum);
				params.setLatitude(latitude);
				params.setLongitude(longitude);
				// The refresh flag makes HouseCallback replace the list instead of appending, and
				// then stop the refresh header.
				params.setRefresh(true);
				DataTask<HouseParams, Integer, HashMap<String, Object>> dataTask = new DataTask<HouseParams, Integer, HashMap<String, Object>>(
						MainHouseActivity.this, false, new HouseCallback());
				dataTask.setMessage("数据正在加载中。。。");
				dataTask.execute(params);
				return;
			}
		}
		// No request is sent without a position, so the refresh header is reset here.
		onLoad();
	}

	@Override
	public void onLoadMore() {}

	/**
	 * Stops both the pull-to-refresh and load-more indicators and stamps the header with the
	 * current hour and minute.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateTools.getDate("HH:mm"));
	}

	/******************************************************************************************/
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fix still awaited is no longer wanted: the client stops and the application lets go of
		// this screen.
		if (mLocationClient != null) {
			// The listener was registered only on the path that created mLocationClient, so the
			// null check also covers app.
			mLocationClient.stop();
			app.setLocationListener(null);
		}
	}

	@Override
	protected void onStart() {
		// Counts are rebuilt from the database on every start, so categories cleared in onClick
		// come back as zero. A zero count does not hide its badge here; only counts above zero
		// change what is shown.
		super.onStart();
		person_rent_count = 0;// 个人出租推送信息数
		person_buy_count = 0;// 个人出售推送信息数
		rerent_count = 0;// 中介出租推送信息数
		rebuy_count = 0;// 中介出售推送信息数
		// Any stored push makes the dot visible, even one whose title matches none of the four
		// categories.
		ArrayList<PushHouse> pushHouses = pushDB.selectPushHouse();
		if(pushHouses != null && pushHouses.size() > 0){
			dianView.setVisibility(View.VISIBLE);
			for (PushHouse pushhouse : pushHouses) {
				if("个人出租".equals(pushhouse.getTitle())){
					person_rent_count++;
				}else if("个人出售".equals(pushhouse.getTitle())){
					person_buy_count++;
				}else if("中介出租".equals(pushhouse.getTitle())){
					rerent_count++;
				}else if("中介出售".equals(pushhouse.getTitle())){
					rebuy_count++;
				}
			}
		}
		
		if(person_rent_count > 0){
			rentPointNum_tv.setVisibility(View.VISIBLE);
			rentPointNum_tv.setText(person_rent_count+"");
		}
		if(person_buy_count > 0){
			buyPointNum_tv.setVisibility(View.VISIBLE);
			buyPointNum_tv.setText(person_buy_count+"");
		}
		if(rerent_count > 0){
			rerentPointNum_tv.setVisibility(View.VISIBLE);
			rerentPointNum_tv.setText(rerent_count+"");
		}
		if(rebuy_count > 0){
			rebuyPointNum_tv.setVisibility(View.VISIBLE);
			rebuyPointNum_tv.setText(rebuy_count+"");
		}
	
	}

	/****************************** 实现LocationListener接口 **************************************/
	@Override
	public void onLocationListener(LocationInfo locationInfo) {
		// Saves the coordinates for later loads, stores the result with a random id and today's
		// date, uploads it with the user id, and then queries the current page.
		LocationDB locationDB = new LocationDB();
		// 保存定位位置
		SharedPreferencesUtils.saveLocation(getApplicationContext(),
				locationInfo.getLatitude() + "", locationInfo.getLongitude()
						+ "");
		locationInfo.setLocationId(UUID.randomUUID().toString());
		locationInfo.setSaveTime(DateTools.getDate("yyyy-MM-dd"));
		locationDB.insertLocation(locationInfo);
		// 上传数据
		locationInfo.setUserId(StaticGlobalInfo.getUserId());
		DataTask<LocationInfo, Integer, WebResult> locationTask = new DataTask<LocationInfo, Integer, WebResult>(
				MainHouseActivity.this, false, new LocationCallback());
		locationTask.execute(locationInfo);
		HouseParams params = new HouseParams();
		params.setPageNum(pageNum);
		latitude = locationInfo.getLatitude();
		longitude = locationInfo.getLongitude();
		params.setLatitude(latitude);
		params.setLongitude(longitude);
		DataTask<HouseParams, Integer, HashMap<String, Object>> dataTask = new DataTask<HouseParams, Integer, HashMap<String, Object>>(
				MainHouseActivity.this, true, new HouseCallback());
		dataTask.setMessage("数据正在加载中。。。");
		dataTask.execute(params);
		// Stopping the client after the first result means one location drives one query.
		mLocationClient.stop();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		switch (id) {
		case R.id.footer_view:// 加载更多
			// The page number is advanced before the request; HouseCallback rolls it back when the
			// answer is the error marker.
			pageNum++;
			HouseParams params = new HouseParams();
			params.setPageNum(pageNum);
			params.setLatitude(latitude);
			params.setLongitude(longitude);
			DataTask<HouseParams, Integer, HashMap<String, Object>> dataTask = new DataTask<HouseParams, Integer, HashMap<String, Object>>(
					MainHouseActivity.this, true, new HouseCallback());
			dataTask.setMessage("数据正在加载中。。。");
			dataTask.execute(params);
			break;
		case R.id.check_status:// 图片/列表切换
			// Toggling rebuilds the adapter over the same houses list, so the rows stay the same
			// and only their layout changes.
			isPictureShow = !isPictureShow;
			if (isPictureShow) {
				check_status_iv
						.setImageResource(R.drawable.check_status_picture);
			} else {
				check_status_iv.setImageResource(R.drawable.check_status_list);
			}
			if (isPictureShow) {
				adapter = new SearchHouseAdapter(getApplicationContext(),
						houses);
			} else {
				adapter = new NoPictureHouseAdapter(getApplicationContext(),
						houses);
			}
			// 适配器
			mListView.setAdapter(adapter);
			break;
		case R.id.pushBtn:
			// The pushed houses' list opens only when pushes are stored.
			pushCount = pushDB.selectPushHouseCount();
			if(pushCount > 0){
				intent = new Intent(getApplicationContext(),
						LocationActivity.class);
				intent.putExtra("housetype", "push");
				startActivity(intent);
			}
			break;
		case R.id.renthouse:// 查询个人出租房源
			// The category's stored pushes are deleted before the search screen opens, so onStart
			// will count that category as zero on return.
			pushDB.clearPushHouseBySource("个人出租");
			rentPointNum_tv.setVisibility(View.GONE);
			dianView.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(),
					LocationActivity.class);
			intent.putExtra("housetype", "rent");
			startActivity(intent);
			break;
		case R.id.buyhouse:// 查询个人出售房源
			pushDB.clearPushHouseBySource("个人出售");
			buyPointNum_tv.setVisibility(View.GONE);
			dianView.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(),
					LocationActivity.class);
			intent.putExtra("housetype", "buy");
			startActivity(intent);
			break;
		case R.id.agencyrenthouse:// 中介出租房源
			pushDB.clearPushHouseBySource("中介出租");
			rerentPointNum_tv.setVisibility(View.GONE);
			dianView.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(),
					LocationActivity.class);
			intent.putExtra("housetype", "agencyrent");
			startActivity(intent);
			break;
		case R.id.agencybuyhouse:// 中介出售房源
			pushDB.clearPushHouseBySource("中介出售");
			rebuyPointNum_tv.setVisibility(View.GONE);
			dianView.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(),
					LocationActivity.class);
			intent.putExtra("housetype", "agencybuy");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * @ClassName: HouseCallback
	 * @Description: 房源查询接口回调
	 * 
	 */
	private class HouseCallback implements
			IAsyncCallback<HouseParams, Integer, HashMap<String, Object>> {
		/**
		 * Each request builds a new HouseCallback, so this flag belongs to one task. It is written
		 * in workToDo on the background thread and read in onComplete.
		 */
		boolean isRefresh = false;

		@Override
		public HashMap<String, Object> workToDo(HouseParams... params) {
			isRefresh = params[0].isRefresh();
			HouseWeb houseWeb = new HouseWeb();
			return houseWeb.getHouseListPage(params[0]);
		}

		@Override
		public void onComplete(HashMap<String, Object> map) {
			// The answer map is read without a null check; "data" holds the houses and
			// "permission" holds permissions handed to the application.
			@SuppressWarnings("unchecked")
			ArrayList<RalvaRia> houseList = (ArrayList<RalvaRia>) map.get("data");
			// 获取权限信息
			@SuppressWarnings("unchecked")
			ArrayList<Permission> permission = (ArrayList<Permission>) map.get("permission");
			if (permission != null) {
				HouseApplication app = (HouseApplication) getApplication();
				app.setPermission(permission);
			}
			if (houseList != null) {
				// The paging branch runs only after a first load, with a list present, on a
				// non-refresh request. This matches the footer click and the location-driven load
				// once isFirstLoad is set.
				if (isFirstLoad && houses != null && !isRefresh) {
					// The error marker (result type 1) is no page: nothing is appended, and the
					// next load more asks for the same page again.
					if (houseList.size() == 1 && houseList.get(0).getResultType() == 1) {
						pageNum--;
						return;
					}
					// A page shorter than 15 is taken as the last one. For example, 15 houses keep
					// the footer, while 9 houses remove it and are still appended.
					if (houseList.size() < 15) {
						if (mListView.getFooterViewsCount() > 0) {
							mListView.removeFooterView(footerView);
						}
					}
					houses.addAll(houseList);
					adapter.notifyDataSetChanged();// 数据更新
				} else {
					// The first answer, and every refresh, come here and replace the list.
					isFirstLoad = true;
					if (houseList != null && houseList.size() > 0) {
						RalvaRia housepro = houseList.get(0);
						// A single item with result type 1 is the error marker.
						// "userauthor_failure" shows a toast. "usertime_failure" opens a dialog
						// that logs the user out, and returns before the version check. Other
						// descriptions leave the list unchanged.
						if (housepro.getResultType() == 1
								&& houseList.size() == 1) {
							WebResult result = housepro.getWebResult();
							if ("userauthor_failure".equals(result
									.getDescription())) {
								DialogFactory
										.showToastLong(
												MainHouseActivity.this.getApplicationContext(),
												result.getInfo());
							} else if ("usertime_failure".equals(result
									.getDescription())) {
								Dialog dialog = DialogFactory.createDialog(
										MainHouseActivity.this, "提示", result.getInfo());
								DialogFactory.addDialogButton(dialog,
										DialogInterface.BUTTON_NEUTRAL, "确定",
										new UserFailtureListener());
								dialog.show();
								return;
							}
						} else {
							houses = houseList;
							// The cache is written only while it is empty, so it keeps the first
							// page ever saved; later loads do not overwrite it.
							if (cacheDB.selectHouseCount() <= 0) {// 保存第一次查询到的数据
								for (RalvaRia house : houses) {
									cacheDB.insertHouse(house);
								}
							}
							// The footer is added only when none is attached, which keeps repeated
							// refreshes from stacking footers.
							if (mListView.getFooterViewsCount() == 0) {
								mListView.addFooterView(footerView);
							}
							if (isPictureShow) {
								adapter = new SearchHouseAdapter(
										getApplicationContext(), houses);
							} else {
								adapter = new NoPictureHouseAdapter(
										getApplicationContext(), houses);
							}
							// 适配器
							mListView.setAdapter(adapter);
							// Only refresh requests started a pull-to-refresh indicator, so only
							// they stop it here.
							if(isRefresh){
								onLoad();
							}
						}
					}
					// 检测版本
					updateVersion();
				}
			}
		}
	}

	/**
	 * 
	 * @ClassName: LocationCallback
	 * @Description: 用户位置信息上传
	 * 
	 */
	private class LocationCallback implements
			IAsyncCallback<LocationInfo, Integer, WebResult> {

		/**
		 * Uploads the location reported by onLocationListener; the server answer is not used.
		 */
		@Override
		public WebResult workToDo(LocationInfo... params) {
			PersonWeb personWeb = new PersonWeb();
			return personWeb.uploadLocationInfo(params[0]);
		}

		@Override
		public void onComplete(WebResult result) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (houses != null) {
			// The position is reduced by one before indexing, so position 1 opens the first house
			// in houses.
			RalvaRia house = houses.get(position-1);
			// "rent" opens the rent detail screen, and "buy" or "sell" open the buy detail screen;
			// any other type does nothing.
			if ("rent".equals(house.getType())) {
				Intent intent = new Intent(getApplicationContext(),
						HouseRentDetailActivity.class);
				intent.putExtra("RalvaRia", house);
				startActivity(intent);
			} else if ("buy".equals(house.getType())
					|| "sell".equals(house.getType())) {
				Intent intent = new Intent(getApplicationContext(),
						HouseBuyDetailActivity.class);
				intent.putExtra("RalvaRia", house);
				startActivity(intent);
			}
		}
	}

	/**
	 * Logs the user out after an expired-time answer. It clears the saved account, password and
	 * location, unbinds and stops push, opens the login screen and finishes all activities.
	 */
	private class UserFailtureListener implements DialogInterface.OnClickListener {
		@Override
		public  void onClick(DialogInterface dialog, int which) {
			// 清除保存的帐号密码
			SharedPreferencesUtils.saveAccountAndPassword(getApplicationContext(), "", "");
			String[] account = SharedPreferencesUtils.readAccountAndPassword(getApplicationContext());
			// Only the account is logged; the password is masked as asterisks when present.
			Logx.d(account[0]+"===="+(StringTools.isNullOrEmpty(account[1]) ? "" : "******"));
			// 清除保存定位数据
			SharedPreferencesUtils.saveLocation(getApplicationContext(), "", "");
			// 取消推送绑定
			PushUtils.setBind(getApplicationContext(), false);
			PushManager.stopWork(getApplicationContext());
			// 跳转登录界面
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			allActivityFinish();
		}
	}
	/**
	 * 
	 * @ClassName: StatisticsCallback
	 * @Description: 房源统计
	 * 
	 */
	private class StatisticsCallback implements IAsyncCallback<String, Integer, WebResult> {

		@Override
		public WebResult workToDo(String... params) {
			String yesterdayDate = DateTools.getBeforeDay(
					DateTools.getDate("yyyy-MM-dd"), "yyyy-MM-dd", -1,
					"yyyy-MM-dd");
			HouseBrowseDB browseDB = new HouseBrowseDB();
			int statisticsCount = browseDB.selectHouseBrowserCount(yesterdayDate);
			ConfigWeb configWeb = new ConfigWeb();
			WebResult result = configWeb.uploadStatisticsHouse(
					StaticGlobalInfo.getUserId(), yesterdayDate,
					statisticsCount + "");
			if("success".equals(result.getFlag())){
				// 保存上次统计的日期
				SharedPreferencesUtils.saveStatisticsDate(getApplicationContext(), yesterdayDate);
			}
			return result;
		}

		@Override
		public void onComplete(WebResult result) {
			
		}
	}
	
	@Override
	public String getReceiverAction() {
		// Broadcasts sent with this action are the ones that reach receiverCallback.
		return "com.ralvaria.newpush";
	}

	@Override
	public void receiverCallback(Context context, Intent intent) {
		// Each broadcast with a non-empty title shows the dot and raises at most one category
		// count. These counts last until onStart recounts them from the database.
		if (intent != null) {
			String pushtitle = intent.getStringExtra("pushtitle");
			if(!StringTools.isNullOrEmpty(pushtitle)){
				dianView.setVisibility(View.VISIBLE);
				if("个人出租".equals(pushtitle)){
					person_rent_count++;
				}else if("个人出售".equals(pushtitle)){
					person_buy_count++;
				}else if("中介出租".equals(pushtitle)){
					rerent_count++;
				}else if("中介出售".equals(pushtitle)){
					rebuy_count++;
				}
			}
			if(person_rent_count > 0){
				rentPointNum_tv.setVisibility(View.VISIBLE);
				rentPointNum_tv.setText(person_rent_count+"");
			}
			if(person_buy_count > 0){
				buyPointNum_tv.setVisibility(View.VISIBLE);
				buyPointNum_tv.setText(person_buy_count+"");
			}
			if(rerent_count > 0){
				rerentPointNum_tv.setVisibility(View.VISIBLE);
				rerentPointNum_tv.setText(rerent_count+"");
			}
			if(rebuy_count > 0){
				rebuyPointNum_tv.setVisibility(View.VISIBLE);
				rebuyPointNum_tv.setText(rebuy_count+"");
			}
		}
	}
}
