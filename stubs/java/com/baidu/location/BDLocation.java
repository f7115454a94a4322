// Stand-in for the location SDK's BDLocation: one fix read from an android.location.Location. The
// device's fix carries no address, so the address parts are null.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	private Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	/**
	 * The accuracy in metres.
	 */
	public float getRadius() {
		return fix.getAccuracy();
	}

	/**
	 * The time of the fix as yyyy-MM-dd HH:mm:ss.
	 */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	/**
	 * 1 for a satellite fix, 2 for a fix from any other provider.
	 */
	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 2;
	}

	public String getAddrStr() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
