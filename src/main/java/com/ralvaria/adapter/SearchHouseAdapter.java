/*
 * Binds search results to rows showing a photo, notepad mark, title, big region, price, family
 * type, area, floor, distance, source and publish date. Row views are reused through a ViewCache
 * kept in each view's tag. Each bind starts two asynchronous jobs. A DataTask with NotepadCallback
 * looks up the house's notepad record and shows or hides the mark. An ImageLoader fetches the
 * picture from a base path chosen by table type. Every other field is set on each bind, so a
 * recycled row does not keep the previous house's values.
 */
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
	/**
	 * Replaced by a new ImageLoader on every getView call, so the field holds only the latest one.
	 */
	private ImageLoader loader;
	
	/**
	 * Keeps only the context; the inflater and the house list are set only by the two-argument
	 * constructor.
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
		} else {
			viewCache.houseprice_tv.setText("");
		}
		// Starts one database task for each bound row; the icon is tagged with its house, so a late
		// result meant for the item a recycled row showed earlier is dropped.
		viewCache.notepad_iv.setTag(house);
		// The arguments go in the order house id, then table type, which workToDo reads as obj[0]
		// and obj[1]; swapping them would query the wrong record.
		DataTask<String, Integer, Boolean> notepadTask = new DataTask<String, Integer, Boolean>(mContext,false,new NotepadCallback(viewCache.notepad_iv,house));
		notepadTask.execute(house.getHouseId(),house.getTableType());
		viewCache.roomtype_tv.setText(house.getFamilyType());

		// 列表异步加载图片
		DisplayImageOptions options=null;
		// The same placeholder drawable is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, and EXIF data is taken into account.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photos) // resource or
				// drawable
				.showImageForEmptyUri(R.drawable.photos) // resource or drawable
				.showImageOnFail(R.drawable.photos) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build(); // resource or drawable
		
		loader=new ImageLoader(mContext,R.drawable.photos);
		// The placeholder goes in first so a recycled row does not show the prior house's photo
		// while loading. It also stays when the table type is empty and no load starts.
		viewCache.housephoto_iv.setImageResource(R.drawable.photos);
		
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
		
	
		// An area of 89 shows as "89平米".
		viewCache.area_tv.setText(house.getHouseArea() + "平米");
		try{
			if(!StringTools.isNullOrEmpty(house.getDistance()))
			{
				try{
					// For example, "2.5" shows the icon and "2.5公里", while "0" or "abc" hides both
					// views.
					float distance = Float.parseFloat(house.getDistance());
					// Zero, negative or unparseable distances hide both the icon and the text; a
					// valid distance shows them again, since a recycled row may have hidden them.
					if(distance>0)
					{
						viewCache.distance_icon.setVisibility(View.VISIBLE);
						viewCache.distance_tv.setVisibility(View.VISIBLE);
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
		// Only these two sources set a background color; other values clear the recycled row's
		// previous one.
		if ("个人".equals(house.getHouseSource())) {
			// Each of the two known sources gets its own fixed background color.
			viewCache.source_tv.setBackgroundColor(Color.parseColor("#086da1"));
		}else if ("中介".equals(house.getHouseSource())) {
			viewCache.source_tv.setBackgroundColor(Color.parseColor("#fca010"));
		}else {
			viewCache.source_tv.setBackgroundColor(Color.TRANSPARENT);
		}
		viewCache.source_tv.setText(house.getHouseSource());
		viewCache.floorlayer_tv.setText(house.getHouseLayer());
		// With no publish date, the time text from a recycled row is cleared.
		if(!StringTools.isNullOrEmpty(house.getPublishDate()))
		{
			// The stored date is parsed by getDateValue and reformatted as yyyy-MM-dd before it is
			// shown.
			String datestr = DateTools.getDate(DateTools.getDateValue(house.getPublishDate()), "yyyy-MM-dd");
			viewCache.time_tv.setText(datestr);
		}
		else
		{
			viewCache.time_tv.setText("");
		}

		return convertView;
	}

	/**
	 * Holder for a row's views, made once per inflated row and read back from the tag on reuse.
	 */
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
	 * Fades a loaded image in over 500 ms only the first time its URI completes. The static,
	 * synchronized list is shared by all instances and gains one entry per new URI.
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
	
	
	/**
	 * Carries the row's icon and the house it was bound for. workToDo queries HouseNotepadDB by id
	 * and table type and returns checkNotepad. onComplete shows the icon when that is true and
	 * hides it otherwise.
	 */
	private class NotepadCallback implements
			IAsyncCallback<String, Integer, Boolean> {

		ImageView iv;
		RalvaRia house;
		public NotepadCallback(ImageView iv,RalvaRia house) {
			this.iv=iv;
			this.house=house;
		}

		@Override
		public Boolean workToDo(String... obj) {
			HouseNotepadDB notepadDB = new HouseNotepadDB();
			HouseNotepad notepad = notepadDB.selectHouseNotepad(obj[0],obj[1]);
			return notepad.checkNotepad();
		}

		@Override
		public void onComplete(Boolean obj) {
			// This is a reference comparison, so the result applies only if the icon is still
			// tagged with this same house object.
			if(iv.getTag()!=house){
				return;
			}
			if(obj){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.GONE);
			}
		}
	}

}
