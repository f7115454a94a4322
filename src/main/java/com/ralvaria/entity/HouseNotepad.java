/*
 * Data holder for a note tied to a house, with a check that its required fields are filled.
 */
package com.ralvaria.entity;

import com.android.util.StringTools;

public class HouseNotepad {
	private String notepadId;
	private String houseId;
	private String houseContent;
	private String tableType;

	public String getNotepadId() {
		return notepadId;
	}

	public void setNotepadId(String notepadId) {
		this.notepadId = notepadId;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseContent() {
		return houseContent;
	}

	public void setHouseContent(String houseContent) {
		this.houseContent = houseContent;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	/**
	 * Returns true only when houseContent, houseId and notepadId are all non-empty by
	 * StringTools.isNullOrEmpty; tableType is not tested. All three tests run even after one
	 * fails, which gives the same result as stopping at the first failure.
	 */
	public boolean checkNotepad() {
		boolean bl = true;
		if (StringTools.isNullOrEmpty(houseContent)) {
			bl = false;
		}

		if (StringTools.isNullOrEmpty(houseId)) {
			bl = false;
		}

		if (StringTools.isNullOrEmpty(notepadId)) {
			bl = false;
		}

		return bl;
	}
}
