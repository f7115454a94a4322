/*
 * Full-screen photo viewer. initView binds the image view, then initData decodes the file path
 * passed in the "photoUrl" extra and shows it. A missing or empty extra leaves the view blank.
 */
package com.ralvaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.util.StringTools;

public class PhotoShowActivity extends BaseActivity {
	 ImageView imageview;
	 public void initView() {
		setContentView(R.layout.photoshow);
		imageview = (ImageView) findViewById(R.id.imageView_detail); 
		
	 }

	 public void initData() {
       Intent intent = getIntent();
       if(intent!=null){
    	   String photoUrl = intent.getStringExtra("photoUrl");
    	   if(!StringTools.isNullOrEmpty(photoUrl)){
    		   Bitmap bmp=BitmapFactory.decodeFile(photoUrl); 
    		   imageview.setImageBitmap(bmp);
    	   }
       }
		
	}
}
