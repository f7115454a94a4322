/*
 * Runs the screen where a user publishes a new house listing or edits an existing one. It has two
 * forms, rent and sale, and only one is visible; permissions or the type of the house being edited
 * choose which. Spinners are filled from local config and region tables, each as a code row and a
 * label row, and saving reads codes back by the selected position. A save needs coordinates: kept
 * ones, a map pick, or a geocode of the community name whose reverse geocode then saves. Photos
 * become local compressed files, tracked in a path list kept in step with the image group, and are
 * uploaded after the house is pushed.
 */
package com.ralvaria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.config.ConfigApi;
import com.android.config.ConstantDefine;
import com.android.factory.DialogFactory;
import com.android.httptask.ImageLoader;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.BitmapUtils;
import com.android.util.Logx;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.android.utilty.FileTools;
import com.android.widget.DeviceView;
import com.android.widget.ImageGrallyGroup;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.ConfigDB;
import com.ralvaria.db.LocationDB;
import com.ralvaria.db.RegionDB;
import com.ralvaria.db.UserInfoDB;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.HousePropetys;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.Region;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.HouseWeb;
import com.ralvaria.httptask.PersonWeb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Acts as its own click, radio-group and spinner listener; each handler dispatches on the id of
 * the view or group that fired, so one method serves both forms.
 */
public class NewHouseActivity extends BaseActivity implements OnClickListener,OnCheckedChangeListener,OnItemSelectedListener {

	/**
	 * Tab labels; clicking one switches forms only when the user holds the matching permission.
	 */
	private TextView rent_tv;
	private TextView buy_tv;
	
	/**
	 * Both forms are inflated once and added to mainView; switching tabs only toggles visibility,
	 * so values typed on the hidden form survive a switch.
	 */
	private View rentView;
	private View buyView;
	
	private Button myHouseBtn;
	private Button saveBtn;
	
	private LinearLayout mainView;
	
	
	
	/**
	 * Rent form widgets, looked up in rentView except where initView uses the whole activity.
	 */
	private Spinner rent_house_property_sp;
	private EditText rent_community_et;
	private EditText rent_titleName_et;
	private	Spinner rent_region_parent_sp;
	private	Spinner rent_region_child_sp;
	private	EditText rent_address_et;
	private	EditText rent_room_et;
	private	EditText rent_hall_et;
	private	EditText rent_bathroom_et;
	private	EditText rent_floorLayer_et;
	private	EditText rent_totalfloorLayer_et;
	private	EditText rent_area_et;
	private	Button rent_house_device_btn;
	private	EditText rent_price_et;
	private	Spinner rent_deposit_mode_sp;
	private	EditText rent_Contact_et;
	private	RadioGroup rent_gender_rg;
	private	Spinner rent_direction_sp;
	private	EditText rent_phonenumber_et;
	private	Button rent_labelmap;
	private	Button rent_taskphoto_btn;
	private	Button rent_selectphoto_btn;
	private EditText rent_house_despiction_et;
	private Spinner rent_bedroom_sp;
	private Spinner rent_limit_sp;
	private ImageGrallyGroup rent_imageGroup;
	private	Spinner new_rent_decoration_sp;
	private LinearLayout new_rent_bedroom_ll;
	private LinearLayout new_rent_limit_ll;
	private RadioGroup rent_appliance_rg;
	/**
	 * Rent-type spinner: positions 1 and 2 show the bedroom and limit rows and send their values
	 * on save, position 0 hides them and sends neither.
	 */
	private Spinner rent_type;
	
	
	/**
	 * Suffix appended to the contact name on save and stripped again when an edited house is
	 * loaded; both start as "先生" and follow the gender radio groups.
	 */
	private String rent_gender;
	private String buy_gender;
	
	/**
	 * Rent house coordinates; 0 means not known yet, and only values above 0 count as set, so a
	 * save with either at 0 goes through a geocode first.
	 */
	private double rent_latitude;
	private double rent_longitude;
	
	/**
	 * Decides which form's fields, photo lists and geocode results every shared handler uses; an
	 * edited house of server type "sell" maps to "buy".
	 */
	private String houseType;//rent or buy
	/**
	 * Null for a new house; set from the loaded house when editing, or from the id the server
	 * returns after a push, and sent with every save.
	 */
	private String houseId;
	/**
	 * Table type of the loaded house, sent with each save and server photo delete; clearStatus
	 * does not reset it.
	 */
	private String tableType;
	
	/**
	 * Geocode-failure prompt, built on the first failure and reused; it is shown again only when
	 * not already showing.
	 */
	Dialog dialog;
	
	/**
	 * Device picker built in initData from parentll, shown by the rent device button.
	 */
	private Dialog deviceDialog;
	/**
	 * Spinner shown while a geocode runs; the address callback dismisses it on any result, success
	 * or failure.
	 */
	ProgressDialog locationDialog;
	/**
	 * City of the first stored location, or "" when none is stored; with "" SaveListener starts no
	 * geocode.
	 */
	private String currentCity;
	/**
	 * Comma-joined codes of the checked devices, each followed by a comma, e.g. "2,5,"; rebuilt
	 * only by the device dialog's OK, the all-appliance radio or an edit load.
	 */
	private String rent_devices="";
	private String buy_devices="";
	/**
	 * Entry i belongs to the image-group child at index i: type 1 is a server photo path, type 2 a
	 * local compressed file still to upload.
	 */
	private ArrayList<PhotoPath> rent_cachepaths=new ArrayList<PhotoPath>();
	private ArrayList<PhotoPath> buy_cachepaths=new ArrayList<PhotoPath>();
	/**
	 * Camera output path, written by the camera app and read back and deleted in getCameraPhoto.
	 */
	private String cachePath;
	
	/**
	 * Request codes for activities started here; onActivityResult tells the rent and sale forms
	 * apart by them.
	 */
	private static final int REQUESTCODE_RENT_LABELMAP = 1234;
	private static final int REQUESTCODE_RENT_SELECTPHOTO = 5689;
	private static final int REQUESTCODE_RENT_TASKPHOTO = 7553;
	
	private static final int REQUESTCODE_BUY_LABELMAP = 4657;
	private static final int REQUESTCODE_BUY_SELECTPHOTO = 8987;
	private static final int REQUESTCODE_BUY_TASKPHOTO = 7845;
	
	/**
	 * Sale form widgets, looked up in buyView except the image group; facilities here are free
	 * text rather than check boxes.
	 */
	private Spinner buy_house_property_sp;
	private	EditText buy_community_et;
	private	Spinner buy_region_parent_sp;
	private	Spinner buy_region_child_sp;
	private	EditText buy_room_et;
	private	EditText buy_hall_et;
	private	EditText buy_bathroom_et;
	private	EditText buy_floorLayer_et;
	private	EditText buy_totalfloorLayer_et;
	private	EditText buy_area_et;
	private	EditText buy_price_et;
	private	EditText buy_Contact_et;
	private	RadioGroup buy_gender_rg;
	private	EditText buy_phonenumber_et;
	private	Button buy_labelmap;
	private	Button buy_taskphoto_btn;
	private	Button buy_selectphoto_btn;
	private EditText buy_house_despiction_et;
	private EditText buy_agelimit_et;
	private ImageGrallyGroup buy_imageGroup;
	private	EditText buy_usearea_et;
	private	EditText buy_titleName_et;
	private	EditText buy_address_et;
	private	Spinner buy_decoration_sp;
	private	Spinner buy_direction_sp;
	private	Spinner buy_jianzhujiegou_sp;
	private	CheckBox buy_loan_cb;
	private	EditText buy_shoufu_et;
	private	EditText buy_yuegong_et;
	private	Spinner buy_nianxian_sp;
	private	Spinner buy_chanquan_type_sp;
	private	EditText buy_features_et;
	private	EditText buy_guanggao_et;
	private EditText buy_device_et;
	
	/**
	 * Sale house coordinates, following the same 0-means-unknown rule as the rent pair.
	 */
	private double buy_latitude;
	private double buy_longitude;
	
	
	/**
	 * Addresses from a reverse geocode; when set, they replace the typed address on save, and only
	 * clearStatus empties them.
	 */
	private String buy_address;
	private String rent_address;
	/**
	 * Community names as loaded for an edited house; SaveListener compares the typed name with
	 * them and geocodes again when it changed.
	 */
	private String buy_community;
	private String rent_community;
	
	//set spinner data
	private String[][] rent_house_property_str;
	/**
	 * Each of these arrays has two rows of equal length: row 0 holds the codes sent to the server,
	 * row 1 the labels shown, so one spinner position indexes both.
	 */
	private String[][] rent_region_parent_str;
	/**
	 * Child region rows start with code "0" labelled "不限" before the real children, so child
	 * position 0 means no child chosen.
	 */
	private String[][] rent_region_child_str;
	private String[][] rent_deposit_mode_str;
	private String[][] rent_direction_str;
	private String[][] rent_bedroom_str;
	private String[][] rent_limit_str;
	private String[][] rent_decoration_str;
	/**
	 * Device codes; the check box with id i in parentll stands for entry i of row 0.
	 */
	private String[][] rent_house_device_str;
	private String[][] rent_types;
	
	private String[][] buy_house_property_str;
	private String[][] buy_region_parent_str;
	private String[][] buy_region_child_str;
	private String[][] buy_decoration_str;
	private String[][] buy_direction_str;
	private String[][] buy_jianzhujiegou_str;
	private String[][] buy_nianxian_str;
	private String[][] buy_chanquan_type_str;
	
	/**
	 * Every region from the local table; parent and child lists are filtered from it, so it must
	 * be loaded before any region list is built.
	 */
	ArrayList<Region> allRegions;
	
	/**
	 * Geocoder set up in initBaiduSearch; its one listener handles both geocode and
	 * reverse-geocode results.
	 */
	MKSearch mSearch = null;
	/**
	 * 0 for a new house, 1 when the intent carried a house to edit; it decides server photo
	 * deletes, whether fresh permissions switch tabs and what follows a successful save.
	 */
	private int saveType=0;
	/**
	 * Holds one check box per device code, in code order.
	 */
	private DeviceView parentll;
	
	/**
	 * Grey bar under the tabs; bmpWidth and offset centre it under a tab and give the distance
	 * between tabs.
	 */
	private ImageView cursorImageView;
	private Bitmap bmpCursor;
	private int bmpWidth;
	private int offset;
	private int bmpHeight;
	
	
	/**
	 * Permissions in use for tab checks; PermissionCallback replaces them with the server's list.
	 */
	private ArrayList<Permission> permissions=null;
	/**
	 * Set by updatePermissionStatus from the list it was given; the tab click handlers scan
	 * permissions themselves.
	 */
	boolean valuerent=false;
	boolean valuebuy=false;
	int animationIndex=1;
	
