/*
 * Shows the user's favorite houses. onStart reads them from the local HouseDB first. When none are
 * stored there, a DataTask runs LoadCallback: its workToDo fetches the list through HouseWeb for
 * the current user's id, and its onComplete stores each house in HouseDB and shows them, or shows
 * the empty notice. Tapping a row opens the rent or buy detail screen based on the house's type.
 */
package com.ralvaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.ralvaria.adapter.SearchHouseAdapter;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.HouseDB;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.httptask.HouseWeb;

import java.util.ArrayList;
import java.util.Iterator;


public class FavoritesHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listview;
	private SearchHouseAdapter adapter;
	private HouseDB db = new HouseDB();
	private ArrayList<RalvaRia> lists = null;
	private TextView nofavorites_tv;
	private Button cancelBtn;
	
	@Override
	public void initView() {
		setContentView(R.layout.favoriteshouse);
		listview = (ListView)findViewById(R.id.favorites_ListView);
		nofavorites_tv = (TextView)findViewById(R.id.nofavorites_tv);
		listview.setOnItemClickListener(this);
		
		cancelBtn = (Button)findViewById(R.id.cancel_btn);
	}
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			String pageString = intent.getStringExtra("personpage");
			// The cancel button is made visible only when the intent's personpage extra equals
			// personpage; otherwise it stays as the layout sets it.
			if("personpage".equals(pageString)){
				cancelBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void onCancelClick(View v){
		FavoritesHouseActivity.this.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Reloaded each time the screen becomes visible so that newly cached favorites appear, and
		// the list shows again where an earlier visit left the empty notice.
		listview.setVisibility(View.VISIBLE);
		nofavorites_tv.setVisibility(View.GONE);
		lists = db.selectHouse();
		if(lists!=null &&lists.size()>0){
			adapter = new SearchHouseAdapter(this,lists);
			listview.setAdapter(adapter);
		}else{
			// Nothing cached locally, so load the favorites from the server
			DataTask<String,Integer,ArrayList<RalvaRia>> loadThread = new DataTask<String,Integer,ArrayList<RalvaRia>>(this,true,new LoadCallback());
    		// The user id is the single argument, which workToDo reads as obj[0].
    		loadThread.execute(StaticGlobalInfo.getUserInfo().getUserId());
		}
	}
	
	private class LoadCallback implements IAsyncCallback<String, Integer, ArrayList<RalvaRia>> {

		@Override
		public ArrayList<RalvaRia> workToDo(String... obj) {
			HouseWeb web = new HouseWeb();
			ArrayList<RalvaRia> lists = web.getFavoritesListPage(obj[0]);
			return lists;
		}

		@Override
		public void onComplete(ArrayList<RalvaRia> obj) {
			if(obj!=null&&obj.size()>0){
				// lists is replaced so onItemClick indexes the list behind the new adapter.
				// Storing each house means the next onStart finds them in HouseDB and skips the
				// network.
				lists = obj;
				Iterator<RalvaRia> iterator = obj.iterator();
				while (iterator.hasNext()) {
					RalvaRia ralvaRia = iterator.next();
					db.insertHouse(ralvaRia);
				}
				adapter = new SearchHouseAdapter(FavoritesHouseActivity.this,obj);
				listview.setAdapter(adapter);
			}else{
				// A null or empty result hides the list and shows the notice, which the next
				// onStart undoes before trying again.
				nofavorites_tv.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// A type of rent opens the rent detail screen, buy or sell opens the buy detail screen,
		// and any other type does nothing.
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
