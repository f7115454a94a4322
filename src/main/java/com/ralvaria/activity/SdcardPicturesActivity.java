package com.ralvaria.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.util.Logx;
import com.ralvaria.adapter.GridViewAdapter;
import com.ralvaria.entity.GalleryBitmap;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists one entry per image folder, built from a single MediaStore query of external images in a
 * horizontally sized grid.
 */
public class SdcardPicturesActivity extends BaseActivity{
		
	private GridView mGridView;
	private GridViewAdapter mAdapter;
	private LinearLayout gralleryView;
	private  ArrayList<GalleryBitmap> parentPaths = new  ArrayList<GalleryBitmap>();
	
	@Override
	public void initView() {
		setContentView(R.layout.sdcardpictures);
		mGridView=(GridView) findViewById(R.id.grid_allpicture);
		gralleryView=(LinearLayout) findViewById(R.id.select_picture_grallery);
	}

	@Override
	public void initData() {
		//查询的列   
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};   
		//查询结果   
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,    
		 //查询条件   
		 null,   
		 //查询参数   
		 null,
		 //按文件夹排序
		 MediaStore.Images.Media.BUCKET_ID);   
		    //打印结果   
		 String tempUrl="";
		 // A new entry is added only when the folder path differs from the previous row's; the rows
		 // come sorted by folder (bucket), so each folder's rows are next to each other.
		 while (cursor.moveToNext()) {   
		  Logx.d("String(0):" + cursor.getString(0) + "String(1):" + cursor.getString(1) + "String(2):" + cursor.getString(2));   
		  String bitmapUrl=cursor.getString(2); //外部存储卡的地址
		  String parentUrl=getBitmapParentUrl(bitmapUrl);//文件夹路径
		  if(!tempUrl.equals(parentUrl)){
			  tempUrl=parentUrl;
			  GalleryBitmap bitmap=new GalleryBitmap();
			  bitmap.setBitmapUrl(bitmapUrl);
			  bitmap.setFileUrl(getBitmapParentUrl(bitmapUrl));
			  bitmap.setFileName(getBitmapName(bitmapUrl));
			  // The count comes from listing the folder on disk, not from the cursor, so it can
			  // differ from the number of MediaStore rows for that folder.
			  bitmap.setFileCount(getBitmapCount(getBitmapParentUrl(bitmapUrl))+"");
			  parentPaths.add(bitmap);
		  }
		  }  
		 cursor.close();
		initGridView(parentPaths.size());
		 mAdapter = new GridViewAdapter(this,parentPaths);
		 mGridView.setAdapter(mAdapter);
	}
	

	private void initGridView(int size) {
		int horizontalSpacing =(int) getResources().getDimension(R.dimen.sdcard_horizontalSpacing);
		int columnWidth =(int)getResources().getDimension(R.dimen.sdcard_columnWidth);
		// Ceiling of size/3, the number of columns for three rows; 7 folders gives 3 columns, 6
		// gives 2, and 0 gives a zero-width grid.
		int count = size%3==0?size/3:size/3+1;
		// Total width is columns times (column width plus spacing); 3 columns of 100 with 10
		// spacing gives 330.
		int gridviewWidth = count*(columnWidth + horizontalSpacing);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(params); 
		mGridView.setHorizontalSpacing(horizontalSpacing);
		mGridView.setColumnWidth(columnWidth);
		mGridView.setStretchMode(GridView.NO_STRETCH); 
		mGridView.setNumColumns(size%3==0?size/3:size/3+1); 
		
	}
	
	/**
	 * Returns the second-to-last path segment, the folder name; for "/sdcard/DCIM/a.jpg" that is
	 * "DCIM".
	 */
	private String  getBitmapParentField(String bitmapUrl){
		  String[] urlSplit=bitmapUrl.split("/");
		  return urlSplit[urlSplit.length-2];
	  }
	  private String  getBitmapName(String bitmapUrl){
		  String[] urlSplit=bitmapUrl.split("/");
		  String name= urlSplit[urlSplit.length-1];
		  // Cuts at the first dot, so "a.b.jpg" gives "a"; a name with no dot is kept whole.
		  return name.indexOf(".") > -1 ? name.substring(0, name.indexOf(".")) : name;
	  }
	  
	  private String  getBitmapParentUrl(String bitmapUrl){
		  // Keeps the trailing slash; "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/".
		  return bitmapUrl.substring(0, bitmapUrl.lastIndexOf("/")+1);
	  }
	  private int  getBitmapCount(String url){
		  int fileCount=0;
			final File file = new File(url);
			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					// Matches the extension anywhere in the name, in any case, so "x.jpg.bak"
					// and "X.JPG" count.
					if (filename != null
							&& filename.toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png|gif|webp).*")) {
						return true;
					}
					return false;
				}
			};
			// A folder that cannot be listed (unreadable, or removed since) counts no pictures.
			String[] names = file.list(filter);
			fileCount = names == null ? 0 : names.length;
			return fileCount;
	  }
	
	
	
	private class FileThread extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... arg0) {
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			super.onPostExecute(result);
		}
	}

	
	
	

}
