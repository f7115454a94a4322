/*
 * Turns a push broadcast into a system notification and hands the same title and description to
 * PushSaveService, started as a service, for storing.
 */
package com.ralvaria.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.util.NotifiUtil;
import com.android.util.StringTools;

/**
 * 接收push消息：发出通知，并交给PushSaveService保存
 * 
 */
public class PushReceiver extends BroadcastReceiver {

    /** The broadcast the push service delivers a message with: extras title and description. */
    public static final String ACTION = "com.baidu.android.pushservice.action.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("description");
        // A message without a title or without a description is dropped whole: no notification is
        // shown and nothing is handed on.
        if (StringTools.isNullOrEmpty(title) || StringTools.isNullOrEmpty(message)) {
            return;
        }
        NotifiUtil.notificationSystemUi(context, title, message);
        Intent sIntent = new Intent(context, PushSaveService.class);
        sIntent.putExtra("title", title);
        sIntent.putExtra("description", message);
        context.startService(sIntent);
    }

}