	/**
	 * Runs before initData, which needs every widget found here. The buy form is added first and
	 * then hidden, leaving the rent form on show until permissions or an edited house say
	 * otherwise.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.newhouse);
		rent_tv=(TextView)findViewById(R.id.new_rent);
		buy_tv=(TextView)findViewById(R.id.new_buy);
		rent_tv.setOnClickListener(this);
		buy_tv.setOnClickListener(this);
		
		LayoutInflater inflater=this.getLayoutInflater();
		rentView=inflater.inflate(R.layout.newrenthouse, null);
		buyView=inflater.inflate(R.layout.newbuyhouse, null);
		mainView=(LinearLayout)findViewById(R.id.main);
		mainView.addView(buyView);
		mainView.addView(rentView);
		buyView.setVisibility(View.GONE);
		
		saveBtn=(Button)findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(this);
		myHouseBtn=(Button)findViewById(R.id.myhouseBtn);
		myHouseBtn.setOnClickListener(this);
		
		rent_house_property_sp=(Spinner)rentView.findViewById(R.id.new_rent_house_property);
		rent_community_et=(EditText)rentView.findViewById(R.id.new_rent_community);
		// Each limitTextNum call caps a field at the given number of characters.
		limitTextNum(rent_community_et, 100);
		
		rent_titleName_et=(EditText)rentView.findViewById(R.id.new_rent_title);
		limitTextNum(rent_titleName_et, 100);
		rent_address_et=(EditText)rentView.findViewById(R.id.new_rent_address);
		limitTextNum(rent_address_et, 50);
		rent_region_parent_sp=(Spinner)rentView.findViewById(R.id.new_rent_region_parent);
		rent_region_child_sp=(Spinner)rentView.findViewById(R.id.new_rent_region_child);
		rent_room_et=(EditText)rentView.findViewById(R.id.new_rent_room);
		limitTextNum(rent_room_et, 2);
		rent_hall_et=(EditText)rentView.findViewById(R.id.new_rent_hall);
		limitTextNum(rent_hall_et, 2);
		rent_bathroom_et=(EditText)rentView.findViewById(R.id.new_rent_bathroom);
		limitTextNum(rent_bathroom_et, 2);
		rent_floorLayer_et=(EditText)rentView.findViewById(R.id.new_rent_floorLayer);
		limitTextNum(rent_floorLayer_et, 3);
		rent_totalfloorLayer_et=(EditText)rentView.findViewById(R.id.new_rent_totalfloorLayer);
		limitTextNum(rent_totalfloorLayer_et, 3);
		rent_area_et=(EditText)rentView.findViewById(R.id.new_rent_area);
		limitTextNum(rent_area_et, 7);
		rent_house_device_btn=(Button)rentView.findViewById(R.id.new_rent_house_device);
		rent_house_device_btn.setOnClickListener(this);
		rent_price_et=(EditText)rentView.findViewById(R.id.new_rent_price);
		limitTextNum(rent_price_et, 7);
		rent_deposit_mode_sp=(Spinner)rentView.findViewById(R.id.new_rent_deposit_mode);
		rent_Contact_et=(EditText)rentView.findViewById(R.id.new_rent_Contact);
		limitTextNum(rent_Contact_et, 4);
		rent_gender_rg=(RadioGroup)rentView.findViewById(R.id.new_rent_gender);
		rent_gender_rg.setOnCheckedChangeListener(this);
		rent_phonenumber_et=(EditText)rentView.findViewById(R.id.new_rent_phonenumber);
		limitTextNum(rent_phonenumber_et, 20);
		rent_labelmap=(Button)rentView.findViewById(R.id.new_rent_labelmap);
		rent_labelmap.setOnClickListener(this);
		rent_taskphoto_btn=(Button)rentView.findViewById(R.id.new_rent_take_photos);
		rent_selectphoto_btn=(Button)rentView.findViewById(R.id.new_rent_select_photos);
		rent_taskphoto_btn.setOnClickListener(this);
		rent_selectphoto_btn.setOnClickListener(this);
		rent_house_despiction_et=(EditText)rentView.findViewById(R.id.new_rent_house_despiction);
		limitTextNum(rent_house_despiction_et, 200);
		rent_direction_sp=(Spinner)rentView.findViewById(R.id.new_rent_direction);
		rent_bedroom_sp=(Spinner)rentView.findViewById(R.id.new_rent_bedroom);
		rent_limit_sp=(Spinner)rentView.findViewById(R.id.new_rent_limit);
		// The two image groups and the rent decoration spinner are found on the whole activity
		// rather than on a form view.
		rent_imageGroup=(ImageGrallyGroup)findViewById(R.id.rent_imageGalleryGroup);
		
		new_rent_decoration_sp=(Spinner)findViewById(R.id.new_rent_decoration);
		rent_type=(Spinner)rentView.findViewById(R.id.rent_house_typess);
		rent_type.setOnItemSelectedListener(this);
		new_rent_bedroom_ll=(LinearLayout)rentView.findViewById(R.id.new_rent_bedroom_ll);
		new_rent_limit_ll=(LinearLayout)rentView.findViewById(R.id.new_rent_limit_ll);
		rent_appliance_rg=(RadioGroup)rentView.findViewById(R.id.new_rent_appliance);
		rent_appliance_rg.setOnCheckedChangeListener(this);
		
		buy_house_property_sp=(Spinner)buyView.findViewById(R.id.new_buy_house_property);
		buy_community_et=(EditText)buyView.findViewById(R.id.new_buy_community);
		limitTextNum(buy_community_et, 100);
		buy_region_parent_sp=(Spinner)buyView.findViewById(R.id.new_buy_region_parent);
		buy_region_child_sp=(Spinner)buyView.findViewById(R.id.new_buy_region_child);
		buy_room_et=(EditText)buyView.findViewById(R.id.new_buy_room);
		limitTextNum(buy_room_et, 2);
		buy_hall_et=(EditText)buyView.findViewById(R.id.new_buy_hall);
		limitTextNum(buy_hall_et, 2);
		buy_bathroom_et=(EditText)buyView.findViewById(R.id.new_buy_bathroom);
		limitTextNum(buy_bathroom_et, 2);
		buy_floorLayer_et=(EditText)buyView.findViewById(R.id.new_buy_floorLayer);
		limitTextNum(buy_floorLayer_et, 3);
		buy_totalfloorLayer_et=(EditText)buyView.findViewById(R.id.new_buy_totalfloorLayer);
		limitTextNum(buy_totalfloorLayer_et, 3);
		buy_area_et=(EditText)buyView.findViewById(R.id.new_buy_area);
		limitTextNum(buy_area_et, 7);
		buy_price_et=(EditText)buyView.findViewById(R.id.new_buy_price);
		limitTextNum(buy_price_et, 7);
		buy_Contact_et=(EditText)buyView.findViewById(R.id.new_buy_Contact);
		limitTextNum(buy_Contact_et, 4);
		buy_gender_rg=(RadioGroup)buyView.findViewById(R.id.new_buy_gender);
		buy_gender_rg.setOnCheckedChangeListener(this);
		buy_phonenumber_et=(EditText)buyView.findViewById(R.id.new_buy_phonenumber);
		limitTextNum(buy_phonenumber_et, 20);
		buy_labelmap=(Button)buyView.findViewById(R.id.new_buy_labelmap);
		buy_labelmap.setOnClickListener(this);
		buy_taskphoto_btn=(Button)buyView.findViewById(R.id.new_buy_take_photos);
		buy_selectphoto_btn=(Button)buyView.findViewById(R.id.new_buy_select_photos);
		buy_taskphoto_btn.setOnClickListener(this);
		buy_selectphoto_btn.setOnClickListener(this);
		buy_house_despiction_et=(EditText)buyView.findViewById(R.id.new_buy_house_despiction);
		limitTextNum(buy_house_despiction_et, 200);
		buy_agelimit_et=(EditText)buyView.findViewById(R.id.new_buy_niandai);
		buy_imageGroup=(ImageGrallyGroup)findViewById(R.id.buy_imageGalleryGroup);
		buy_usearea_et=(EditText)buyView.findViewById(R.id.new_buy_usearea);
		limitTextNum(buy_usearea_et, 7);
		buy_titleName_et=(EditText)buyView.findViewById(R.id.new_buy_title);
		limitTextNum(buy_titleName_et, 100);
		buy_address_et=(EditText)buyView.findViewById(R.id.new_buy_address);
		limitTextNum(buy_address_et, 100);
		buy_decoration_sp=(Spinner)buyView.findViewById(R.id.new_buy_decoration);
		buy_direction_sp=(Spinner)buyView.findViewById(R.id.new_buy_direction);
		buy_jianzhujiegou_sp=(Spinner)buyView.findViewById(R.id.new_buy_jianzhujiegou);
		buy_loan_cb=(CheckBox)buyView.findViewById(R.id.buy_loan);
		buy_shoufu_et=(EditText)buyView.findViewById(R.id.new_buy_shoufu);
		limitTextNum(buy_shoufu_et, 7);
		buy_yuegong_et=(EditText)buyView.findViewById(R.id.new_buy_yuegong);
		limitTextNum(buy_yuegong_et, 7);
		buy_nianxian_sp=(Spinner)buyView.findViewById(R.id.new_buy_nianxian);
		buy_chanquan_type_sp=(Spinner)buyView.findViewById(R.id.new_buy_chanquan_type);
		buy_features_et=(EditText)buyView.findViewById(R.id.new_buy_features);
		limitTextNum(buy_features_et, 100);
		buy_guanggao_et=(EditText)buyView.findViewById(R.id.new_buy_guanggao);
		limitTextNum(buy_guanggao_et, 100);
		buy_device_et=(EditText)buyView.findViewById(R.id.new_buy_house_device);
		limitTextNum(buy_device_et, 100);
		
		
		// Default suffixes until a gender radio changes them.
		rent_gender="先生";
		buy_gender="先生";
		
		houseType="rent";//default set to rent
		// Stored permissions from getPermission give the first tab choice before the server
		// answers.
		permissions=getPermission();
		
		// The cursor must be built first, because updatePermissionStatus reads offset and bmpWidth
		// to animate it.
		initCursorImageView();
		updatePermissionStatus(permissions);
		// The stored rights show the form at once; the server's current rights then refresh them.
		DataTask<String, Integer, ArrayList<Permission>> permissionTask=new DataTask<String, Integer, ArrayList<Permission>>(this, false, new PermissionCallback());
		permissionTask.execute(StaticGlobalInfo.getUserId());
		
	}
	//限制内容字符在num内
	private void limitTextNum(final EditText content,final int num){
		// Keeps content at most num characters: when the text grows past num, the character before
		// the cursor, plus any selected text, is removed and the text set back. For num 2 and "12"
		// with "3" typed at the end, the cursor is at 3, so index 2 is deleted and "12" remains.
		// Setting the text fires the watcher again, which stops once the length is within num.
		content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart ;   
			private int selectionEnd ;  
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the whole new text so afterTextChanged can measure it.
				temp = s;  
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				  selectionStart = content.getSelectionStart();  
				  selectionEnd = content.getSelectionEnd();  
				  if (!StringTools.isNullOrEmpty(temp.toString())&&temp.length() > num) {  
					 // A cursor at 0 has no character before it, so nothing is removed then.
					 if((selectionStart-1)>=0){ 
	                     s.delete(selectionStart-1, selectionEnd); 
	                     int tempSelection = selectionEnd;  
	                     content.setText(s);  
	                     content.setSelection(tempSelection);//设置光标在最后 
					 }
	              } 
			}
		});
	}
	
	/**
	 * Draws a grey bar 100dp wide and 2dp high and moves it right by offset. For density 2 and a
	 * 720 px screen: the bar is 200 px, offset is (360 - 200) / 2 = 80, and the step between tabs,
	 * offset*2 + bmpWidth, is 360, half the screen.
	 */
	private void initCursorImageView(){
		float denisty=getResources().getDisplayMetrics().density;
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		bmpWidth=(int) (100*denisty);
		bmpHeight=(int)(2*denisty);
		bmpCursor=Bitmap.createBitmap(bmpWidth, bmpHeight, Config.ARGB_8888);
		
		Canvas canvas=new Canvas(bmpCursor);
		canvas.drawColor(Color.parseColor("#a3a3a3"));
		
		cursorImageView=(ImageView) findViewById(R.id.cursor);
		cursorImageView.setImageBitmap(bmpCursor);
		
		offset=(screenWidth/2-bmpWidth)/2;
		Matrix matrix=new Matrix();
		matrix.setTranslate(offset, 0);
		cursorImageView.setImageMatrix(matrix);
	}
	/**
	 * Picks the visible form from the given permissions: the rent form when a "中介出租" entry has
	 * status "1", else the sale form when a "中介出售" entry does; with neither, the form on show
	 * stays. The loop stops at the first rent grant. A form is switched in only when it is hidden,
	 * and the cursor slides by one tab step.
	 */
	private void updatePermissionStatus(ArrayList<Permission> permissions){
		// Distance between the two tab positions, as worked out in initCursorImageView.
		int one=offset*2+bmpWidth;
		valuerent=false;
		valuebuy=false;
		if(permissions!=null&&permissions.size()>0){
			for(Permission permission:permissions){
				if("中介出租".equals(permission.getTypeName())){
					if("1".equals(permission.getAuthorStatus())){
						valuerent=true;
						break;
					}
				}
				else if("中介出售".equals(permission.getTypeName())){
					if("1".equals(permission.getAuthorStatus())){
						valuebuy=true;
					}
					
				}
			}
		}
		if(valuerent){//默认显示中介出租界面
			if(rentView.getVisibility()==View.GONE){
				rentView.setVisibility(View.VISIBLE);
				buyView.setVisibility(View.GONE);
				houseType="rent";
				// Slides the cursor from the right tab back to the left one; fillAfter keeps it
				// there after the 300 ms run.
				Animation ani=new TranslateAnimation(one,0,0,0);
	    	    ani.setFillAfter(true);
	    	    ani.setDuration(300);
	    	    cursorImageView.startAnimation(ani);
	    	    animationIndex=2;
			}
		}
		else{
			if(valuebuy){
				if(buyView.getVisibility()==View.GONE){
					buyView.setVisibility(View.VISIBLE);
					rentView.setVisibility(View.GONE);
					houseType="buy";
					// Slides the cursor from the left tab to the right one and leaves it there.
					Animation ani=new TranslateAnimation(0,one,0,0);
		    	    ani.setFillAfter(true);
		    	    ani.setDuration(300);
		    	    cursorImageView.startAnimation(ani);
				}
			}
		}
	}

