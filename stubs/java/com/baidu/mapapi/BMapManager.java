// Stand-in for the map SDK's engine manager. There is no engine to start and no key to check; it
// keeps the context for the stand-ins that ask the device (geocoding).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * Accepts any key; the listener is never called.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public Context getContext() {
		return context;
	}
}
