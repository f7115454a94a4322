/*
 * Carries four string fields for one pushed house entry, exposed through plain getters and
 * setters, with a toString for logging.
 */
package com.ralvaria.entity;

public class PushHouse {
	private String pknewest;
	private String title;
	private String tabletype;
	private String pkhouseid;
	public String getPknewest() {
		return pknewest;
	}
	public void setPknewest(String pknewest) {
		this.pknewest = pknewest;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTabletype() {
		return tabletype;
	}
	public void setTabletype(String tabletype) {
		this.tabletype = tabletype;
	}
	public String getPkhouseid() {
		return pkhouseid;
	}
	public void setPkhouseid(String pkhouseid) {
		this.pkhouseid = pkhouseid;
	}
	/**
	 * Concatenates fields directly, so unset fields print as "null".
	 */
	@Override
	public String toString() {
		return "PushHouse [pknewest=" + pknewest + ", title=" + title + ", tabletype=" + tabletype + ", pkhouseid="
				+ pkhouseid + "]";
	}
	
	
}
