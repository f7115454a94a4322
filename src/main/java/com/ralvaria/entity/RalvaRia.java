/*
 * Plain bean with one getter and setter per field and no logic. HouseBrowseDB.insertHouseBrowser
 * stores one through HouseDB.insertHouse, and its history count looks a house up by tableType and
 * houseId. It is Serializable, so each field type has to stay serializable: the primitives and
 * Strings are, and WebResult implements Serializable too.
 */
package com.ralvaria.entity;

import java.io.Serializable;

/**
 * One house listing as the server and the local tables hold it. type is rent or sell; a list
 * item with resultType 1 carries the server's error in webResult instead of a house.
 */
public class RalvaRia implements Serializable {

	/**
	 * Fixed at 1L so the stream's class ID does not change when fields are added or removed. Data
	 * written before such a change still reads back, with new fields at their defaults, instead of
	 * failing with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * HouseBrowseDB.selectHouseBrowser takes tableType first and houseId second. Both are Strings,
	 * so passing them the other way round still compiles and counts the wrong rows.
	 */
	private String houseId;
	private String tableType;
	/**
	 * type and tableType are separate fields and nothing here keeps them in step; setting one
	 * leaves the other as it was.
	 */
	private String type;
	private String houseTitle;
	/**
	 * Prices, area, floors and the other number-like values are kept as the text received. Any
	 * sum, comparison or sort on them has to parse first and cope with blank or non-numeric text.
	 */
	private String rentPrice;
	private String buyPrice;
	private String familyType;
	private String houseType;
	private String pictureUrl;
	private String smallRegion;
	private String bigRegion;
	/**
	 * latitude and longitude are primitives, so an unset position reads 0.0, 0.0 rather than null
	 * and cannot be told apart from a real point there.
	 */
	private double latitude;
	private double longitude;
	private String houseArea;
	private String houseLayer;
	private String totalLayer;
	private String ownership;
	private String ageLimit;
	private String paymentMethod;
	private String deposit;
	private String decorate;
	private String houseDevice;
	private String description;
	private String contact;
	private String telphone;
	private String mobile;
	/**
	 * publishDate is the server's text, not a date object, so ordering by it depends on its
	 * format.
	 */
	private String publishDate;
	private String orientation;
	private String houseCard;
	/**
	 * distance is a String like the other display values; nothing here computes it from latitude
	 * and longitude.
	 */
	private String distance;
	private String houseSource;
	private String rentType;
	private String bedroomType;
	private String limitType;
	private String jianzhuJiegou;
	/**
	 * daikuan is an int, so a house read without it reports 0, not null; shoufu and yuegong beside
	 * it stay Strings.
	 */
	private int daikuan;
	private String shoufu;
	private String yuegong;
	private String features;
	private String address;
	/**
	 * resultType defaults to 0, the normal house item, so only an error item needs
	 * setResultType(1). In that case webResult holds the server's reply; for a normal house it
	 * stays null unless set.
	 */
	private int resultType;
	/**
	 * Because WebResult implements Serializable, writing a RalvaRia that holds a webResult works.
	 * A field of a non-serializable type would throw NotSerializableException whenever it held a
	 * value.
	 */
	private WebResult webResult;

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHouseTitle() {
		return houseTitle;
	}

	public void setHouseTitle(String houseTitle) {
		this.houseTitle = houseTitle;
	}

	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getFamilyType() {
		return familyType;
	}

	public void setFamilyType(String familyType) {
		this.familyType = familyType;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getSmallRegion() {
		return smallRegion;
	}

	public void setSmallRegion(String smallRegion) {
		this.smallRegion = smallRegion;
	}

	public String getBigRegion() {
		return bigRegion;
	}

	public void setBigRegion(String bigRegion) {
		this.bigRegion = bigRegion;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}

	public String getHouseLayer() {
		return houseLayer;
	}

	public void setHouseLayer(String houseLayer) {
		this.houseLayer = houseLayer;
	}

	public String getTotalLayer() {
		return totalLayer;
	}

	public void setTotalLayer(String totalLayer) {
		this.totalLayer = totalLayer;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getAgeLimit() {
		return ageLimit;
	}

	public void setAgeLimit(String ageLimit) {
		this.ageLimit = ageLimit;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getDecorate() {
		return decorate;
	}

	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}

	public String getHouseDevice() {
		return houseDevice;
	}

	public void setHouseDevice(String houseDevice) {
		this.houseDevice = houseDevice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getHouseCard() {
		return houseCard;
	}

	public void setHouseCard(String houseCard) {
		this.houseCard = houseCard;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getHouseSource() {
		return houseSource;
	}

	public void setHouseSource(String houseSource) {
		this.houseSource = houseSource;
	}

	public String getRentType() {
		return rentType;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public String getBedroomType() {
		return bedroomType;
	}

	public void setBedroomType(String bedroomType) {
		this.bedroomType = bedroomType;
	}

	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public String getJianzhuJiegou() {
		return jianzhuJiegou;
	}

	public void setJianzhuJiegou(String jianzhuJiegou) {
		this.jianzhuJiegou = jianzhuJiegou;
	}

	public int getDaikuan() {
		return daikuan;
	}

	public void setDaikuan(int daikuan) {
		this.daikuan = daikuan;
	}

	public String getShoufu() {
		return shoufu;
	}

	public void setShoufu(String shoufu) {
		this.shoufu = shoufu;
	}

	public String getYuegong() {
		return yuegong;
	}

	public void setYuegong(String yuegong) {
		this.yuegong = yuegong;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public WebResult getWebResult() {
		return webResult;
	}

	public void setWebResult(WebResult webResult) {
		this.webResult = webResult;
	}

}
