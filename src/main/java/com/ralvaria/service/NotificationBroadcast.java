/*
 * Receives any broadcast delivered to it and, ignoring the intent's contents, cancels the
 * notification through NotifiUtil after logging.
 */
package com.ralvaria.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.util.Logx;
import com.android.util.NotifiUtil;

/**
 * 消除通知
 * 
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
            Logx.d("NotificationBroadcast cancelNotification");
            NotifiUtil.cancelNotification(context);
    }

}
