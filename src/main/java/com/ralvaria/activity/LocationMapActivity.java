/*
 * Puts the houses from the intent's list on the map as markers in a single overlay at zoom 15, and
 * forwards the activity's pause, resume and destroy to the map view. The map is re-centred on each
 * house that is placed, so it ends up on the last placed house in list order, and it stays at its
 * default centre when none is placed.
 */
package com.ralvaria.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralvaria.entity.RalvaRia;

import java.util.ArrayList;

/**
 * Shows the houses of a result list ("houseData") as markers on the map.
 */
public class LocationMapActivity extends BaseActivity {

	private MapView mMapView;

	@Override
	public void initView() {
		setContentView(R.layout.locationmap);
		mMapView = (MapView) findViewById(R.id.labelmap_bmapsView);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initData() {
		MapController controller = mMapView.getController();
		controller.setZoom(15);
		Drawable marker = getResources().getDrawable(R.drawable.icon_marka);
		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(marker, mMapView);
		ArrayList<RalvaRia> houses = (ArrayList<RalvaRia>) getIntent().getSerializableExtra("houseData");
		// A missing list leaves the overlay empty but still added.
		for (int i = 0; houses != null && i < houses.size(); i++) {
			RalvaRia house = houses.get(i);
			// Houses without a position (and error items) are left off the map.
			if (house.getLatitude() > 0 && house.getLongitude() > 0) {
				// Degrees become the integer units GeoPoint takes, for example 39.9 becomes
				// 39900000.
				GeoPoint p = new GeoPoint((int) (house.getLatitude() * 1E6), (int) (house.getLongitude() * 1E6));
				overlay.addItem(new OverlayItem(p, house.getHouseTitle(), house.getSmallRegion()));
				controller.setCenter(p);
			}
		}
		mMapView.getOverlays().add(overlay);
		// Redraws the map so the overlay added just above shows.
		mMapView.refresh();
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

	public void onCancelClick(View v) {
		finish();
	}
}
