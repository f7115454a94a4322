// Stand-in for the map SDK's MKSearch. Geocoding is handed on to the device's geocoder
// (android.location.Geocoder); every lookup is answered later on the main thread, with an error
// where the device finds nothing.
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MKSearch {

	/** The error given where the device's geocoder finds nothing. */
	private static final int ERROR_NOT_FOUND = 1;

	private Context context;
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.context = manager.getContext();
		this.listener = listener;
	}

	/**
	 * Looks up the position of an address in a city: type 0, with geoPt and strAddr.
	 */
	public void geocode(String address, String city) {
		answer(0, city + address, null);
	}

	/**
	 * Looks up the address at a point: type 1, with strAddr and the point as geoPt.
	 */
	public void reverseGeocode(GeoPoint point) {
		answer(1, null, point);
	}

	private void answer(final int type, final String name, final GeoPoint point) {
		final MKSearchListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Address found = find(name, point);
				if (found == null) {
					l.onGetAddrResult(null, ERROR_NOT_FOUND);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.type = type;
				info.geoPt = point != null ? point : new GeoPoint((int) Math.round(found.getLatitude() * 1e6),
						(int) Math.round(found.getLongitude() * 1e6));
				info.strAddr = found.getAddressLine(0);
				l.onGetAddrResult(info, 0);
			}
		});
	}

	/**
	 * The device geocoder's first address for the name, or else for the point; null for none.
	 */
	private Address find(String name, GeoPoint point) {
		try {
			Geocoder geocoder = new Geocoder(context, Locale.CHINA);
			List<Address> found = name != null ? geocoder.getFromLocationName(name, 1)
					: geocoder.getFromLocation(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6, 1);
			if (found != null && !found.isEmpty())
				return found.get(0);
		} catch (IOException e) {
			// No geocoder answer: nothing found.
		}
		return null;
	}
}
