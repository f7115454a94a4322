/*
 * Holds one search's conditions as Strings, each a "code,label" pair or null. checkHistory reports
 * whether any condition is filled, which tells an empty search apart from a real one.
 */
package com.ralvaria.entity;

import com.android.util.StringTools;

/**
 * One saved search. Each condition is a "code,label" string, or null when not chosen.
 */
public class SearchHistory {

	private String searchId;
	private String community;
	private String arealocal;
	private String childlocal;
	private String houseType;
	private String price;
	private String roomType;
	private String arealNum;
	private String paymentType;
	/**
	 * type is left out of checkHistory, so a search with only type set still counts as having no
	 * condition.
	 */
	private String type;
	private String source;
	private String propertyRights;

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getArealocal() {
		return arealocal;
	}

	public void setArealocal(String arealocal) {
		this.arealocal = arealocal;
	}

	public String getChildlocal() {
		return childlocal;
	}

	public void setChildlocal(String childlocal) {
		this.childlocal = childlocal;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getArealNum() {
		return arealNum;
	}

	public void setArealNum(String arealNum) {
		this.arealNum = arealNum;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPropertyRights() {
		return propertyRights;
	}

	public void setPropertyRights(String propertyRights) {
		this.propertyRights = propertyRights;
	}

	/**
	 * True when at least one search condition is set; searchId and type are not conditions.
	 */
	public boolean checkHistory() {
		// The array holds ten fields, every one but searchId and type. A new condition field has
		// to be added here as well, or a search using only that condition is judged empty.
		String[] conditions = { community, arealocal, childlocal, houseType, price, roomType,
				arealNum, paymentType, source, propertyRights };
		for (String condition : conditions) {
			// Returns at the first filled condition. For example, with only price set, community
			// through houseType pass the check and the loop returns true at price.
			if (!StringTools.isNullOrEmpty(condition))
				return true;
		}
		// Reached only when all ten conditions fail the check, for example on a new SearchHistory
		// whose fields are still null.
		return false;
	}

}
