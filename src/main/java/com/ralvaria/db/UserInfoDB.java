/*
 * Keeps one user's profile in the local user_info table through the shared DBCommon handle taken
 * from DBFactory. saveUserInfo empties the table and inserts a fresh row. selectUserInfo reads the
 * first row back into a UserInfo by column name. updateUserInfo rewrites only the fields that
 * carry a value, for the row whose userid matches.
 */
package com.ralvaria.db;

import java.util.ArrayList;
import java.util.List;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.ralvaria.entity.UserInfo;

public class UserInfoDB {

	/**
	 * Taken once per UserInfoDB instance; all three methods run their SQL through this handle.
	 */
	private DBCommon common = DBFactory.getDbcommon();
	
	public boolean saveUserInfo(UserInfo userInfo){
		
		String delSql = "delete from user_info";
		
		// Deleting every row first means that, after a successful insert, the table holds only
		// this user's row. The delete's result is ignored, so the method's return reflects the
		// insert alone.
		common.execSql(delSql);
		
		String sql = "insert into user_info(userid,username,name,password,photoUrl,companyname,plance,phone," +
				"validity,totalbrowse,favorites,range)values(?,?,?,?,?,?,?,?,?,?,?,?)";
		
		// Array order must match the column list above, twelve placeholders for twelve values.
		Object[] object = new Object[12];
		object[0] = userInfo.getUserId();
		object[1] = userInfo.getUserName();
		object[2] = userInfo.getName();
		// The password is not kept in the local file; nothing reads it back from here.
		object[3] = null;
		object[4] = userInfo.getPhotoUrl();
		object[5] = userInfo.getCompanyName();
		object[6] = userInfo.getPlace();
		object[7] = userInfo.getPhone();
		object[8] = userInfo.getValidity();
		object[9] = userInfo.getTotalBrowse();
		object[10] = userInfo.getFavorites();
		object[11] = userInfo.getRange();
		
		return common.execSql(sql, object);
	}
	
	
	/**
	 * Returns null only when querySql gives no result object; an empty table instead yields a
	 * UserInfo with every field at its default.
	 */
	public UserInfo selectUserInfo(){
		
		String sql = "select userid,username,name,password,photoUrl,companyname," +
				"plance,phone,validity,range,totalbrowse,favorites from user_info";
		SqlResult rs = common.querySql(sql);
		
		if(rs==null){
			return null;
		}else{
			UserInfo userInfo = new UserInfo();
			String[][] data = rs.getData();
			String[] colsName = rs.getColsName();
			
			// With no rows the loop is skipped and the blank object is returned; with several rows
			// only data[0] is read.
			if(data==null||data.length<=0){
				
			}else{
				// Columns are matched by name, not position, so the select order (range before
				// totalbrowse) need not match the insert order; an unmatched name is skipped.
				for(int j = 0; j < data[0].length; j++){
					if(colsName==null){
						
					}else{
						
						if("userid".equals(colsName[j])){
							userInfo.setUserId(data[0][j]);
						}else if("username".equals(colsName[j])){
							userInfo.setUserName(data[0][j]);
						}else if("name".equals(colsName[j])){
							userInfo.setName(data[0][j]);
						}else if("password".equals(colsName[j])){
							userInfo.setPassword(data[0][j]);
						}else if("photoUrl".equals(colsName[j])){
							userInfo.setPhotoUrl(data[0][j]);
						}else if("companyname".equals(colsName[j])){
							userInfo.setCompanyName(data[0][j]);
						}else if("plance".equals(colsName[j])){
							userInfo.setPlace(data[0][j]);
						}else if("phone".equals(colsName[j])){
							userInfo.setPhone(data[0][j]);
						}else if("validity".equals(colsName[j])){
							userInfo.setValidity(data[0][j]);
						}else if("range".equals(colsName[j])){
							userInfo.setRange(data[0][j]);
						}else if("totalbrowse".equals(colsName[j])){
							
							// A null or non-numeric value makes parseInt throw
							// NumberFormatException, which is printed, and totalBrowse keeps its
							// earlier value; favorites below is handled the same way.
							try {
								userInfo.setTotalBrowse(Integer.parseInt(data[0][j]));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
						}else if("favorites".equals(colsName[j])){
							
							try {
								userInfo.setFavorites(Integer.parseInt(data[0][j]));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
						}
					}
				}
			}
			return userInfo;
		}
	}
	
	
	/**
	 * Only non-blank strings and positive counts go into the SET clause, so this method cannot
	 * blank a text field or set a count back to 0. Example: companyName "Acme", blank phone and
	 * favorites 3, all else empty, gives "update user_info set companyname=?,favorites=? where
	 * userid=?" with values [Acme, 3, userId].
	 */
	public boolean updateUserInfo(UserInfo userInfo){
		
		String updateItem = "";
		// bound values, in the same order as the placeholders in updateItem
		List<Object> values = new ArrayList<Object>();
		if(userInfo.getCompanyName()!=null&&!userInfo.getCompanyName().trim().equals("")){
			updateItem += "companyname=?";
			values.add(userInfo.getCompanyName());
		}
		
		if(userInfo.getPhone()!=null&&!userInfo.getPhone().trim().equals("")){
			// An empty updateItem means this is the first column, which takes no leading comma;
			// every later block repeats this test.
			if(updateItem.equals("")){
				updateItem += "phone=?";
			}else{
				updateItem += ","+"phone=?";
			}
			values.add(userInfo.getPhone());
		}
		
		if(userInfo.getFavorites()>0){
			if(updateItem.equals("")){
				updateItem += "favorites=?";
			}else{
				updateItem += ","+"favorites=?";
			}
			values.add(userInfo.getFavorites());
		}
		
		if(userInfo.getPassword()!=null&&!userInfo.getPassword().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="password=?";
			}else{
				updateItem +=","+"password=?";
			}
			// cleared rather than stored, as in saveUserInfo
			values.add(null);
		}
		
		if(userInfo.getPhotoUrl()!=null&&!userInfo.getPhotoUrl().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="photoUrl=?";
			}else{
				updateItem +=","+"photoUrl=?";
			}
			values.add(userInfo.getPhotoUrl());
		}
		
		if(userInfo.getPlace()!=null&&!userInfo.getPlace().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="plance=?";
			}else{
				updateItem +=","+"plance=?";
			}
			values.add(userInfo.getPlace());
		}
		
