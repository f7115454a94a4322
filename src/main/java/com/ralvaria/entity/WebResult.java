package com.ralvaria.entity;

import java.io.Serializable;

/**
 * A server reply: flag is "success" on success, info the message to show and description the
 * error code (userauthor_failure, usertime_failure).
 */
public class WebResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Compare with "success".equals(flag) so that a null flag reads as failure.
	 */
	private String flag;
	private String info;
	private String description;
	/**
	 * houseId and photoUrl stay null unless a reply fills them.
	 */
	private String houseId;
	private String photoUrl;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

}
