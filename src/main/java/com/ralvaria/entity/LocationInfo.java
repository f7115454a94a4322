/*
 * Plain holder with no logic. HouseApplication's location callback creates one for each fix,
 * copies the BDLocation values into it and hands it to the single registered LocationListener.
 * When no listener is set, the callback drops the fix.
 */
package com.ralvaria.entity;

/**
 * One location fix, as received, stored in db_location and uploaded for the user.
 */
public class LocationInfo {

	/**
	 * The callback does not fill locationId, saveTime or userId, so they stay null until other
	 * code sets them.
	 */
	private String locationId;
	/**
	 * locationType is BDLocation.getLocType() copied unchanged, and requestTime is the
	 * BDLocation.getTime() string, not parsed.
	 */
	private int locationType;
	private String requestTime;
	/**
	 * Coordinates and radius are primitives, so a fresh object reads 0 for each of them.
	 */
	private double latitude;
	private double longitude;
	private float radius;
	private String address;
	private String province;
	private String city;
	private String district;
	private String saveTime;
	private String userId;

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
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

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
