/*
 * Lists the current user's published houses and lets them open, edit, delete or bump each one.
 * initData starts a DataTask with HouseCallback, whose workToDo fetches the list for
 * StaticGlobalInfo.getUserId() and whose onComplete stores it in lists and rebuilds the adapter.
 * Every click handler reads from lists by position. A long click opens an operations dialog: edit
 * checks the permissions read in initData, delete goes through a confirm dialog and
 * DeleteCallback, and bump goes through UpdateDateCallback. Deleting, bumping and returning from
 * an edit with EDITPHOTO_RESULT each reload the list the same way.
 */
package com.ralvaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.factory.DialogFactory;
import com.android.taskthread.DataTask;
import com.android.taskthread.IAsyncCallback;
import com.ralvaria.adapter.SearchHouseAdapter;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.WebResult;
import com.ralvaria.httptask.HouseWeb;

import java.util.ArrayList;

/**
 *   我发布的信息列表
 */
public class MyHouseActivity extends BaseActivity implements    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private SearchHouseAdapter adapter ;
	private ListView listview ;
	private ArrayList<RalvaRia> lists = null ;
	/**
	 * Labels for the long-click dialog. The handler acts on index 0 (edit), 1 (delete) and 2
	 * (bump), so the array's order must match those branches.
	 */
	private String[]  operate_array = null;
	/**
	 * Read once in initData. A null or empty list denies every edit.
	 */
	private ArrayList<Permission> permissions= null ;
	private View decorView ;
	/**
	 * Request code for the edit screen. onActivityResult reloads only when this code comes back
	 * together with EDITPHOTO_RESULT.
	 */
	public static final int EDITPHOTO_REQUEST = 4657;
	public static final int EDITPHOTO_RESULT = 2343;
	
	
	@Override
	public void initView() {
		setContentView(R.layout.myhouse);
		listview = (ListView) findViewById(R.id.favorites_ListView);
		operate_array = getResources().getStringArray(R.array.operate_array);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		// Kept as the anchor view that onDescriptionClick centres its popup on.
		this.decorView = getWindow().getDecorView();
	}
	
	@Override
	public void initData() {
		// Permissions are read here, before the list request starts.
		permissions = getPermission();
		// The task takes user-id strings in, uses Integer for progress and returns the house list,
		// which reaches the view through HouseCallback.onComplete.
		DataTask<String,Integer,ArrayList<RalvaRia>> dataThread = new DataTask<String,Integer,ArrayList<RalvaRia>>(this,true,new HouseCallback());
		dataThread.execute(StaticGlobalInfo.getUserId());
	}

	
	
	protected void onStart() {
		super.onStart();
		
	}
	
	public void onCancelClick(View v) {
		finish();
	}
	
	public void onDescriptionClick(View v) {
		View contentView = getLayoutInflater().inflate(R.layout.descriptionview, null);
		PopupWindow popView = DialogFactory.createPopWindow(this, contentView);
		// On older Android versions a PopupWindow closes on outside touches or Back only when it
		// has a background, so an empty BitmapDrawable is set alongside focus.
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setFocusable(true); 
		popView.showAtLocation(decorView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 *  列表的item点击事件，按房屋类型打开出租或买卖详情页
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// lists is only set once a page has loaded; rows come from the same adapter
		// list, so position indexes it directly.
		RalvaRia house = lists.get(position);
		
		// Rows whose type is none of rent, buy or sell do nothing on click.
		if ("rent".equals(house.getType())) {
			Intent intent = new Intent(getApplicationContext(),HouseRentDetailActivity.class);
			intent.putExtra("RalvaRia", house);
			startActivity(intent);
		} else if ("buy".equals(house.getType()) ||  "sell".equals(house.getType())) {
			Intent intent = new Intent(getApplicationContext(),HouseBuyDetailActivity.class);
        	intent.putExtra("RalvaRia", house);
        	startActivity(intent);
		} 
	}

	
	/**
	 * One instance is attached to each button of the delete dialog. The which argument tells the
	 * buttons apart, and position picks the row from lists as it stands when the button is
	 * pressed.
	 */
	private class DeleteListener implements DialogInterface.OnClickListener {
		private int position =  -1 ;
		public DeleteListener(int position) {
			this.position =  position ;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which ==  DialogInterface.BUTTON_NEGATIVE) {
				//按下 取消按钮
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				RalvaRia house = lists.get(position);
				DataTask<String,Integer,WebResult> delThread = new DataTask<String,Integer,WebResult>(MyHouseActivity.this,true,new DeleteCallback());
				// The house id and table type arrive as obj[0] and obj[1] in
				// DeleteCallback.workToDo, which passes them to delHouse in that order.
				delThread.execute(house.getHouseId(),house.getTableType());
			}
		}
	}
	
	private class DeleteCallback implements IAsyncCallback<String, Integer, WebResult> {
		@Override
		public WebResult workToDo(String... obj) {
			HouseWeb  web = new HouseWeb();
			return web.delHouse(obj[0], obj[1]);
		}
		@Override
		public void onComplete(WebResult obj) {
			// The server's info text is shown whatever the outcome, and the list is then reloaded
			// so it reflects the deletion.
			DialogFactory.showToastLong(getApplicationContext(), obj.getInfo());
			DataTask<String,Integer,ArrayList<RalvaRia>> dataThread = new DataTask<String,Integer,ArrayList<RalvaRia>>(MyHouseActivity.this,true,new HouseCallback());
			dataThread.execute(StaticGlobalInfo.getUserId());
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {
		DialogFactory.createArrayListDialog(MyHouseActivity.this, "操作", operate_array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					//编辑
					RalvaRia house = lists.get(position);
					boolean valuerent = false ;
					boolean valuebuy = false ;
					// Each permission is scanned. An entry with the rental type name and status
					// "1" allows editing rent rows, and one with the sale type name and status "1"
					// allows editing buy and sell rows. Example: if only a rental entry has status
					// "1", valuerent is true but valuebuy stays false, so a "sell" row falls
					// through to the toast.
					if(permissions != null&&permissions.size()>0) {
						for(Permission permission:permissions) {
            	    		if("中介出租".equals(permission.getTypeName())) { //展示中介出租
            	    			if("1".equals(permission.getAuthorStatus())) { //具有权限
            	    				 valuerent = true ;
            	    			}
            	    		} else if("中介出售".equals(permission.getTypeName())) {
            	    			if("1".equals(permission.getAuthorStatus())) { //具有权限
           	    				 	valuebuy = true ;
           	    			}
            	    		}
            	           
            	        }
					}
					if (("rent".equals(house.getType())) && valuerent) {
						Intent intent = new Intent(getApplicationContext(),NewHouseActivity.class);
						intent.putExtra("RalvaRia", house);
						startActivityForResult(intent, EDITPHOTO_REQUEST);
	            	} else if (("buy".equals(house.getType()) ||  "sell".equals(house.getType())) && valuebuy) {
	            		Intent intent = new Intent(getApplicationContext(),NewHouseActivity.class);
	            		intent.putExtra("RalvaRia", house);
	            		startActivityForResult(intent, EDITPHOTO_REQUEST);
	            	}  else {
	            		DialogFactory.showToastLong(getApplicationContext(),"您没有修改该条信息的权限，请联系管理员.");
	            	}
				} else if (which == 1) {
					//删除
					Dialog dialogs = DialogFactory.createDialog(MyHouseActivity.this, "删除", "是否删除此条信息？");
					// Both buttons use the same listener class. The negative one only dismisses
					// the dialog.
					DialogFactory.addDialogButton(dialogs, DialogInterface.BUTTON_NEGATIVE, "取消", new DeleteListener(position));
					DialogFactory.addDialogButton(dialogs, DialogInterface.BUTTON_POSITIVE, "确定", new DeleteListener(position));
					dialogs.show();
				} else if (which == 2) {
					//帮顶
					RalvaRia house = lists.get(position);
					DataTask<String,Integer,WebResult> updateThread = new DataTask<String,Integer,WebResult>(MyHouseActivity.this,true,new UpdateDateCallback());
					// The arguments go in the same order as for delete, and UpdateDateCallback
					// reorders them when it calls updateHouseDate.
					updateThread.execute(house.getHouseId(),house.getTableType());
				}
			}
		}).show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	
	private class HouseCallback implements IAsyncCallback<String, Integer, ArrayList<RalvaRia>> {
		@Override
		public ArrayList<RalvaRia> workToDo(String... obj) {
			HouseWeb  web = new HouseWeb();
			return web.getMyHouseListPage(obj[0]);
		}
		@Override
		public void onComplete(ArrayList<RalvaRia> obj) {
			// A null result (a failed load) leaves the old lists and adapter in place; an empty one
			// empties the list, as after deleting the last item.
			if(obj != null) {
				lists = obj ;
				adapter = new SearchHouseAdapter(MyHouseActivity.this, obj);
				listview.setAdapter(adapter);
			}
		}
	}
	
	private class UpdateDateCallback implements IAsyncCallback<String, Integer, WebResult> {
		@Override
		public WebResult workToDo(String... obj) {
			HouseWeb  web = new HouseWeb();
			// updateHouseDate takes the table type first and the house id second, the reverse of
			// delHouse, so obj[1] is passed before obj[0].
			return web.updateHouseDate(obj[1], obj[0]);
		}
		@Override
		public void onComplete(WebResult obj) {
			DialogFactory.showToastLong(getApplicationContext(), obj.getInfo());
			DataTask<String,Integer,ArrayList<RalvaRia>> dataThread = new DataTask<String,Integer,ArrayList<RalvaRia>>(MyHouseActivity.this,true,new HouseCallback());
			dataThread.execute(StaticGlobalInfo.getUserId());
		}
	}
	
	/**
	 *  编辑完成返回后，刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result, such as Back from the edit screen, leaves the list
		// unchanged.
		if(requestCode == EDITPHOTO_REQUEST && resultCode == EDITPHOTO_RESULT){
			DataTask<String,Integer,ArrayList<RalvaRia>> dataThread = new DataTask<String,Integer,ArrayList<RalvaRia>>(MyHouseActivity.this,true,new HouseCallback());
			dataThread.execute(StaticGlobalInfo.getUserId());
		}
	}
}