	/**
	 * Fills every spinner, builds the device dialog, prefills contact and phone from the stored
	 * user, sets up geocoding and last loads a house to edit. The order matters: region lists need
	 * allRegions, and initEditHouse needs the code arrays and device boxes built here.
	 */
	@Override
	public void initData() {
		ConfigDB configDb=new ConfigDB();
		ArrayList<Contfig> contfigs=configDb.selectConfig();
		// Config group 15 gives the rent property codes and labels; each later group number picks
		// another list the same way.
		rent_house_property_str=configDb.getSpinnerData2(contfigs, 15);
		ArrayAdapter<CharSequence> adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_house_property_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_house_property_sp.setAdapter(adapter);
		
		RegionDB regionDB=new RegionDB();
		allRegions=regionDB.selectRegion();
		rent_region_parent_str=getRegionStr(getParentRegion());
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_region_parent_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_region_parent_sp.setAdapter(adapter);
		rent_region_parent_sp.setOnItemSelectedListener(this);
		// Builds the child list for the first parent now, so the child spinner is filled before
		// any selection event; with no parents it stays unset.
		if(rent_region_parent_str.length>0&&rent_region_parent_str[0].length>0){
			rent_region_child_str=getRegionStr2(getRegion(rent_region_parent_str[0][0]));
			adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
					rent_region_child_str[1]);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rent_region_child_sp.setAdapter(adapter);
		}
		
		rent_deposit_mode_str=configDb.getSpinnerData2(contfigs, 14);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_deposit_mode_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_deposit_mode_sp.setAdapter(adapter);
		
		rent_direction_str=configDb.getSpinnerData2(contfigs, 13);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_direction_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_direction_sp.setAdapter(adapter);
		
		rent_bedroom_str=configDb.getSpinnerData2(contfigs, 11);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_bedroom_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_bedroom_sp.setAdapter(adapter);
		
		rent_limit_str=configDb.getSpinnerData2(contfigs, 12);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_limit_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_limit_sp.setAdapter(adapter);
		
		rent_decoration_str=configDb.getSpinnerData2(contfigs, 17);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_decoration_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		new_rent_decoration_sp.setAdapter(adapter);
		
		rent_types=configDb.getSpinnerData2(contfigs, 10);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				rent_types[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_type.setAdapter(adapter);
		
		buy_house_property_str=configDb.getSpinnerData2(contfigs, 22);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_house_property_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_house_property_sp.setAdapter(adapter);
		
		buy_region_parent_str=getRegionStr(getParentRegion());
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_region_parent_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_region_parent_sp.setAdapter(adapter);
		buy_region_parent_sp.setOnItemSelectedListener(this);
		if(buy_region_parent_str.length>0&&buy_region_parent_str[0].length>0){
			buy_region_child_str=getRegionStr2(getRegion(buy_region_parent_str[0][0]));
			adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
					buy_region_child_str[1]);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			buy_region_child_sp.setAdapter(adapter);
		}
		
		// The sale form reuses groups 17 and 13, the same lists as the rent decoration and
		// direction spinners.
		buy_decoration_str=configDb.getSpinnerData2(contfigs, 17);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_decoration_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_decoration_sp.setAdapter(adapter);
		
		buy_direction_str=configDb.getSpinnerData2(contfigs, 13);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_direction_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_direction_sp.setAdapter(adapter);
		
		buy_jianzhujiegou_str=configDb.getSpinnerData2(contfigs, 21);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_jianzhujiegou_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_jianzhujiegou_sp.setAdapter(adapter);
		
		buy_nianxian_str=configDb.getSpinnerData2(contfigs, 18);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_nianxian_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_nianxian_sp.setAdapter(adapter);
		
