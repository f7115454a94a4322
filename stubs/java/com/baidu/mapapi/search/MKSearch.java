// Stand-in for the map SDK's MKSearch. No geocoding service can be had, so every lookup is answered
// later on the main thread with no result and an error.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** The error given with every answer: no service. */
	private static final int ERROR_NO_SERVICE = 1;

	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Looks up the position of an address in a city.
	 */
	public void geocode(String address, String city) {
		answerNoAddress();
	}

	/**
	 * Looks up the address at a point.
	 */
	public void reverseGeocode(GeoPoint point) {
		answerNoAddress();
	}

	private void answerNoAddress() {
		final MKSearchListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetAddrResult(null, ERROR_NO_SERVICE);
			}
		});
	}
}
