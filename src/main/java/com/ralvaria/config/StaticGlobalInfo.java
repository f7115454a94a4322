package com.ralvaria.config;

import com.android.httptask.SecurityKey;
import com.ralvaria.entity.UserInfo;

/**
 * The signed-in user and the key that goes with each request, set at sign-in.
 */
public class StaticGlobalInfo {
	/**
	 * Both fields are static and stay null until sign-in sets them. They live as long as the
	 * process does.
	 */
	private static UserInfo userInfo;
	private static SecurityKey key;

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		StaticGlobalInfo.userInfo = userInfo;
	}

	public static String getUserId() {
		// Returns null before sign-in instead of throwing.
		return userInfo == null ? null : userInfo.getUserId();
	}

	public static SecurityKey getKey() {
		return key;
	}

	public static void setKey(SecurityKey key) {
		StaticGlobalInfo.key = key;
	}
}
