// Stand-in for the map SDK's ItemizedOverlay: keeps marker items; a tap on one goes to onTap(index),
// and one it does not consume goes to onTap(point). The marker is not drawn.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** A tap this many pixels or fewer from an item, in both directions, hits the item. */
	private static final int HIT_PIXELS = 24;

	private ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	/**
	 * Called with the index of the item a tap hit; true consumes the tap.
	 */
	public boolean onTap(int index) {
		return false;
	}

	@Override
	boolean tap(GeoPoint pt, MapView mapView, double scaleE6) {
		double reach = HIT_PIXELS * scaleE6;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).point;
			if (Math.abs(p.getLatitudeE6() - pt.getLatitudeE6()) <= reach
					&& Math.abs(p.getLongitudeE6() - pt.getLongitudeE6()) <= reach) {
				if (onTap(i)) {
					return true;
				}
				break;
			}
		}
		return onTap(pt, mapView);
	}
}
