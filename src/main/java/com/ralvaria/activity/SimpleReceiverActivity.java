package com.ralvaria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 封装了BroadcastReceiver的Activity，需要自实现抽象方法：
 * 1.返回BroadcastReceiver的action
 * 2.继承BroadcastReceiver的页面实现回调方法
 */
public abstract class SimpleReceiverActivity extends BaseActivity{
	/**
	 * A single receiver instance, registered in onStart and unregistered in onStop, so it also
	 * hears broadcasts while the screen is only paused, as a tab in the background is.
	 */
	private SimpleReceiver receiver=new SimpleReceiver();
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter=new IntentFilter();
		filter.addAction(getReceiverAction());
		registerReceiver(receiver,filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	public abstract String getReceiverAction();
	
	public abstract void receiverCallback(Context context, Intent intent);

	private final class SimpleReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			receiverCallback(context, intent);
		}
		
	}
}
