/*
 * Tests of pushed houses: a message goes to the app's push receiver, which starts PushSaveService
 * to store it, and the home tab shows a count for each house type, with a push button that lists
 * them. The push helper runs that chain step by step, so every test depends on the receiver
 * starting the service. The second test checks the notification posted with the sound setting and
 * its removal by NotificationBroadcast.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.util.NotifiUtil;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.db.HousePushDB;
import com.ralvaria.service.NotificationBroadcast;
import com.ralvaria.service.PushReceiver;
import com.ralvaria.service.PushSaveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Pushed houses: delivered to the app's push receiver, saved by PushSaveService, told to the home
 * tab, listed from its push button; the push notification posted with the sound setting and
 * cleared by its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Delivers a message as the push service does, with description "tabletype,houseid,title", to
	 * the app's receiver, and runs the service it starts.
	 */
	static void push(String description) {
		Application app = RuntimeEnvironment.getApplication();
		// The description is split on commas into table type, house id and title.
		app.sendBroadcast(new Intent(PushReceiver.ACTION).putExtra("title", "新房源").putExtra("description", description));
		AppHost.idle();
		// The service is not run on its own; the intent the receiver started is taken from the
		// application and handed to a built service.
		Robolectric.buildService(PushSaveService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		AppHost.idle();
	}

	private static TextView badge(Activity home, int id) {
		return (TextView) home.findViewById(id);
	}

	@Test
	public void pushesShowBadgesAndTheirList() {
		LoginActivity login = AppHost.openLogin();
		// Pushes that arrive before login are stored and counted once the home tab shows.
		push("first_rent_house,19,中介出租");
		push("first_rent_house,20,中介出租");
		AppHost.submit(login, TestServer.addAccount(30, TestServer.ALL_TYPES), TestServer.PASSWORD);
		MainActivity main = AppHost.next(login, MainActivity.class);
		MainHouseActivity home = (MainHouseActivity) main.getLocalActivityManager().getActivity("tab0");
		assertEquals(View.VISIBLE, main.dianView.getVisibility());
		// Two agency-rent pushes give "2" on that badge, while the personal-rent badge stays
		// hidden because no such push has arrived yet.
		assertEquals("2", badge(home, R.id.agencyRentPointNum).getText().toString());
		assertEquals(View.GONE, badge(home, R.id.rentPointNum).getVisibility());

		push("rent_house,1,个人出租");
		// A push after sign-in updates the open home tab at once: three pushes in all, and "1" on
		// the personal-rent badge.
		assertEquals(3, new HousePushDB().selectPushHouseCount());
		assertEquals(View.VISIBLE, badge(home, R.id.rentPointNum).getVisibility());
		assertEquals("1", badge(home, R.id.rentPointNum).getText().toString());

		home.findViewById(R.id.pushBtn).performClick();
		LocationActivity pushes = AppHost.next(home, LocationActivity.class);
		ListView list = (ListView) pushes.findViewById(R.id.search_list);
		// The list adds a header, so the row count is read from the wrapped adapter.
		assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void receiverClearsThePushNotification() {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.freshDatabase();
		// Another notification is posted first, so two are showing after the push, and only the
		// house notification should go.
		NotifiUtil.setMsgNotification(app, "提示", "常驻");
		HouseApplication.setMusic(true);
		push("rent_house,1,个人出租");
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(2, notifications.size());
		// With the sound flag on, the house notification, tag "houseNotifi" and id 1, uses the
		// default sound.
		assertEquals(Notification.DEFAULT_SOUND, notifications.getNotification("houseNotifi", 1).defaults);
		// The broadcast is addressed to NotificationBroadcast directly and carries the click
		// action.
		app.sendBroadcast(new Intent("com.ralvaria.nofifi.onclick").setClass(app, NotificationBroadcast.class));
		AppHost.idle();
		assertEquals(1, notifications.size());
		assertEquals(null, notifications.getNotification("houseNotifi", 1));
	}
}
