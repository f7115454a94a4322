/*
 * Posts and clears status-bar notifications that open MainActivity when tapped. setMsgNotification
 * shows a pinned notification with a custom layout. notificationSystemUi shows a standard one that
 * can play a sound and also fires a broadcast when its layout is clicked. cancelNotification
 * removes only that second one, because the manager keys notifications by tag plus id: it is
 * posted under tag "houseNotifi" with id 1, while the custom one uses id 1 with no tag.
 */
package com.android.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralvaria.activity.MainActivity;
import com.ralvaria.activity.R;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.service.NotificationBroadcast;

/**
 * 推送通知
 */
public class NotifiUtil {
	/**
	 * 自定义通知栏消息
	 */
	@SuppressLint("NewApi")
	public static void setMsgNotification(Context context,String title, String content) {
		//获取系统服务
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = new Notification(R.drawable.ic_launcher, "xxxx", System.currentTimeMillis());

		// 常驻通知，不可清除
		mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

		// 定义通知栏展现的内容信息
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_builder);
		contentView.setTextViewText(R.id.notification_title, title);
		contentView.setTextViewText(R.id.notification_text, content);
		mNotification.contentView = contentView;

		// 指定内容意图
		Intent intent = new Intent(context, MainActivity.class);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 and replaces its
		// extras instead of keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;

		// 发送通知
		mNotificationManager.notify(1, mNotification);

	}

	/**
	 * 系统状态栏消息
	 */
	public static void notificationSystemUi(Context context, String title, String text) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
		//是否播放提示音
		if (HouseApplication.isMusic()) {
			// Assigning rather than OR-ing means sound is the only default applied; vibration and
			// lights defaults stay off.
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		// 设置通知点击之后的意图
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// The extra lets MainActivity tell a launch from this notification apart from a normal
		// one.
		notificationIntent.putExtra("notification", "notification");
		// PendingIntent matching ignores extras, so request code 2133 is what keeps this intent
		// separate from the code-0 MainActivity intent in setMsgNotification.
		PendingIntent contentItent = PendingIntent.getActivity(context,2133, notificationIntent,0);

		// 设置通知的事件消息
		notification.setLatestEventInfo(context, title, text, contentItent);

		// 点击通知布局时发送广播
		Intent intent = new Intent(context, NotificationBroadcast.class);
		intent.setAction("com.ralvaria.nofifi.onclick");
		PendingIntent contentItent2 = PendingIntent.getBroadcast(context, 0, intent, 0);
		// Registers the broadcast intent as the click handler for the view whose id is the
		// layout's id.
		notification.contentView.setOnClickPendingIntent(notification.contentView.getLayoutId(), contentItent2);
		
		notificationManager.notify("houseNotifi", 1, notification);
		
	}
	

	/**
	 * 消除当前通知栏消息
	 * @param context
	 */
	public static void cancelNotification(Context context){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel("houseNotifi", 1);
	}

	}
