package com.android.database;

public interface DBCommon {
	/**
	 * 打开数据库
	 */
	void open();
	/**
	 * 关闭数据库
	 */
	void close();
	/**
	 * 执行SQL返回结果集
	 * @param sql
	 * @return 结果集
	 */
	SqlResult querySql(String sql);
	
	/**
	 * params bind in order to the "?" placeholders in sql.
	 */
	SqlResult querySql(String sql,String[] params);
	
	SqlResult[] querySql(String[] sql);
	/**
	 * 执行SQL,不返回结果
	 * @param sql
	 */
	boolean execSql(String sql);
	
	boolean execSql(String sql,Object[] params);
	
	boolean execSql(String[] sql);
	
	/**
	 * Each sql[i] runs with params[i], and the whole batch is all-or-nothing.
	 */
	boolean execSql(String[] sql,Object[][] params);
	/**
	 * 执行SQL返回结果集，按页数返回
	 * @param sql 
	 * @param pagesize 页大小
	 * @param pagenum 页数
	 * @return 结果集
	 */
	SqlResult querySqlPage(final String sql ,final int pagesize, final int pagenum) ;
}
