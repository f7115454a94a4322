/*
 * Provides a lazily created singleton and static fields for screen width and height, filled in
 * pixels by setDeviceMetrics.
 */
package com.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ControlView{
	private static ControlView instance;
	//宽度
	private int width;
	//高度
	private int height;
	
	/**
	 * Stays 0 until setDeviceMetrics has run at least once.
	 */
	public static int WIDTH_SCREEN;
	public static int HEIGHT_SCREEN;
	
	public static ControlView getInstance(){
		if(instance == null){
			instance = new ControlView();
		}
		return instance;
	}
	
	/**
	 * 设置设备宽度和高度值
	 * @param activity
	 */
	public static void setDeviceMetrics(Activity activity){
		   //获取当前屏幕
	     DisplayMetrics dm = new DisplayMetrics();
		 activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 //宽度
		 WIDTH_SCREEN = dm.widthPixels;
		 //高度
		 HEIGHT_SCREEN = dm.heightPixels;
	}
	
	
	
}
