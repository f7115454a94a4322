/*
 * Runs SQL against a local SQLite database through DBCommon, opening a fresh helper when needed
 * and closing it in finally on every call. Each query method builds an AndroidSqlResult before
 * that close, and the result copies all rows into arrays in its constructor, so callers read data
 * from arrays rather than from a live connection. The array forms of execSql run inside one
 * transaction, so either every statement takes effect or none does. The nested helper creates
 * tables from ConfigSqlApi's createSql and upgrades with its upDbSql.
 */
package com.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.config.ConfigApi;
import com.android.config.ConfigSqlApi;
import com.android.util.Logx;

public class AndroidDataBase implements DBCommon {

	private Context mcontext;
	private SQLiteDatabase mSQLiteDatabase;
	private DateBase db;
	/**
	 * These values are read once when the class loads, so ConfigApi must already have parsed its
	 * settings; later changes in ConfigApi do not reach the helper.
	 */
	private static String db_name = ConfigApi.getDbname();
	private static int db_version = ConfigApi.getDbversion();

	public AndroidDataBase(Context context) {
		mcontext = context;
	}

	@Override
	public void open() {
		db = new DateBase(mcontext);
		// Each open builds a new helper, and getWritableDatabase triggers onCreate or onUpgrade
		// when the file is missing or its stored version is older than db_version.
		mSQLiteDatabase = db.getWritableDatabase();
		
		Logx.d("db is open");
	}
	public SQLiteDatabase getDbBase(){
		// Reopens lazily, so callers can use the handle after a query method has closed it; the
		// handle then stays open until the next query or exec call closes it.
		if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
		    this.open();  
		}
		return  mSQLiteDatabase;
	}

	@Override
	public void close() {
		if (mSQLiteDatabase != null)
			mSQLiteDatabase.close();
		if (db != null)
			db.close();
		Logx.d("db is close");
	}

	  @Override   
	    public synchronized SqlResult querySql(String sql) {  
		  if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
		  Cursor vcus;
		  Logx.d("sql:"+sql);
		try{
			 vcus = mSQLiteDatabase.rawQuery(sql, new String[]{});  
			// The result is built, and its rows copied, before finally closes the database; any
			// exception is logged and the method returns null.
			return new AndroidSqlResult(vcus);
		}catch(Exception ex){
			Logx.e(ex.getMessage(), ex);  
		}finally{
			close();
		}
		return null;   
	    }  
	  
	  @Override   
	    public synchronized SqlResult querySql(String sql,String[] params) {  
		  if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
		  Cursor vcus;
		  Logx.d("sql:"+sql);
		try{
			 vcus = mSQLiteDatabase.rawQuery(sql, params);  
			return new AndroidSqlResult(vcus);
		}catch(Exception ex){
			Logx.e(ex.getMessage(), ex);  
		}finally{
			close();
		}
		return null;   
	    }
	  
	    @Override  
	    public synchronized SqlResult[] querySql(String[] sql) {  
	    	if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
	    	final int msqllength=sql.length;
	    	AndroidSqlResult[] ares=new AndroidSqlResult[msqllength]; 
	    	try{
		    	for(int i=0;i<msqllength;i++){
		    		Logx.d("sql:"+sql[i]);
		    		Cursor vcus=mSQLiteDatabase.rawQuery(sql[i], new String[]{});  
		    		ares[i]=new AndroidSqlResult(vcus);
		    	}
	    	}catch(Exception ex){
	    		// One failing query discards every earlier result, so the method returns null
	    		// instead of a partial array.
	    		ares=null;
	    		Logx.e(ex.getMessage(), ex);
	    	}finally{
	    		close();
	    	}
	       
	          
	        return ares;  
	    }  

	    @Override  
	    public synchronized boolean execSql(String sql) {  
	    	if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
	    	// Only SQLException becomes false; other runtime exceptions propagate after the close
	    	// in finally.
	    	boolean retun=true;
	    	try {
	    		Logx.d("sql:"+sql);
				mSQLiteDatabase.execSQL(sql);
			} catch (SQLException ex) {
				retun=false;
				Logx.e(ex.getMessage(), ex);
			}finally{
		    	close();
		    }
			
	        return retun;  
	    }  

	    @Override  
	    public synchronized boolean execSql(String sql,Object[] params) {  
	    	if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
	    	boolean retun=true;
	    	try {
	    		Logx.d("sql:"+sql);
				mSQLiteDatabase.execSQL(sql,params);
			} catch (SQLException ex) {
				retun=false;
				Logx.e(ex.getMessage(), ex);
			}finally{
		    	close();
		    }
			
	        return retun;  
	    }
	    @Override
	    public synchronized boolean execSql(String[] sql) {  
	    	if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
	    	final int sqllength=sql.length;
	    	boolean retun=true;
	    	try {
	    		// All statements share one transaction, so when any statement fails,
	    		// endTransaction without setTransactionSuccessful rolls back every earlier one.
	    		mSQLiteDatabase.beginTransaction();
	    		for(int i=0;i<sqllength;i++){
	    			Logx.d("sql["+i+"]:"+sql[i]);
	    			mSQLiteDatabase.execSQL(sql[i]);
	    	    }
	    		mSQLiteDatabase.setTransactionSuccessful();
			} catch (SQLException ex) {
				retun=false;
				Logx.e(ex.getMessage(), ex);
			}finally{
		    	mSQLiteDatabase.endTransaction();
		    	close();
		    }
			
	        return retun;  
	    }  

	    @Override  
	    public synchronized boolean execSql(String[] sql,Object[][] params) {  
	    	if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			}
	    	final int sqllength=sql.length;
	    	boolean retun=true;
	    	try {
	    		mSQLiteDatabase.beginTransaction();
	    		for(int i=0;i<sqllength;i++){
	    			Logx.d("sql["+i+"]:"+sql[i]);
	    			// params must have at least as many entries as sql, because params[i] binds
	    			// the arguments of sql[i].
	    			mSQLiteDatabase.execSQL(sql[i],params[i]);
	    	    }
	    		mSQLiteDatabase.setTransactionSuccessful();
			} catch (SQLException ex) {
				retun=false;
				Logx.e(ex.getMessage(), ex);
			}finally{
		    	mSQLiteDatabase.endTransaction();
		    	close();
		    }
			
	        return retun;  
	    }  
	    @Override  
	    public synchronized SqlResult querySqlPage(String sql , final int pagesize, final int pagenum ) {  
	    	if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {  
			    this.open();  
			  }
	    	Logx.d("sql:"+sql);
	    	try{
	    		Cursor vcus = mSQLiteDatabase.rawQuery(sql, new String[] {});  
    	    	AndroidSqlResult result=new AndroidSqlResult(vcus);
    	    	// pagenum is zero-based, and the page is sliced from the full result before close;
    	    	// for example, pagesize 10 with pagenum 2 keeps rows 20 to 29.
    	    	result.setSqlPageParams(pagenum, pagesize);
    	    	return result;
	    	}catch(Exception ex){
	    		Logx.e(ex.getMessage(), ex);
	    	}finally{
	    		close();
	    	}
	    	return null;
	    }  

	public static class DateBase extends SQLiteOpenHelper {

		public DateBase(Context context) {
			super(context, db_name, null, db_version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs each createSql statement in order; if the array is null, because ConfigSqlApi
			// was not constructed or its tag was missing, no table is created and only an error is
			// logged.
			String[] createSql = ConfigSqlApi.getCreateSql();
			if (createSql != null) {
				for (String sql : createSql) {
					db.execSQL(sql);
				}
			} else
				Logx.e("createSql is null");
		}

		@Override
		public
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// needUpgrade is true when the stored version is below newVersion, and after upDbSql
			// runs the version is set explicitly.
			if (db.needUpgrade(newVersion)) {
				String[] createSql = ConfigSqlApi.getUpDbSql();
				if (createSql != null) {
					for (String sql : createSql) {
						db.execSQL(sql);
					}
					db.setVersion(newVersion);
				} else
					Logx.e("createSql is null");

			}
		}

	}

}
