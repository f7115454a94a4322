/*
 * Lets the user choose which location the app uses. initView registers the activity as the
 * application's location listener and starts the shared location client, and each fix becomes
 * currentLocation and is shown at once. initData loads the saved entries from LocationDB, and
 * setListView builds one row per entry, showing index 0 as in use and index 1 as the previous one.
 * The current-location button stores the latest fix, uploads it and rebuilds the list. A row's
 * button re-selects that saved entry, refreshes its save date and uploads it. onDestroy stops the
 * client.
 */
package com.ralvaria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.factory.DialogFactory;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.DateTools;
import com.android.util.SharedPreferencesUtils;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.LocationDB;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.PersonWeb;

import java.util.LinkedList;
import java.util.UUID;

public class SettingLocationActivity extends BaseActivity implements HouseApplication.LocationListener, View.OnClickListener{
	
	/**
	 * Latest fix from onLocationListener. It stays null until the first fix arrives, and until
	 * then the button does nothing.
	 */
	private LocationInfo currentLocation;
	private TextView currLocation_tv;
	private TextView useLocation_tv;
	private TextView afterLocation_tv;
	private Button currLocation_btn;
	private LinearLayout listMain;
	
	LocationClient mLocClient;
	LocationData locData = null;
	private LocationDB locationDB=new LocationDB();
	private LinkedList<LocationInfo> locations;
	/**
	 * Entry shown as in use: setListView sets it to the index 0 entry and ListItemClick to the
	 * chosen one. It is read to fill the previous-location text.
	 */
	private LocationInfo useLocation;
	
	@Override
	public void initView() {
		setContentView(R.layout.settinglocation);
		this.currLocation_tv = (TextView) this.findViewById(R.id.currLocation_tv);
		this.useLocation_tv = (TextView) this.findViewById(R.id.useLoaction_tv);
		this.afterLocation_tv = (TextView) this.findViewById(R.id.afterLocation_tv);
		
		this.currLocation_btn=(Button) this.findViewById(R.id.curr_location_btn);
		this.currLocation_btn.setOnClickListener(this);
		
		initLocation();
	}
	/**
	 * 获取定位信息
	 */
	private void initLocation(){
		// The listener is set before the client starts, so the first fix reaches this screen.
		HouseApplication myApp = (HouseApplication)getApplication();
		myApp.setLocationListener(this);
		//获取地图定位对象
		mLocClient = myApp.mLocationClient;	
		//设置定位选项
		mLocClient.setLocOption(getLocationOption());
		//启动定位工作
		mLocClient.start();
	}
	
	@Override
	public void initData() {
		this.listMain=(LinearLayout)this.findViewById(R.id.main_list);
		locations=locationDB.selectLocation();
		setListView();
	}
	
	private void setListView(){
		this.listMain.removeAllViews();
		// Old rows are removed first, so a rebuild does not append to them; when nothing was
		// loaded the loop does not run. Each row's listener keeps only its index and looks it up
		// in locations at click time, so locations should change only together with a rebuild.
		for (int i = 0; locations!=null&&i < locations.size(); i++) {
			LocationInfo location = locations.get(i);
			View childView = getLayoutInflater().inflate(R.layout.row_set_location, null);
			TextView saveTime=(TextView) childView.findViewById(R.id.saveTime_tv);
			saveTime.setText(location.getSaveTime());
			TextView address=(TextView) childView.findViewById(R.id.address_tv);
			address.setText(location.getAddress());
			Button setlocation=(Button) childView.findViewById(R.id.location_btn);
			setlocation.setOnClickListener(new ListItemClick(i));
			this.listMain.addView(childView);
			if(i==1){
				this.afterLocation_tv.setText(location.getAddress());
			}else if(i==0){
				this.useLocation_tv.setText(location.getAddress());
				useLocation=location;
			}
		}

	}
	
	public void onCancelClick(View v){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The screen is gone: the location client stops and the application lets go of it.
		mLocClient.stop();
		((HouseApplication) getApplication()).setLocationListener(null);
	}

	@Override
	public void onLocationListener(LocationInfo locationInfo) {
		this.currentLocation = locationInfo;
		currLocation_tv.setText(currentLocation.getAddress());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.curr_location_btn:
			// 当前定位信息不为空时，上传到服务器
			if(currentLocation==null)
				break;
			// When the loaded list holds more than two entries, its last entry is deleted before
			// the insert below. So three loaded entries are still three after the reload.
			if(locations.size()>2){
				LocationInfo location = locations.getLast();
				this.locationDB.deleteLocation(location.getLocationId());
			}
			// Latitude and longitude are stored in preferences as strings, the same way as for a
			// re-selected row.
			SharedPreferencesUtils.saveLocation(this.getApplicationContext(), currentLocation.getLatitude()+"",currentLocation.getLongitude()+"");
			currentLocation.setUserId(StaticGlobalInfo.getUserId());
			// The id and save time are set before the upload starts, so the task sends them.
			currentLocation.setLocationId(UUID.randomUUID().toString());
			currentLocation.setSaveTime(DateTools.getDate("yyyy-MM-dd"));
			DataTask<LocationInfo, Integer, WebResult> dataTask = new DataTask<LocationInfo, Integer, WebResult>(this,
					false, new LocationCallback());
				dataTask.execute(currentLocation);
			
				// The insert and rebuild run right after the task is started, without waiting for
				// the upload, so the entry is stored whatever the server answers.
				this.locationDB.insertLocation(currentLocation);
				useLocation_tv.setText(currentLocation.getAddress());
				if(useLocation!=null)
					afterLocation_tv.setText(useLocation.getAddress());
				// Reloading also resets useLocation to the new index 0 entry.
				this.locations=locationDB.selectLocation();
				setListView();
			
			break;
		default:
			break;
		}
		
	}
	
	private class ListItemClick implements View.OnClickListener{

		private int position;

		public ListItemClick(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The chosen entry's date is refreshed in the database, but locations is not reloaded,
			// so the rows keep their order until the next rebuild.
			LocationInfo location = locations.get(position);
			locationDB.updateLocation(DateTools.getDate("yyyy-MM-dd"),
					location.getLocationId());
			SharedPreferencesUtils.saveLocation(SettingLocationActivity.this.getApplicationContext(), location.getLatitude()+"",location.getLongitude()+"");
			location.setUserId(StaticGlobalInfo.getUserId());
			DataTask<LocationInfo, Integer, WebResult> dataTask = new DataTask<LocationInfo, Integer, WebResult>(SettingLocationActivity.this,
					false, new LocationCallback());
			dataTask.execute(location);
			
			SettingLocationActivity.this.useLocation_tv.setText(location.getAddress());
			// The entry in use until now becomes the "previous" one, and the chosen one is in use.
			SettingLocationActivity.this.afterLocation_tv.setText(useLocation.getAddress());
			useLocation = location;
		}
		
	}
	
	/**
	 * workToDo uploads the first argument with PersonWeb and returns the result; onComplete shows
	 * that result's info text in a long toast.
	 */
	private class LocationCallback implements
	IAsyncCallback<LocationInfo, Integer, WebResult> {

		@Override
		public WebResult workToDo(LocationInfo... obj) {
			PersonWeb web = new PersonWeb();
			WebResult result = web.uploadLocationInfo(obj[0]);
			return result;
		}

		@Override
		public void onComplete(WebResult obj) {
			DialogFactory.showToastLong(SettingLocationActivity.this.getApplicationContext(), obj.getInfo());
		}
	}

}
