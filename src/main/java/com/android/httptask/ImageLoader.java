/*
 * Wraps the Universal Image Loader singleton so remote images show with one placeholder resource
 * and shared defaults. The constructor runs init, which records a cache path and builds the
 * default options. DisplayImage then passes each request to the singleton with a new
 * AnimateFirstDisplayListener. That listener fades an image in on its first completion and
 * forwards start, failure, cancel and completion events to the one OnImageLoadingListener, if one
 * is set.
 */
package com.android.httptask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoader {

	public static final String FOLDER_NAME  = "ralvaria/imagecache1";
	private String cacheImagePath;// 图片缓存的地址

	/**
	 * One listener serves every display; the callbacks read this field when they fire, so
	 * replacing it also redirects loads already in flight.
	 */
	OnImageLoadingListener listener = null;

	private int stub_id;

	Context context;

	DisplayImageOptions options;

	com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;

	Bitmap cacheBitmap = null;


	public ImageLoader(Context context, int default_id) {
		this.context = context;
		this.stub_id = default_id;
		init();
	}

	public Bitmap getCacheBitmap() {
		return cacheBitmap;
	}

	public void DisplayImage(DisplayImageOptions options,
			String uri, ImageView imageView) {

		imageLoader.displayImage(uri, imageView, options,
				new AnimateFirstDisplayListener());
	}

	public void DisplayImage(String uri, ImageView imageView) {
		imageLoader.displayImage(uri, imageView, options,
				new AnimateFirstDisplayListener());
	}

	/**
	 * Clears the disk and memory caches of the library singleton, so images cached by any other
	 * user of that instance are dropped too.
	 */
	public void clearCache() {
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}

	public String getCacheImagePath() {
		return cacheImagePath;
	}

	public void init() {
		// The path is only stored for getCacheImagePath; the options built below do not reference
		// it, and the external-storage check only logs.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), FOLDER_NAME);
		cacheImagePath = cacheDir.getAbsolutePath();
		System.out.println("<------path------>" + cacheDir.getAbsolutePath());
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			System.out.println("<---------true>" + cacheDir.exists());
		} else {
			System.out.println("<---------false>");
		}

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();

		// Here stub_id stands in while loading, for an empty URI and on failure, and images are
		// cached in memory and on disk and scaled to the view's exact size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(stub_id)
				.showImageForEmptyUri(stub_id).showImageOnFail(stub_id)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(
						ImageScaleType.EXACTLY_STRETCHED)
						.displayer(new RoundedBitmapDisplayer(10/* 图片圆角弧度 */, 15/* 图片边距 */))
						.build();
	}

	public void setOnLoadListtener(OnImageLoadingListener listener) {
		this.listener = listener;
	}

	private class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {

		/**
		 * Because each DisplayImage call creates a new listener, this list starts empty for each
		 * request and holds only URIs completed through this one listener.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			if (listener != null) {
				listener.onLoadingStarted();
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			if (listener != null) {
				listener.onLoadingFailed(failReason);
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			super.onLoadingCancelled(imageUri, view);
			if (listener != null) {
				listener.onLoadingCancelled();
			}

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			// A null bitmap or an already listed URI stops here without notifying the listener;
			// the view is cast to ImageView, so any other view type throws ClassCastException.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					if (listener != null) {
						listener.onLoadingComplete(loadedImage);
					}
				}
			}

		}
	}

	public interface OnImageLoadingListener {

		public abstract void onLoadingStarted();

		public abstract void onLoadingFailed(FailReason failReason);

		public abstract void onLoadingComplete(Bitmap loadedImage);

		public abstract void onLoadingCancelled();

	}
}
