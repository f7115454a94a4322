package com.android.database;

public interface SqlResult {
	/**
	 * 返回码
	 */
	int getReturnCode();
	/**
	 * 匹配记录
	 */
	String[][] getData();
	/**
	 * @return the rows
	 */
	int getRows();
	/**
	 * @return the rowsTotal
	 */
	int getRowsTotal();
	/**
	 * @return the cols
	 */
	int getCols();
	/**
	 * @return the ColumnNames
	 */
	String[] getColsName();
	
	/**
	 * pagenum is zero-based, and calling this replaces getData with only that page.
	 */
	void setSqlPageParams(final int pagenum,final int pagesize);
	
	int getBeginRows();
	
	int getPageNum();
	
	int getPageCount();
}
