/*
 * Stores small app values in private SharedPreferences files, and each save has a matching read
 * that uses the same file name and key. The userInfo file holds account and password, openfireInfo
 * holds a second account and password, and firstload holds both the first-load flag and the uuid.
 * The location file holds latitude and longitude, and statistics holds one date string. Every save
 * commits synchronously on the calling thread, and every read returns null, null array elements or
 * false for a value that was never saved.
 */
package com.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	public static final String CITY = "city";

	/**
	 * saveLocation and readLocation use the literal keys "latitude" and "longitude" rather than
	 * these constants; the text is identical, but changing a constant here does not change where
	 * location is stored.
	 */
	public static final String LATITUDE = "latitude";

	public static final String LONGITUDE = "longitude";

	/**
	 * Used as a preferences file name, not as a key; USER_ACCOUNT and USER_PASSWORD are the keys
	 * inside it.
	 */
	public static final String USER_INFO = "userInfo";
	
	/**
	 * This file name is shared by the first-load flag and the uuid methods, so both values live in
	 * the same file.
	 */
	public static final String USER_FIRSTLOAD = "firstload";
	
	public static final String USER_FIRSTLOADSTATE = "firstloadstate";

	public static final String USER_ACCOUNT = "ACCOUNT_NAME";

	public static final String USER_PASSWORD = "PASSWORD";

	public static final String USER_OPENFIREINFO = "openfireInfo";

	public static final String USER_OPENFIREACCOUNT = "OPENFIREACCOUNT_NAME";

	public static final String USER_OPENFIREPASSWORD = "OPENFIREPASSWORD";
	
	public static final String USER_UUID = "uuid";
	
	public static final String USER_LOCATION = "location";

	/**
	 * 保存用户登录信息
	 * 
	 * @param context
	 * @param accountName
	 * @param accountPwd
	 */
	public static void saveAccountAndPassword(Context context, String accountName, String accountPwd) {
		SharedPreferences preference = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(USER_ACCOUNT, accountName);
		editor.putString(USER_PASSWORD, accountPwd);
		// commit blocks until the data is written to disk, and its boolean success result is not
		// used here.
		editor.commit();
	}

	/**
	 * 保存openfire用户登录信息
	 * 
	 * @param context
	 * @param accountName
	 * @param accountPwd
	 */
	public static void saveOpenfireAccount(Context context, String accountName, String accountPwd) {
		SharedPreferences preference = context.getSharedPreferences(USER_OPENFIREINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(USER_OPENFIREACCOUNT, accountName);
		editor.putString(USER_OPENFIREPASSWORD, accountPwd);
		editor.commit();
	}

	/**
	 * 读取用户登录信息
	 * 
	 * @param context
	 * @return
	 */
	public static String[] readAccountAndPassword(Context context) {
		// Index 0 is the account and index 1 the password; the array itself is always returned,
		// but either element is null if nothing was saved.
		String[] user = new String[2];
		SharedPreferences preference = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		// 账户
		String account = preference.getString(USER_ACCOUNT, null);
		// 密码
		String pwd = preference.getString(USER_PASSWORD, null);
		user[0] = account;
		user[1] = pwd;
		return user;
	}

	/**
	 * 读取openfire用户登录信息
	 * 
	 * @param context
	 * @return
	 */
	public static String[] readOpenfireAccount(Context context) {
		// Same layout as readAccountAndPassword, read from the openfireInfo file instead of
		// userInfo.
		String[] user = new String[2];
		SharedPreferences preference = context.getSharedPreferences(USER_OPENFIREINFO, Context.MODE_PRIVATE);
		// 账户
		String account = preference.getString(USER_OPENFIREACCOUNT, null);
		// 密码
		String pwd = preference.getString(USER_OPENFIREPASSWORD, null);
		user[0] = account;
		user[1] = pwd;
		return user;
	}
	
	/**
	 * 读出首次加载信息
	 * @param context
	 */
	public static boolean readFirstloadState(Context context){
		SharedPreferences preference = context.getSharedPreferences(USER_FIRSTLOAD, Context.MODE_PRIVATE);
		// A fresh install reads false until saveFirstloadState(true) is called.
		return preference.getBoolean(USER_FIRSTLOADSTATE, false);
	}
	
	
	/**
	 * 保存首次加载信息
	 * @param context
	 * @param state
	 */
	public static void saveFirstloadState(Context context,boolean state){
		SharedPreferences preference = context.getSharedPreferences(USER_FIRSTLOAD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(USER_FIRSTLOADSTATE, state);
		editor.commit();
	}
	
	/**
	 * 读出uuid信息
	 * @param context
	 */
	public static String readUUID(Context context){
		SharedPreferences preference = context.getSharedPreferences(USER_FIRSTLOAD, Context.MODE_PRIVATE);
		// Returns null until saveUUID has stored a value in the firstload file.
		return preference.getString(USER_UUID, null);
	}
	
	
	/**
	 * 保存uuid信息
	 * @param context
	 * @param uuid
	 */
	public static void saveUUID(Context context,String uuid){
		SharedPreferences preference = context.getSharedPreferences(USER_FIRSTLOAD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(USER_UUID, uuid);
		editor.commit();
	}
	
	/**
	 * 保存用户定位信息
	 * 
	 * @param context
	 * @param latitude
	 * @param longitude
	 */
	public static void saveLocation(Context context, String latitude, String longitude) {
		SharedPreferences preference = context.getSharedPreferences(USER_LOCATION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("latitude", latitude);
		editor.putString("longitude", longitude);
		editor.commit();
	}
	
	
	/**
	 * 读取用户定位信息
	 * 
	 * @param context
	 * @return
	 */
	public static String[] readLocation(Context context) {
		String[] location = new String[2];
		SharedPreferences preference = context.getSharedPreferences(USER_LOCATION, Context.MODE_PRIVATE);
		// 纬度
		String latitude = preference.getString("latitude", null);
		// 经度
		String longitude = preference.getString("longitude", null);
		// Index 0 is latitude and index 1 longitude, returned as the strings that were saved, with
		// no parsing to numbers.
		location[0] = latitude;
		location[1] = longitude;
		return location;
	}
	
	
	/**
	 * A separate file that holds only the statistics date key.
	 */
	private static final String STATISTICS = "statistics";
	
	private static final String STATISTICS_DATE = "statistics_date";

	
	/**
	 * 保存统计时间
	 * @param context
	 * @param date
	 */
	public static void saveStatisticsDate(Context context,String date){
		SharedPreferences preference = context.getSharedPreferences(STATISTICS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// The date is stored exactly as the string passed in; no format is enforced, so readers
		// must agree on one.
		editor.putString(STATISTICS_DATE, date);
		editor.commit();
	}
	
	/**
	 * 读取统计时间
	 * @param context
	 * @return
	 */
	public static String readStatisticsDate(Context context){
		SharedPreferences preference = context.getSharedPreferences(STATISTICS, Context.MODE_PRIVATE);
		return preference.getString(STATISTICS_DATE, null);
	}

}
