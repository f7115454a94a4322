// Stand-in for the push SDK's PushManager. There is no push service: it only records whether push
// was started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean working;

	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isPushWorking() {
		return working;
	}
}
