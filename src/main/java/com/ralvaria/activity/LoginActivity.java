/*
 * Signs the user in and prepares the session. onClick requires both fields, then a DataTask runs
 * LoginCallback.workToDo with the account and password and passes its map to onComplete. workToDo
 * logs in with a device UUID that is created once and kept in preferences. On success it stores
 * the user and key in StaticGlobalInfo, saves the user and the credentials, and replaces the local
 * config and region tables from the server. onComplete then binds push and opens MainActivity, or
 * shows the server's message. The options menu changes the server host.
 */
package com.ralvaria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.android.config.ConstantDefine;
import com.android.factory.DialogFactory;
import com.android.httptask.SecurityKey;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.PushUtils;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.baidu.android.pushservice.PushManager;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.ConfigDB;
import com.ralvaria.db.RegionDB;
import com.ralvaria.db.UserInfoDB;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.Region;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.ConfigWeb;
import com.ralvaria.httptask.LoginWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * @ClassName: LoginActivity
 * @Description: 登录页面；菜单里设置服务器地址
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText username_et;
	private EditText password_et;

	@Override
	public void initView() {
		setContentView(R.layout.login);
		username_et = (EditText) findViewById(R.id.login_username);
		password_et = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_loginbtn).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 上次登录的帐号密码
		String[] account = SharedPreferencesUtils.readAccountAndPassword(getApplicationContext());
		username_et.setText(account[0]);
		password_et.setText(account[1]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// 服务器地址
			View ipView = getLayoutInflater().inflate(R.layout.alert_dialog_ip_entry, null);
			final EditText ip_et = (EditText) ipView.findViewById(R.id.ipaddress_edit);
			// The dialog starts with the current host, so confirming it unedited keeps the same
			// server.
			ip_et.setText(ConstantDefine.getLocalIPAddress());
			new AlertDialog.Builder(this).setTitle(R.string.action_settings).setView(ipView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							setServerAddress(ip_et.getText().toString().trim());
						}
					}).setNegativeButton("取消", null).create().show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Points the requests and both picture paths at the server on host.
	 */
	private void setServerAddress(String host) {
		ConstantDefine.setLocalIPAddress(host);
		ConstantDefine.setBasePath(host);
		ConstantDefine.setBasePicturePath("http://" + host + ":8080/house/");
		ConstantDefine.setBasePicturePath2("http://" + host + ":8080/house");
	}

	@Override
	public void onClick(View v) {
		String account = username_et.getText().toString().trim();
		String password = password_et.getText().toString().trim();
		// The account is checked first, so with both fields empty only the username hint shows.
		// Both values are trimmed, so a password of spaces counts as empty.
		if (StringTools.isNullOrEmpty(account)) {
			DialogFactory.showToasShort(getApplicationContext(), R.string.input_username);
		} else if (StringTools.isNullOrEmpty(password)) {
			DialogFactory.showToasShort(getApplicationContext(), R.string.input_password);
		} else {
			DataTask<String, Integer, HashMap<String, Object>> loginTask = new DataTask<String, Integer, HashMap<String, Object>>(
					LoginActivity.this, true, new LoginCallback());
			loginTask.setMessage(R.string.login_message);
			// The values arrive in workToDo as params[0] for the account and params[1] for the
			// password.
			loginTask.execute(account, password);
		}
	}

	/**
	 * @ClassName: LoginCallback
	 * @Description: 登录，保存用户，下载代码表和区域
	 */
	private class LoginCallback implements IAsyncCallback<String, Integer, HashMap<String, Object>> {

		@Override
		public HashMap<String, Object> workToDo(String... params) {
			// The UUID is made once and then reused, so each login sends the same device id.
			String uuid = SharedPreferencesUtils.readUUID(getApplicationContext());
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				SharedPreferencesUtils.saveUUID(getApplicationContext(), uuid);
			}
			// On success the map holds a UserInfo under "user"; otherwise onComplete reads a
			// WebResult under "result".
			HashMap<String, Object> map = new LoginWeb().login(params[0], params[1], uuid);
			UserInfo user = (UserInfo) map.get("user");
			if (user != null) {
				StaticGlobalInfo.setUserInfo(user);
				// The key carries the typed password together with the server's user id.
				StaticGlobalInfo.setKey(new SecurityKey(user.getUserId(), params[1], uuid));
				new UserInfoDB().saveUserInfo(user);
				SharedPreferencesUtils.saveAccountAndPassword(getApplicationContext(), params[0], params[1]);
				ConfigWeb configWeb = new ConfigWeb();
				ArrayList<Contfig> configs = configWeb.getConfigList();
				// A null list keeps the stored table. Any list, even an empty one, replaces the
				// table, which is cleared first.
				if (configs != null) {
					ConfigDB configDB = new ConfigDB();
					configDB.clearConfig();
					for (Contfig config : configs) {
						configDB.insertConfig(config);
					}
				}
				// Regions follow the same rule: a null list keeps the table and any list replaces
				// it.
				ArrayList<Region> regions = configWeb.getRegionList();
				if (regions != null) {
					RegionDB regionDB = new RegionDB();
					regionDB.clearRegion();
					for (Region region : regions) {
						regionDB.insertRegion(region);
					}
				}
			}
			// The map is returned whether or not the login worked, and onComplete decides from its
			// "user" entry.
			return map;
		}

		@Override
		public void onComplete(HashMap<String, Object> map) {
			if (map.get("user") != null) {
				// 绑定推送
				PushUtils.setBind(getApplicationContext(), true);
				// Push work starts with the application's mKey only after the bind flag is saved.
				PushManager.startWork(getApplicationContext(), 0,
						((HouseApplication) getApplication()).mKey);
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				// Finishing stops Back from returning to the login screen.
				finish();
			} else {
				WebResult result = (WebResult) map.get("result");
				// The server's info text is shown as a long toast and the user stays on this
				// screen.
				DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
			}
		}
	}
}
