/*
 * Lets the user pick one map point and return it. initData opens the map at zoom 18, centred on
 * the saved location when there is one, and adds a tap overlay. Each tap stores the point in the
 * activity field point and redraws a single marker. Both buttons end the screen, but only save
 * sets a result, and only once a point exists, so cancel leaves the caller with the default
 * result.
 */
package com.ralvaria.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.factory.DialogFactory;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Places a house by hand: a tap on the map marks the point, and saving hands its latitude and
 * longitude back with result code 2211.
 */
public class LabelMapActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;
	private GeoPoint point;

	@Override
	public void initView() {
		setContentView(R.layout.labelmap);
		mMapView = (MapView) findViewById(R.id.labelmap_bmapsView);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
	}

	@Override
	public void initData() {
		MapController controller = mMapView.getController();
		controller.enableClick(true);
		controller.setZoom(18);
		// The map opens on the user's last saved location.
		String[] location = SharedPreferencesUtils.readLocation(getApplicationContext());
		// Both saved coordinates must be present, otherwise the map keeps its default centre.
		if (!StringTools.isNullOrEmpty(location[0]) && !StringTools.isNullOrEmpty(location[1])) {
			// Degrees are scaled by 1E6 into the integer units GeoPoint takes, for example 31.2304
			// becomes 31230400, with the cast dropping any further digits.
			controller.setCenter(new GeoPoint((int) (Double.parseDouble(location[0]) * 1E6),
					(int) (Double.parseDouble(location[1]) * 1E6)));
		}
		// This first overlay holds no items and only catches taps; onTap replaces it.
		mMapView.getOverlays().add(new LabelOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.saveBtn) {
			if (point == null) {
				DialogFactory.showToasShort(getApplicationContext(), "请在地图上点选房源位置");
				return;
			}
			Intent data = new Intent();
			// Dividing by 1E6 turns the integer back into degrees, so 31230400 gives 31.2304.
			data.putExtra("latitude", point.getLatitudeE6() / 1E6);
			data.putExtra("longitude", point.getLongitudeE6() / 1E6);
			setResult(2211, data);
		}
		// Reached by cancel and by a save that has a point; a save without a point returned above
		// and keeps the screen open.
		finish();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	/**
	 * Marks the tapped point, replacing the earlier mark.
	 */
	private class LabelOverlay extends ItemizedOverlay<OverlayItem> {
		private Drawable marker;

		public LabelOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
			this.marker = marker;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// clear() below removes every overlay, this one included, so the new overlay carries
			// both the single marker and the tap handling from now on.
			point = pt;
			LabelOverlay overlay = new LabelOverlay(marker, mapView);
			overlay.addItem(new OverlayItem(pt, "", ""));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(overlay);
			mapView.refresh();
			return true;
		}
	}
}
