package com.ralvaria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.config.ConstantDefine;
import com.android.httptask.ImageLoader;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.DateTools;
import com.android.util.StringTools;
import com.ralvaria.activity.R;
import com.ralvaria.db.HouseNotepadDB;
import com.ralvaria.entity.HouseNotepad;
import com.ralvaria.entity.RalvaRia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Title:SearchHouseAdapter.java
 * @description:搜索适配器SearchHouseAdapter
 */
public class SearchHouseAdapter extends BaseAdapter {

	private LayoutInflater inflater; 
	private Context mContext;
	private ArrayList<RalvaRia> houses;
	private ImageLoader loader;
	
	/**
	 * Leaves inflater and houses null, so getView and getCount throw unless the other constructor
	 * is used.
	 */
	public SearchHouseAdapter(Context applicationContext) {
		this.mContext = applicationContext;
	}

	public SearchHouseAdapter(Context applicationContext,
			ArrayList<RalvaRia> houses) {
		this.mContext = applicationContext;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row_search_hourse,
					null);
			viewCache = new ViewCache();
			viewCache.housephoto_iv = (ImageView) convertView
					.findViewById(R.id.hourse_photo);
			viewCache.notepad_iv = (ImageView) convertView
					.findViewById(R.id.notepad);
			viewCache.title_tv = (TextView) convertView
					.findViewById(R.id.title_name);
			viewCache.region_tv = (TextView) convertView
					.findViewById(R.id.city_region);
			viewCache.houseprice_tv = (TextView) convertView
					.findViewById(R.id.price);
			viewCache.roomtype_tv = (TextView) convertView
					.findViewById(R.id.roomType);
			viewCache.area_tv = (TextView) convertView.findViewById(R.id.area);
			viewCache.floorlayer_tv = (TextView) convertView
					.findViewById(R.id.floorlayer);
			viewCache.distance_tv = (TextView) convertView
					.findViewById(R.id.distance);
			viewCache.source_tv = (TextView) convertView
					.findViewById(R.id.hourse_source);
			viewCache.time_tv = (TextView) convertView
					.findViewById(R.id.pushtime_tv);
			viewCache.distance_icon = (ImageView) convertView
					.findViewById(R.id.distance_icon);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		RalvaRia house = houses.get(position);
		viewCache.title_tv.setText(house.getHouseTitle());
		viewCache.region_tv.setText(house.getBigRegion());
		
		if ("rent".equals(house.getType())) {
			viewCache.houseprice_tv.setText(house.getRentPrice() + "元/月");
		} else if ("buy".equals(house.getType())
				|| "sell".equals(house.getType())) {
			viewCache.houseprice_tv.setText(house.getBuyPrice() + "万元");
		}
		// Starts one database task for each bound row; a recycled row can receive a late result
		// meant for the item it showed earlier.
		DataTask<String, Integer, Boolean> notepadTask = new DataTask<String, Integer, Boolean>(mContext,false,new NotepadCallback(viewCache.notepad_iv));
		notepadTask.execute(house.getHouseId(),house.getTableType());
		viewCache.roomtype_tv.setText(house.getFamilyType());

		// 列表异步加载图片
		DisplayImageOptions options=null;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photos) // resource or
				// drawable
				.showImageForEmptyUri(R.drawable.photos) // resource or drawable
				.showImageOnFail(R.drawable.photos) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build(); // resource or drawable
		
		loader=new ImageLoader(mContext,R.drawable.photos);
		// Resets to the placeholder first so a recycled row never shows the old item's photo while
		// the new one loads.
		viewCache.housephoto_iv.setImageResource(R.drawable.photos);
		
		// An empty table type skips loading, so the placeholder stays.
		if(!StringTools.isNullOrEmpty(house.getTableType()))
		{
			// 按表类型选择图片地址前缀
			if(house.getTableType().indexOf("first")>-1)
			{
				String url = ConstantDefine.getBasePicturePath2() + house.getPictureUrl();
				loader.DisplayImage(options,url,viewCache.housephoto_iv);
			}
			else
			{
				String url = ConstantDefine.getBasePicturePath() + house.getPictureUrl();
				loader.DisplayImage(options,url,viewCache.housephoto_iv);
			}
		}
		
	
		viewCache.area_tv.setText(house.getHouseArea() + "平米");
		try{
			if(!StringTools.isNullOrEmpty(house.getDistance()))
			{
				try{
					float distance = Float.parseFloat(house.getDistance());
					// Zero, negative or unparseable distances hide both the icon and the text;
					// they are never made visible again, so a recycled row stays hidden even when
					// it gets a valid distance.
					if(distance>0)
					{
						viewCache.distance_tv.setText(distance + "公里");
					}
					else
					{
						viewCache.distance_icon.setVisibility(View.GONE);
						viewCache.distance_tv.setVisibility(View.GONE);
					}
				}catch(Exception ex){
					viewCache.distance_icon.setVisibility(View.GONE);
					viewCache.distance_tv.setVisibility(View.GONE);
					ex.printStackTrace();
				}
				
			}
			else
			{
				viewCache.distance_icon.setVisibility(View.GONE);
				viewCache.distance_tv.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Only these two sources set a background; other values keep the recycled row's previous
		// color.
		if ("个人".equals(house.getHouseSource())) {
			viewCache.source_tv.setBackgroundColor(Color.parseColor("#086da1"));
		}else if ("中介".equals(house.getHouseSource())) {
			viewCache.source_tv.setBackgroundColor(Color.parseColor("#fca010"));
		}
		viewCache.source_tv.setText(house.getHouseSource());
		viewCache.floorlayer_tv.setText(house.getHouseLayer());
		// With no publish date, the time text from a recycled row stays in place.
		if(!StringTools.isNullOrEmpty(house.getPublishDate()))
		{
			String datestr = DateTools.getDate(DateTools.getDateValue(house.getPublishDate()), "yyyy-MM-dd");
			viewCache.time_tv.setText(datestr);
		}

		return convertView;
	}

	private class ViewCache {
		ImageView housephoto_iv;
		ImageView notepad_iv;
		TextView title_tv;
		TextView region_tv;
		TextView houseprice_tv;
		TextView roomtype_tv;
		TextView area_tv;
		TextView floorlayer_tv;
		TextView distance_tv;
		TextView time_tv;
		TextView source_tv;
		ImageView distance_icon;

		TextView hoursecard_tv;
		TextView hourse_name_tv;
	}
	
	/**
	 * Fades an image in only the first time its URI loads, tracked across every instance through a
	 * synchronized static list that only grows.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	private class NotepadCallback implements
			IAsyncCallback<String, Integer, Boolean> {

		ImageView iv;
		public NotepadCallback(ImageView iv) {
			this.iv=iv;
		}

		@Override
		public Boolean workToDo(String... obj) {
			HouseNotepadDB notepadDB = new HouseNotepadDB();
			HouseNotepad notepad = notepadDB.selectHouseNotepad(obj[0],obj[1]);
			// Runs off the UI thread; a null result from selectHouseNotepad would throw here.
			return notepad.checkNotepad();
		}

		@Override
		public void onComplete(Boolean obj) {
			if(obj){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.GONE);
			}
		}
	}

}
