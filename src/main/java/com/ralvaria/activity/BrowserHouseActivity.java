/*
 * Lists the houses returned by HouseBrowseDB and, on a tap, opens the detail screen that matches
 * the house's type. initData is empty because loading happens in onStart, so coming back from a
 * detail screen shows the list again with current data.
 */
package com.ralvaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvaria.adapter.SearchHouseAdapter;
import com.ralvaria.db.HouseBrowseDB;
import com.ralvaria.entity.RalvaRia;

import java.util.ArrayList;


public class BrowserHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listview;
	private SearchHouseAdapter adapter;
	private HouseBrowseDB db = new HouseBrowseDB();
	private ArrayList<RalvaRia> lists = null;
	
	@Override
	public void initView() {
		setContentView(R.layout.browsershouse);
		listview = (ListView)findViewById(R.id.favorites_ListView);
		listview.setOnItemClickListener(this);
	}
	
	@Override
	public void initData() {
		
	}
	
	public void onCancelClick(View v){
		BrowserHouseActivity.this.finish();
	}
	
	/**
	 * Reloads from the database every time the screen becomes visible. An empty result empties the
	 * list; a failed query (null) leaves the list and its adapter unchanged.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ArrayList<RalvaRia> houses = db.selectHouse();
		if(houses!=null){
			lists = houses;
			adapter = new SearchHouseAdapter(this,lists);
			listview.setAdapter(adapter);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes lists, the same list the current adapter was built from. A type of rent
		// opens the rent detail screen, buy or sell opens the buy detail screen, and any other
		// type does nothing.
		RalvaRia house = lists.get(position);
		if("rent".equals(house.getType())){
			Intent intent = new Intent(getApplicationContext(),HouseRentDetailActivity.class);
			intent.putExtra("RalvaRia",house);
			startActivity(intent);
		}else if("buy".equals(house.getType()) || "sell".equals(house.getType())){
			Intent intent = new Intent(getApplicationContext(),HouseBuyDetailActivity.class);
			intent.putExtra("RalvaRia",house);
			startActivity(intent);
		}
	}

}
