/*
 * Shows one house on a Baidu map. initView makes sure the application's shared BMapManager exists,
 * then sets up the map view at zoom 18. initData, which BaseActivity runs afterwards, reads the
 * house from the intent, centers the map on it and adds a marker and a text label giving the
 * region, price and layout. The lifecycle overrides pass pause, resume, destroy and instance state
 * saving and restoring on to the MapView.
 */
package com.ralvaria.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.util.Logx;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextItem;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.entity.RalvaRia;


public class DetailMapActivity extends BaseActivity {
	
	HouseApplication app;
	private MapView mMapView = null;
	private MapController mMapController = null; 
	private MyOverlay mOverlay = null;
	TextOverlay textOverlay = null;
	private PopupOverlay   pop  = null;
	private TextView  popupText = null;
	private View viewCache = null;
	private int currentIndex = -1;
	private RalvaRia house;
	
	@Override
	public void initView() {
		app = (HouseApplication)this.getApplication();
        // The manager is set up before setContentView inflates the layout holding the MapView.
        // Because it is kept on the application, other screens reuse the same one.
        if(app.mBMapManager == null){
        	app.mBMapManager = new BMapManager(getApplicationContext());
        	app.mBMapManager.init(app.mKey,new HouseApplication.MyGeneralListener());
        }
        setContentView(R.layout.locationmap);
        
		mMapView = (MapView)findViewById(R.id.labelmap_bmapsView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(18);
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
        popupText = (TextView)viewCache.findViewById(R.id.popText);
        
	}

	@Override
	public void initData() {
		// Every item added to this overlay is drawn with the icon_marka drawable.
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);
		
		textOverlay = new TextOverlay(mMapView);
		
		Intent intent = getIntent();
		if(intent!=null){
			Symbol textSymbol = new Symbol();
			Symbol.Color fontcolor = textSymbol.new Color();
			// The label text is opaque red, and its background, set just below, is white at alpha
			// 150 out of 255, so it is partly see-through.
			fontcolor.alpha=255;
			fontcolor.red=255;
			fontcolor.blue=0;
			fontcolor.green=0;
			Symbol bgSymbol= new Symbol();
			Symbol.Color bgcolor = bgSymbol.new Color();
			bgcolor.alpha=150;
			bgcolor.red=255;
			bgcolor.blue=255;
			bgcolor.green=255;
			
			 // Expects a RalvaRia under the key houseData.
			 house = (RalvaRia) intent.getSerializableExtra("houseData");
			 double latitude = house.getLatitude();
			 double longitude = house.getLongitude();
			 // Only positive coordinates get a marker and label. A house at zero or negative
			 // coordinates leaves the map at its default center, and the empty overlays are still
			 // added below.
			 if(latitude>0 && longitude>0){
				 Logx.d("latitude="+latitude+"longitude="+longitude);
				 // GeoPoint takes microdegrees, so a latitude of 39.915 becomes 39915000.
				 GeoPoint p = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
				 mMapController.setCenter(p);
				 
				 OverlayItem item = new OverlayItem(p,"覆盖物"+1,"");
				 mOverlay.addItem(item);
					
				 TextItem textItem = new TextItem();
				 textItem.fontColor = fontcolor;
				 textItem.bgColor=bgcolor;
				 textItem.fontSize=30;
				 // Sale listings show the buy price in 万元, units of ten thousand yuan, and all
				 // other listings show the rent price in 元.
				 if("sell".equals(house.getType()) || "buy".equals(house.getType())){
					 textItem.text = house.getSmallRegion()+"\n"+house.getBuyPrice()+"万元"+house.getFamilyType();	 
				 }else{
					 textItem.text = house.getSmallRegion()+"\n"+house.getRentPrice()+"元"+house.getFamilyType();	 
				 }
				 textItem.pt = p;
				 textItem.align = 1;
				 textOverlay.addText(textItem);
			 }
			
			// Both overlays are attached on every path through this block, and refresh redraws the
			// map with them.
			mMapView.getOverlays().add(mOverlay);
			mMapView.getOverlays().add(textOverlay);
			mMapView.refresh();
		}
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
		// The MapView is destroyed before the activity's own teardown runs.
		mMapView.destroy();
		super.onDestroy();
	}
	  
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	  
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	

	public class MyOverlay extends ItemizedOverlay<OverlayItem>{
		  
	    public MyOverlay(Drawable defaultMarker, MapView mapView) {
	        super(defaultMarker, mapView);
	    }
	    
	    @Override
	    public boolean onTap(int index) {
	    return true;
	    }
	   
	    @Override
	    public boolean onTap(GeoPoint pt, MapView mMapView) {
	        return false;
	    }
	}
	
	public void onCancelClick(View v){
		DetailMapActivity.this.finish();
	}

}
