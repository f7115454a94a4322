// Stand-in for the map SDK's MapView: a plain background, no map. It keeps its controller's centre
// and zoom and its overlays, and turns a tap into a GeoPoint for the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private MapController controller = new MapController();
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE5E3DF);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	/**
	 * A touch taps where it is released.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tap(event.getX(), event.getY());
		}
		return controller.clickEnabled;
	}

	/**
	 * A click without a position taps the middle, i.e. the centre.
	 */
	@Override
	public boolean performClick() {
		tap(getWidth() / 2f, getHeight() / 2f);
		return super.performClick();
	}

	/**
	 * The point is the centre moved by the tap's distance from the view's middle, at
	 * 360 / (256 * 2^zoom) degrees per pixel, north up. Each overlay gets it in turn until one
	 * consumes it.
	 */
	private void tap(float x, float y) {
		if (!controller.clickEnabled) {
			return;
		}
		double scaleE6 = 360E6 / (256 * Math.pow(2, controller.zoom));
		GeoPoint center = controller.center;
		GeoPoint pt = new GeoPoint(
				center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2f) * scaleE6),
				center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2f) * scaleE6));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay.tap(pt, this, scaleE6)) {
				return;
			}
		}
	}
}
