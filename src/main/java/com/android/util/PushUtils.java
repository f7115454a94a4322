/*
 * Keeps whether this device is bound to push messages as the boolean "bind" in the private
 * "pushInfo" preferences, which LoginActivity sets true after a successful sign-in.
 */
package com.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PushUtils {

	public static final String PUSH_INFO = "pushInfo";

	public static final String PUSH_BIND = "bind";

	/**
	 * Saves whether this device is bound to push messages.
	 */
	public static void setBind(Context context, boolean bind) {
		SharedPreferences preference = context.getSharedPreferences(PUSH_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(PUSH_BIND, bind);
		// commit writes the flag to storage before returning, and its success result is not
		// checked here.
		editor.commit();
	}
}
