/*
 * Plain profile holder with no logic. LoginWeb.login builds one from a successful sign-in reply,
 * and StaticGlobalInfo can hold it, reading userId from it in getUserId.
 */
package com.ralvaria.entity;

/**
 * The signed-in user's profile. sourcePassword and newPassword only travel with a password
 * change; range is the push range code in km.
 */
public class UserInfo {

	/**
	 * userId comes from the reply's userid. StaticGlobalInfo.getUserId returns null both when no
	 * user is set and when this field is null.
	 */
	private String userId;
	/**
	 * userName and password hold what was typed at sign-in, not values read back from the reply.
	 */
	private String userName;
	private String name;
	private String password;
	/**
	 * login sets neither sourcePassword nor newPassword, so they stay null on a signed-in user.
	 */
	private String sourcePassword;
	private String newPassword;
	private String photoUrl;
	private String companyName;
	private String place;
	private String phone;
	private String validity;
	/**
	 * login stores range as the reply's text, unparsed.
	 */
	private String range;
	/**
	 * login sets neither count, so both read 0 until other code sets them.
	 */
	private int totalBrowse;
	private int favorites;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSourcePassword() {
		return sourcePassword;
	}

	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = sourcePassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public int getTotalBrowse() {
		return totalBrowse;
	}

	public void setTotalBrowse(int totalBrowse) {
		this.totalBrowse = totalBrowse;
	}

	public int getFavorites() {
		return favorites;
	}

	public void setFavorites(int favorites) {
		this.favorites = favorites;
	}

}
