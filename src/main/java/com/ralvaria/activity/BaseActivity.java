/*
 * Common base for the app's screens. onCreate runs the subclass hooks initView and then initData,
 * and afterwards adds the activity to the list held by HouseApplication. onDestroy takes it off
 * that list, which lets allActivityFinish close the registered screens other than LoginActivity.
 * Helpers for starting screens by class, location client options, vibration, checking running
 * services and controlling the soft keyboard are shared here too.
 */
package com.ralvaria.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.util.Logx;
import com.baidu.location.LocationClientOption;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.entity.Permission;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
	
	private ArrayList<Activity> activitys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView runs first, so subclasses set their content view there and can rely on the
		// views they found once initData runs.
		initView();
		initData();

		// The cast requires the application class to be HouseApplication.
		HouseApplication app = (HouseApplication)getApplication();
		activitys = app.getActivityManager();
		if (activitys != null) {
			activitys.add(this);
		}
	}
	
	public void allActivityFinish(){
		for(Activity activity : activitys){
			// LoginActivity instances are skipped, so the login screen stays open while every
			// other registered screen is finished.
			if(activity instanceof LoginActivity){}else{
				activity.finish();
			}
		}
	}
	public ArrayList<Permission> getPermission(){
		HouseApplication app = (HouseApplication)getApplication();
		return app.getPermission();
	}
	
	public abstract void initView();
	public abstract void initData();
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed activity leaves the application's shared list.
		if (activitys != null) {
			activitys.remove(this);
		}
	}
	
	protected void transitionActivity(Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}
	
	/**
	 * The target screen reads the string from the extra named AccountType.
	 */
	protected void transitionActivity(Class<?> cls,String accountType){
		Intent intent = new Intent();
		intent.putExtra("AccountType", accountType);
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}
	
	/**
	 * Builds the options a location client is started with: GPS enabled, coordinates in bd09ll,
	 * full address details, network positioning first, up to 10 points of interest and no cache.
	 */
	protected LocationClientOption getLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		// The span is in milliseconds, so a fix is requested every 10 seconds.
		option.setScanSpan(10000);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		return option;
	}
	
	protected void vibrate(long milliseconds){
		Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);    
		vib.vibrate(milliseconds); 
	}
	
	@Override  
	public void startActivity(Intent intent) {   
	        super.startActivity(intent);   
	} 
	
	/**
	 * Looks at no more than 30 running services and compares each service's fully qualified class
	 * name exactly with className. It returns false when the list is empty or nothing matches.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		  boolean isRunning = false;
		  ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		  List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		  if (!(serviceList.size()>0)) {
		   return false;
		  }
		  for (int i=0; i<serviceList.size(); i++) {
			  if (serviceList.get(i).service.getClassName().equals(className) == true) {
				  isRunning = true;
				  break;
			  }
		  }
		  return isRunning;
	}
	
	public void closeInputKeyboard() {
		// The keyboard is hidden only while some view holds focus, since the window token comes
		// from that view.
		if (getCurrentFocus() != null) {

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Takes the first enabled input method, writes its id as the default input method in secure
	 * settings, switches to it and then shows the keyboard for inputText. Any exception is caught
	 * and only its message is logged.
	 */
	public void changeInputKeyboard(Activity myActivity,EditText inputText) {
		try {
			List<InputMethodInfo> InputMethods;

			InputMethods = ((InputMethodManager) myActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();

			// An empty input method list makes get(0) throw, which ends up in the catch below.
			String nameIME = InputMethods.get(0).getServiceName();
			Logx.i("SWITCHING TO: " + nameIME);

			String NewInputMethodName = InputMethods.get(0).getId();
			Logx.i("SWITCHING TO: " + NewInputMethodName);
			
			String curInputMethodId = Settings.Secure.getString(
					myActivity.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);
			Logx.i("CURRENT IME: " + curInputMethodId);
			Settings.Secure.putString(
					myActivity.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD, NewInputMethodName);
			myActivity.checkCallingOrSelfPermission("android.permission.WRITE_SECURE_SETTINGS");
			((InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.setInputMethod(null, NewInputMethodName);
			
			((InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputText,0);
		} catch (Exception e) {
			Logx.i(e.getMessage());
		}
	}
	
	public void onClickFinish(View v){
		finish();
	}
	
}
