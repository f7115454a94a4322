/*
 * Carries the conditions for one house listing search: a map position, a page number, filter and
 * sort strings, a JSON array, a load flag and a source. Every field is read and written through
 * its own accessor with no validation. Defaults are 0 for the numbers, false for the flag and null
 * for the rest. The class is declared Serializable with a fixed version id.
 */
package com.ralvaria.entity;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * 房产过滤条件实体类。
 * 
 */
public class HouseParams implements Serializable {

	/**
	 * A fixed id makes serialization match data to this class by this number instead of a computed
	 * one, so it must change when the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both coordinates default to 0.0, so an unset position cannot be told apart from one
	 * explicitly set to 0,0.
	 */
	private double latitude; // 纬度

	private double longitude; // 经度

	/**
	 * Starts at 0; nothing here bounds it, so any paging rule lies with the code that sets it.
	 */
	private int pageNum;

	/* 过滤条件 */
	private String houseType; // 房屋类型

	/**
	 * The filter values are free-form strings; the class does not restrict them to any set of
	 * codes.
	 */
	private String roomType; // 房型

	private String arealocal; // 区域

	private String childlocal; // 次级区域

	private String paymentType; // 付款方式

	private String housePayment; // 付款方式

	private String productPower; // 权利性质

	private String loadType; // 挂牌类型

	private String houseTitle; // 房屋标题

	// ----------------------
	private String region; // 区域

	/**
	 * The second group is held as strings too, price and groundRange included, so any numeric
	 * meaning is left to the code that fills and reads them.
	 */
	private String price; // 均价

	private String propertyRights; // 产权性质

	private String type; // 挂牌类型

	private String groundRange; // 地面面积

	/**
	 * The only non-string filter; setPushInfo stores the caller's JSONArray by reference, so later
	 * changes to that array show through here.
	 */
	private JSONArray pushInfo;// 推送信息

	private String sort;// 排序

	// ----------------------
	/**
	 * 加载数据区域个数
	 */
	private String arealNum;

	/**
	 * False until setRefresh is called; with the isRefresh()/setRefresh() pair the bean property
	 * name is refresh.
	 */
	private boolean isRefresh;// 刷新还是加载更多

	private String source;// 数据来源

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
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

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getHousePayment() {
		return housePayment;
	}

	public void setHousePayment(String housePayment) {
		this.housePayment = housePayment;
	}

	public String getProductPower() {
		return productPower;
	}

	public void setProductPower(String productPower) {
		this.productPower = productPower;
	}

	public String getLoadType() {
		return loadType;
	}

	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	public String getHouseTitle() {
		return houseTitle;
	}

	public void setHouseTitle(String houseTitle) {
		this.houseTitle = houseTitle;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPropertyRights() {
		return propertyRights;
	}

	public void setPropertyRights(String propertyRights) {
		this.propertyRights = propertyRights;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroundRange() {
		return groundRange;
	}

	public void setGroundRange(String groundRange) {
		this.groundRange = groundRange;
	}

	public JSONArray getPushInfo() {
		return pushInfo;
	}

	public void setPushInfo(JSONArray pushInfo) {
		this.pushInfo = pushInfo;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getArealNum() {
		return arealNum;
	}

	public void setArealNum(String arealNum) {
		this.arealNum = arealNum;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Stored as given, null included; no value is checked or normalised.
	 */
	public void setSource(String source) {
		this.source = source;
	}

}
