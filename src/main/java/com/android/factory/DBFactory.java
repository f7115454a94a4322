/*
 * Keeps one AndroidDataBase, created lazily, behind DBCommon. Constructing a DBFactory sets the
 * static Context that getDbcommon hands to AndroidDataBase on its first call; contexts set later
 * don't change an instance that already exists.
 */
package com.android.factory;

import android.content.Context;

import com.android.database.AndroidDataBase;
import com.android.database.DBCommon;

public class DBFactory {
 
	private static DBCommon dbcommon;
	private static Context context;
	public static DBCommon getDbcommon() {
		if(dbcommon==null){
			synchronized (DBFactory.class) {
				if(dbcommon==null){
					 dbcommon=new AndroidDataBase(context);
				}
			}
		}
		return dbcommon;
	}
	public DBFactory(Context context){
		DBFactory.context=context;
	}
	

}
