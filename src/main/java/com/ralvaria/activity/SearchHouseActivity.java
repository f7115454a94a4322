/*
 * Drives a two-form house search screen, one form for renting and one for buying, with one form
 * shown at a time under a sliding cursor bar. Each spinner's option table has codes in row 0 and
 * display labels in row 1. A selection is written twice: the code goes into the form's
 * HouseParams, which is sent to LocationActivity, and a "code,label" string goes into the form's
 * SearchHistory, which is saved to SearchHistoryDB when a search starts. The user's permission
 * list decides which form can be opened and which source options appear, first from
 * getPermission() and then from an asynchronous PermissionCallback. Saved history is rebuilt into
 * a clickable list whose row indexes match the searchParams list.
 */
package com.ralvaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.factory.DialogFactory;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.android.util.Logx;
import com.android.util.SharedPreferencesUtils;
import com.android.util.StringTools;
import com.ralvaria.application.HouseApplication;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.db.ConfigDB;
import com.ralvaria.db.RegionDB;
import com.ralvaria.db.SearchHistoryDB;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.HouseParams;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.Region;
import com.ralvaria.entity.SearchHistory;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.PersonWeb;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 查房源
 * */
public class SearchHouseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Holds the typed keyword; on ensure it becomes the history record's community and, when
	 * non-empty, the chosen form's house title.
	 */
	private EditText searchEdit;

	/**
	 * Only one of these is visible at a time; onItemSelected also uses rent_view to tell whether a
	 * spinner belongs to the rent form.
	 */
	private LinearLayout rent_view, buy_view;

	private LinearLayout searchHistoryView;

	/**
	 * Tab labels; a click switches forms only if the matching permission is granted.
	 */
	private TextView show_rent, show_buy;

	/**
	 * ensure starts a search, reset restores every main spinner to position 0, and
	 * clear_searchtext empties the keyword box.
	 */
	private Button ensure, reset, clear_searchtext;

	// 租房

	private Spinner rent_regionSpinner, rent_typeSpinner, rent_priceSpinner, rent_houseTypeSpinner, rent_areaSpinner,
			rent_paymentSpinner, rent_sourceSpinner;

	// 二级区域
	private Spinner rent_regionChildSpinner;
	/**
	 * Rebuilt from the chosen parent region on every rent region change after the first event; it
	 * stays null until then, and the child spinner's handler indexes into it.
	 */
	private String[][] rent_regionChildStr;

	/**
	 * Two-row tables: row 0 holds the codes written to HouseParams and row 1 the labels shown by
	 * the spinner, with a spinner position naming the same column in both rows.
	 */
	private String[][] rent_regionStr, rent_typeStr, rent_priceStr, rent_houseTypeStr, rent_areaStr, rent_paymentStr;

	// 买房

	private Spinner buy_regionSpinner, buy_typeSpinner, buy_priceSpinner, buy_houseTypeSpinner, buy_areaSpinner,
			buy_propertyRightsSpinner, buy_sourceSpinner;

	/**
	 * Same layout as the rent tables, built from the same config list; the price table uses a
	 * different getSpinnerData key from the rent price table.
	 */
	private String[][] buy_regionStr, buy_typeStr, buy_priceStr, buy_houseTypeStr, buy_areaStr, buy_propertyRightsStr;

	// 二级区域
	private Spinner buy_regionChildSpinner;
	/**
	 * Same role as rent_regionChildStr for the buy form, rebuilt by buy region changes after the
	 * first event.
	 */
	private String[][] buy_regionChildStr;

	/**
	 * Reads, inserts, deletes and clears the saved searches shown in searchHistoryView.
	 */
	private SearchHistoryDB historyDB = new SearchHistoryDB();

	/**
	 * Either "rent" or "buy"; ensure uses it to pick which form's params and history record to
	 * send and save.
	 */
	private String houseType;

	/**
	 * Request code passed to startActivityForResult so onActivityResult can recognise the search's
	 * result.
	 */
	public static final int SEARCH_REQUEST = 4533;

	/**
	 * 类型
	 * */
	private String[][] house_source = { { null, "中介", "个人" }, { "不限", "中介", "个人" } }; // 个人中介都有权限的时候

	/**
	 * house_source1 and house_source2 share house_source's layout of codes in row 0 (null for
	 * "不限") and labels in row 1; onItemSelected must pick the same table that
	 * updatePermissionStatus gave the adapter, and both pick it from the same permission flags.
	 */
	private String[][] house_source1 = { { null, "中介" }, { "不限", "中介" } }; // 只有中介权限的时候

	private String[][] house_source2 = { { null, "个人" }, { "不限", "个人" } }; // 只有个人权限的时候

	private String[][] current_house_source2 = null;

	/**
	 * Flat list of every region from RegionDB; getRegion filters it by parent id, and "0" is the
	 * parent used for the first-level lists.
	 */
	ArrayList<Region> allRegions;
	/**
	 * Created in initData before any spinner listener is set, because onItemSelected writes into
	 * them on the first selection events.
	 */
	private HouseParams rent_params = null;
	private HouseParams buy_params = null;

	/**
	 * One record per form, updated by every spinner change and saved on ensure; each keeps a field
	 * as "code,label", or null when "不限" is chosen.
	 */
	private SearchHistory rent_searchs = new SearchHistory(), buy_searchs = new SearchHistory();

	/**
	 * Rebuilt with the history list so that the index of a row equals the index of its
	 * HouseParams; SearchHistoryClick looks up by that index.
	 */
	private ArrayList<HouseParams> searchParams = new ArrayList<HouseParams>();

	/**
	 * Loaded from historyDB in initData and reloaded after each insert; initSearchHistoryView
	 * calls size() on it, so it must be set first.
	 */
	private LinkedList<SearchHistory> searchHistorys;

	private TextView searchHistory_tv;

	/**
	 * Starts as the result of getPermission() and is replaced when PermissionCallback receives a
	 * usable list; every permission check in this class reads it.
	 */
	private ArrayList<Permission> permissions = null;

	private ImageView cursorImageView;
	/**
	 * A 2dp-high grey bar drawn in code and shown by cursorImageView under the active tab.
	 */
	private Bitmap bmpCursor;
	private int bmpHeight, bmpWidth;

	/**
	 * Left margin that centres the cursor bar in the left half of the screen; the slide distance
	 * is derived from it.
	 */
	private int offset;

	int animationIndex = 1;

	/**
	 * These count how many times each first-level region spinner has fired onItemSelected,
	 * selectCount the rent one and buy_selectCount the buy one. Each spinner fires once on its own
	 * when its form is first shown, so each rebuilds its child spinner only when its own count is
	 * above 0, and that initial event is skipped.
	 */
	private int selectCount = 0, buy_selectCount = 0;

	/**
	 * Binds every view and listener, shows the rent form by default, then draws the cursor,
	 * applies the known permissions and starts the permission fetch. initCursorImageView must run
	 * before updatePermissionStatus, which reads offset, bmpWidth and cursorImageView.
	 */
	public void initView() {
		setContentView(R.layout.search_house);

		rent_view = (LinearLayout) findViewById(R.id.rent_view);
		buy_view = (LinearLayout) findViewById(R.id.buy_view);
		show_rent = (TextView) findViewById(R.id.rent_tv);
		show_buy = (TextView) findViewById(R.id.buy_tv);
		show_rent.setOnClickListener(this);
		show_buy.setOnClickListener(this);

		rent_view.setVisibility(View.VISIBLE);
		buy_view.setVisibility(View.GONE);

		houseType = "rent";

		searchEdit = (EditText) findViewById(R.id.search_edit);

		searchHistoryView = (LinearLayout) findViewById(R.id.searchHistoryList);

		ensure = (Button) findViewById(R.id.ensure);
		reset = (Button) findViewById(R.id.reset);
		clear_searchtext = (Button) findViewById(R.id.clear_searchtext);
		ensure.setOnClickListener(this);
		reset.setOnClickListener(this);
		clear_searchtext.setOnClickListener(this);

		rent_regionSpinner = (Spinner) findViewById(R.id.search_house_rent_region);
		rent_regionChildSpinner = (Spinner) findViewById(R.id.search_house_rent_childRegion);
		rent_typeSpinner = (Spinner) findViewById(R.id.search_house_rent_type);
		rent_priceSpinner = (Spinner) findViewById(R.id.search_house_rent_price);
		rent_houseTypeSpinner = (Spinner) findViewById(R.id.search_house_rent_region_type);
		rent_areaSpinner = (Spinner) findViewById(R.id.search_house_rent_area_type);
		rent_paymentSpinner = (Spinner) findViewById(R.id.search_house_rent_payment_mode);
		rent_sourceSpinner = (Spinner) findViewById(R.id.search_house_rent_source);

		buy_regionSpinner = (Spinner) findViewById(R.id.search_house_buy_region);
		buy_regionChildSpinner = (Spinner) findViewById(R.id.search_house_buy_childRegion);
		buy_typeSpinner = (Spinner) findViewById(R.id.search_house_buy_type);
		buy_priceSpinner = (Spinner) findViewById(R.id.search_house_buy_price);
		buy_houseTypeSpinner = (Spinner) findViewById(R.id.search_house_buy_region_type);
		buy_areaSpinner = (Spinner) findViewById(R.id.search_house_buy_area_type);
		buy_propertyRightsSpinner = (Spinner) findViewById(R.id.search_house_buy_property_rights);
		buy_sourceSpinner = (Spinner) findViewById(R.id.search_house_buy_source);

		searchHistory_tv = (TextView) findViewById(R.id.searchHistory_tv);
		// Applied at once below so the screen reflects it before the network result arrives;
		// PermissionCallback later replaces it.
		permissions = getPermission();

		initCursorImageView();
		updatePermissionStatus(permissions);
		// The user id given to execute reaches PermissionCallback.workToDo as obj[0], and the
		// returned list reaches onComplete.
		DataTask<String, Integer, ArrayList<Permission>> task = new DataTask<String, Integer, ArrayList<Permission>>(this,
				false, new PermissionCallback());
		task.execute(StaticGlobalInfo.getUserId());
	}

	/**
	 * Builds a bar 100dp wide and 2dp high and positions it by image matrix. Example: density 2
	 * and a width of 1080 pixels give bmpWidth 200, bmpHeight 4 and offset (540 - 200) / 2 = 170,
	 * so the bar spans x 170 to 370.
	 */
	private void initCursorImageView() {
		float scale = getResources().getDisplayMetrics().density;
		int screenW = getResources().getDisplayMetrics().widthPixels;// 获取分辨率宽度

		bmpWidth = (int) (100 * scale);
		bmpHeight = (int) (2 * scale);
		bmpCursor = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpCursor);
		canvas.drawColor(Color.parseColor("#a3a3a3"));

		cursorImageView = (ImageView) findViewById(R.id.cursor);
		cursorImageView.setImageBitmap(bmpCursor);
		// With the example numbers the slide distance offset * 2 + bmpWidth is 170 * 2 + 200 =
		// 540, exactly half the screen, which moves the bar from under the left tab to under the
		// right one.
		offset = (screenW / 2 - bmpWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		cursorImageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 根据权限，判断显示租房和买房
	 * */
	private void updatePermissionStatus(ArrayList<Permission> permissions) {
		// 动画图片移动的距离
		int movLength = offset * 2 + bmpWidth;
		// First pass: each flag becomes true if any permission of that side's two type names has
		// status "1"; a null or empty list leaves both false.
		boolean rentvalue = false;
		boolean buyvalue = false;
		if (permissions != null && permissions.size() > 0) {
			for (Permission permission : permissions) {
				// 租房权限
				if ("个人出租".equals(permission.getTypeName()) || "中介出租".equals(permission.getTypeName())) {
					if ("1".equals(permission.getAuthorStatus())) {
						rentvalue = true;
					}
				}
				// 买房权限
				else if ("个人出售".equals(permission.getTypeName()) || "中介出售".equals(permission.getTypeName())) {
					if ("1".equals(permission.getAuthorStatus())) {
						buyvalue = true;
					}
				}
			}
		}
		// Rent wins when both are granted; buy is chosen only without rent, and with neither the
		// current form is left as it is. The slide runs only when the chosen form was hidden, and
		// setFillAfter keeps the bar at its end position.
		if (rentvalue) {
			houseType = "rent";
			if (rent_view.getVisibility() == View.GONE) {
				rent_view.setVisibility(View.VISIBLE);
				buy_view.setVisibility(View.GONE);
				TranslateAnimation animation = new TranslateAnimation(movLength, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursorImageView.startAnimation(animation);
			}
		} else if (buyvalue) {
			houseType = "buy";
			if (buy_view.getVisibility() == View.GONE) {
				buy_view.setVisibility(View.VISIBLE);
				rent_view.setVisibility(View.GONE);
				TranslateAnimation animation = new TranslateAnimation(0, movLength, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursorImageView.startAnimation(animation);
			}
		}

		// Second pass: decides which source table the rent source spinner offers, from the
		// personal and agency rent permissions separately.
		boolean personrent = false;
		boolean agencyrent = false;
		// 个人出租，中介出租是否都有管理权
		if (permissions != null && permissions.size() > 0) {
			for (Permission permission : permissions) {
				// 个人
				if ("个人出租".equals(permission.getTypeName())) {
					if ("1".equals(permission.getAuthorStatus())) {
						personrent = true;
					}
				}
				// 中介
				else if ("中介出租".equals(permission.getTypeName())) {
					if ("1".equals(permission.getAuthorStatus())) {
						agencyrent = true;
					}
				}
			}
		}
		// Both granted gives "不限", 中介 and 个人; one of them gives "不限" plus that one; with neither,
		// no adapter is set here and the spinner keeps whatever it had.
		if (personrent && agencyrent) {
			ArrayAdapter<CharSequence> rent_sourceAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, house_source[1]);
			rent_sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rent_sourceSpinner.setAdapter(rent_sourceAdapter);
			rent_sourceSpinner.setOnItemSelectedListener(this);
		} else if (personrent) {
			ArrayAdapter<CharSequence> rent_sourceAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, house_source2[1]);
			rent_sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rent_sourceSpinner.setAdapter(rent_sourceAdapter);
			rent_sourceSpinner.setOnItemSelectedListener(this);
		} else if (agencyrent) {
			ArrayAdapter<CharSequence> rent_sourceAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, house_source1[1]);
			rent_sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			rent_sourceSpinner.setAdapter(rent_sourceAdapter);
			rent_sourceSpinner.setOnItemSelectedListener(this);
		}

		// Same choice for the buy source spinner, using the two sale permissions.
		boolean personbuy = false;
		boolean agencybuy = false;
		// 个人出售，中介出售是否都有管理权
		if (permissions != null && permissions.size() > 0) {
			for (Permission permission : permissions) {
				// 个人
				if ("个人出售".equals(permission.getTypeName())) {
					if ("1".equals(permission.getAuthorStatus())) {
						personbuy = true;
					}
				}
				// 中介
				else if ("中介出售".equals(permission.getTypeName())) {
					if ("1".equals(permission.getAuthorStatus())) {
						agencybuy = true;
					}
				}
			}
		}
		if (personbuy && agencybuy) {
			ArrayAdapter<CharSequence> buy_sourceAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, house_source[1]);
			buy_sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			buy_sourceSpinner.setAdapter(buy_sourceAdapter);
			buy_sourceSpinner.setOnItemSelectedListener(this);
		} else if (personbuy) {
			ArrayAdapter<CharSequence> buy_sourceAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, house_source2[1]);
			buy_sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			buy_sourceSpinner.setAdapter(buy_sourceAdapter);
			buy_sourceSpinner.setOnItemSelectedListener(this);
		} else if (agencybuy) {
			ArrayAdapter<CharSequence> buy_sourceAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, house_source1[1]);
			buy_sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			buy_sourceSpinner.setAdapter(buy_sourceAdapter);
			buy_sourceSpinner.setOnItemSelectedListener(this);
		}
	}

	/**
	 * 清空查询条件
	 */
	public void clearStatus() {
		// Resets the keyword and the main spinners of both forms to position 0; the child region
		// spinners are not reset directly, but a region change back to 0 rebuilds its child list
		// with only "不限".
		searchEdit.setText("");
		// 租房
		rent_regionSpinner.setSelection(0);
		rent_typeSpinner.setSelection(0);
		rent_priceSpinner.setSelection(0);
		rent_houseTypeSpinner.setSelection(0);
		rent_areaSpinner.setSelection(0);
		rent_paymentSpinner.setSelection(0);
		rent_sourceSpinner.setSelection(0);
		// 买房
		buy_regionSpinner.setSelection(0);
		buy_typeSpinner.setSelection(0);
		buy_priceSpinner.setSelection(0);
		buy_houseTypeSpinner.setSelection(0);
		buy_areaSpinner.setSelection(0);
		buy_propertyRightsSpinner.setSelection(0);
		buy_sourceSpinner.setSelection(0);
	}

	/**
	 * Fills every spinner from ConfigDB and RegionDB, then loads and shows saved history. Setting
	 * each listener makes the spinner report its first selection, which writes column 0 of each
	 * table into the params and history records.
	 */
	@Override
	public void initData() {
		// Must exist before the listeners below are set, since onItemSelected writes into them.
		rent_params = new HouseParams();
		buy_params = new HouseParams();

		ConfigDB db = new ConfigDB();
		// Loaded once and sliced by getSpinnerData, whose second argument picks which option list
		// to return.
		ArrayList<Contfig> configs = db.selectConfig();

		RegionDB regionDB = new RegionDB();
		// Must be loaded before getRegion is called below.
		allRegions = regionDB.selectRegion();

		// 租房参数
		rent_regionStr = getRegionStr(getRegion("0"));// 一级区域
		// The adapter shows row 1 labels; row 0 codes are read back by position in onItemSelected.
		ArrayAdapter<CharSequence> rent_regionAdater = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, rent_regionStr[1]);
		rent_regionAdater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_regionSpinner.setAdapter(rent_regionAdater);
		rent_regionSpinner.setOnItemSelectedListener(this);

		// Returns the same two-row layout as the region tables.
		rent_typeStr = db.getSpinnerData(configs, 1);
		ArrayAdapter<CharSequence> rent_typeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, rent_typeStr[1]);
		rent_typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_typeSpinner.setAdapter(rent_typeAdapter);
		rent_typeSpinner.setOnItemSelectedListener(this);

		rent_priceStr = db.getSpinnerData(configs, 4);
		ArrayAdapter<CharSequence> rent_priceAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, rent_priceStr[1]);
		rent_priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_priceSpinner.setAdapter(rent_priceAdapter);
		rent_priceSpinner.setOnItemSelectedListener(this);

		rent_houseTypeStr = db.getSpinnerData(configs, 3);
		ArrayAdapter<CharSequence> rent_houseTypeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, rent_houseTypeStr[1]);
		rent_houseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_houseTypeSpinner.setAdapter(rent_houseTypeAdapter);
		rent_houseTypeSpinner.setOnItemSelectedListener(this);

		rent_areaStr = db.getSpinnerData(configs, 8);
		ArrayAdapter<CharSequence> rent_areaAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, rent_areaStr[1]);
		rent_areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_areaSpinner.setAdapter(rent_areaAdapter);
		rent_areaSpinner.setOnItemSelectedListener(this);

		rent_paymentStr = db.getSpinnerData(configs, 7);
		ArrayAdapter<CharSequence> rent_paymentAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, rent_paymentStr[1]);
		rent_paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rent_paymentSpinner.setAdapter(rent_paymentAdapter);
		rent_paymentSpinner.setOnItemSelectedListener(this);

		// 买房参数
		buy_regionStr = getRegionStr(getRegion("0"));// 一级区域
		// Built from the same first-level regions as the rent form but held in its own table.
		ArrayAdapter<CharSequence> buy_regionAdater = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, buy_regionStr[1]);
		buy_regionAdater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_regionSpinner.setAdapter(buy_regionAdater);
		buy_regionSpinner.setOnItemSelectedListener(this);

		buy_typeStr = db.getSpinnerData(configs, 1);
		ArrayAdapter<CharSequence> buy_typeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, buy_typeStr[1]);
		buy_typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_typeSpinner.setAdapter(buy_typeAdapter);
		buy_typeSpinner.setOnItemSelectedListener(this);

		// Buy price uses its own config key, unlike type, house type and area, which share keys
		// with the rent form.
		buy_priceStr = db.getSpinnerData(configs, 5);
		ArrayAdapter<CharSequence> buy_priceAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, buy_priceStr[1]);
		buy_priceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_priceSpinner.setAdapter(buy_priceAdapter);
		buy_priceSpinner.setOnItemSelectedListener(this);

		buy_houseTypeStr = db.getSpinnerData(configs, 3);
		ArrayAdapter<CharSequence> buy_houseTypeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, buy_houseTypeStr[1]);
		buy_houseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_houseTypeSpinner.setAdapter(buy_houseTypeAdapter);
		buy_houseTypeSpinner.setOnItemSelectedListener(this);

		buy_areaStr = db.getSpinnerData(configs, 8);
		ArrayAdapter<CharSequence> buy_areaAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, buy_areaStr[1]);
		buy_areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_areaSpinner.setAdapter(buy_areaAdapter);
		buy_areaSpinner.setOnItemSelectedListener(this);

		buy_propertyRightsStr = db.getSpinnerData(configs, 9);
		ArrayAdapter<CharSequence> buy_propertyRightsAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, buy_propertyRightsStr[1]);
		buy_propertyRightsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buy_propertyRightsSpinner.setAdapter(buy_propertyRightsAdapter);
		buy_propertyRightsSpinner.setOnItemSelectedListener(this);

		// searchHistorys must be set before initSearchHistoryView, which iterates it.
		searchHistorys = historyDB.selectSearchHistory();
		initSearchHistoryView();
	}

	/**
	 * 获取省市区域
	 * */
	public ArrayList<Region> getRegion(String parentId) {
		// Linear scan of allRegions keeping regions whose parent id equals parentId; null entries
		// are skipped, and a null parentId gives an empty list.
		ArrayList<Region> parentRegions = new ArrayList<Region>();
		if (parentId != null) {
			for (Region region : allRegions) {
				if (region != null) {
					if (parentId.equals(region.getParentId())) {
						parentRegions.add(region);
					}
				}
			}
			return parentRegions;
		}
		return parentRegions;
	}

	/**
	 * 获取省市区域名称
	 * */
	public String[][] getRegionStr(ArrayList<Region> parentRegions) {
		// Adds a leading column for "不限", so n regions give 2 x (n + 1) slots. Example: regions A
		// (id 11) and B (id 12) give row 0 {null, "11", "12"} and row 1 {"不限", "A", "B"}; an empty
		// list gives only the "不限" column.
		String[][] regionStrs = new String[2][parentRegions.size() + 1];

		int count = 1;
		regionStrs[0][0] = null;
		regionStrs[1][0] = "不限";
		for (Region region : parentRegions) {
			regionStrs[0][count] = region.getRegionId();
			regionStrs[1][count] = region.getRegionName();
			count++;
		}
		return regionStrs;
	}

	/**
	 * 历史查询
	 * */
	private void initSearchHistoryView() {
		// Removes all rows and clears searchParams first, so row indexes restart at 0 and match
		// the list rebuilt below.
		searchHistoryView.removeAllViews();
		// 列表项下标与 searchParams 下标一一对应
		searchParams.clear();
		// The heading is shown when history exists but is not hidden here when it is empty; only
		// ClearHistoryClick hides it.
		if (searchHistorys.size() > 0) {
			searchHistory_tv.setVisibility(View.VISIBLE);
		}
		int i = 0;
		for (SearchHistory seach : searchHistorys) {
			// count tallies filled fields. Type, community, region and price always add text;
			// later fields add text only while count stays at 4 or less. Example: type, price,
			// house type and room type filled give counts 1, 2, 3 and 4, so all four show; a fifth
			// field still reaches params but not the text.
			int count = 0;
			String content = "";
			View view = getLayoutInflater().inflate(R.layout.searchhistory, null);
			RelativeLayout llItem = (RelativeLayout) view.findViewById(R.id.historyItem);
			// First row gets the top cell background and later rows the middle one; the clear row
			// appended below gets the lower one.
			if (i == 0) {
				llItem.setBackgroundResource(R.drawable.my_game_cell_up);
			} else {
				llItem.setBackgroundResource(R.drawable.my_game_cell_middle_one);
			}
			// The row index i is also the index of params in searchParams, which is added at the
			// end of this loop pass.
			llItem.setOnClickListener(new SearchHistoryClick(i));

			TextView historyName_tv = (TextView) view.findViewById(R.id.historyName);

			HouseParams params = new HouseParams();
			if (!StringTools.isNullOrEmpty(seach.getType())) {
				count++;
				params.setType(seach.getType());
				// Only "rent" shows 出租; "sell", which ensure stores for the buy form, and any
				// other value show 出售.
				if ("rent".equals(seach.getType())) {
					content = "出租 ";
				} else {
					content = "出售 ";
				}
			}
			if (!StringTools.isNullOrEmpty(seach.getCommunity())) {
				count++;
				content = content + seach.getCommunity() + " ";
				params.setHouseTitle(seach.getCommunity());
			}
			// Region is stored as "code,label"; params gets only the label, matching
			// onItemSelected, while the child region keeps its whole "code,label" string.
			if (!StringTools.isNullOrEmpty(seach.getArealocal())) {
				count++;
				content = content + getHistoryName(seach.getArealocal()) + " ";
				params.setArealocal(getHistoryName(seach.getArealocal()));
				params.setChildlocal(seach.getChildlocal());
			}
			// Params get the code part, as onItemSelected would have set it; the row shows the
			// label part.
			if (!StringTools.isNullOrEmpty(seach.getPrice())) {
				count++;
				content = content + getHistoryName(seach.getPrice()) + " ";
				String code = getHistoryCode(seach.getPrice());
				params.setPrice(code);
			}
			if (!StringTools.isNullOrEmpty(seach.getHouseType())) {
				count++;
				if (count <= 4)
					content = content + getHistoryName(seach.getHouseType()) + " ";
				String code = getHistoryCode(seach.getHouseType());
				params.setHouseType(code);
			}
			if (!StringTools.isNullOrEmpty(seach.getRoomType())) {
				count++;
				if (count <= 4)
					content = content + getHistoryName(seach.getRoomType()) + " ";
				String code = getHistoryCode(seach.getRoomType());
				params.setRoomType(code);
			}
			if (!StringTools.isNullOrEmpty(seach.getArealNum())) {
				count++;
				if (count <= 4)
					content = content + getHistoryName(seach.getArealNum()) + " ";
				String code = getHistoryCode(seach.getArealNum());
				params.setArealNum(code);
			}
			if (!StringTools.isNullOrEmpty(seach.getPaymentType())) {
				count++;
				if (count <= 4)
					content = content + getHistoryName(seach.getPaymentType()) + " ";
				String code = getHistoryCode(seach.getPaymentType());
				params.setPaymentType(code);
			}
			// Source fills params but neither adds to count nor appears in the row text.
			if (!StringTools.isNullOrEmpty(seach.getSource())) {
				String code = getHistoryCode(seach.getSource());
				params.setSource(code);
			}
			if (!StringTools.isNullOrEmpty(seach.getPropertyRights())) {
				count++;
				if (count <= 4)
					content = content + getHistoryName(seach.getPropertyRights()) + " ";
				String code = getHistoryCode(seach.getPropertyRights());
				params.setPropertyRights(code);
			}
			historyName_tv.setText(content);
			searchHistoryView.addView(view);
			searchParams.add(params);
			i++;
		}
		// The clear row is appended only when at least one history row was added above.
		if (searchHistoryView.getChildCount() > 0) {
			View view = getLayoutInflater().inflate(R.layout.searchhistory, null);
			RelativeLayout llItem = (RelativeLayout) view.findViewById(R.id.historyItem);
			llItem.setBackgroundResource(R.drawable.my_game_cell_lower);
			llItem.setOnClickListener(new ClearHistoryClick());
			TextView historyName_tv = (TextView) view.findViewById(R.id.historyName);
			historyName_tv.setText("清空历史记录");
			searchHistoryView.addView(view);
		}
	}

	/**
	 * Returns the text after the last comma, or the whole string if there is none. Example: "12,A"
	 * gives "A".
	 */
	public String getHistoryName(String name) {
		return name.substring(name.lastIndexOf(",") + 1);
	}

	/**
	 * Returns the text before the last comma. Example: "12,A" gives "12"; a string with no comma
	 * makes substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	public String getHistoryCode(String str) {
		return str.substring(0, str.lastIndexOf(","));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs the lifecycle step only.
		Logx.d("onStart");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logx.d("onResume");
	}

	/**
	 * Handles reset, ensure, both tab labels and the clear-text button. Both tab cases recheck
	 * permissions before switching.
	 */
	@Override
	public void onClick(View v) {
		// 动画图片移动的距离
		int movLength = offset * 2 + bmpWidth;
		switch (v.getId()) {
		// Restores the spinners; the resulting selection events write the cleared values into the
		// params and history records.
		case R.id.reset: {
			clearStatus();
		}
			break;
		case R.id.ensure: {
			// Picks the record of the visible form; buy_searchs is used only when houseType is
			// "buy".
			SearchHistory searchs = "buy".equals(houseType) ? buy_searchs : rent_searchs;
			String searchStr = searchEdit.getText().toString();
			// Set on every search, so an empty box stores an empty community.
			searchs.setCommunity(searchStr);
			// Each form reuses its own searchs object for every search, so a new id is generated
			// for each insert, and the form's earlier selections carry over.
			searchs.setSearchId(UUID.randomUUID().toString());
			if ("buy".equals(houseType)) {
				// History uses "sell" for the buy form while houseType stays "buy"; the history
				// list and SearchHistoryClick treat any non-"rent" type as a sale.
				searchs.setType("sell");
			} else {
				searchs.setType("rent");
			}
			// Only when checkHistory() returns true is the record saved and the search started;
			// otherwise a toast says the conditions cannot be empty.
			if (searchs.checkHistory()) {
				// With more than 10 loaded rows, the last row of the loaded list is deleted before
				// inserting. Example: 11 rows lead to one delete and one insert, leaving 11. If
				// searchHistorys is null, nothing is inserted.
				if (searchHistorys != null) {
					if (searchHistorys.size() > 10) {
						SearchHistory lasthis = searchHistorys.getLast();
						historyDB.deleteSearchHistory(lasthis.getSearchId());
						historyDB.insertSearchHistory(searchs);
					} else {
						historyDB.insertSearchHistory(searchs);
					}
				}

				// Reloads and rebuilds so the new entry appears and searchParams indexes stay
				// aligned with the rows.
				searchHistorys = historyDB.selectSearchHistory();
				initSearchHistoryView();
				if ("buy".equals(houseType)) {
					// The title is overwritten only by a non-empty keyword; an empty box leaves
					// any title set by an earlier search on these params.
					if (!StringTools.isNullOrEmpty(searchStr)) {
						buy_params.setHouseTitle(searchStr);
					}
					buy_params.setType("sell");
					Intent intent = new Intent(getApplicationContext(), LocationActivity.class);
					// The "search_" prefix plus houseType gives "search_buy" or "search_rent"; the
					// result comes back to onActivityResult under SEARCH_REQUEST.
					intent.putExtra("housetype", "search_" + houseType);
					intent.putExtra("HouseParams", buy_params);
					startActivityForResult(intent, SEARCH_REQUEST);
				} else {
					if (!StringTools.isNullOrEmpty(searchStr)) {
						rent_params.setHouseTitle(searchStr);
					}
					rent_params.setType("rent");
					Intent intent = new Intent(getApplicationContext(), LocationActivity.class);
					intent.putExtra("housetype", "search_" + houseType);
					intent.putExtra("HouseParams", rent_params);
					startActivityForResult(intent, SEARCH_REQUEST);
				}
			} else {
				DialogFactory.showToastLong(getApplicationContext(), "查询条件不能为空");
			}
			break;
		}
		case R.id.rent_tv: {
			// Same rent check as updatePermissionStatus: any personal or agency rent permission
			// with status "1".
			boolean value = false;
			if (permissions != null && permissions.size() > 0) {
				for (Permission permission : permissions) {
					// 租房权限
					if ("个人出租".equals(permission.getTypeName()) || "中介出租".equals(permission.getTypeName())) {
						if ("1".equals(permission.getAuthorStatus())) {
							value = true;
						}
					}
				}
			}
			if (value) {
				houseType = "rent";
				// Slides only when the rent form was hidden; the bar moves from the right half
				// back to x offset.
				if (rent_view.getVisibility() == View.GONE) {
					rent_view.setVisibility(View.VISIBLE);
					buy_view.setVisibility(View.GONE);
					TranslateAnimation animation = new TranslateAnimation(movLength, 0, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursorImageView.startAnimation(animation);
				}
			} else {
				DialogFactory.showToastLong(getApplicationContext(), "您没有此权限，请联系管理员.");
			}
		}
			break;
		case R.id.buy_tv: {
			// Same buy check as updatePermissionStatus, using the two sale permissions.
			boolean value = false;
			if (permissions != null && permissions.size() > 0) {
				for (Permission permission : permissions) {
					// 买房权限
					if ("个人出售".equals(permission.getTypeName()) || "中介出售".equals(permission.getTypeName())) {
						if ("1".equals(permission.getAuthorStatus())) {
							value = true;
						}
					}
				}
			}
			if (value) {
				houseType = "buy";
				// Slides only when the buy form was hidden; the bar moves right by movLength.
				if (buy_view.getVisibility() == View.GONE) {
					buy_view.setVisibility(View.VISIBLE);
					rent_view.setVisibility(View.GONE);
					TranslateAnimation animation = new TranslateAnimation(0, movLength, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursorImageView.startAnimation(animation);
				}
			} else {
				DialogFactory.showToastLong(getApplicationContext(), "您没有此权限，请联系管理员.");
			}
		}
			break;
		/**
		 * 清空输入框
		 * */
		case R.id.clear_searchtext:
			// Clears only the box; the community is copied from it at the next ensure.
			searchEdit.setText("");
			break;
		}
	}

	/**
	 * Writes each change to the matching form's params (code) and history record ("code,label", or
	 * null at position 0). Position 0 always means "不限" for region and source tables.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A spinner found inside rent_view updates rent_searchs and any other updates buy_searchs;
		// this depends on the two forms using distinct view ids.
		SearchHistory searchs = rent_view.findViewById(parent.getId()) != null ? rent_searchs : buy_searchs;
		switch (parent.getId()) {
		case R.id.search_house_rent_region: {
			// Params keep only the region label while the history record keeps "code,label".
			if (position > 0) {
				rent_params.setArealocal(rent_regionStr[1][position]);
				searchs.setArealocal(rent_regionStr[0][position] + "," + rent_regionStr[1][position]);
			} else {
				rent_params.setArealocal(null);
				searchs.setArealocal(null);
			}
			// Skips the first event, as described at selectCount. Later changes rebuild the child
			// list from the chosen region's code; at position 0 that code is null, getRegion
			// returns an empty list and the child shows only "不限".
			if (selectCount > 0) {
				rent_regionChildStr = getRegionStr(getRegion(rent_regionStr[0][position]));
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
						android.R.layout.simple_spinner_item, rent_regionChildStr[1]);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				rent_regionChildSpinner.setVisibility(View.VISIBLE);
				rent_regionChildSpinner.setAdapter(adapter);
				rent_regionChildSpinner.setOnItemSelectedListener(this);
			}
			selectCount++;
		}
			break;
		// Both the params and the history record get the full "code,label" string here, unlike the
		// parent region.
		case R.id.search_house_rent_childRegion: {
			if (position > 0) {
				searchs.setChildlocal(rent_regionChildStr[0][position] + "," + rent_regionChildStr[1][position]);
			} else {
				searchs.setChildlocal(null);
			}
			if (position == 0) {
				rent_params.setChildlocal(null);
			} else {
				rent_params.setChildlocal(rent_regionChildStr[0][position] + "," + rent_regionChildStr[1][position]);
			}
		}
			break;
		case R.id.search_house_rent_type: {
			if (position > 0) {
				searchs.setHouseType(rent_typeStr[0][position] + "," + rent_typeStr[1][position]);
			} else {
				searchs.setHouseType(null);
			}
			// Params take the row 0 code even at position 0, so "不限" writes whatever column 0
			// holds.
			rent_params.setHouseType(rent_typeStr[0][position]);
		}
			break;
		case R.id.search_house_rent_price: {
			if (position > 0) {
				searchs.setPrice(rent_priceStr[0][position] + "," + rent_priceStr[1][position]);
			} else {
				searchs.setPrice(null);
			}
			rent_params.setPrice(rent_priceStr[0][position]);
		}
			break;
		case R.id.search_house_rent_region_type: {
			if (position > 0) {
				searchs.setRoomType(rent_houseTypeStr[0][position] + "," + rent_houseTypeStr[1][position]);
			} else {
				searchs.setRoomType(null);
			}
			rent_params.setRoomType(rent_houseTypeStr[0][position]);
		}
			break;
		case R.id.search_house_rent_area_type: {
			if (position > 0) {
				searchs.setArealNum(rent_areaStr[0][position] + "," + rent_areaStr[1][position]);
			} else {
				searchs.setArealNum(null);
			}
			rent_params.setArealNum(rent_areaStr[0][position]);
		}
			break;
		case R.id.search_house_rent_payment_mode: {
			if (position > 0) {
				searchs.setPaymentType(rent_paymentStr[0][position] + "," + rent_paymentStr[1][position]);
			} else {
				searchs.setPaymentType(null);
			}
			rent_params.setPaymentType(rent_paymentStr[0][position]);
		}
			break;
		// Recomputes the same flags updatePermissionStatus used, so position indexes the same
		// table the adapter shows. Example: agency only gives house_source1, and position 1 writes
		// "中介,中介" to history and "中介" to params; with no flags nothing is written.
		case R.id.search_house_rent_source: {
			boolean person = false;
			boolean agency = false;
			// 查询个人中介租房权限
			if (permissions != null && permissions.size() > 0) {
				for (Permission permission : permissions) {
					// 个人
					if ("个人出租".equals(permission.getTypeName())) {
						if ("1".equals(permission.getAuthorStatus())) {
							person = true;
						}
					}
					// 中介
					else if ("中介出租".equals(permission.getTypeName())) {
						if ("1".equals(permission.getAuthorStatus())) {
							agency = true;
						}
					}
				}
			}
			if (person && agency) {
				if (position > 0) {
					searchs.setSource(house_source[0][position] + "," + house_source[1][position]);
				} else {
					searchs.setSource(null);
				}
				rent_params.setSource(house_source[0][position]);
			} else if (person) {
				if (position > 0) {
					searchs.setSource(house_source2[0][position] + "," + house_source2[1][position]);
				} else {
					searchs.setSource(null);
				}
				rent_params.setSource(house_source2[0][position]);
			} else if (agency) {
				if (position > 0) {
					searchs.setSource(house_source1[0][position] + "," + house_source1[1][position]);
				} else {
					searchs.setSource(null);
				}
				rent_params.setSource(house_source1[0][position]);
			}
		}
			break;
		// Same handling as the rent region, writing into buy_params and rebuilding the buy child
		// list.
		case R.id.search_house_buy_region: {
			if (position > 0) {
				buy_params.setArealocal(buy_regionStr[1][position]);
				searchs.setArealocal(buy_regionStr[0][position] + "," + buy_regionStr[1][position]);
			} else {
				buy_params.setArealocal(null);
				searchs.setArealocal(null);
			}
			Logx.d("buy_regionChildSpinner buy_selectCount:" + buy_selectCount);
			if (buy_selectCount > 0) {
				// A null parent code at position 0 yields a child list holding only "不限".
				buy_regionChildStr = getRegionStr(getRegion(buy_regionStr[0][position]));
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
						android.R.layout.simple_spinner_item, buy_regionChildStr[1]);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				buy_regionChildSpinner.setVisibility(View.VISIBLE);
				buy_regionChildSpinner.setAdapter(adapter);
				buy_regionChildSpinner.setOnItemSelectedListener(this);
			}
			buy_selectCount++;
		}
			break;
		// Same handling as the rent child region, reading buy_regionChildStr.
		case R.id.search_house_buy_childRegion: {
			if (position > 0) {
				searchs.setChildlocal(buy_regionChildStr[0][position] + "," + buy_regionChildStr[1][position]);
			} else {
				searchs.setChildlocal(null);
			}
			if (position == 0) {
				buy_params.setChildlocal(null);
			} else {
				buy_params.setChildlocal(buy_regionChildStr[0][position] + "," + buy_regionChildStr[1][position]);
			}
		}
			break;
		case R.id.search_house_buy_type: {
			if (position > 0) {
				searchs.setHouseType(buy_typeStr[0][position] + "," + buy_typeStr[1][position]);
			} else {
				searchs.setHouseType(null);
			}
			buy_params.setHouseType(buy_typeStr[0][position]);
		}
			break;
		case R.id.search_house_buy_price: {
			if (position > 0) {
				searchs.setPrice(buy_priceStr[0][position] + "," + buy_priceStr[1][position]);
			} else {
				searchs.setPrice(null);
			}
			buy_params.setPrice(buy_priceStr[0][position]);
		}
			break;
		case R.id.search_house_buy_region_type: {
			if (position > 0) {
				searchs.setRoomType(buy_houseTypeStr[0][position] + "," + buy_houseTypeStr[1][position]);
			} else {
				searchs.setRoomType(null);
			}
			buy_params.setRoomType(buy_houseTypeStr[0][position]);
		}
			break;
		case R.id.search_house_buy_area_type: {
			if (position > 0) {
				searchs.setArealNum(buy_areaStr[0][position] + "," + buy_areaStr[1][position]);
			} else {
				searchs.setArealNum(null);
			}
			buy_params.setArealNum(buy_areaStr[0][position]);
		}
			break;
		case R.id.search_house_buy_property_rights: {
			if (position > 0) {
				searchs.setPropertyRights(buy_propertyRightsStr[0][position] + "," + buy_propertyRightsStr[1][position]);
			} else {
				searchs.setPropertyRights(null);
			}
			buy_params.setPropertyRights(buy_propertyRightsStr[0][position]);
		}
			break;
		// Mirrors the rent source case with the two sale permissions, keeping this choice in step
		// with the buy source adapter.
		case R.id.search_house_buy_source: {
			boolean person = false;
			boolean agency = false;
			// 查询个人中介出售权限
			if (permissions != null && permissions.size() > 0) {
				for (Permission permission : permissions) {
					// 个人
					if ("个人出售".equals(permission.getTypeName())) {
						if ("1".equals(permission.getAuthorStatus())) {
							person = true;
						}
					}
					// 中介
					else if ("中介出售".equals(permission.getTypeName())) {
						if ("1".equals(permission.getAuthorStatus())) {
							agency = true;
						}
					}
				}
			}
			if (person && agency) {
				if (position > 0) {
					searchs.setSource(house_source[0][position] + "," + house_source[1][position]);
				} else {
					searchs.setSource(null);
				}
				buy_params.setSource(house_source[0][position]);
			} else if (person) {
				if (position > 0) {
					searchs.setSource(house_source2[0][position] + "," + house_source2[1][position]);
				} else {
					searchs.setSource(null);
				}
				buy_params.setSource(house_source2[0][position]);
			} else if (agency) {
				if (position > 0) {
					searchs.setSource(house_source1[0][position] + "," + house_source1[1][position]);
				} else {
					searchs.setSource(null);
				}
				buy_params.setSource(house_source1[0][position]);
			}
		}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Replays a saved search by opening LocationActivity with the HouseParams rebuilt for that
	 * row; it uses startActivity, so onActivityResult is not called for it.
	 */
	private class SearchHistoryClick implements View.OnClickListener {

		private int position;

		public SearchHistoryClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// position was fixed when the row was built and matches the index in searchParams.
			HouseParams searchparams = searchParams.get(position);
			Intent intent = new Intent(getApplicationContext(), LocationActivity.class);
			if ("rent".equals(searchparams.getType())) {
				intent.putExtra("housetype", "search_rent");
			} else {
				intent.putExtra("housetype", "search_buy");
			}
			intent.putExtra("HouseParams", searchparams);
			startActivity(intent);
		}
	}

	/**
	 * Deletes all saved history, removes every row including itself and hides the heading;
	 * searchHistorys and searchParams stay as loaded until ensure reloads them.
	 */
	private class ClearHistoryClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			historyDB.clearSearchHistory();
			searchHistoryView.removeAllViews();
			searchHistory_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Only results for SEARCH_REQUEST are handled; other codes go to the superclass only.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logx.d("---onActivityResult---requestCode=" + requestCode + "resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEARCH_REQUEST) {
			// LocationActivity reports MAINHOUSE_RESULT to make this activity switch the
			// parent MainActivity to "tab0". getParent() is non-null only when this activity is
			// hosted inside the parent's tab container, so the switch is skipped otherwise.
			if (resultCode == LocationActivity.MAINHOUSE_RESULT) {
				MainActivity activity = (MainActivity) getParent();
				if (activity != null) {
					activity.setCurrentTab("tab0");
				}
			}
		}
	}

	/**
	 * Fetches the permission list for the user id passed to execute and applies it in onComplete.
	 */
	private class PermissionCallback implements IAsyncCallback<String, Integer, ArrayList<Permission>> {

		@Override
		public ArrayList<Permission> workToDo(String... obj) {
			PersonWeb web = new PersonWeb();
			return web.getPermissionStatusList2(obj[0]);
		}

		@Override
		public void onComplete(ArrayList<Permission> permission) {
			// A null or empty result changes nothing, so the earlier permissions stay in force.
			if (permission != null && permission.size() > 0) {
				Permission per = permission.get(0);
				// A single entry with result type 1 carries an error instead of permissions:
				// "userauthor_failure" shows a toast, "usertime_failure" shows a dialog that leads
				// to logout, and other descriptions are ignored.
				if (per.getResultType() == 1 && permission.size() == 1) {
					WebResult result = per.getResult();
					if ("userauthor_failure".equals(result.getDescription())) {
						DialogFactory.showToastLong(getApplicationContext(), result.getInfo());
					} else if ("usertime_failure".equals(result.getDescription())) {
						Dialog dialog = DialogFactory.createDialog(SearchHouseActivity.this, "提示", result.getInfo());
						DialogFactory.addDialogButton(dialog, Dialog.BUTTON_NEUTRAL, "确定", new UserFailtureListener());
						dialog.show();
					}
				} else {
					// Stores the list on the activity before updatePermissionStatus so later
					// clicks and selections check the same list, then shares it with the
					// application object.
					SearchHouseActivity.this.permissions = permission;
					updatePermissionStatus(permission);
					HouseApplication app = (HouseApplication) getApplication();
					app.setPermission(permission);
				}
			}
		}
	}

	/**
	 * Handles the expired-user dialog: it saves an empty account and password, reads them back for
	 * the log, opens LoginActivity and finishes every activity through allActivityFinish.
	 */
	private class UserFailtureListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferencesUtils.saveAccountAndPassword(getApplicationContext(), "", "");
			String[] accountAndPassword = SharedPreferencesUtils.readAccountAndPassword(getApplicationContext());
			Logx.d(accountAndPassword[0] + "====" + accountAndPassword[1]);
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			allActivityFinish();
		}
	}
}
