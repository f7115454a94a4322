package com.ralvaria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvaria.activity.R;
import com.ralvaria.entity.GalleryBitmap;

import java.util.ArrayList;

/**
 * One grid cell per picture folder: a thumbnail of its first picture, its name and its picture
 * count. Cells reuse convertView and its ViewCache tag.
 */
public class GridViewAdapter extends BaseAdapter {

	/**
	 * Thumbnails are decoded at the largest power-of-two reduction that keeps the longest side at
	 * least this many pixels.
	 */
	private static final int THUMB_SIDE = 200;

	private LayoutInflater inflater;
	private ArrayList<GalleryBitmap> folders;

	public GridViewAdapter(Context context, ArrayList<GalleryBitmap> folders) {
		this.inflater = LayoutInflater.from(context);
		this.folders = folders;
	}

	@Override
	public int getCount() {
		// folders must not be null.
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			// The parent is given for its layout params; false keeps the view unattached.
			convertView = inflater.inflate(R.layout.sdcardpictureitem, parent, false);
			viewCache = new ViewCache();
			viewCache.bitmap_iv = (ImageView) convertView.findViewById(R.id.file_bimap);
			viewCache.name_tv = (TextView) convertView.findViewById(R.id.file_name);
			viewCache.count_tv = (TextView) convertView.findViewById(R.id.file_count);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		GalleryBitmap folder = folders.get(position);
		// Decoded anew on every call, on the calling thread; nothing is cached.
		Bitmap thumb = decodeThumb(folder.getBitmapUrl());
		// A file that does not decode keeps the placeholder, also in a recycled cell.
		if (thumb != null) {
			viewCache.bitmap_iv.setImageBitmap(thumb);
		} else {
			viewCache.bitmap_iv.setImageResource(R.drawable.ic_launcher);
		}
		viewCache.name_tv.setText(folder.getFileName());
		viewCache.count_tv.setText(folder.getFileCount());
		return convertView;
	}

	/**
	 * Decodes the picture at path down-sampled for a thumbnail; null if it is not a picture.
	 */
	private Bitmap decodeThumb(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// E.g. a 1000 px side: 500 and 250 are still at least 200, 125 is not, so the sample size
		// is 4, giving 250 px.
		while (side / (options.inSampleSize * 2) >= THUMB_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A missing file or one that does not decode returns null here.
	 */
	private class ViewCache {
		ImageView bitmap_iv;
		TextView name_tv;
		TextView count_tv;
	}
}