		buy_chanquan_type_str=configDb.getSpinnerData2(contfigs, 19);
		adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				buy_chanquan_type_str[1]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_chanquan_type_sp.setAdapter(adapter);
		
		
		// One check box per device code; its id is its index i, which later code uses to read
		// rent_house_device_str[0][i].
		parentll=new DeviceView(this);
		rent_house_device_str=configDb.getSpinnerData2(contfigs, 16);
		for(int i=0;i<rent_house_device_str[1].length;i++)
	    {   
	    	CheckBox cb = new CheckBox(this);  
	    	cb.setLayoutParams(new ViewGroup.LayoutParams(
	    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	cb.setTextColor(Color.WHITE);
	    	cb.setText(rent_house_device_str[1][i]);
	    	cb.setId(i);
	    	parentll.addView(cb);
	    }   
		// Both buttons share one listener; only OK rebuilds rent_devices from the boxes, and
		// cancel leaves the string as it was.
		deviceDialog=DialogFactory.createDialog(this, "房屋设备", parentll);
		DialogFactory.addDialogButton(deviceDialog, AlertDialog.BUTTON_NEGATIVE, "取消"
				,new DialogClickListeners());
		DialogFactory.addDialogButton(deviceDialog, AlertDialog.BUTTON_POSITIVE, "确定"
				,new DialogClickListeners());
		
		// Prefills both forms' contact and phone from the stored user; an edited house overwrites
		// them once it loads.
		UserInfoDB userinfoDB=new UserInfoDB();
		UserInfo userinfo=userinfoDB.selectUserInfo();
		rent_phonenumber_et.setText(userinfo.getPhone());
		buy_phonenumber_et.setText(userinfo.getPhone());
		rent_Contact_et.setText(userinfo.getName());
		buy_Contact_et.setText(userinfo.getName());
		initBaiduSearch();
		LocationDB locationDb=new LocationDB();
		LinkedList<LocationInfo> locations=locationDb.selectLocation();
		// With no stored location the form has no city, and a house is placed by hand.
		currentCity=locations.isEmpty()?"":locations.getFirst().getCity();
		
		initEditHouse();
	}
	/**
	 * These lifecycle overrides add only a log line to the framework call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logx.d(" new onStart");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Logx.d(" new onreStart");

	}
	@Override
	protected void onResume() {
		super.onResume();
		Logx.d(" new onResume");

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
	/**
	 * Enters edit mode when the intent carries a "RalvaRia" extra: saveType becomes 1, the tab for
	 * its type "rent" or "sell" is shown, and the full house is fetched by id and table type.
	 * LoadEditCallback fills the form, so fields keep their defaults until it completes. Without
	 * the extra the screen stays a new listing.
	 */
	private void initEditHouse(){
		Intent intent=getIntent();
		if(intent!=null){
			RalvaRia houseProperty=(RalvaRia)intent.getSerializableExtra("RalvaRia");
			if(houseProperty!=null){
				saveType=1;
				String buyType=houseProperty.getType();
				int one=offset*2+bmpWidth;
				if("rent".equals(buyType)){
					if(rentView.getVisibility()==View.GONE){
						rentView.setVisibility(View.VISIBLE);
						buyView.setVisibility(View.GONE);
						houseType="rent";
						Animation ani=new TranslateAnimation(one,0,0,0);
			    	    ani.setFillAfter(true);
			    	    ani.setDuration(300);
			    	    cursorImageView.startAnimation(ani);
			    	    animationIndex=2;
					}
				}
				else if("sell".equals(buyType)){
					// The server type "sell" shows the sale form, which the code calls "buy".
					if(buyView.getVisibility()==View.GONE){
						buyView.setVisibility(View.VISIBLE);
						rentView.setVisibility(View.GONE);
						houseType="buy";
						Animation ani=new TranslateAnimation(0,one,0,0);
			    	    ani.setFillAfter(true);
			    	    ani.setDuration(300);
			    	    cursorImageView.startAnimation(ani);
					}
				}
				
				DataTask<String, Integer, HousePropetys> dataTask=new DataTask<String, Integer, HousePropetys>(this, true, new LoadEditCallback());
				dataTask.execute(houseProperty.getHouseId(),houseProperty.getTableType());
			}
		}
	}
	/**
	 * Copies a fetched rent house into the rent form. Spinner values are matched by code through
	 * getSpinnerPosition and left as they are when the code is not found. The parent region is
	 * applied before the child because the child list depends on it. Photos come separately
	 * through LoadImageCallback.
	 */
	private void initEditRentHouse(final HousePropetys houseProperty){
		houseId=houseProperty.getHouseId();
		tableType=houseProperty.getTableType();
		int position=getSpinnerPosition(rent_house_property_str[0], houseProperty.getHousetype());
		if(position>-1){
			rent_house_property_sp.setSelection(position);
		}
		// Kept so a later save can tell whether the community name was edited.
		rent_community=houseProperty.getCommunity();
		rent_community_et.setText(houseProperty.getCommunity());
		rent_titleName_et.setText(houseProperty.getTitleName());
		
		position=getSpinnerPosition(rent_region_parent_str[0], houseProperty.getArealocal());
		if(position>-1){
			rent_region_parent_sp.setSelection(position);
			// The child list is built for this parent now, so the house's child is found in it.
			onItemSelected(rent_region_parent_sp, null, position, 0);
		}
		position=getSpinnerPosition(rent_region_child_str[0], houseProperty.getChildLocal());
		if(position>-1){
			rent_region_child_sp.setSelection(position);
		}
		
		rent_room_et.setText(houseProperty.getRoom());
		rent_hall_et.setText(houseProperty.getHall());
		rent_bathroom_et.setText(houseProperty.getToilet());
		rent_floorLayer_et.setText(houseProperty.getBuilding());
		rent_totalfloorLayer_et.setText(houseProperty.getAlllayer());
		rent_area_et.setText(houseProperty.getArea());
		
		// Ticks each device box whose code is in the comma list; e.g. "3,7," ticks the boxes whose
		// codes are "3" and "7".
		int count=parentll.getChildCount();
		rent_devices=houseProperty.getHousefacility();
		String[] temp=StringTools.split(houseProperty.getHousefacility(), ",");
		for(int i=0;i<count;i++){
			for(int j=0;j<temp.length;j++){
				if(rent_house_device_str[0][i].equals(temp[j])){
				    CheckBox cb= (CheckBox) parentll.getChildAt(i); 
				    cb.setChecked(true);
				}
			}
			
		}
		rent_price_et.setText(houseProperty.getHousemny());
		position=getSpinnerPosition(rent_deposit_mode_str[0], houseProperty.getDepositType());
		if(position>-1){
			rent_deposit_mode_sp.setSelection(position);
		}
		
		// The contact is stored as name plus suffix; the part before "先生" or "女士" goes back into
		// the field and the matching radio is checked, e.g. "abc先生" gives "abc".
		if(!StringTools.isNullOrEmpty(houseProperty.getLinkpsn())&&houseProperty.getLinkpsn().indexOf("先生")>-1){
			String contact=houseProperty.getLinkpsn();
			contact=contact.substring(0, contact.indexOf("先生"));
			rent_Contact_et.setText(contact);
			rent_gender_rg.check(R.id.rent_radiomr);
		}
		else if(!StringTools.isNullOrEmpty(houseProperty.getLinkpsn())&&houseProperty.getLinkpsn().indexOf("女士")>-1){
			String contact=houseProperty.getLinkpsn();
			contact=contact.substring(0, contact.indexOf("女士"));
			rent_Contact_et.setText(contact);
			rent_gender_rg.check(R.id.rent_radioms);
		}
		rent_phonenumber_et.setText(houseProperty.getPhone());
		// An unparsable coordinate is logged and leaves the field at its old value.
		if(!StringTools.isNullOrEmpty(houseProperty.getLatitude())){
			try {
				rent_latitude=Double.parseDouble(houseProperty.getLatitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if(!StringTools.isNullOrEmpty(houseProperty.getLongitude())){
			try {
				rent_longitude=Double.parseDouble(houseProperty.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Photos load in their own task; their views go under whichever form houseType names when
		// the result arrives.
		DataTask<String, Integer, ArrayList<String>> dataTask=new DataTask<String, Integer, ArrayList<String>>(this, false, new LoadImageCallback());
		dataTask.execute(houseProperty.getTableType(),houseProperty.getHouseId());
		
		rent_house_despiction_et.setText(houseProperty.getMemo());
		position=getSpinnerPosition(rent_direction_str[0], houseProperty.getHousedirection());
		if(position>-1){
			rent_direction_sp.setSelection(position);
		}
		//出租方式
		position=getSpinnerPosition(rent_types[0], houseProperty.getRentType());
		if(position>-1){
			rent_type.setSelection(position);
		}
		// position is now the rent-type index, or -1 when the code was not found, which leaves
		// both rows as they are.
		if(position==0){
			new_rent_bedroom_ll.setVisibility(View.GONE);
			new_rent_limit_ll.setVisibility(View.GONE);
		}
		else if(position==1||position==2){
			new_rent_bedroom_ll.setVisibility(View.VISIBLE);
			new_rent_limit_ll.setVisibility(View.VISIBLE);
			position=getSpinnerPosition(rent_bedroom_str[0], houseProperty.getBedroomType());
			if(position>-1){
				rent_bedroom_sp.setSelection(position);
			}
			position=getSpinnerPosition(rent_limit_str[0], houseProperty.getLimitType());
			if(position>-1){
				rent_limit_sp.setSelection(position);
			}
		}
		position=getSpinnerPosition(rent_decoration_str[0], houseProperty.getDecorateStatus());
		if(position>-1){
			new_rent_decoration_sp.setSelection(position);
		}
	}
	
	/**
	 * Type 1 url is a server path joined to the picture base when shown; type 2 url is a full
	 * local file path.
	 */
	private class PhotoPath{
		//1,net,2 local
		public int type;
		public String url;
	}
	/**
	 * Adds a server photo: inflates a photo view, loads the image from the picture base plus url,
	 * and appends the view and a type-1 PhotoPath to the form houseType names. A null url adds
	 * nothing. View and path are appended together, keeping the index pairing with the path list.
	 */
	private void initRentImageGroup(String url){
		if(url!=null){
			View view=this.getLayoutInflater().inflate(R.layout.housephoto, null);
			ImageView img=(ImageView) view.findViewById(R.id.houseImgId);
			Button button=(Button) view.findViewById(R.id.house_deleteimg);
			// The delete handler keeps the photo's view; its index in the image group, found when
			// the delete is confirmed, is used for both the cache list and the image group.
			button.setOnClickListener(new DeleteImageClick(view));
			img.setOnClickListener(new RentImageClick(url));
			ImageLoader imageLoader = new ImageLoader(getApplicationContext(),R.drawable.photos);
			DisplayImageOptions options=new DisplayImageOptions.Builder().showStubImage(R.drawable.face).
					showImageForEmptyUri(R.drawable.face).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
			// The stub and empty-uri image is R.drawable.face; images are cached in memory and on
			// disc.
			imageLoader.DisplayImage(options, ConstantDefine.getBasePicturePath2()+url, img);
			if("rent".equals(houseType)){
				rent_imageGroup.setVisibility(View.VISIBLE);
				rent_imageGroup.addView(view);
				PhotoPath photo=new PhotoPath();
				photo.url=url;
				photo.type=1;
				rent_cachepaths.add(photo);
			}
			else if("buy".equals(houseType)){
				buy_imageGroup.setVisibility(View.VISIBLE);
				buy_imageGroup.addView(view);
				PhotoPath photo=new PhotoPath();
				photo.url=url;
				photo.type=1;
				buy_cachepaths.add(photo);
			}
		}
	}
	/**
	 * Asks before removing a photo; only the "是" button acts, through OnDeleteClick.
	 */
	private class DeleteImageClick implements OnClickListener{
		private View photo;
		public DeleteImageClick(View photo){
			this.photo=photo;
		}
		@Override
		public void onClick(View v) {
			Dialog dialog=DialogFactory.createDialog(NewHouseActivity.this, "删除", "是否删除图片。");
			DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE, "否");
			DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_POSITIVE, "是", new OnDeleteClick(photo));
			dialog.show();
		}
		
	}
	/**
	 * Removes the entry at the view's current index from both the path list and the image group,
	 * relying on the two keeping the same order. A server photo is also deleted on the server, but
	 * only while editing.
	 */
	private class OnDeleteClick implements android.content.DialogInterface.OnClickListener{
		private View photo;
		public OnDeleteClick(View photo){
			this.photo=photo;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if("rent".equals(houseType)){
				int position=rent_imageGroup.indexOfChild(photo);
				PhotoPath path=rent_cachepaths.get(position);
				// The server delete runs in its own task; the view and path are removed at once
				// without waiting for it.
				if(path.type==1&&saveType==1){//1,net,2 local
					DataTask<String, Integer, WebResult> dataTask=new DataTask<String, Integer, WebResult>(NewHouseActivity.this, true, new DelCallback());
					dataTask.execute(houseId,tableType,path.url);
				}
				rent_cachepaths.remove(position);
				rent_imageGroup.removeViewAt(position);
			}
			else if("buy".equals(houseType)){
				int position=buy_imageGroup.indexOfChild(photo);
				PhotoPath path=buy_cachepaths.get(position);
				if(path.type==1&&saveType==1){//1,net,2 local
					DataTask<String, Integer, WebResult> dataTask=new DataTask<String, Integer, WebResult>(NewHouseActivity.this, true, new DelCallback());
					dataTask.execute(houseId,tableType,path.url);
				}
				buy_cachepaths.remove(position);
				buy_imageGroup.removeViewAt(position);
			}
		}
		
	}
	/**
	 * Deletes one photo on the server by house id, table type and photo path, then toasts the
	 * server's message.
	 */
	private class DelCallback implements IAsyncCallback<String, Integer, WebResult>{
		@Override
		public WebResult workToDo(String... obj) {
			HouseWeb web=new HouseWeb();
			return web.delHousePhoto(obj[0], obj[1], obj[2]);
		}
		@Override
		public void onComplete(WebResult obj) {
			DialogFactory.showToasShort(NewHouseActivity.this.getApplicationContext(), obj.getInfo());
		}
	}
	/**
	 * Adds the view for a local photo whose PhotoPath the caller has just appended. The view goes
	 * to the form houseType names, and a tap opens the file by its path; a null bitmap adds no
	 * view.
	 */
	private void initBuyImageGroup(Bitmap bitmap,String url){
		if(bitmap!=null){
			View view=this.getLayoutInflater().inflate(R.layout.housephoto, null);
			ImageView img=(ImageView) view.findViewById(R.id.houseImgId);
			Button button=(Button) view.findViewById(R.id.house_deleteimg);
			button.setOnClickListener(new DeleteImageClick(view));
			img.setOnClickListener(new BuyImageClick(url));
			img.setImageBitmap(bitmap);
			
			if("rent".equals(houseType)){
				rent_imageGroup.setVisibility(View.VISIBLE);
				rent_imageGroup.addView(view);
			}
			else if("buy".equals(houseType)){
				buy_imageGroup.setVisibility(View.VISIBLE);
				buy_imageGroup.addView(view);
			}
		}
	}
	/**
	 * Same steps as initBuyImageGroup; the tap handler class differs but opens the photo the same
	 * way.
	 */
	private void initRentImageGroup(Bitmap bitmap,String url){
		if(bitmap!=null){
			View view=this.getLayoutInflater().inflate(R.layout.housephoto, null);
			ImageView img=(ImageView) view.findViewById(R.id.houseImgId);
			Button button=(Button) view.findViewById(R.id.house_deleteimg);
			button.setOnClickListener(new DeleteImageClick(view));
			img.setOnClickListener(new RentImageClick(url));
			img.setImageBitmap(bitmap);
			
			if("rent".equals(houseType)){
				rent_imageGroup.setVisibility(View.VISIBLE);
				rent_imageGroup.addView(view);
			}
			else if("buy".equals(houseType)){
				buy_imageGroup.setVisibility(View.VISIBLE);
				buy_imageGroup.addView(view);
			}
		}
	}
	/**
	 * Copies a fetched sale house into the sale form, matching spinner codes as the rent form
	 * does; facilities go into the free-text field unchanged.
	 */
	private void initEditBuyHouse(HousePropetys houseProperty){
		houseId=houseProperty.getHouseId();
		tableType=houseProperty.getTableType();
		int position=getSpinnerPosition(buy_house_property_str[0], houseProperty.getHousetype());
		if(position>-1){
			buy_house_property_sp.setSelection(position);
		}
		buy_community=houseProperty.getCommunity();
		buy_community_et.setText(houseProperty.getCommunity());
		
		position=getSpinnerPosition(buy_region_parent_str[0], houseProperty.getArealocal());
		if(position>-1){
			buy_region_parent_sp.setSelection(position);
			// The child list is built for this parent now, so the house's child is found in it.
			onItemSelected(buy_region_parent_sp, null, position, 0);
		}
		position=getSpinnerPosition(buy_region_child_str[0], houseProperty.getChildLocal());
		if(position>-1){
			buy_region_child_sp.setSelection(position);
		}
		
		buy_room_et.setText(houseProperty.getRoom());
		buy_hall_et.setText(houseProperty.getHall());
		buy_bathroom_et.setText(houseProperty.getToilet());
		buy_floorLayer_et.setText(houseProperty.getBuilding());
		buy_totalfloorLayer_et.setText(houseProperty.getAlllayer());
		buy_area_et.setText(houseProperty.getArea());
		
		buy_price_et.setText(houseProperty.getHousemny());
		
		if(!StringTools.isNullOrEmpty(houseProperty.getLinkpsn())&&houseProperty.getLinkpsn().indexOf("先生")>-1){
			String contact=houseProperty.getLinkpsn();
			contact=contact.substring(0, contact.indexOf("先生"));
			buy_Contact_et.setText(contact);
			buy_gender_rg.check(R.id.buy_radiomr);
		}
		else if(!StringTools.isNullOrEmpty(houseProperty.getLinkpsn())&&houseProperty.getLinkpsn().indexOf("女士")>-1){
			String contact=houseProperty.getLinkpsn();
			contact=contact.substring(0, contact.indexOf("女士"));
			buy_Contact_et.setText(contact);
			buy_gender_rg.check(R.id.buy_radioms);
		}
		buy_phonenumber_et.setText(houseProperty.getPhone());
		
		if(!StringTools.isNullOrEmpty(houseProperty.getLatitude())){
			try {
				buy_latitude=Double.parseDouble(houseProperty.getLatitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if(!StringTools.isNullOrEmpty(houseProperty.getLongitude())){
			try {
				buy_longitude=Double.parseDouble(houseProperty.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		DataTask<String, Integer, ArrayList<String>> dataTask=new DataTask<String, Integer, ArrayList<String>>(this, false, new LoadImageCallback());
		dataTask.execute(houseProperty.getTableType(),houseProperty.getHouseId());
		
		buy_house_despiction_et.setText(houseProperty.getMemo());
		
		buy_agelimit_et.setText(houseProperty.getBuildingage());
		
		buy_usearea_et.setText(houseProperty.getUseArea());
		buy_titleName_et.setText(houseProperty.getTitleName());
		
		position=getSpinnerPosition(buy_decoration_str[0], houseProperty.getDecorateStatus());
		if(position>-1){
			buy_decoration_sp.setSelection(position);
		}
		
		position=getSpinnerPosition(buy_direction_str[0], houseProperty.getHousedirection());
		if(position>-1){
			buy_direction_sp.setSelection(position);
		}
		
		position=getSpinnerPosition(buy_jianzhujiegou_str[0], houseProperty.getJiegou());
		if(position>-1){
			buy_jianzhujiegou_sp.setSelection(position);
		}
		
		// Loan is an int on the house; any value other than 0 ticks the box.
		buy_loan_cb.setChecked(houseProperty.getLoan()==0?false:true);
		
		buy_shoufu_et.setText(houseProperty.getShoufu());
		buy_yuegong_et.setText(houseProperty.getYuegong());
		
		position=getSpinnerPosition(buy_nianxian_str[0], houseProperty.getNianxian());
		if(position>-1){
			buy_nianxian_sp.setSelection(position);
		}
		position=getSpinnerPosition(buy_chanquan_type_str[0], houseProperty.getChanquan());
		if(position>-1){
			buy_chanquan_type_sp.setSelection(position);
		}
		
		buy_features_et.setText(houseProperty.getFeatures());
		buy_guanggao_et.setText(houseProperty.getGuanggao());
		buy_device_et.setText(houseProperty.getHousefacility());
	}
	/**
	 * Linear search for way among the codes, returning the index of the last match or -1 when
	 * none; e.g. codes {"1","2","3"} and "2" give 1. way must be non-null, as equals is called on
	 * it.
	 */
	private int getSpinnerPosition(String[] strings,String way){
		int position=-1;
		for(int i=0;i<strings.length;i++){
			if(way.equals(strings[i])){
				position=i;
			}
		}
		return position;
	}
	/**
	 * Fetches the full house by id and table type, then fills the rent or sale form by its type; a
	 * null result or any other type leaves the form as it is.
	 */
	private class LoadEditCallback implements IAsyncCallback<String, Integer, HousePropetys>{
		@Override
		public HousePropetys workToDo(String... obj) {
			HouseWeb web=new HouseWeb();
			return web.getMyHouseEditInfo(obj[0], obj[1]);
		}
		@Override
		public void onComplete(HousePropetys houseProperty) {
			if(houseProperty!=null){
				if("rent".equals(houseProperty.getType())){
					initEditRentHouse(houseProperty);
				}
				else if("sell".equals(houseProperty.getType())){
					initEditBuyHouse(houseProperty);
				}
			}
		}
	}
	/**
	 * Fetches the house's photo paths by table type and house id; each becomes a server photo view
	 * through initRentImageGroup, which files it under the form houseType shows.
	 */
	private class LoadImageCallback implements IAsyncCallback<String, Integer, ArrayList<String>>{
		@Override
		public ArrayList<String> workToDo(String... obj) {
			HouseWeb web=new HouseWeb();
			return web.getHousePhotos(obj[0], obj[1]);
		}
		@Override
		public void onComplete(ArrayList<String> uris) {
			if(uris!=null&&uris.size()>0){
				for(String url:uris){
					initRentImageGroup(url);
				}
			}
		}
	}
	/**
	 * Binds the geocoder to the application's map manager. Only the address callback does work; it
	 * finishes the save flow that SaveListener starts.
	 */
	private void initBaiduSearch(){
		HouseApplication app = (HouseApplication)this.getApplication();
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				
			}
			
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				
			}
			
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
				
			}
			
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}
			
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				
			}
			
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// Any result closes the progress spinner first.
				if(locationDialog!=null&&locationDialog.isShowing()){
					locationDialog.dismiss();
				}
				// On failure the user may place the house on a map instead; that pick only sets
				// coordinates, so save must be pressed again.
				if (error != 0) {
					if(dialog==null){
						String str = "未检索到经纬度，是否手动定位";
						dialog=DialogFactory.createDialog(NewHouseActivity.this, str);
						DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE, "取消",new DialogClickListener());
						DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_POSITIVE, "确定",new DialogClickListener());
					}
					
					if(!dialog.isShowing()){
						dialog.show();
					}
					return;
				}
				// 地理编码：通过地址检索坐标
				if (res.type == 0) {
					// E6 values are integer millionths of a degree; e.g. 39915000 / 1e6 gives
					// 39.915.
					String strInfo = String.format("纬度：%f 经度：%f",
							res.geoPt.getLatitudeE6() / 1e6, res.geoPt.getLongitudeE6() / 1e6);
					Toast.makeText(NewHouseActivity.this.getApplicationContext(), strInfo, Toast.LENGTH_LONG).show();
					if(houseType.equals("rent")){
						rent_latitude=res.geoPt.getLatitudeE6() / 1e6;
						rent_longitude=res.geoPt.getLongitudeE6() / 1e6;
						// Reverse geocoding the point brings a type 1 result, which stores the
						// address and saves.
						mSearch.reverseGeocode(res.geoPt);
					}else{
						buy_latitude=res.geoPt.getLatitudeE6() / 1e6;
						buy_longitude=res.geoPt.getLongitudeE6() / 1e6;
						mSearch.reverseGeocode(res.geoPt);
					}
				}
				// A type 1 result ends the flow: the address is kept for the form houseType names
				// and that form is saved.
				if (res.type == 1) {
					// 反地理编码：通过坐标点检索详细地址及周边poi
					if(houseType.equals("rent")){
						rent_address=res.strAddr;
						saveRentHouse();
					}else{
						buy_address=res.strAddr;
						saveBuyHouse();
					}
					
				}
			}
			
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
				
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
				
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}
		});
		
	}
	/**
	 * Top-level regions are those whose parent id is "0", in table order.
	 */
	public ArrayList<Region> getParentRegion(){
		ArrayList<Region> regions=new ArrayList<Region>();
		for(Region region:allRegions){
			if("0".equals(region.getParentId())){ 
				regions.add(region);
			}
		}
		return regions;
	}
	/**
	 * Children of parentId in table order; parentId must be non-null.
	 */
	public ArrayList<Region> getRegion(String parentId){
		ArrayList<Region> regions=new ArrayList<Region>();
		for(Region region:allRegions){
			if(parentId.equals(region.getParentId())){ 
				regions.add(region);
			}
		}
		return regions;
	}
	/**
	 * Turns regions into code and label rows with no extra entry, so parent positions map straight
	 * to regions.
	 */
	public String[][] getRegionStr(ArrayList<Region> regions){
		String[][] str=new String[2][regions.size()];
		int count=0;
		for(Region region:regions){
			str[0][count]=region.getRegionId();
			str[1][count]=region.getRegionName();
			count++;
		}
		return str;
	}
	/**
	 * Same rows with a leading code "0" labelled "不限"; children A (id 11) and B (id 12) give
	 * {"0","11","12"} and {"不限","A","B"}, so position 2 is B.
	 */
	public String[][] getRegionStr2(ArrayList<Region> regions){
		String[][] str=new String[2][regions.size()+1];
		str[0][0]="0";
		str[1][0]="不限";
		int count=1;
		for(Region region:regions){
			str[0][count]=region.getRegionId();
			str[1][count]=region.getRegionName();
			count++;
		}
		return str;
	}
	/**
	 * Buttons of the geocode-failure prompt: OK opens LabelMapActivity with the request code of
	 * the form on show, and the picked point comes back in onActivityResult.
	 */
	private class DialogClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==AlertDialog.BUTTON_NEGATIVE){
				dialog.dismiss();
			}
			else if(which==AlertDialog.BUTTON_POSITIVE){
				if("rent".equals(houseType)){
					Intent intent=new Intent(getApplicationContext(),LabelMapActivity.class);
					startActivityForResult(intent, REQUESTCODE_RENT_LABELMAP);
				}
				else{
					Intent intent=new Intent(getApplicationContext(),LabelMapActivity.class);
					startActivityForResult(intent, REQUESTCODE_BUY_LABELMAP);
				}
				
			}
		}
	}
	/**
	 * Device dialog buttons; OK rebuilds rent_devices from the ticked boxes, e.g. boxes 0 and 2
	 * with codes "1" and "4" give "1,4,".
	 */
	private class DialogClickListeners implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==AlertDialog.BUTTON_NEGATIVE){
				dialog.dismiss();
			}
			else if(which==AlertDialog.BUTTON_POSITIVE){
				rent_devices="";
				int count=parentll.getChildCount();
				for(int i=0;i<count;i++){
				    CheckBox cb= (CheckBox) parentll.getChildAt(i); 
				    if(cb.isChecked()){
				    	String device=rent_house_device_str[0][i];
				    	rent_devices=rent_devices+device+",";
				    }
				}
			}
		}
	}
	/**
	 * Resets both forms after a successful save: text emptied, spinners to position 0, photos and
	 * path lists dropped, coordinates and geocoded addresses cleared. Gender suffixes, tableType,
	 * saveType and the loaded community names keep their values.
	 */
	private void clearStatus(){
		rent_house_property_sp.setSelection(0);
		rent_community_et.setText("");
		// When 0 differs from the current parent, the selection listener rebuilds the child list
		// for it.
		rent_region_parent_sp.setSelection(0);
		rent_room_et.setText("");
		rent_hall_et.setText("");
		rent_bathroom_et.setText("");
		rent_floorLayer_et.setText("");
		rent_totalfloorLayer_et.setText("");
		rent_area_et.setText("");
		rent_devices="";
		rent_price_et.setText("");
		rent_deposit_mode_sp.setSelection(0);
		rent_house_despiction_et.setText("");
		rent_imageGroup.removeAllViews();
		new_rent_decoration_sp.setSelection(0);
		// The path list is replaced alongside removeAllViews, so the index pairing restarts with
		// both empty.
		rent_cachepaths=new ArrayList<PhotoPath>();
		rent_direction_sp.setSelection(0);
		rent_bedroom_sp.setSelection(0);
		rent_limit_sp.setSelection(0);
		rent_type.setSelection(0);
		
		rent_devices="";
		rent_address="";
		rent_longitude=0;
		rent_latitude=0;
		rent_titleName_et.setText("");
		rent_address_et.setText("");
		// The next house published from the cleared form is a new one.
		houseId=null;
		int count=parentll.getChildCount();
		for(int i=0;i<count;i++){
		    CheckBox cb= (CheckBox) parentll.getChildAt(i); 
		    cb.setChecked(false);
		}
		buy_house_property_sp.setSelection(0);
		buy_community_et.setText("");
		buy_region_parent_sp.setSelection(0);
		buy_room_et.setText("");
		buy_hall_et.setText("");
		buy_bathroom_et.setText("");
		buy_floorLayer_et.setText("");
		buy_totalfloorLayer_et.setText("");
		buy_area_et.setText("");
		buy_price_et.setText("");
		buy_house_despiction_et.setText("");
		buy_agelimit_et.setText("");
		buy_imageGroup.removeAllViews();
		buy_cachepaths=new ArrayList<PhotoPath>();
		buy_titleName_et.setText("");
		buy_address_et.setText("");
		buy_decoration_sp.setSelection(0);
		buy_direction_sp.setSelection(0);
		buy_jianzhujiegou_sp.setSelection(0);
		buy_loan_cb.setChecked(false);
		buy_shoufu_et.setText("");
		buy_yuegong_et.setText("");
		buy_usearea_et.setText("");
		
		buy_nianxian_sp.setSelection(0);
		buy_chanquan_type_sp.setSelection(0);
		buy_features_et.setText("");
		buy_guanggao_et.setText("");
		buy_device_et.setText("");
		buy_address="";
		buy_longitude=0;
		buy_latitude=0;
	}
	/**
	 * Handles the tab, save, my-house, device, map and photo buttons, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		int one=offset*2+bmpWidth;
		switch(v.getId()){
		// Saving always asks first; SaveListener does the work.
		case R.id.saveBtn://save
			Dialog dialog=DialogFactory.createDialog(this, "提示", "是否发布房源?");
			DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE, "取消",new SaveListener());
			DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_POSITIVE, "确定",new SaveListener());
			dialog.show();
			break;
		case R.id.myhouseBtn://my house
			Intent intent=new Intent(this.getApplicationContext(),MyHouseActivity.class);
			startActivity(intent);
			break;
		case R.id.new_rent://新建houseType
			// The rent tab opens only when a "中介出租" entry has status "1"; unlike
			// updatePermissionStatus, this scan reads every entry.
			boolean value=false;
			if(permissions!=null&&permissions.size()>0){
				for(Permission permission:permissions){
					if("中介出租".equals(permission.getTypeName())){
						if("1".equals(permission.getAuthorStatus())){
							value=true;
						}
					}
				}
			}
			if(value){
				if(rentView.getVisibility()==View.GONE){
					rentView.setVisibility(View.VISIBLE);
					buyView.setVisibility(View.GONE);
					houseType="rent";
					// A new house saved from the other tab is not this tab's house.
					if(saveType==0){
						houseId=null;
					}
					Animation ani=new TranslateAnimation(one,0,0,0);
		    	    ani.setFillAfter(true);
		    	    ani.setDuration(300);
		    	    cursorImageView.startAnimation(ani);
		    	    animationIndex=2;
				}
			}
			else{
				DialogFactory.showToastLong(this.getApplicationContext(), "您没有此权限，请联系管理员.");
			}
			break;
		case R.id.new_buy://新建houseType
			boolean value2=false;
			if(permissions!=null&&permissions.size()>0){
				for(Permission permission:permissions){
					if("中介出售".equals(permission.getTypeName())){
						if("1".equals(permission.getAuthorStatus())){
							value2=true;
						}
					}
				}
			}
			if(value2){
				if(buyView.getVisibility()==View.GONE){
					buyView.setVisibility(View.VISIBLE);
					rentView.setVisibility(View.GONE);
					houseType="buy";
					if(saveType==0){
						houseId=null;
					}
					Animation ani=new TranslateAnimation(0,one,0,0);
		    	    ani.setFillAfter(true);
		    	    ani.setDuration(300);
		    	    cursorImageView.startAnimation(ani);
				}
			}
			else{
				DialogFactory.showToastLong(this.getApplicationContext(), "您没有此权限，请联系管理员.");
			}
			break;
		case R.id.new_rent_house_device:
			if(deviceDialog!=null&&!deviceDialog.isShowing()){
				deviceDialog.show();
			}
			break;
		case R.id.new_rent_labelmap:
			Intent intent2=new Intent(this.getApplicationContext(),LabelMapActivity.class);
			startActivityForResult(intent2, REQUESTCODE_RENT_LABELMAP);
			break;
		// The camera writes to a fixed temp.jpg on external storage, and getCameraPhoto reads and
		// deletes it.
		case R.id.new_rent_take_photos:
			Intent intent3 = new Intent("android.media.action.IMAGE_CAPTURE");  
			cachePath=Environment.getExternalStorageDirectory()+"/temp.jpg";
	        intent3.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cachePath)));  
	        startActivityForResult(intent3,REQUESTCODE_RENT_TASKPHOTO);
			break;
		case R.id.new_rent_select_photos:
			// The gallery result is resolved to a file path in getSelectPhoto.
			Intent intent4 = new Intent(Intent.ACTION_GET_CONTENT);
            intent4.setType("image/*");
            startActivityForResult(intent4,REQUESTCODE_RENT_SELECTPHOTO);
			break;
		case R.id.new_buy_labelmap://labelmap
			Intent intent5=new Intent(this.getApplicationContext(),LabelMapActivity.class);
			startActivityForResult(intent5, REQUESTCODE_BUY_LABELMAP);
			break;
		case R.id.new_buy_take_photos:
			Intent intent6 = new Intent("android.media.action.IMAGE_CAPTURE");  
			cachePath=Environment.getExternalStorageDirectory()+"/temp.jpg";
	        intent6.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cachePath)));  
	        startActivityForResult(intent6,REQUESTCODE_BUY_TASKPHOTO);
			break;
		case R.id.new_buy_select_photos:
			Intent intent7 = new Intent(Intent.ACTION_GET_CONTENT);
            intent7.setType("image/*");
            startActivityForResult(intent7,REQUESTCODE_BUY_SELECTPHOTO);
			break;
		}
	}
	/**
	 * On OK works out coordinates before saving. With an unchanged or never-loaded community name,
	 * kept positive coordinates save at once. Otherwise the community is geocoded in currentCity
	 * and the address callback saves. With no city known nothing happens, and an empty community
	 * name shows a toast.
	 */
	private class SaveListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==AlertDialog.BUTTON_NEGATIVE){
				dialog.dismiss();
			}
			else if(which==AlertDialog.BUTTON_POSITIVE){
				if(houseType.equals("rent")){
					//检测是否需要更改经纬度
					String community=rent_community_et.getText().toString();
					// A community never loaded, as for a new house, counts as unchanged, so a map
					// pick alone is enough to save.
					if(StringTools.isNullOrEmpty(rent_community)||rent_community.equals(community)){
						if(rent_latitude>0&&rent_longitude>0){
							saveRentHouse();
						}else if(!StringTools.isNullOrEmpty(currentCity)){
							if(!StringTools.isNullOrEmpty(community)){
								locationDialog=DialogFactory.creatProgressDialog(NewHouseActivity.this, "");
							 	locationDialog.setMessage("正在获取小区位置...");
							 	locationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							 	locationDialog.setCancelable(false);
							 	locationDialog.show();
								// The save carries on in onGetAddrResult after the geocode and
								// reverse geocode.
								mSearch.geocode(community, currentCity);
							}else{
								DialogFactory.showToastLong(getApplicationContext(), "小区名不能为空");
							}
						}
					}else{
						// A changed name ignores kept coordinates and always geocodes again.
						if(!StringTools.isNullOrEmpty(currentCity)){
							if(!StringTools.isNullOrEmpty(community)){
								locationDialog=DialogFactory.creatProgressDialog(NewHouseActivity.this, "");
							 	locationDialog.setMessage("正在获取小区位置...");
							 	locationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							 	locationDialog.setCancelable(false);
							 	locationDialog.show();
								mSearch.geocode(community, currentCity);
							}else{
								DialogFactory.showToastLong(getApplicationContext(), "小区名不能为空");
							}
						}
					}
					
					
				}
				else{
					// The sale form follows the same rules with its own community, coordinates and
					// save method.
					String community=buy_community_et.getText().toString();
					if(StringTools.isNullOrEmpty(buy_community)||buy_community.equals(community)){
						if(buy_latitude>0&&buy_longitude>0){
							saveBuyHouse();
						}else if(!StringTools.isNullOrEmpty(currentCity)){
							if(!StringTools.isNullOrEmpty(community)){
								locationDialog=DialogFactory.creatProgressDialog(NewHouseActivity.this, "");
							 	locationDialog.setMessage("正在获取小区位置...");
							 	locationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							 	locationDialog.setCancelable(false);
							 	locationDialog.show();
								mSearch.geocode(community, currentCity);
							}else{
								DialogFactory.showToastLong(getApplicationContext(), "小区名不能为空");
							}
						}
					}else{
						if(!StringTools.isNullOrEmpty(currentCity)){
							if(!StringTools.isNullOrEmpty(community)){
								locationDialog=DialogFactory.creatProgressDialog(NewHouseActivity.this, "");
							 	locationDialog.setMessage("正在获取小区位置...");
							 	locationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							 	locationDialog.setCancelable(false);
							 	locationDialog.show();
								mSearch.geocode(community, currentCity);
							}else{
								DialogFactory.showToastLong(getApplicationContext(), "小区名不能为空");
							}
						}
					}
				}
			}
		}
		
	}
	/**
	 * Builds a rent HousePropetys from the form, validates it and pushes it. Codes are read from
	 * row 0 of each array at the spinner's selected position. When the address lacks the chosen
	 * parent region's label, the user confirms before anything is sent.
	 */
	public void saveRentHouse(){
		HousePropetys houseProperty=new HousePropetys();
		houseProperty.setHouseId(houseId);
		houseProperty.setTableType(tableType);
		houseProperty.setUserId(StaticGlobalInfo.getUserId());
		// This local houseType holds the property-type code and shadows the field of the same name
		// for the rest of the method.
		String houseType=rent_house_property_str[0][rent_house_property_sp.getSelectedItemPosition()];
		houseProperty.setHousetype(houseType);
		houseProperty.setCommunity(rent_community_et.getText().toString());
		
		int position=rent_type.getSelectedItemPosition();
		String rentType=rent_types[0][position];
		houseProperty.setRentType(rentType);
		// Bedroom and limit values are set only for rent-type positions 1 and 2, matching when
		// their rows are visible.
		if (position==1||position==2) {
			String bedroom=rent_bedroom_str[0][rent_bedroom_sp.getSelectedItemPosition()];
			houseProperty.setBedroomType(bedroom);
			String limit=rent_limit_str[0][rent_limit_sp.getSelectedItemPosition()];
			houseProperty.setLimitType(limit);
		}
		houseProperty.setTitleName(rent_titleName_et.getText().toString());
		// Parent and child codes come from row 0 and their labels from row 1 at the same
		// positions.
		String retion=rent_region_parent_str[0][rent_region_parent_sp.getSelectedItemPosition()];
		houseProperty.setArealocal(retion);
		String childRetion=rent_region_child_str[0][rent_region_child_sp.getSelectedItemPosition()];
		houseProperty.setChildLocal(childRetion);
		
		String retionaddr=rent_region_parent_str[1][rent_region_parent_sp.getSelectedItemPosition()];
		String childRetionaddr=rent_region_child_str[1][rent_region_child_sp.getSelectedItemPosition()];
		if(StringTools.isNullOrEmpty(rent_address)){
			// With no geocoded address, the typed address is saved. With none typed either, it is
			// built as city + parent name + child name, and contains "不限" when child index 0 is
			// chosen.
			String address=rent_address_et.getText().toString();
			houseProperty.setAddress(StringTools.isNullOrEmpty(address)?currentCity+retionaddr+childRetionaddr:address);
		}
		else{
			houseProperty.setAddress(rent_address);
		}
		houseProperty.setRoom(rent_room_et.getText().toString());
		houseProperty.setHall(rent_hall_et.getText().toString());
		houseProperty.setToilet(rent_bathroom_et.getText().toString());
		houseProperty.setBuilding(rent_floorLayer_et.getText().toString());
		houseProperty.setAlllayer(rent_totalfloorLayer_et.getText().toString());
		houseProperty.setArea(rent_area_et.getText().toString());
		houseProperty.setHousefacility(rent_devices);
		houseProperty.setHousemny(rent_price_et.getText().toString());
		String depositmode=rent_deposit_mode_str[0][rent_deposit_mode_sp.getSelectedItemPosition()];
		houseProperty.setDepositType(depositmode);
		// Name and suffix are joined, e.g. "abc" and "女士" give "abc女士"; initEditRentHouse splits
		// them back.
		houseProperty.setLinkpsn(rent_Contact_et.getText().toString()+rent_gender);
		houseProperty.setPhone(rent_phonenumber_et.getText().toString());
		String decoration=rent_decoration_str[0][new_rent_decoration_sp.getSelectedItemPosition()];
		houseProperty.setDecorateStatus(decoration);
		String direction=rent_direction_str[0][rent_direction_sp.getSelectedItemPosition()];
		houseProperty.setHousedirection(direction);
		
		houseProperty.setMemo(rent_house_despiction_et.getText().toString());
		// Coordinates are sent only when both are above 0.
		if(rent_latitude>0&&rent_longitude>0){
			houseProperty.setLatitude(rent_latitude+"");
			houseProperty.setLongitude(rent_longitude+"");
		}
		houseProperty.setStatusType("rent");
		// An empty message means the house passed its checks; any other text is shown as a toast
		// and nothing is sent.
		String message=houseProperty.checkRentHouse();
		if(message.equals("")){
			//检测所选区位是否和地址一致
			if(!StringTools.isNullOrEmpty(houseProperty.getAddress())&&houseProperty.getAddress().indexOf(retionaddr)<0){
				// Reached when the address lacks the parent label, e.g. parent "P" with an address
				// without "P"; an address containing "P" skips this prompt.
				Dialog dialog=DialogFactory.createDialog(this, "提示", "所选区域和地址不一致，是否发布房源?");
				DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE, "取消",new SaveAddressListener(houseProperty));
				DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_POSITIVE, "确定",new SaveAddressListener(houseProperty));
				dialog.show();
			}
			else{
				DataTask<HousePropetys, Integer, WebResult> dataTask=new DataTask<HousePropetys, Integer, WebResult>(this, true, new NewHouseActivity.SaveHouseCallback());
				dataTask.execute(houseProperty);
			}
		}
		else{
			DialogFactory.showToastLong(getApplicationContext(), message);
		}
		
	}
	/**
	 * Carries the built house through the mismatch prompt; OK sends it unchanged and cancel drops
	 * it.
	 */
	private class SaveAddressListener implements DialogInterface.OnClickListener{
		private HousePropetys houseProperty;
		public SaveAddressListener(HousePropetys houseProperty){
			this.houseProperty=houseProperty;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which==AlertDialog.BUTTON_NEGATIVE){
				dialog.dismiss();
			}
			else if(which==AlertDialog.BUTTON_POSITIVE){
				DataTask<HousePropetys, Integer, WebResult> dataTask=new DataTask<HousePropetys, Integer, WebResult>(NewHouseActivity.this, true, new NewHouseActivity.SaveHouseCallback());
				dataTask.execute(houseProperty);	
			}
		}
		
	}
	/**
	 * Builds and checks a sale house the same way as saveRentHouse, including the address fallback
	 * and the region-label prompt; devices come from the free-text field.
	 */
	public void saveBuyHouse(){
		HousePropetys houseProperty=new HousePropetys();
		houseProperty.setHouseId(houseId);
		houseProperty.setTableType(tableType);
		houseProperty.setUserId(StaticGlobalInfo.getUserId());
		String houseType=buy_house_property_str[0][buy_house_property_sp.getSelectedItemPosition()];
		houseProperty.setHousetype(houseType);
		houseProperty.setCommunity(buy_community_et.getText().toString());
		String retion=buy_region_parent_str[0][buy_region_parent_sp.getSelectedItemPosition()];
        houseProperty.setArealocal(retion);
        String childRegion=buy_region_child_str[0][buy_region_child_sp.getSelectedItemPosition()];
        houseProperty.setChildLocal(childRegion);
		houseProperty.setRoom(buy_room_et.getText().toString());
		houseProperty.setHall(buy_hall_et.getText().toString());
		houseProperty.setToilet(buy_bathroom_et.getText().toString());
		houseProperty.setBuilding(buy_floorLayer_et.getText().toString());
		houseProperty.setAlllayer(buy_totalfloorLayer_et.getText().toString());
		houseProperty.setArea(buy_area_et.getText().toString());
		houseProperty.setHousemny(buy_price_et.getText().toString());
		houseProperty.setLinkpsn(buy_Contact_et.getText().toString()+buy_gender);
		houseProperty.setPhone(buy_phonenumber_et.getText().toString());
		
		houseProperty.setMemo(buy_house_despiction_et.getText().toString());
		
		houseProperty.setBuildingage(buy_agelimit_et.getText().toString());
		
		houseProperty.setHousefacility(buy_device_et.getText().toString());
		houseProperty.setUseArea(buy_usearea_et.getText().toString());
		houseProperty.setTitleName(buy_titleName_et.getText().toString());
		
		
		String retionaddr=buy_region_parent_str[1][buy_region_parent_sp.getSelectedItemPosition()];
		String childRegionaddr=buy_region_child_str[1][buy_region_child_sp.getSelectedItemPosition()];
		if(StringTools.isNullOrEmpty(buy_address)){
			String address=buy_address_et.getText().toString();
			houseProperty.setAddress(StringTools.isNullOrEmpty(address)?currentCity+retionaddr+childRegionaddr:address);
		}
		else{
			houseProperty.setAddress(buy_address);
		}
		String decoration=buy_decoration_str[0][buy_decoration_sp.getSelectedItemPosition()];
		houseProperty.setDecorateStatus(decoration);
		String direction=buy_direction_str[0][buy_direction_sp.getSelectedItemPosition()];
		houseProperty.setHousedirection(direction);
		String jianzhujiegou=buy_jianzhujiegou_str[0][buy_jianzhujiegou_sp.getSelectedItemPosition()];
		houseProperty.setJiegou(jianzhujiegou);
		// The loan box is sent as 1 when ticked and 0 otherwise.
		houseProperty.setLoan(buy_loan_cb.isChecked()?1:0);
		houseProperty.setShoufu(buy_shoufu_et.getText().toString());
		houseProperty.setYuegong(buy_yuegong_et.getText().toString());
		String nianxian=buy_nianxian_str[0][buy_nianxian_sp.getSelectedItemPosition()];
		houseProperty.setNianxian(nianxian);
		String chanquan_type=buy_chanquan_type_str[0][buy_chanquan_type_sp.getSelectedItemPosition()];
		houseProperty.setChanquan(chanquan_type);
		
		houseProperty.setFeatures(buy_features_et.getText().toString());
		houseProperty.setGuanggao(buy_guanggao_et.getText().toString());
		
		if(buy_latitude>0&&buy_longitude>0){
			houseProperty.setLatitude(buy_latitude+"");
			houseProperty.setLongitude(buy_longitude+"");
		}
		houseProperty.setStatusType("buy");
		String message=houseProperty.checkBuyHouse();
		if(message.equals("")){
			//检测所选区位是否和地址一致
			if(!StringTools.isNullOrEmpty(houseProperty.getAddress())&&houseProperty.getAddress().indexOf(retionaddr)<0){
				Dialog dialog=DialogFactory.createDialog(this, "提示", "所选区域和地址不一致，是否发布房源?");
				DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE, "取消",new SaveAddressListener(houseProperty));
				DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_POSITIVE, "确定",new SaveAddressListener(houseProperty));
				dialog.show();
			}
			else{
				DataTask<HousePropetys, Integer, WebResult> dataTask=new DataTask<HousePropetys, Integer, WebResult>(this, true, new NewHouseActivity.SaveHouseCallback());
				dataTask.execute(houseProperty);
			}
		}
		else{
			DialogFactory.showToastLong(getApplicationContext(), message);
		}
		
		
	}
	/**
	 * Pushes the house, then uploads each local photo of the matching form under the returned
	 * house id, rent photos as "rent" and sale ones as "sell". Uploaded local files are deleted
	 * and their entries turned into server paths. The value returned is the last web call's
	 * result: the last upload's when a local photo was sent, else the push's.
	 */
	public class SaveHouseCallback implements IAsyncCallback<HousePropetys, Integer, WebResult>{
		@Override
		public WebResult workToDo(HousePropetys... obj) {
			HouseWeb web=new HouseWeb();
			WebResult webResult=null;
			if("rent".equals(obj[0].getStatusType())){
				webResult=web.pushRentHouse(obj[0]);
				String houseId=webResult.getHouseId();
				// Uploads follow only a push with flag "success" and a non-empty id.
				if("success".equals(webResult.getFlag())&&!"".equals(webResult.getHouseId())){
					// The form now holds this saved house, so publishing it again after a failed
					// upload saves the same house and sends only the photos not yet uploaded.
					NewHouseActivity.this.houseId=houseId;
					for(PhotoPath path:rent_cachepaths){
						// Type 1 entries are already on the server and are skipped.
						if(path.type==2){
							webResult=web.uploadHousePhoto(houseId,"rent", obj[0].getHousetype(), path.url);
							// A failed upload leaves the entry as type 2, so the next save tries
							// it again.
							if("success".equals(webResult.getFlag())){
								FileTools tool=new FileTools();
								tool.deleteFile(path.url);
								path.type=1;
								path.url=webResult.getPhotoUrl();
							}
						}
					}					
				}
			}
			else if("buy".equals(obj[0].getStatusType())){
				webResult=web.pushBuyHouse(obj[0]);
				String houseId=webResult.getHouseId();
				if("success".equals(webResult.getFlag())&&!"".equals(webResult.getHouseId())){
					NewHouseActivity.this.houseId=houseId;
					for(PhotoPath path:buy_cachepaths){
						if(path.type==2){
							webResult=web.uploadHousePhoto(houseId,"sell", obj[0].getHousetype(), path.url);
							if("success".equals(webResult.getFlag())){
								FileTools tool=new FileTools();
								tool.deleteFile(path.url);
								path.type=1;
								path.url=webResult.getPhotoUrl();
							}
						}
					}
				}
			}
			
			return webResult;
		}

		/**
		 * Shows the server's message; on success clears both forms before leaving or opening
		 * MyHouseActivity.
		 */
		@Override
		public void onComplete(WebResult result) {
			DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
			if("success".equals(result.getFlag()))
			{
				clearStatus();
				if(saveType==1){
					// When editing (saveType 1), the caller gets EDITPHOTO_RESULT and this screen
					// closes. A new listing opens MyHouseActivity instead.
					NewHouseActivity.this.setResult(MyHouseActivity.EDITPHOTO_RESULT);
					NewHouseActivity.this.finish();
				}else{
					Intent intent = new Intent(getApplicationContext(), MyHouseActivity.class);
					startActivity(intent);
				}
				
			}
		}
		
	}
	/**
	 * Fetches the user's permissions. A single entry with resultType 1 carries an error:
	 * "userauthor_failure" shows its message, "usertime_failure" asks the user to log in again,
	 * and any other description does nothing. Any other non-empty list replaces the permissions.
	 */
	private class PermissionCallback implements IAsyncCallback<String, Integer, ArrayList<Permission>>{
		@Override
		public ArrayList<Permission> workToDo(String... obj) {
			PersonWeb web=new PersonWeb();
			return web.getPermissionStatusList2(obj[0]);
		}
		@Override
		public void onComplete(ArrayList<Permission> permission) {
			if(permission!=null&&permission.size()>0){
				Permission per=permission.get(0);
				if(per.getResultType()==1&&permission.size()==1){
					WebResult result=per.getResult();
					if("userauthor_failure".equals(result.getDescription())){
						DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
					}
					else if("usertime_failure".equals(result.getDescription())){
						Dialog dialog=DialogFactory.createDialog(NewHouseActivity.this, "提示", result.getInfo());
						DialogFactory.addDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL, "确定",new UserFailtureListener());
						dialog.show();
					}
				}
				else{
					// A real permission list replaces the cached one. It refreshes the visible tab,
					// except for an edited house, whose own form stays, and is stored on the
					// application.
					permissions=permission;
					if(saveType==0){
						updatePermissionStatus(permission);
					}
					HouseApplication app=(HouseApplication)getApplication();
					app.setPermission(permission);
				}
			}
		}
	}
	/**
	 * Clears the saved account and password, logs the value read back, opens the login screen and
	 * finishes all activities through allActivityFinish.
	 */
	private class UserFailtureListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferencesUtils.saveAccountAndPassword(getApplicationContext(), "", "");
			String[] accountInfo=SharedPreferencesUtils.readAccountAndPassword(getApplicationContext());
			Logx.d(accountInfo[0]+"====");
			Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
			startActivity(intent);
			allActivityFinish();
		}
	}

	/**
	 * Tracks the gender suffix of each form. In the appliance group, the all-appliance choice
	 * ticks every device box and sets rent_devices to every code, e.g. codes "1" and "2" give
	 * "1,2,"; other appliance choices change nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group.getId()==R.id.new_rent_gender){
			if(checkedId==R.id.rent_radioms){
				rent_gender="女士";
			}
			else if(checkedId==R.id.rent_radiomr){
				rent_gender="先生";
			}
		}
		else if(group.getId()==R.id.new_buy_gender){
			if(checkedId==R.id.buy_radioms){
				buy_gender="女士";
			}
			else if(checkedId==R.id.buy_radiomr){
				buy_gender="先生";
			}
		}
		else if(group.getId()==R.id.new_rent_appliance){
			if(checkedId==R.id.rent_allAppliance){
				int count=parentll.getChildCount();
				rent_devices="";
				for(int i=0;i<count;i++){
				    CheckBox cb= (CheckBox) parentll.getChildAt(i); 
				    cb.setChecked(true);
				    rent_devices=rent_devices+rent_house_device_str[0][i]+",";
				}
			}
		}
	}

	/**
	 * Routes results by request code. A map pick counts only with result code 2211 and overwrites
	 * that form's coordinates, 0 for a missing extra. Camera results need RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logx.d("requestCode:"+requestCode+"resultCode:"+resultCode+"data:"+data);
		if(requestCode==REQUESTCODE_RENT_LABELMAP&&resultCode==2211){
			if(data!=null){
				rent_latitude=data.getDoubleExtra("latitude", 0);
				rent_longitude=data.getDoubleExtra("longitude", 0);
				Logx.d("rent latitude"+rent_latitude+"longitude"+rent_longitude);
			}
		}
		else if(requestCode==REQUESTCODE_BUY_LABELMAP&&resultCode==2211){
			if(data!=null){
				buy_latitude=data.getDoubleExtra("latitude", 0);
				buy_longitude=data.getDoubleExtra("longitude", 0);
				Logx.d("buy latitude"+buy_latitude+"longitude"+buy_longitude);
			}
		}
		else if(requestCode==REQUESTCODE_RENT_SELECTPHOTO||requestCode==3424){
			// Gallery picks, and request codes 3424 and 5686, are handled for any result code; a
			// pick with no data is ignored by getSelectPhoto.
			getSelectPhoto(data);
		}
		else if(requestCode==REQUESTCODE_RENT_TASKPHOTO&&resultCode==RESULT_OK){
			getCameraPhoto();
		}
		else if(requestCode==REQUESTCODE_BUY_SELECTPHOTO||requestCode==5686){
			getSelectPhoto(data);
		}
		else if(requestCode==REQUESTCODE_BUY_TASKPHOTO&&resultCode==RESULT_OK){
			getCameraPhoto();
		}
		// The base class still receives every result after the routing above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Turns the camera's temp file into a compressed copy under the house image folder with a
	 * random UUID name, adds a type-2 path and its view to the form houseType names, then deletes
	 * the temp file. Without mounted external storage it only shows a toast.
	 */
	public void getCameraPhoto() {
			String status=Environment.getExternalStorageState();
			if(status.equals(Environment.MEDIA_MOUNTED)){
				// A fresh UUID keeps each copy's name apart from earlier photos.
				String id=UUID.randomUUID().toString();
				String name=id+".jpg";
				String path=ConfigApi.getHouseImagePath()+name;
				
				File sdcardFile=new File(path);
				if(!sdcardFile.exists()){
					sdcardFile.mkdirs();
				}
				FileOutputStream outStream=null;
				
				String pathName=path+name;
				try {
					outStream=new FileOutputStream(pathName);
					// BitmapUtils.getimage is given the source path and the open output stream;
					// the bitmap it returns is what the view shows.
					Bitmap bitmap=BitmapUtils.getimage(cachePath,outStream);
					
					// The path is appended before the view so both lists grow together.
					if("rent".equals(houseType)){
						PhotoPath photopath=new PhotoPath();
						photopath.url=pathName;
						photopath.type=2;
						rent_cachepaths.add(photopath);
						{
							initRentImageGroup(bitmap, pathName);
						}
					}
					else if("buy".equals(houseType)){
						PhotoPath photopath=new PhotoPath();
						photopath.url=pathName;
						photopath.type=2;
						buy_cachepaths.add(photopath);
						{
							initBuyImageGroup(bitmap, pathName);
						}
					}
					// The camera's temp file is removed once the copy is written.
					File file=new File(cachePath);
					if(file.exists()){
						file.delete();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e){
					e.printStackTrace();
				} finally{
					// The stream is flushed and closed whenever it was opened, even after an
					// exception.
					if (outStream != null) {
				        try {
				        	outStream.flush();
				        	outStream.close();
				        } catch (IOException e) {
				            e.printStackTrace();
				        }
				    }
				}
			}
			else{
				DialogFactory.showToastLong(this, "sd卡不存在");
			}
	}
	/**
	 * Resolves a gallery pick to a file path through the MediaStore DATA column, then stores a
	 * compressed copy and adds it the same way as a camera photo. An exception anywhere is logged
	 * and the pick dropped.
	 */
	public void getSelectPhoto(Intent data) {
		if(data!=null)
		{
			Uri uri=data.getData();
			if(uri!=null)
			{
				// 获取图片的绝对路径
                ContentResolver cr = this.getContentResolver();
                try
                {
                    Uri selectImage = data.getData();
 
                    String[] filePathColumn ={ MediaStore.Images.Media.DATA };
                    // Queries only the DATA column; the first row holds the picked file's path.
                    Cursor cursor = cr.query(selectImage, filePathColumn, null, null, null);
 
                    cursor.moveToFirst();
 
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
 
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Logx.d("picturePath:"+picturePath);
                    String id=UUID.randomUUID().toString();
    				String name=id+".jpg";
    				// The resolved source path is shown as a toast.
    				DialogFactory.showToastLong(this, picturePath);
    				String path=ConfigApi.getHouseImagePath()+name;
    				
    				File sdcardFile=new File(path);
    				if(!sdcardFile.exists()){
    					sdcardFile.mkdirs();
    				}
    				FileOutputStream outStream=null;
    				
    				String pathName=path+name;
    				try {
    					outStream=new FileOutputStream(pathName);
    					Bitmap bitmap=BitmapUtils.getimage(picturePath,outStream);
    					
    					if("rent".equals(houseType)){
    						PhotoPath photopath=new PhotoPath();
    						photopath.url=pathName;
    						photopath.type=2;
    						rent_cachepaths.add(photopath);
    						{
    							initRentImageGroup(bitmap, pathName);
    						}
    					}
    					else if("buy".equals(houseType)){
    						PhotoPath photopath=new PhotoPath();
    						photopath.url=pathName;
    						photopath.type=2;
    						buy_cachepaths.add(photopath);
    						{
    							initBuyImageGroup(bitmap, pathName);
    						}
    					}
    					File file=new File(cachePath);
    					if(file.exists()){
    						file.delete();
    					}
    				} catch (FileNotFoundException e) {
    					e.printStackTrace();
    				} catch (IOException e){
    					e.printStackTrace();
    				} finally{
    					if (outStream != null) {
    				        try {
    				        	outStream.flush();
    				        	outStream.close();
    				        } catch (IOException e) {
    				            e.printStackTrace();
    				        }
    				    }
    				}
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
			}
		}
	}
	/**
	 * Opens PhotoShowActivity with this photo's path under "photoUrl"; the path is local for new
	 * photos and server-relative for loaded ones.
	 */
	private class BuyImageClick implements OnClickListener{
		String url;
		public BuyImageClick(String url){
			this.url=url;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getApplicationContext(),PhotoShowActivity.class);
			intent.putExtra("photoUrl", url);
			startActivity(intent);
		}
		
	}
	/**
	 * Same as BuyImageClick; both open the viewer with the stored path.
	 */
	private class RentImageClick implements OnClickListener{
		String url;
		public RentImageClick(String url){
			this.url=url;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(getApplicationContext(),PhotoShowActivity.class);
			intent.putExtra("photoUrl", url);
			startActivity(intent);
		}
		
	}
	/**
	 * Handles the rent-type spinner and both parent region spinners; edit loads also call it
	 * directly with a null view.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
		case R.id.rent_house_typess:
			// Position 0 hides the bedroom and limit rows, 1 and 2 show them, and any other
			// position leaves them as they are.
			if(position==0){
				new_rent_bedroom_ll.setVisibility(View.GONE);
				new_rent_limit_ll.setVisibility(View.GONE);
			}
			else if(position==1||position==2){
				new_rent_bedroom_ll.setVisibility(View.VISIBLE);
				new_rent_limit_ll.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.new_buy_region_parent:
			// The child list is rebuilt only when it does not already hold the chosen parent's
			// children, so the child that initData or an edited house picked with it stays.
			String[][] buyChildren=getRegionStr2(getRegion(buy_region_parent_str[0][position]));
			if(!Arrays.equals(buyChildren[0], buy_region_child_str[0])){
				buy_region_child_str=buyChildren;
				ArrayAdapter<CharSequence> adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
						buy_region_child_str[1]);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				buy_region_child_sp.setAdapter(adapter);
			}
			break;
		case R.id.new_rent_region_parent:
			// Same rule as the sale form: the child list is rebuilt only when its codes differ
			// from the chosen parent's children.
			String[][] rentChildren=getRegionStr2(getRegion(rent_region_parent_str[0][position]));
			if(!Arrays.equals(rentChildren[0], rent_region_child_str[0])){
				rent_region_child_str=rentChildren;
				ArrayAdapter<CharSequence> adapter=new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
						rent_region_child_str[1]);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				rent_region_child_sp.setAdapter(adapter);
			}
			break;
		}
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
