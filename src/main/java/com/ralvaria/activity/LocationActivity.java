/*
 * Shows a paged list of house listings near the user's stored location, filtered by five spinners.
 * initView builds the spinners from configuration rows and wires the list, footer and buttons, and
 * initData then reads the "housetype" extra and the stored coordinates into one shared HouseParams
 * and starts the first DataTask. Every request, whether the first load, a pull refresh, the
 * footer's next page or a spinner change, reuses that params object and a new HouseCallback. The
 * callback picks a HouseWeb call by load type and then either appends the page to rentHouses or
 * replaces the list and rebuilds the adapter. initData writes to views that initView looks up, so
 * initView must have run first.
 */
package com.ralvaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.factory.DialogFactory;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.DateTools;
import com.android.util.Logx;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.android.widget.XListView;
import com.baidu.location.LocationClient;
import com.ralvaria.adapter.NoPictureHouseAdapter;
import com.ralvaria.adapter.SearchHouseAdapter;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.db.ConfigDB;
import com.ralvaria.db.HousePushDB;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.HouseParams;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.PushHouse;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.HouseWeb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位功能
 */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,AdapterView.OnItemSelectedListener,XListView.IXListViewListener {
	
	/**
	 * Pull-to-refresh list; its refresh listener is this activity, and its row positions are
	 * offset by one from rentHouses, see onItemClick.
	 */
	private XListView mListView;
	/**
	 * "Load more" row, inflated once and never attached in initView; onComplete attaches or
	 * detaches it based on how many rows came back, and clicking it requests the next page.
	 */
	private View footerView;
	private BaseAdapter adapter;
	/**
	 * Rows currently shown. Null before the first result and set back to null on a filter change,
	 * which makes onComplete treat the next result as a fresh list rather than a page to append.
	 */
	private ArrayList<RalvaRia> rentHouses;
	private Spinner mSpinnerRegion;
	private Spinner mSpinnerType;
	private Spinner mSpinnerHousetype;
	private Spinner mSpinnerPrice;
	private Spinner mSpinnerSort;
	/**
	 * Each of these tables has two rows: [0] holds the codes put into params, [1] the labels
	 * shown, and a spinner position indexes both.
	 */
	private String[][] regionStr;
	private String[][] typeStr;
	private String[][] houseTypeStr;
	private String[][] priceStr;
	
	HouseApplication application;
	/**
	 * Page requested next; set to 1 on refresh and filter change, incremented by each footer
	 * click.
	 */
	private int pageNum = 1;
	private String housetype;
	/**
	 * Latitude and longitude as read from preferences; footer and spinner reloads only parse them
	 * when both are non-empty.
	 */
	private String latitude;
	private String longitude;
	/**
	 * One request object mutated in place and sent with every DataTask, so filters, sort and push
	 * info set earlier stay in effect for later pages.
	 */
	private HouseParams params = null;
	private Button locationMapBtn;
	private TextView title_name_tv;
	/**
	 * Counts onItemSelected calls; the first five are ignored so the initial selections the five
	 * spinners report do not each start a reload. initData resets it to 0.
	 */
	private int excuteCount = 0;
	private TextView distance_tv;
	private TextView type_tv;
	private TextView housetype_tv;
	private TextView price_tv;
	private ImageView checkStatus_iv;
	/**
	 * Picks SearchHouseAdapter (true) or NoPictureHouseAdapter (false) for the list, and the icon
	 * of check_status; it survives recreation under the "checkStatus" key.
	 */
	private boolean isPictureShow = true;
	/**
	 * Stopped after every completed request when it is set.
	 */
	LocationClient mLocClient;
	/**
	 * Result code returned to the caller when the user picks "取消" in the empty-search dialog.
	 */
	public static final int MAINHOUSE_RESULT = 3465;
	
	/**
	 * Distance steps in kilometres, turned into spinner codes and labels by getScopeData.
	 */
	private final String[] SCOPE = new String[] {"3","5","7","10","20","30"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The restored flag later decides the check_status icon and which adapter is built.
		if (savedInstanceState != null){
			isPictureShow = savedInstanceState.getBoolean("checkStatus",true);
		}
	}
	/**
	 * Activity被系统杀死时被调用. 可能调用此方法的时机包括在屏幕方向改变时,
	 * Activity被销毁再重建的情况,当前Activity处于后台,系统资源紧张将其杀死的情况.
	 * 另外,当跳转到其他Activity或者按Home键回到主屏时该方法也会被调用,系统是为了保存当前View组件的状态
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same key that onCreate reads back.
		outState.putBoolean("checkStatus",isPictureShow);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.location);
		mSpinnerRegion = (Spinner) findViewById(R.id.spinner_region);
		mSpinnerType = (Spinner) findViewById(R.id.spinner_type);
		mSpinnerHousetype = (Spinner) findViewById(R.id.spinner_housetype);
		mSpinnerPrice = (Spinner) findViewById(R.id.spinner_area);
		mSpinnerSort = (Spinner) findViewById(R.id.spinner_sort);
		title_name_tv = (TextView) findViewById(R.id.title_name);
		distance_tv = (TextView) findViewById(R.id.region_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		housetype_tv = (TextView) findViewById(R.id.housetype_tv);
		price_tv = (TextView) findViewById(R.id.area_tv);
		
		//设置搜索条件的下拉框
		ConfigDB db = new ConfigDB();
		// Configuration rows are loaded once and sliced per spinner by getSpinnerData, using the
		// category number passed with each call.
		ArrayList<Contfig> configs = db.selectConfig();
		
		regionStr = db.getSpinnerData(configs, 23);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,R.layout.custom_spinner_item, regionStr[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerRegion.setAdapter(adapter);
		mSpinnerRegion.setOnItemSelectedListener(this);
		
		typeStr = db.getSpinnerData(configs, 1);
		ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(this,R.layout.custom_spinner_item, typeStr[1]);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerType.setAdapter(adapter1);
		mSpinnerType.setOnItemSelectedListener(this);
		
		houseTypeStr = db.getSpinnerData(configs, 3);
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this,R.layout.custom_spinner_item, houseTypeStr[1]);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerHousetype.setAdapter(adapter2);
		mSpinnerHousetype.setOnItemSelectedListener(this);

		// Any housetype containing "buy" (buy, search_buy, agencybuy) takes price options from
		// category 5, all others from 4. The extra must be present, since indexOf is called on it
		// directly.
		priceStr = db.getSpinnerData(configs, getIntent().getStringExtra("housetype").indexOf("buy") > -1 ? 5 : 4);
		ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter<CharSequence>(this,R.layout.custom_spinner_item,priceStr[1]);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerPrice.setAdapter(adapter3);
		mSpinnerPrice.setOnItemSelectedListener(this);
		
		// Sort is defined at the end of the class; its label row feeds this spinner and its code
		// row is read in onItemSelected.
		ArrayAdapter<CharSequence> adapter4 = new ArrayAdapter<CharSequence>(this,R.layout.custom_spinner_item, Sort[1]);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerSort.setAdapter(adapter4);
		mSpinnerSort.setOnItemSelectedListener(this);
		
		mListView = (XListView) findViewById(R.id.search_list);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		footerView = getLayoutInflater().inflate(R.layout.list_item_footer, null);
		footerView.setOnClickListener(this);
		
		locationMapBtn = (Button) findViewById(R.id.locationMapBtn);
		locationMapBtn.setOnClickListener(this);

		checkStatus_iv = (ImageView)findViewById(R.id.check_status);
		checkStatus_iv.setOnClickListener(this);

		if(isPictureShow){
			checkStatus_iv.setImageResource(R.drawable.check_status_picture);
		} else {
			checkStatus_iv.setImageResource(R.drawable.check_status_list);
		}
	}
	
	/**
	 * Builds a code/label pair with one extra leading slot: index 0 is labelled "不限" and has a
	 * null code. With six SCOPE entries both arrays have length 7, for example name[1] = "3km" and
	 * code[1] = "3".
	 */
	private String[][] getScopeData(){
		String[] name=new String[SCOPE.length+1];
		String[] code=new String[SCOPE.length+1];
		name[0]="不限";
		for(int i=1;i<SCOPE.length+1;i++){
			name[i]=SCOPE[i-1]+"km";
			code[i]=SCOPE[i-1];
		}
		return new String[][]{code,name};
	}
	
	@Override
	public void initData() {
		// Resetting here makes the spinners' initial selections be skipped again after initData.
		excuteCount = 0;
		Intent intent = getIntent();
		
		if(intent != null){
			housetype = intent.getStringExtra("housetype");
			// Filters passed in by the caller travel with the first request; a fresh HouseParams
			// is used if none were sent.
			params = (HouseParams)intent.getSerializableExtra("HouseParams");
			if(params == null){
				params = new HouseParams();
			}
			if(!StringTools.isNullOrEmpty(housetype)){
				
				// Each branch sets the title and starts the first request only when both stored
				// coordinates are non-empty; otherwise nothing loads until a pull refresh. The
				// push and agency branches also attach the push history.
				if("rent".equals(housetype)){
					title_name_tv.setText("个人出租");
					// location[0] is used as latitude and location[1] as longitude throughout this
					// class.
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						params.setLatitude(Double.parseDouble(latitude));
						params.setLongitude(Double.parseDouble(longitude));

						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
				} else if("buy".equals(housetype)){
					title_name_tv.setText("个人出售");
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						params.setLatitude(Double.parseDouble(latitude));
						params.setLongitude(Double.parseDouble(longitude));

						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
				} else if("search_rent".equals(housetype)){
					title_name_tv.setText("查询信息");
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						params.setLatitude(Double.parseDouble(location[0]));
						params.setLongitude(Double.parseDouble(location[1]));
						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
				} else if("search_buy".equals(housetype)){
					title_name_tv.setText("查询信息");
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						params.setLatitude(Double.parseDouble(location[0]));
						params.setLongitude(Double.parseDouble(location[1]));
						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
					
				} else if("push".equals(housetype)){
					title_name_tv.setText("推送信息");
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						// Sends the previously pushed houses with the request, built by
						// getPushHouseInfo.
						params.setPushInfo(getPushHouseInfo());
						params.setLatitude(Double.parseDouble(location[0]));
						params.setLongitude(Double.parseDouble(location[1]));
						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
				} else if("agencyrent".equals(housetype)){
					title_name_tv.setText("中介出租");
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						params.setPushInfo(getPushHouseInfo());
						params.setLatitude(Double.parseDouble(location[0]));
						params.setLongitude(Double.parseDouble(location[1]));
						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
				} else if("agencybuy".equals(housetype)){
					title_name_tv.setText("中介出售");
					String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
					if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
						params.setPageNum(pageNum);
						params.setLoadType(housetype);
						latitude = location[0];
						longitude = location[1];
						params.setPushInfo(getPushHouseInfo());
						params.setLatitude(Double.parseDouble(location[0]));
						params.setLongitude(Double.parseDouble(location[1]));
						DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
								new HouseCallback());

						dataTask.setMessage("数据正在加载中。。。");
						dataTask.execute(params);
					}
				}
			}
			
		}
	}
	
	public void onCancelClick(View v){
		finish();
	}
	
	/**
	 * 获取已经推送的列表
	 * @return
	 */
	public JSONArray getPushHouseInfo(){
		// Builds one {table_type, pk_house_id} object per stored push house, indexed in list
		// order. With no stored houses the array is empty; on a JSONException the entries added so
		// far are returned.
		JSONArray arr = new JSONArray();
		try {
			HousePushDB db = new HousePushDB();
			ArrayList<PushHouse> pushs = db.selectPushHouse();
			if(pushs != null && pushs.size() >0){
				for(int i =0; i< pushs.size(); i++){
					PushHouse push = pushs.get(i);
					JSONObject obj =new JSONObject();
					obj.put("table_type", push.getTabletype());
					obj.put("pk_house_id", push.getPkhouseid());
					arr.put(i, obj);
				}
				return arr;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 1 is the first house, so position - 1 indexes rentHouses.
		RalvaRia house = rentHouses.get(position-1);
		
		// "rent" opens the rent detail screen, "buy" or "sell" the buy detail screen; any other
		// type does nothing.
		if("rent".equals(house.getType())){
			Intent intent = new Intent(getApplicationContext(), HouseRentDetailActivity.class);
			intent.putExtra("RalvaRia", house);
			startActivity(intent);
		} else if ("buy".equals(house.getType()) || "sell".equals(house.getType())) {
			Intent intent = new Intent(getApplicationContext(), HouseBuyDetailActivity.class);
			intent.putExtra("RalvaRia", house);
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and sets the refresh flag, which makes onComplete
		// replace the list and then call onLoad. Coordinates are re-read from preferences; if
		// either is missing, the values already in params are sent.
		if(params == null){
			params = new HouseParams();
		}
		pageNum = 1;
		params.setPageNum(pageNum);
		params.setLoadType(housetype);
		params.setRefresh(true);
		String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());//保留地理位置
		if(!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])){
			latitude = location[0];
			longitude = location[1];
			params.setLatitude(Double.parseDouble(latitude));
			params.setLongitude(Double.parseDouble(longitude));
		}
		DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, false,
				new HouseCallback());

		dataTask.setMessage("数据正在加载中。。。");
		dataTask.execute(params);
	}
	
	/**
	 * Ends both list indicators and stamps the refresh time as hours:minutes.
	 */
	private void onLoad(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateTools.getDate("HH:mm"));
	}

	@Override
	public void onLoadMore() {

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.footer_view:
			// The refresh flag is not set here and onComplete clears it after a refresh, so this
			// page takes the append branch whenever rentHouses is non-null.
			pageNum++;
			if(params == null){
				params = new HouseParams();
			}
			params.setPageNum(pageNum);
			params.setLoadType(housetype);
			// As in onRefresh, the stored coordinates are applied only when both are present.
			if(!StringTools.isNullOrEmpty(latitude) && !StringTools.isNullOrEmpty(longitude)){
				params.setLatitude(Double.parseDouble(latitude));
				params.setLongitude(Double.parseDouble(longitude));
			}
			DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
					new HouseCallback());

			dataTask.setMessage("数据正在加载中。。。");
			dataTask.execute(params);
			break;
		case R.id.locationMapBtn:
			Intent intent = new Intent(getApplicationContext(), LocationMapActivity.class);
			// Hands the current rows to the map screen; this may be null before any result
			// arrives.
			intent.putExtra("houseData", rentHouses);
			startActivity(intent);
			break;
		case R.id.check_status:
			// Flipping the flag rebuilds the adapter around the same rentHouses list, so no new
			// request is made.
			isPictureShow = (isPictureShow ? false : true);
			if(isPictureShow){
				checkStatus_iv.setImageResource(R.drawable.check_status_picture);
			}else{
				checkStatus_iv.setImageResource(R.drawable.check_status_list);
			}
			if(isPictureShow){
				adapter= new SearchHouseAdapter(getApplicationContext(), rentHouses);
			}else{
				adapter = new NoPictureHouseAdapter(getApplicationContext(), rentHouses);
			}
			mListView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(params != null){
			// The first five calls, numbers 0 to 4, only advance the counter.
			if(excuteCount > 4){
				switch(parent.getId()){
				case R.id.spinner_region:
					distance_tv.setVisibility(View.GONE);
					params.setGroundRange(regionStr[0][position]);
					break;
				case R.id.spinner_type:
					type_tv.setVisibility(View.GONE);
					params.setHouseType(typeStr[0][position]);
					break;
				case R.id.spinner_housetype:
					housetype_tv.setVisibility(View.GONE);
					params.setRoomType(houseTypeStr[0][position]);
					break;
				case R.id.spinner_area:
					price_tv.setVisibility(View.GONE);
					params.setPrice(priceStr[0][position]);
					break;
				case R.id.spinner_sort:
					params.setSort(Sort[0][position]);
					break;
				}
				if(!StringTools.isNullOrEmpty(latitude) && !StringTools.isNullOrEmpty(longitude)){
					// Clearing the list makes the result replace the rows and lets the
					// empty-search dialog appear for search types.
					rentHouses = null;
					if("push".equals(housetype)){
						params.setPushInfo(getPushHouseInfo());
					}
					pageNum = 1;
					params.setPageNum(pageNum);
					params.setLoadType(housetype);
					try {
						params.setLatitude(Double.parseDouble(latitude));
						params.setLongitude(Double.parseDouble(longitude));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					DataTask<HouseParams, Integer, ArrayList<RalvaRia>> dataTask = new DataTask<HouseParams, Integer, ArrayList<RalvaRia>>(this, true,
							new HouseCallback());

					dataTask.setMessage("数据正在加载中。。。");
					dataTask.execute(params);
				}
			}
			// Counts every call that has params set, including the skipped ones.
			excuteCount++;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Runs one request and applies its result. isRefersh is captured from the params in workToDo
	 * and read in onComplete, so each DataTask gets its own instance.
	 */
	private class HouseCallback implements IAsyncCallback<HouseParams, Integer, ArrayList<RalvaRia>>{
		private boolean isRefersh = false;
		@Override
		public ArrayList<RalvaRia> workToDo(HouseParams... args) {
			isRefersh = args[0].isRefresh();
			ArrayList<RalvaRia> houseRentListPage = null;
			// The load type chooses the HouseWeb call; an unknown type returns null, which
			// onComplete ignores apart from stopping mLocClient.
			if("rent".equals(args[0].getLoadType())){
				HouseWeb web = new HouseWeb();
				houseRentListPage = web.getHouseRentListPage(args[0]);
			} else if ("buy".equals(args[0].getLoadType())) {
				HouseWeb web = new HouseWeb();
				houseRentListPage = web.getHouseBuyListPage(args[0]);
			} else if ("search_rent".equals(args[0].getLoadType()) || "search_buy".equals(args[0].getLoadType())) {
				HouseWeb web = new HouseWeb();
				houseRentListPage = web.getSearchHouseListPage(args[0]);
			} else if ("push".equals(args[0].getLoadType())) {
				HouseWeb web = new HouseWeb();
				houseRentListPage = web.getNewHouseListPage(args[0]);
			} else if ("agencyrent".equals(args[0].getLoadType())) {
				HouseWeb web = new HouseWeb();
				houseRentListPage = web.getAgencyRentListPage(args[0]);
			} else if ("agencybuy".equals(args[0].getLoadType())) {
				HouseWeb web = new HouseWeb();
				houseRentListPage = web.getAgencyBuyListPage(args[0]);
			}
			return houseRentListPage;
		}
		@Override
		public void onComplete(ArrayList<RalvaRia> houses) {
			if(houses != null){
				// Shown only for a first page (rentHouses null) with zero rows whose housetype
				// contains "search"; both buttons finish the activity through SearchListener.
				if(rentHouses == null && houses.size() == 0 && housetype.indexOf("search") > -1){
					Dialog dialog = DialogFactory.createDialog(LocationActivity.this, "提示", "未查询到符合条件的记录，是否更换查询条件");
					DialogFactory.addDialogButton(dialog, Dialog.BUTTON_NEGATIVE, "取消", new SearchListener());
					DialogFactory.addDialogButton(dialog, Dialog.BUTTON_POSITIVE, "确定", new SearchListener());
					dialog.show();
				}
				// Append branch: a list is already shown and this is not a refresh.
				if(rentHouses != null && (isRefersh == false)){
					// A single status item (result type 1) is no house, so a page that brings one
					// appends nothing.
					if(houses.size() == 1 && houses.get(0).getResultType() == 1){
						houses.clear();
					}
					// A page of fewer than 15 rows is treated as the last, so the footer is
					// removed; for example 15 rows keep it and 14 drop it.
					if(houses.size() < 15){
						if(mListView.getFooterViewsCount() > 0){
							mListView.removeFooterView(footerView);
						}
					}
					rentHouses.addAll(houses);
					// The adapter already wraps rentHouses, so notifying it is enough to show the
					// appended rows.
					adapter.notifyDataSetChanged();
				}else{
					if(houses.size() > 0){
						RalvaRia housepro = houses.get(0);
						// A lone status item (result type 1) carries a WebResult.
						// "userauthor_failure" shows the info and closes the screen, and
						// "usertime_failure" asks the user to log in again; any other description
						// leaves the item as the list's only row.
						if(housepro.getResultType() == 1 && houses.size() == 1){
							WebResult result = housepro.getWebResult();
							if(("userauthor_failure").equals(result.getDescription())){
								DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
								finish();
							}else if(("usertime_failure").equals(result.getDescription())){
								Dialog dialog = DialogFactory.createDialog(LocationActivity.this, "提示", result.getInfo());
								DialogFactory.addDialogButton(dialog, Dialog.BUTTON_NEUTRAL, "确定", new UserFailtureListener());
								dialog.show();
								// The status item is no house, so it is not shown as a row.
								houses.clear();
							}
						}
					}
					// Footer thresholds: more than 10 rows add it if it is absent and fewer than
					// 10 remove it, while exactly 10 leaves it as it was. For example 11 rows show
					// "load more" and 9 rows hide it.
					rentHouses = houses;
					if(rentHouses.size() > 10){
						if(mListView.getFooterViewsCount() == 0)
						mListView.addFooterView(footerView);
					}else if(rentHouses.size() < 10){
							mListView.removeFooterView(footerView);
					}
					
					if(isPictureShow){
						adapter= new SearchHouseAdapter(getApplicationContext(), rentHouses);
					}else{
						adapter = new NoPictureHouseAdapter(getApplicationContext(), rentHouses);
					}
					
					mListView.setAdapter(adapter);
					// Clearing the flag after a refresh keeps later footer pages on the append
					// branch.
					if(isRefersh){
						onLoad();
						params.setRefresh(false);
					}
				}
			}
			if(mLocClient != null){
				mLocClient.stop();
			}
		}
		
	}

	/**
	 * Handles the empty-search dialog: "取消" returns MAINHOUSE_RESULT to the caller before
	 * finishing, and "确定" finishes without setting a result.
	 */
	private class SearchListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == (Dialog.BUTTON_NEGATIVE)) {
				setResult(MAINHOUSE_RESULT);
				finish();
			} else if (which == (Dialog.BUTTON_POSITIVE)) {
				finish();
			}
		}
	}

	/**
	 * Clears the saved account and password, logs what is read back, opens the login screen and
	 * closes all activities.
	 */
	private class UserFailtureListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferencesUtils.saveAccountAndPassword(getApplicationContext(), "", "");
			String[] accountInfo = SharedPreferencesUtils.readAccountAndPassword(getApplicationContext());
			Logx.d(accountInfo[0] + "====" +accountInfo[1]);
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			allActivityFinish();
		}
	}

	/**
	 * Row [0] holds the sort codes (a column name plus asc or desc) put into params, and row [1]
	 * holds the labels; the default label is paired with a null code.
	 */
	private final String[][] Sort =new String[][]{
			{null,"价格 asc","价格 desc","面积 asc","面积 desc"},
			{"默认排序","价格小->大","价格大->小","面积小->大","面积大->小"}
	};
}
