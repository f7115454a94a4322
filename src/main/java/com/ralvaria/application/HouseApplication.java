package com.ralvaria.application;

import android.app.Activity;
import android.app.Application;

import com.android.config.ConfigApi;
import com.android.config.ConfigSqlApi;
import com.android.factory.DBFactory;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvaria.activity.R;
import com.ralvaria.entity.Permission;

import java.util.ArrayList;

/**
 * Loads the settings and the schema, opens the database and the image loader, and keeps what the
 * screens share: their list, the user's last permissions and the notification sound setting.
 */
public class HouseApplication extends Application {

	private static boolean music = true;
	private ArrayList<Activity> activityManager = new ArrayList<Activity>();
	private ArrayList<Permission> permission;

	@Override
	public void onCreate() {
		super.onCreate();
		new ConfigApi(this, R.raw.config);
		new ConfigSqlApi(this, R.raw.configsql);
		new DBFactory(this);
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this,
						com.android.httptask.ImageLoader.FOLDER_NAME)))
				.build());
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
}
