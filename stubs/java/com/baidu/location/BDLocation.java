// Stand-in for the location SDK's BDLocation: one fix read from an android.location.Location, with
// the address parts the device's geocoder (android.location.Geocoder) gives for it; null without one.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

	private Location fix;
	private Address address;

	BDLocation(Context context, Location fix) {
		this.fix = fix;
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty())
				address = found.get(0);
		} catch (IOException e) {
			// No geocoder answer: the fix has no address.
		}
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
		// The real SDK gives other codes, such as 61 for GPS and 161 for network.
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 2;
	}

	public String getAddrStr() {
		return address == null ? null : address.getAddressLine(0);
	}

	public String getProvince() {
		return address == null ? null : address.getAdminArea();
	}

	public String getCity() {
		return address == null ? null : address.getLocality();
	}

	public String getDistrict() {
		return address == null ? null : address.getSubLocality();
	}
}
