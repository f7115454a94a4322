/*
 * Shows the logged-in user's profile page: stored name, phone, company, validity, avatar,
 * permission statuses, and favorite and browsing counts, with buttons for password change, logout,
 * location settings, receive range and name/phone edits. Profile values come from UserInfoDB, and
 * server updates run through DataTask with inner callback classes whose workToDo calls PersonWeb
 * and whose onComplete toasts the returned message. Changing the avatar chains two activity
 * results: the gallery pick stores the image's file path as the avatar view's tag, then a square
 * crop returns a bitmap that is written to external storage and uploaded. After a successful
 * upload the local copy is deleted and the server URL is saved and displayed. The fields name and
 * phone carry the name dialog's input over to its callback.
 */
package com.ralvaria.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.config.ConfigApi;
import com.android.config.ConstantDefine;
import com.android.factory.DialogFactory;
import com.android.httptask.ImageLoader;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.BitmapUtils;
import com.android.util.Logx;
import com.android.util.PushUtils;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.android.utilty.FileTools;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.ConfigDB;
import com.ralvaria.db.HouseBrowseDB;
import com.ralvaria.db.HouseDB;
import com.ralvaria.db.UserInfoDB;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.entity.Version;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.PersonWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class PesonpageActivity extends BaseActivity implements
		View.OnClickListener {
	

	/**
	 * 请求码：从相册中选择照片
	 */
	public static final int SELECT_PHOTO_REQUEST_CODE = 2;
	/**
	 * 请求码：裁剪照片
	 */
	public static final int CUT_PHOTO_REQUEST_CODE = 3;
	/**
	 * Besides showing the avatar, its tag holds the picked image's file path between
	 * onActivityResult and onSavePersonPhoto.
	 */
	private ImageView personImageView;
	private Button button1, button2, button3,button4,button5,button6;
	private Button settingBtn;
	private ImageLoader mLoader;
	/**
	 * One UserInfoDB instance is used by initData, the range dialog, EditNameCallback and
	 * LoadCallback.
	 */
	private UserInfoDB db = new UserInfoDB();
	private UserInfo info;

    private TextView companytv,userNametv,phonetv,validitytv;
	
    private LinearLayout permissionView;
    /**
     * Holds the cropped bitmap from setImageToHeadView until onSavePersonPhoto writes it to disk.
     */
    private Bitmap personBitmap;
    
    private TextView  favorites_tv,browser_tv;
    private LinearLayout browser_ll,favorites_ll;
    HouseApplication application;
    
    
	/**
	 * Binds every view and listener. It must run before initData and onStart, which both write
	 * into the views bound here.
	 */
	public void initView() {
		setContentView(R.layout.personpage);
		
		personImageView = (ImageView) findViewById(R.id.personphoto_image);
		button1 = (Button) this.findViewById(R.id.button1);
		button2 = (Button) this.findViewById(R.id.button2);
		button3 = (Button) this.findViewById(R.id.button3);
		button4 = (Button) this.findViewById(R.id.button4);
		button5 = (Button) this.findViewById(R.id.button5);
		 button6 = (Button)this.findViewById(R.id.button6);
		settingBtn = (Button) findViewById(R.id.software_setting);
		
		userNametv = (TextView) findViewById(R.id.userName);
		phonetv = (TextView) findViewById(R.id.phone);
		companytv = (TextView) findViewById(R.id.companyName);
		validitytv = (TextView) findViewById(R.id.validity);
		
        personImageView.setOnClickListener(this);
        
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		
		permissionView = (LinearLayout) findViewById(R.id.permission_view);
		
		favorites_tv = (TextView) findViewById(R.id.favorites_tv);
		browser_tv = (TextView) findViewById(R.id.browser_tv);
		
		browser_ll = (LinearLayout) findViewById(R.id.browser_ll);
		favorites_ll = (LinearLayout) findViewById(R.id.favorites_ll);
		
		browser_ll.setOnClickListener(this);
		favorites_ll.setOnClickListener(this);
		
       version_name_tv = (TextView)findViewById(R.id.version_name_tv);
		
		// A failure to read the version name is only logged and leaves the version label as laid
		// out.
		try {
			Version version = new Version();
			String versionName = version.getVersionNames(PesonpageActivity.this);
			version_name_tv.setText("版本："+versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    private TextView  version_name_tv;
    
	/**
	 * Runs each time the page becomes visible, so the counts are re-read after the user returns
	 * from the favorites or browsing lists.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		HouseDB houseDB = new HouseDB();
        int count = houseDB.selectHouseCount();
        
        favorites_tv.setText(""+count);
        
        
        HouseBrowseDB browserDB = new HouseBrowseDB();
        browser_tv.setText(""+ browserDB.selectHouseBrowserCount());
        
	}

	/**
	 * Fills the labels from the locally stored profile, then asks the server for permission
	 * statuses. PermissionCallback turns these into rows.
	 */
	public void initData() {
		mLoader = new ImageLoader(this,R.drawable.ic_launcher);
		
		info = db.selectUserInfo();
		userNametv.setText(info.getName());
		phonetv.setText(info.getPhone());
		companytv.setText(info.getCompanyName());
		validitytv.setText(info.getValidity());
		
		
		// The avatar is loaded only when a photo URL is stored. The URL is the configured picture
		// base path followed by the stored relative path.
		if(info.getPhotoUrl()!=null&&!"".equals(info.getPhotoUrl())){
		     String url = ConstantDefine.getBasePicturePath()+info.getPhotoUrl();
		     mLoader.DisplayImage(url,personImageView);
		}
		
		DataTask<String,Integer,ArrayList<Permission>> permissionThread = new DataTask<String,Integer,ArrayList<Permission>>(PesonpageActivity.this,true,new PermissionCallback());
        permissionThread.execute(StaticGlobalInfo.getUserId());
	}

	/**
	 * The pattern allows zero digits, so "" gives true, "123" gives true and "12a" gives false.
	 */
	protected boolean isNumeric(String str){
		   Pattern pattern = Pattern.compile("[0-9]*");
		   return pattern.matcher(str).matches();
	}
	
	/**
	 * Dispatches on the clicked view's id. Ids without a case are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.software_setting:
			Intent intent = new Intent(getApplicationContext(),
					SoftwareSettingActivity.class);
			startActivity(intent);
			break;
			
		// Opens any image picker. The result comes back to onActivityResult with
		// SELECT_PHOTO_REQUEST_CODE.
		case R.id.personphoto_image:
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
            intent2.setType("image/*");
            startActivityForResult(intent2, SELECT_PHOTO_REQUEST_CODE);
			break;
		case R.id.button1:
			Logx.d("InputClickListener onClick");
	        LayoutInflater factory = getLayoutInflater();
	        final View textEntryView = factory.inflate(R.layout.alert_dialog_password_entry, null);
	        
	        final EditText sourcePasswordInput = (EditText)textEntryView.findViewById(R.id.source_password);
	        final EditText newPasswordInput = (EditText)textEntryView.findViewById(R.id.new_password);
	        final EditText repeatPasswordInput = (EditText)textEntryView.findViewById(R.id.repeat_password);
	        
	        new AlertDialog.Builder(this).setTitle("输入").setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) { 
	            	
	            	String sourcePassword = sourcePasswordInput.getText().toString();
	            	String newsPassword = newPasswordInput.getText().toString();
	            	String repeatPassword = repeatPasswordInput.getText().toString();
	            	
	            	// Only the new and repeated passwords are compared here. The old password is
	            	// sent as entered and checked by the server.
	            	if(newsPassword.equals(repeatPassword)){
	            		onSavePersonPassword(sourcePassword,newsPassword);
	            	}else{
	            		DialogFactory.showToastLong(getApplicationContext(), "两次密码输入不一致");
	            	}
	            	
                    closeInputKeyboard();
	            } 
	        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) { 
	            	closeInputKeyboard();
	            } 
	        }).create().show();
			break;
		case R.id.button2:
			// 注销
		    SharedPreferencesUtils.saveAccountAndPassword(getApplicationContext(),null, null);
		    SharedPreferencesUtils.saveLocation(getApplicationContext(), "", "");
		    PushUtils.setBind(getApplicationContext(),false);
		    PushManager.stopWork(getApplicationContext());
			Intent startintent = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(startintent);
			// Finishing this page keeps Back on the login screen from returning to it.
			this.finish();
			break;
		case R.id.button3:
			// This button only writes a log line.
			Logx.d("button3 start");
			
			break;
		case R.id.button4:
			Intent intent4 = new Intent(getApplicationContext(),
					SettingLocationActivity.class);
			startActivity(intent4);
			break;
		case R.id.button5:
			
			LayoutInflater factory5 = getLayoutInflater();
	        final View textEntryView5 = factory5.inflate(R.layout.alert_dialog_text_entry, null);
	        
	        final Spinner rangeSpinner = (Spinner) textEntryView5.findViewById(R.id.range);
			
			ConfigDB configdb = new ConfigDB();
			ArrayList<Contfig> configs = configdb.selectConfig();
			// Row 0 of the result holds the codes and row 1 the labels. The spinner shows the
			// labels, and the code at the same index is what gets saved.
			final String[][] regionStr= configdb.getSpinnerData(configs, 23);
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, regionStr[1]);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rangeSpinner.setAdapter(adapter);
			
			info = db.selectUserInfo();
			// Preselects the stored range when one exists. Otherwise the spinner keeps its first
			// entry.
			if(info!=null && !StringTools.isNullOrEmpty(info.getRange())){
				int position = getSpinnerPosition(regionStr[0],info.getRange());
				rangeSpinner.setSelection(position);
			}
	        
	        new AlertDialog.Builder(this).setTitle("请选择您需要接收几公里范围的房源（默认3公里）").setView(textEntryView5).setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) { 
	            	
	            	// Maps the chosen label's position back to its code in row 0.
	            	String range = regionStr[0][rangeSpinner.getSelectedItemPosition()];
	            	UserInfo info = new UserInfo();
		    		info.setUserId(StaticGlobalInfo.getUserId());
		    		info.setRange(range);
		    		
		    		// The range is written to the local database before the server call, so it
		    		// stays stored locally whatever the server answers.
		    		db.updateUserInfo(info);
		    		
		    		DataTask<UserInfo,Integer,WebResult> editRange = new DataTask<UserInfo,Integer,WebResult>(PesonpageActivity.this,true,new EditCallback());
		  			editRange.execute(info);
                   
	            	
                    closeInputKeyboard();
	            } 
	        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) { 
	            	closeInputKeyboard();
	            } 
	        }).create().show();
			break;
		case R.id.button6:
			LayoutInflater factory6 = getLayoutInflater();
	        final View textEntryView6 = factory6.inflate(R.layout.alert_dialog_name_entry, null);
	        
	        final EditText usernameInput = (EditText)textEntryView6.findViewById(R.id.username_edit);
	        final EditText phoneInput = (EditText)textEntryView6.findViewById(R.id.phone_edit);
	        
	        new AlertDialog.Builder(this).setTitle("输入").setView(textEntryView6).setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) { 
	            	
	            	// These are stored in fields rather than locals so that
	            	// EditNameCallback.onComplete can show them after the server replies.
	            	name = usernameInput.getText().toString();
	            	phone = phoneInput.getText().toString();
	            	
	            	UserInfo info = new UserInfo();
		    		info.setUserId(StaticGlobalInfo.getUserId());
		    		info.setName(name);
		    		info.setPhone(phone);
		    		
		    		DataTask<UserInfo,Integer,WebResult> editName = new DataTask<UserInfo,Integer,WebResult>(PesonpageActivity.this,true,new EditNameCallback());
		    		editName.execute(info);
	            	
	            	closeInputKeyboard();
	            } 
	        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	closeInputKeyboard();
	            } 
	        }).create().show();
			break;
			
		case R.id.browser_ll:
			Intent browser_intent = new Intent(getApplicationContext(),
					BrowserHouseActivity.class);
			startActivity(browser_intent);
			break;
			
		case R.id.favorites_ll:
			Intent favorites_intent = new Intent(getApplicationContext(),
					FavoritesHouseActivity.class);
			// Tells the favorites screen that it was opened from this page.
			favorites_intent.putExtra("personpage", "personpage");
			startActivity(favorites_intent);
			break;
		}
	}
	
	private String name,phone;
	
	/**
	 * Returns the index of the last element equal to name, or -1 if none matches. For example,
	 * {"3","5","7"} with "5" gives 1. The name must not be null, because equals is called on it.
	 */
	private int getSpinnerPosition(String[] array,String name){
		int position  = -1;
		for(int i=0;i<array.length;i++){
			if(name.equals(array[i])){
				position = i;
			}
		}
		return position;
	}
    
    /**
     * Kilometre values, as strings, for a range list.
     */
    private final String[] SCOPE = {"3","5","7","10","20","30"};
	
	/**
	 * Builds a two-row array, codes in row 0 and labels in row 1. For example, "3" becomes code
	 * "3" and label "3km".
	 */
	private String[][] getScopeData(){
    	String[] name = new String[SCOPE.length];
    	String[] code = new String[SCOPE.length];
    	for(int i=0;i<SCOPE.length;i++){
    		name[i] = SCOPE[i]+"km";
    		code[i] = SCOPE[i];
    	}
    	
    	return new String[][]{code,name };
    }
	
	
	
	/**
	 * Only the user id and the two passwords are set on the request object. The result is toasted
	 * by EditCallback.
	 */
	private void onSavePersonPassword(String sourcePassword,String newPassword){
		UserInfo info = new UserInfo();
		info.setUserId(StaticGlobalInfo.getUserId());
		info.setSourcePassword(sourcePassword);
		info.setNewPassword(newPassword);
		
		DataTask<UserInfo,Integer,WebResult> editPassword = new DataTask<UserInfo,Integer,WebResult>(this,true,new EditCallback());
		editPassword.execute(info);
	}
	
	
	
	/**
	 * Used by both the password dialog and the range dialog. The background step passes the
	 * UserInfo to PersonWeb.editUserPassword, and the server's message is shown as a long toast.
	 */
	private class EditCallback implements IAsyncCallback<UserInfo,Integer,WebResult>{
		public WebResult workToDo(UserInfo... params) {
			PersonWeb web = new PersonWeb();
			return web.editUserPassword(params[0]);
		}

		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
		}
	}
	
	private class EditNameCallback implements IAsyncCallback<UserInfo,Integer,WebResult>{
		public WebResult workToDo(UserInfo... params) {
			PersonWeb web = new PersonWeb();
			// The local profile is updated before the upload, whatever the server later answers.
			db.updateUserInfo(params[0]);
			return web.uploadUserInfo(params[0]);
		}

		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
			// On success only non-empty inputs replace the labels, so a field left blank keeps its
			// old displayed value.
			if("success".equals(result.getFlag())){
				if(!StringTools.isNullOrEmpty(name))
			    userNametv.setText(name);
				if(!StringTools.isNullOrEmpty(phone))
				phonetv.setText(phone);
			}
		}
	}
	
	
	private class PermissionCallback implements IAsyncCallback<String,Integer,ArrayList<Permission>>{
		public ArrayList<Permission> workToDo(String... params) {
			PersonWeb web = new PersonWeb();
			return web.getPermissionStatusList(params[0]);
		}

		public void onComplete(ArrayList<Permission> permissions) {
			// A null or empty list leaves the area unchanged. Each permission adds one inflated
			// row showing its type name and authorization status.
			if(permissions!=null && permissions.size()>0){
			 for(Permission permission : permissions){
				 View view = getLayoutInflater().inflate(R.layout.permission, null);
				 
				 TextView typename_tv = (TextView)view.findViewById(R.id.typename_tv);
				 TextView permission_tv = (TextView)view.findViewById(R.id.permissionStatus);
				 
				 typename_tv.setText(permission.getTypeName());
				 permission_tv.setText(permission.getAuthorStatus());
				 
				 permissionView.addView(view);
			 }
			}
		}
	}
	
	
	/**
	 * Uploads the avatar whose local path is in photoUrl.
	 */
	private class LoadCallback implements IAsyncCallback<UserInfo,Integer,WebResult>{
		public WebResult workToDo(UserInfo... params) {
			PersonWeb web = new PersonWeb();
			WebResult result = web.uploadUserPhoto(params[0]);
			// The local copy written by onSavePersonPhoto is deleted only when the server reports
			// success.
			if("success".equals(result.getFlag())){
			  FileTools tools = new FileTools();
			  tools.deleteFile(params[0].getPhotoUrl());
			}
			return result;
		}

		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
			if("success".equals(result.getFlag())){
				UserInfo info = new UserInfo();
				info.setUserId(StaticGlobalInfo.getUserInfo().getUserId());
				// Stores the server-side photo path, not the local file path, in the local
				// profile.
				info.setPhotoUrl(result.getPhotoUrl());
				db.updateUserInfo(info);
				
				String url = ConstantDefine.getBasePicturePath()+result.getPhotoUrl();
				// Clearing the loader cache makes the new avatar load from the server instead of
				// reusing an older cached image.
				mLoader.clearCache();
				mLoader.DisplayImage(url,personImageView);
			}
		}
	}
	
	/**
	 * Uploads a location, toasts the server message and then stops mLocClient.
	 */
	private class LocationCallback implements IAsyncCallback<LocationInfo,Integer,WebResult>{
		public WebResult workToDo(LocationInfo... params) {
			PersonWeb web = new PersonWeb();
			return web.uploadLocationInfo(params[0]);
		}

		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
			mLocClient.stop();
		}
	}
	
	
	/**
	 * Location client stopped by LocationCallback once an upload completes.
	 */
	LocationClient mLocClient;
	LocationData locData = null;

	  /**
	   * Only RESULT_OK results are handled, so a cancelled pick or crop changes nothing. The pick
	   * result starts the crop, and the crop result saves and uploads the avatar.
	   */
	  @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        // 有可能点击舍弃  
	        if (resultCode == RESULT_OK) {
	        	System.out.println("requestCode"+requestCode);
	        	if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
	        		Uri uri = null;//照片的路径
	        		//调用相册获取照片路径
	        		if (requestCode == SELECT_PHOTO_REQUEST_CODE) {
	        			uri = data.getData();
	        		}
	        		String picturePath = "";
	        		if (uri != null) {
	        			ContentResolver cr = this.getContentResolver();
	        			Cursor cursor = null;
	        			try {
	        				Uri selectImage = data.getData();
	        				String[] filePathColumn = { MediaStore.Images.Media.DATA };

	        				// Looks up the MediaStore DATA column for the chosen content URI to
	        				// get a filesystem path. Any failure is logged and leaves the tag
	        				// unchanged, but the crop request is still sent.
	        				cursor = cr.query(selectImage, filePathColumn,
	        						null, null, null);
	        				cursor.moveToFirst();

	        				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        				picturePath = cursor.getString(columnIndex);
	        				Logx.d("picturePath:" + picturePath);
	        				// The file path is kept on the view so that onSavePersonPhoto can
	        				// reuse the original file name.
	        				personImageView.setTag(picturePath);
	        			} catch (Exception e) {
	        				e.printStackTrace();
	        			} finally {
	        				// 查询失败时也关闭游标
	        				if (cursor != null) {
	        					cursor.close();
	        				}
	        			}

	        			// Sends the picked image to a crop activity at a 1:1 aspect ratio.
	        			Intent intent = new Intent("com.android.camera.action.CROP");

	        			intent.setDataAndType(uri, "image/*"); 
	        			// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
	        			intent.putExtra("crop", "true"); 
	        			// aspectX aspectY 是宽高的比例（这里设置正方形）
	        			intent.putExtra("aspectX", 1); 
	        			intent.putExtra("aspectY", 1);
	        			
	        			// outputX,outputY 是剪裁图片的宽高
	        			intent.putExtra("outputX", 132); 
	        			intent.putExtra("outputY", 132);
	        			intent.putExtra("return-data", true);
	        			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
	        		}
	        	} else if (requestCode == CUT_PHOTO_REQUEST_CODE) {
	        		Logx.d("----CUT_PHOTO_REQUEST_CODE-----");
	        		// Without result data there is no cropped bitmap, so nothing is saved.
	        		if (resultCode == RESULT_OK && data!=null) {  
	        			setImageToHeadView(data);  
	        		}  
	        	}
	        }  
	    }  

	  /**
	   * Reads the cropped bitmap from the "data" extra, keeps it in personBitmap and saves it
	   * right away.
	   */
	  private void setImageToHeadView(Intent intent) {  
		  Bitmap bitmap = intent.getParcelableExtra("data"); 
          personBitmap = bitmap;
		  Logx.d("personBitmap:"+personBitmap); 
          onSavePersonPhoto();
	    }  
	  
	  
	  /**
		 * 保存个人照片
		 */
		private void onSavePersonPhoto(){
			Bitmap bitmap = personBitmap;
			String picturePath =  (String)personImageView.getTag();
			Logx.d("bitmap:"+bitmap);
			String impPath ="";
			// The file is written only when there is a bitmap and the tagged path contains a "/".
			if(bitmap!=null&&picturePath!=null&&!"".equals(picturePath)&&picturePath.indexOf("/")>-1){
			// Keeps the text after the last slash. For example, "/sdcard/DCIM/a.jpg" gives
			// "a.jpg".
			String imgName = picturePath.substring(picturePath.lastIndexOf("/")+1);
		 
			
			FileOutputStream out = null;
			try {

				
				// The target is the external storage root, then the configured personal image
				// folder, then the original file name.
				impPath = Environment.getExternalStorageDirectory() + ConfigApi.getPersonImagePath() + imgName;
				Logx.d("impPath:" + impPath);
				FileTools tools = new FileTools();
				tools.createDir(impPath);
				File f = new File(impPath);
				FileTools t = new FileTools();
				// The parent directory must exist before the FileOutputStream can create the file.
				t.createDir(f.getParent());
				out = new FileOutputStream(f);
				// BitmapUtils.Bitmap2Bytes serializes the cropped bitmap before it is written. The
				// stream is closed in finally even if the write throws.
				out.write(BitmapUtils.Bitmap2Bytes(bitmap));
				 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			Logx.d("imgName:"+impPath);
			}
			// The upload starts even when no file was written, and in that case photoUrl is the
			// empty string.
			UserInfo info = StaticGlobalInfo.getUserInfo();
            info.setPhotoUrl(impPath);
			
			DataTask<UserInfo,Integer,WebResult> loadUserInfo = new DataTask<UserInfo,Integer,WebResult>(PesonpageActivity.this,true,new LoadCallback());
            loadUserInfo.execute(info);
            
		}
}
