package com.ralvaria.application;

import android.app.Activity;
import android.app.Application;

import com.android.config.ConfigApi;
import com.android.config.ConfigSqlApi;
import com.android.factory.DBFactory;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvaria.activity.R;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.Permission;

import java.util.ArrayList;

/**
 * Loads the settings and the schema, opens the database and the image loader, and keeps what the
 * screens share: their list, the user's last permissions, the notification sound setting, the map
 * manager and the location client with the screen that gets its fixes.
 */
public class HouseApplication extends Application {

	/**
	 * Static, so isMusic and setMusic work without the Application instance. It resets to true
	 * each time the process starts.
	 */
	private static boolean music = true;
	/**
	 * getActivityManager hands out this same list, so changes made by callers show up here.
	 */
	private ArrayList<Activity> activityManager = new ArrayList<Activity>();
	/**
	 * Null until setPermission is first called.
	 */
	private ArrayList<Permission> permission;
	private LocationListener locationListener;
	/** The map key given to BMapManager.init. */
	public String mKey = "placeholder-not-a-map-key";
	public BMapManager mBMapManager;
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so screens can rely on the
		// config, the database and the image loader being set up.
		new ConfigApi(this, R.raw.config);
		new ConfigSqlApi(this, R.raw.configsql);
		new DBFactory(this);
		// UnlimitedDiskCache has no size limit, so pictures stay in the app's own cache folder
		// until they are removed.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this,
						com.android.httptask.ImageLoader.FOLDER_NAME)))
				.build());
		// The map manager must exist before any layout with a MapView is inflated.
		mBMapManager = new BMapManager(this);
		mBMapManager.init(mKey, new MyGeneralListener());
		// The client is created and given a listener here, but it is not started here.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes that arrive while no screen has set a listener are dropped, not queued.
				if (locationListener == null) {
					return;
				}
				LocationInfo info = new LocationInfo();
				info.setLatitude(location.getLatitude());
				info.setLongitude(location.getLongitude());
				info.setRadius(location.getRadius());
				info.setAddress(location.getAddrStr());
				info.setProvince(location.getProvince());
				info.setCity(location.getCity());
				info.setDistrict(location.getDistrict());
				info.setRequestTime(location.getTime());
				info.setLocationType(location.getLocType());
				locationListener.onLocationListener(info);
			}
		});
	}

	/**
	 * The one screen that gets the location fixes; the last one set wins.
	 */
	public void setLocationListener(LocationListener locationListener) {
		// Passing null stops delivery of further fixes.
		this.locationListener = locationListener;
	}

	public ArrayList<Activity> getActivityManager() {
		return activityManager;
	}

	public ArrayList<Permission> getPermission() {
		return permission;
	}

	public void setPermission(ArrayList<Permission> permission) {
		this.permission = permission;
	}

	public static boolean isMusic() {
		return music;
	}

	public static void setMusic(boolean music) {
		HouseApplication.music = music;
	}

	/**
	 * Gets each location fix as a LocationInfo.
	 */
	public interface LocationListener {
		void onLocationListener(LocationInfo info);
	}

	/**
	 * Map engine events; nothing is done with them.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int error) {
		}

		@Override
		public void onGetPermissionState(int error) {
		}
	}
}
