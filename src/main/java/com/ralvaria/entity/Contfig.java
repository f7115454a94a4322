/*
 * Plain holder for one configuration record: two int keys, a code, a name, a status kept as text
 * and a description, each with a getter and setter and no checks.
 */
package com.ralvaria.entity;

public class Contfig {

	/**
	 * The int keys read as 0 until set, while the String fields start as null.
	 */
	private int pkDefdoc;
	private String docCode;
	private String docName;
	private int pkDefdoclist;
	private String isStatus;
	private String describe;

	public int getPkDefdoc() {
		return pkDefdoc;
	}

	public void setPkDefdoc(int pkDefdoc) {
		this.pkDefdoc = pkDefdoc;
	}

	public String getDocCode() {
		return docCode;
	}

	public void setDocCode(String docCode) {
		this.docCode = docCode;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public int getPkDefdoclist() {
		return pkDefdoclist;
	}

	public void setPkDefdoclist(int pkDefdoclist) {
		this.pkDefdoclist = pkDefdoclist;
	}

	public String getIsStatus() {
		return isStatus;
	}

	public void setIsStatus(String isStatus) {
		this.isStatus = isStatus;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

}
