/*
 * Drives the launcher's sign-in through Robolectric against TestServer, with AppHost opening the
 * login screen and submitting name and password. A successful submit must store the user, load the
 * code lists and regions, start push, finish the login screen and open MainActivity with its tabs;
 * a new login screen then shows the saved account. Refused submits must only raise a toast and
 * start no activity.
 */
package com.ralvaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.config.ConstantDefine;
import com.android.util.SharedPreferencesUtils;
import com.baidu.android.pushservice.PushManager;
import com.ralvaria.AppHost;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.ConfigDB;
import com.ralvaria.db.RegionDB;
import com.ralvaria.db.UserInfoDB;
import com.ralvaria.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the launcher screen, its server address and the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void signInSavesTheUserLoadsTheListsAndOpensTheTabs() {
		LoginActivity login = AppHost.openLogin();
		// Both paths point at the local server; the picture path has no trailing slash, unlike the
		// base path.
		assertEquals("http://127.0.0.1:8080/house/", ConstantDefine.getBasePath());
		assertEquals("http://127.0.0.1:8080/house", ConstantDefine.getBasePicturePath2());
		String account = TestServer.addAccount(30, "个人出租");
		AppHost.submit(login, account, TestServer.PASSWORD);
		MainActivity main = AppHost.next(login, MainActivity.class);

		// The saved row keeps the account name but no password; the password is held in memory in
		// StaticGlobalInfo's key, as the asserts below check.
		UserInfo saved = new UserInfoDB().selectUserInfo();
		assertEquals(account, saved.getUserName());
		assertNull(saved.getPassword());
		assertEquals(saved.getUserId(), StaticGlobalInfo.getUserId());
		assertEquals(TestServer.PASSWORD, StaticGlobalInfo.getKey().getPassword());
		assertEquals(account, SharedPreferencesUtils.readAccountAndPassword(login)[0]);
		ConfigDB configs = new ConfigDB();
		// Row 0 of getSpinnerData holds codes with a null any-entry first, so index 1 is the first
		// real code of list 23, which is "3".
		assertEquals("3", configs.getSpinnerData(configs.selectConfig(), 23)[0][1]);
		assertFalse(new RegionDB().selectRegion().isEmpty());
		// PushManager only records a start, so this shows that the sign-in path called startWork.
		assertTrue(PushManager.isPushWorking());
		assertTrue(login.isFinishing());
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertTrue(main.getLocalActivityManager().getActivity("tab0") instanceof MainHouseActivity);

		// A second LoginActivity built from scratch reads the account saved by
		// SharedPreferencesUtils back into the name field.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(account, ((EditText) again.findViewById(R.id.login_username)).getText().toString());
	}

	@Test
	public void emptyFieldsWrongPasswordAndExpiryAreRefused() {
		LoginActivity login = AppHost.openLogin();
		String account = TestServer.addAccount(30, "个人出租");
		// Each refused submit is checked through the latest toast, which replaces the one before,
		// so each assert reads only its own submit's message.
		AppHost.submit(login, "", TestServer.PASSWORD);
		assertEquals(login.getString(R.string.input_username), ShadowToast.getTextOfLatestToast());
		AppHost.submit(login, account, "");
		assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		AppHost.submit(login, account, "wrong");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
		// An account added with -1 is one the server treats as expired, as the 过期 in the toast
		// shows.
		AppHost.submit(login, TestServer.addAccount(-1, "个人出租"), TestServer.PASSWORD);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("过期"));
		// None of the refused submits started another activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
