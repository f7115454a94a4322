/*
 * Handles each started push by splitting its description into table type, house id and title,
 * saving them as a PushHouse row, then broadcasting the title. Binding is not supported, and no
 * state is kept between starts.
 */
package com.ralvaria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.util.Logx;
import com.android.util.StringTools;
import com.ralvaria.db.HousePushDB;
import com.ralvaria.entity.PushHouse;

/**
 * 将收到的push消息进行处理 进行保存 并且发送新推送广播，如有其他的操作可在此添加
 * 
 */
public class PushSaveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The system can deliver a null intent, and then nothing is done.
        if (intent == null) {
            return;
        }
        String message = intent.getStringExtra("description");
        String title = intent.getStringExtra("title");
        Logx.d("title:" + title + "  description:" + message);
        // Both extras must be non-empty, or the push is dropped without a save or a broadcast.
        if (StringTools.isNullOrEmpty(message) || StringTools.isNullOrEmpty(title)) {
            return;
        }
        // message: tabletype,houseid,title
        String[] strs = StringTools.split(message, ",");
        // A description such as "a,b" has too few parts to fill all three fields, so it is
        // ignored.
        if (strs == null || strs.length < 3) {
            return;
        }
        Logx.d("houseid:" + strs[1] + "  tatle:" + strs[0] + "Title" + strs[2]);
        HousePushDB mhousepush = new HousePushDB();
        PushHouse phouse = new PushHouse();
        phouse.setPkhouseid(strs[1]);
        phouse.setTabletype(strs[0]);
        phouse.setTitle(strs[2]);
        Logx.d("PushHouse" + phouse.toString());
        mhousepush.insertPushHouse(phouse);

        // The broadcast is sent only after the insert and carries the third part as pushtitle.
        Intent gIntent = new Intent();
        gIntent.setAction("com.ralvaria.newpush");
        gIntent.putExtra("pushtitle", strs[2]);
        sendBroadcast(gIntent);

    }
}
