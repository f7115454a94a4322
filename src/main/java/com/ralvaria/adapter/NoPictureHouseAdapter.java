/*
 * Binds a list of houses to text-only rows that show the title, small region, price and family
 * type. A row is inflated only when no view is given to reuse. A ViewCache kept in the view's tag
 * holds its four text views, so rebinding a recycled row only sets text. The list is held by
 * reference, so changes to it show once the owner notifies the adapter.
 */
package com.ralvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvaria.activity.R;
import com.ralvaria.entity.RalvaRia;

import java.util.ArrayList;

public class NoPictureHouseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<RalvaRia> houses;

	public NoPictureHouseAdapter(Context context,
			ArrayList<RalvaRia> houses) {
		this.mContext = context;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.houses = houses;
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_nopicture_houselist,
					null);
			viewCache = new ViewCache();
			viewCache.title_tv = (TextView) convertView
					.findViewById(R.id.houselist_title);
			viewCache.region_tv = (TextView) convertView
					.findViewById(R.id.region_tv);
			viewCache.houseprice_tv = (TextView) convertView
					.findViewById(R.id.houseprice_tv);
			viewCache.housetype_tv = (TextView) convertView
					.findViewById(R.id.housetype_tv);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		RalvaRia house = houses.get(position);
		viewCache.title_tv.setText(house.getHouseTitle());
		viewCache.region_tv.setText(house.getSmallRegion());
		// Only "rent", "buy" and "sell" set the price; any other type clears a recycled row's
		// previous price text.
		if ("rent".equals(house.getType())) {
			// For example, a rent price of 1500 shows "1500元/月", and a buy or sell price of 80
			// shows "80万元".
			viewCache.houseprice_tv.setText(house.getRentPrice() + "元/月");
		} else if ("buy".equals(house.getType())
				|| "sell".equals(house.getType())) {
			viewCache.houseprice_tv.setText(house.getBuyPrice() + "万元");
		} else {
			viewCache.houseprice_tv.setText("");
		}
		viewCache.housetype_tv.setText(house.getFamilyType());
		return convertView;
	}

	/**
	 * Holder for a row's text views, made once per inflated row and read back from the tag on
	 * reuse.
	 */
	private class ViewCache {
		TextView title_tv;
		TextView region_tv;
		TextView houseprice_tv;
		TextView housetype_tv;
	}
}
