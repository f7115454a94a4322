// Stand-in for the map SDK's Overlay: something a MapView holds that may take taps.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {

	/**
	 * Called with the point of a tap on the map; true consumes the tap.
	 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	/**
	 * Hands a tap to this overlay. scaleE6 is the map's microdegrees per pixel.
	 */
	boolean tap(GeoPoint pt, MapView mapView, double scaleE6) {
		return onTap(pt, mapView);
	}
}
