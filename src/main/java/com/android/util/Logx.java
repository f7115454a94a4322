/*
 * Logs only in debug builds, under one fixed tag. Each public method checks ConfigApi.isDebug()
 * and, when it is on, passes the message to android.util.Log at the matching level. The message is
 * prefixed with the calling class and method, which are read from the current stack.
 */
package com.android.util;

import android.util.Log;

import com.android.config.ConfigApi;

public class Logx {
	protected static final String TAG = "Contact";
	
	public static void v(String msg) {
		if (ConfigApi.isDebug()) {
			Log.v(TAG, buildMessage(msg));
		}
	}

	public static void v(String msg, Throwable thr) {
		if (ConfigApi.isDebug()) {
			Log.v(TAG, buildMessage(msg), thr);
		}
	}

	public static void d(String msg) {
		if (ConfigApi.isDebug()) {
			Log.d(TAG, buildMessage(msg));
		}

	}

	public static void d(String msg, Throwable thr) {
		if (ConfigApi.isDebug()) {
			Log.d(TAG, buildMessage(msg), thr);
		}
	}

	public static void i(String msg) {
		if (ConfigApi.isDebug()) {
			Log.i(TAG, buildMessage(msg));
		}
	}

	public static void i(String msg, Throwable thr) {
		if (ConfigApi.isDebug()) {
			Log.i(TAG, buildMessage(msg), thr);
		}
	}

	public static void e(String msg) {
		if (ConfigApi.isDebug()) {
			Log.e(TAG, buildMessage(msg));
		}
	}

	public static void e(String msg, Throwable thr) {
		if (ConfigApi.isDebug()) {
			Log.e(TAG, buildMessage(msg), thr);
		}
	}

	/**
	 * The stack here is buildMessage, then the public Logx method, then its caller, so frame 2
	 * yields for example com.x.Foo.bar():hello. Calling this through any extra helper layer would
	 * shift the frames and name the wrong method.
	 */
	protected static String buildMessage(String msg) {
		// index 2 is the caller of the public logging method
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		return new StringBuilder().append(caller.getClassName()).append(".")
				.append(caller.getMethodName()).append("():")
				.append(msg).toString();
	}
}
