package com.ralvaria;

import com.android.config.ConstantDefine;
import com.android.httptask.SecurityKey;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.server.HouseServer;

import java.time.LocalDate;

/**
 * The house server replacement, started once per JVM on 127.0.0.1:8080, with the app pointed at
 * it through its own address setting.
 */
public class TestServer {
	public static final String PASSWORD = "pw";
	public static final String[] ALL_TYPES = { "个人出租", "中介出租", "个人出售", "中介出售" };
	private static HouseServer server;
	private static int users;

	public static synchronized HouseServer get() {
		server();
		// Unlike server(), this also points the app's paths at the server. One picture path ends
		// with a slash and the other does not.
		ConstantDefine.setBasePath("127.0.0.1");
		ConstantDefine.setBasePicturePath("http://127.0.0.1:8080/house/");
		ConstantDefine.setBasePicturePath2("http://127.0.0.1:8080/house");
		return server;
	}

	/**
	 * The running server, started on first use; the app is not pointed at it.
	 */
	public static synchronized HouseServer server() {
		// The method is synchronized, so concurrent first calls start only one server.
		if (server == null) {
			server = new HouseServer();
			server.start();
		}
		return server;
	}

	/**
	 * Adds a user with a unique account, valid for validDays more days (negative: expired) and
	 * with the given permissions, and returns the account.
	 */
	public static synchronized String addAccount(int validDays, String... types) {
		// The counter and nanoTime keep accounts distinct. The display name uses the counter
		// alone.
		String account = "test" + (++users) + "_" + System.nanoTime();
		// The expiry is an ISO date. A validDays of -1 gives yesterday, which is already expired.
		server().addUser(account, PASSWORD, "用户" + users, LocalDate.now().plusDays(validDays).toString(), types);
		return account;
	}

	/**
	 * Adds a user with a unique account, valid for validDays more days (negative: expired) and
	 * with the given permissions, signs it in as StaticGlobalInfo does after login, and returns
	 * the account.
	 */
	public static synchronized String signIn(int validDays, String... types) {
		String account = "test" + (++users) + "_" + System.nanoTime();
		// The id addUser returns becomes both the signed-in user's id and the key's first part.
		String id = get().addUser(account, PASSWORD, "用户" + users, LocalDate.now().plusDays(validDays).toString(), types);
		UserInfo user = new UserInfo();
		user.setUserId(id);
		StaticGlobalInfo.setUserInfo(user);
		StaticGlobalInfo.setKey(new SecurityKey(id, PASSWORD, "uuid"));
		return account;
	}
}