		if(userInfo.getTotalBrowse()>0){
			if(updateItem.equals("")){
				updateItem +="totalbrowse=?";
			}else{
				updateItem +=","+"totalbrowse=?";
			}
			values.add(userInfo.getTotalBrowse());
		}
		
		if(userInfo.getUserName()!=null&&!userInfo.getUserName().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="username=?";
			}else{
				updateItem +=","+"username=?";
			}
			values.add(userInfo.getUserName());
		}
		
		if(userInfo.getName()!=null&&!userInfo.getName().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="name=?";
			}else{
				updateItem +=","+"name=?";
			}
			values.add(userInfo.getName());
		}
		
		if(userInfo.getValidity()!=null&&!userInfo.getValidity().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="validity=?";
			}else{
				updateItem +=","+"validity=?";
			}
			values.add(userInfo.getValidity());
		}
		
		if(userInfo.getRange()!=null&&!userInfo.getRange().trim().equals("")){
			if(updateItem.equals("")){
				updateItem +="range=?";
			}else{
				updateItem +=","+"range=?";
			}
			values.add(userInfo.getRange());
		}
		
		boolean res = false;
		
		// If no field qualified, no SQL runs and false is returned.
		if(!updateItem.equals("")){
			String sql = "update user_info set "+updateItem+" where userid=?";
			
			// Added last so it binds to the trailing where placeholder.
			values.add(userInfo.getUserId());
			
			res = common.execSql(sql, values.toArray());
			
		}
		
		return res;
	}
}
