package com.android.httptask;

/**
 * The user's credentials that go with every request as "userkey".
 */
public class SecurityKey {
	private String userId;
	private String password;
	private String uuid;

	/**
	 * All three values are fixed here; the class has no setters.
	 */
	public SecurityKey(String userId, String password, String uuid) {
		this.userId = userId;
		this.password = password;
		this.uuid = uuid;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

	public String getUuid() {
		return uuid;
	}
}
