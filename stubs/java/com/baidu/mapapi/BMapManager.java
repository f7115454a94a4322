// Stand-in for the map SDK's engine manager. There is no engine to start and no key to check.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * Accepts any key; the listener is never called.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
