/*
 * Shows one online photo. initData reads the "photoUrl" extra and, when it is non-empty, loads it
 * into the image view through ImageLoader with memory and disk caching and a face placeholder.
 */
package com.ralvaria.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.android.httptask.ImageLoader;
import com.android.util.StringTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * @Description:  在线照片显示
 */
public class OnlinePhotoShowActivity extends BaseActivity {
	
	ImageView imageview ;
	private ImageLoader loader ;
	
	@Override
	public void initView() {
		setContentView(R.layout.photoshow);
		imageview = (ImageView) this.findViewById(R.id.imageView_detail);
	}
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		if(intent != null) {
			String photoUrl = intent.getStringExtra("photoUrl");
			intent.getStringExtra("TableType");
			// A missing intent or an empty URL leaves the view as laid out, and no load is
			// started.
			if(!StringTools.isNullOrEmpty(photoUrl)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
            			.showStubImage(R.drawable.face)          //设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.face)  //设置图片Uri为空或是错误的时候显示的图片
                        .cacheInMemory()                        //设置下载的图片是否缓存在内存中
                        .cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build(); 
            	// The drawable passed here is the same face placeholder the options use while
            	// loading and for an empty URL.
            	loader = new ImageLoader(OnlinePhotoShowActivity.this,R.drawable.face);
            	loader.DisplayImage(options,photoUrl,imageview);
			}
		}
	}
}
