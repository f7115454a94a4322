/*
 * Copies a Cursor's rows and column names into string arrays at construction, and can later narrow
 * that copy to one page. rows starts as the full count and becomes the page's row count after
 * setSqlPageParams, while rowsTotal always stays the full count. The cursor is kept for getSource
 * and is closed by close() or at finalization.
 */
package com.android.database;

import android.database.Cursor;

import com.android.util.Logx;

public class AndroidSqlResult  implements SqlResult{
	private int rows;//行数
	private int rowsTotal;//总行数
	private int pagecount;//总页数
	private int cols;//列数
	private String[] ColumnNames;//列名 
	
	private String[][] data;//数据
	private int beginrow;//取回数据开始行
	private int pagenum;//指派页数
	private Cursor mcursor;
	 
	public AndroidSqlResult(Cursor mcursor){
		this.mcursor=mcursor;
		this.rows=mcursor.getCount();
		this.cols=mcursor.getColumnCount();
		this.rowsTotal= mcursor.getCount();
	    this.data=this.getDataArray();
	    this.ColumnNames=this.getColsNameArray();
	}
	
	public void setSqlPageParams(final int pagenum,final int pagesize){
		this.pagenum=pagenum;
		int beginrow=0;
		if(pagenum!=0){
			 // Pages are zero-based, so page 0 and page 1 of size 10 start at rows 0 and 10.
			 beginrow=pagenum*pagesize;
		}
		
		// Rounds up, so 25 rows at size 10 give 3 pages; pagesize must not be zero, or the modulo
		// throws ArithmeticException.
		pagecount=rowsTotal%pagesize==0?rowsTotal/pagesize:rowsTotal/pagesize+1;
		
		this.beginrow=beginrow;
		this.rows=pagesize;
		String[][] returnvale=null;
		Cursor vCursor=this.mcursor;
		if(vCursor!=null){
		    // Reads the page directly from the cursor and replaces the full array; with 25 rows
		    // and size 10, page 2 gives beginrow 20 and 5 rows, and page 3 gives none.
		    vCursor.moveToPosition(beginrow);
		        int vrows=0;
		        // The last page is cut to the rows that remain, so rows may be less than pagesize;
		        // a page past the last row holds none.
		        if(this.rows>(this.rowsTotal-this.beginrow)){
		            vrows=Math.max(0, this.rowsTotal-this.beginrow);
		        }else{
		            vrows=this.rows;
		        }
		        this.rows=vrows;
		        returnvale=new String[vrows][this.cols];

		        for(int i=0;i<vrows;i++){
		            for(int j=0;j<this.cols;j++){
		                returnvale[i][j]=vCursor.getString(j);
		            }
		            vCursor.moveToNext();
		        }

		}
		this.data=returnvale;
	}
	
	@Override
	public int getReturnCode() {
		return 0;
	}

	public Cursor getSource(){
		return mcursor;
	}
	
	@Override
	public String[][] getData() {
		return this.data;
	}

	public void close(){
		Logx.d("res is close");
		if(this.mcursor!=null&&!this.mcursor.isClosed()){
			 this.mcursor.close();
		}
		
	}

	private String[][] getDataArray()  {
		Cursor vCursor=this.mcursor;
		String[][] returnvale=null;
		if(vCursor!=null){
			// Rewinds so the whole cursor is copied whatever its current position; an empty cursor
			// gives a zero-row array.
			if(!vCursor.isFirst())
				vCursor.moveToFirst();
			int vrows=0;
			returnvale=new String[this.rows][this.cols];
			while(!vCursor.isAfterLast()){
				for(int j=0;j<this.cols;j++){
					returnvale[vrows][j]=vCursor.getString(j);
				}
				vCursor.moveToNext();
				vrows++;
				}
			
			
		}
		// Copying the full set resets paging to the first page.
		this.beginrow=0;
		this.pagenum=0;
		return returnvale;
	}

	@Override
	public int getCols() {
		
		return this.cols;
	}

	@Override
	public int getRows() {
		
		return this.rows;
	}

	@Override
	public int getRowsTotal() {
		return this.rowsTotal;
	}

	@Override
	public String[] getColsName() {
		return this.ColumnNames;
	}

	@Override
	public int getBeginRows() {
		return this.beginrow;
	}

	@Override
	public int getPageNum() {
		return this.pagenum;
	}

	@Override
	public int getPageCount() {
		return this.pagecount;
	}
	private String[] getColsNameArray() {
		Cursor vCursor=this.mcursor;
		String[] returnValue=null;
		if(vCursor!=null)
		    returnValue= vCursor.getColumnNames();
		    return returnValue;
	}
	
	@Override
	  protected void finalize() throws Throwable {
		// Closes the cursor when the object is collected, if the caller has not already closed it.
		if(this.mcursor!=null&&!this.mcursor.isClosed()){
			 this.mcursor.close();
		}
		super.finalize();
	}
}
