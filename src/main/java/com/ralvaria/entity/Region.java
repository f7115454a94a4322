/*
 * Plain holder filled by ConfigWeb.getRegionList from each reply item's region_id, region_name,
 * parent_id, path and is_leaf.
 */
package com.ralvaria.entity;

/**
 * One region of db_Region; top-level regions have parentId "0".
 */
public class Region {

	private String regionId;
	private String regionName;
	/**
	 * parentId is a String, so the top-level test compares text with "0", not a number.
	 */
	private String parentId;
	private String path;
	/**
	 * leaf is a primitive, so a Region never given setLeaf reports false.
	 */
	private boolean leaf;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

}
