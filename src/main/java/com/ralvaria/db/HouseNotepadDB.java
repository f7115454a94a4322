/*
 * Keeps free-text notes for a house in db_house_notepad, keyed by houseId and tableType. Insert,
 * update and delete bind their values, while the select and count methods splice them in through
 * quoteLiteral. Update needs the notepadId that selectHouseNotepad returns.
 */
package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.ralvaria.entity.HouseNotepad;

import java.util.UUID;

public class HouseNotepadDB {
	DBCommon common = DBFactory.getDbcommon();

	/**
	 * Each call creates a new row with a random UUID as its notepadId, so calling it twice for the
	 * same house and tableType leaves two notes.
	 */
	public void insertHouseNotepad(String houseId, String tableType,
			String content) {
		String sql = "insert into db_house_notepad(notepadId,houseId,tableType,notepadContent)"
				+ "values(?,?,?,?)";
		Object[] objects = new Object[] { UUID.randomUUID().toString(),
				houseId, tableType, content };
		common.execSql(sql, objects);
	}

	public void updateHouseNotepad(String houseId, String notepadId,
			String tableType, String content) {
		String sql = "update db_house_notepad set notepadContent=?"
				+ " where houseId=? and notepadId=? and tableType=?";
		Object[] objects = new Object[] { content, houseId, notepadId,
				tableType };
		common.execSql(sql, objects);
	}

	/**
	 * Never returns null: with no rows, or a failed query, it returns an empty HouseNotepad. With
	 * several rows, each later row overwrites the earlier one's fields, so the last row wins.
	 * notepadContent is stored through setHouseContent.
	 */
	public HouseNotepad selectHouseNotepad(String houseId, String tableType) {
		String sql = "select notepadId,houseId,notepadContent,tableType from db_house_notepad "
				+ "where houseId='"
				+ quoteLiteral(houseId)
				+ "' and tableType='"
				+ quoteLiteral(tableType)
				+ "'";

		SqlResult result = common.querySql(sql);
		String[][] data = result == null ? null : result.getData();
		String[] colsName = result == null ? null : result.getColsName();
		HouseNotepad notepad = new HouseNotepad();
		for (int i = 0; data != null && i < data.length; i++) {
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				if ("notepadContent".equals(colsName[j])) {
					notepad.setHouseContent(data[i][j]);
				} else if ("notepadId".equals(colsName[j])) {
					notepad.setNotepadId(data[i][j]);
				} else if ("houseId".equals(colsName[j])) {
					notepad.setHouseId(data[i][j]);
				} else if ("tableType".equals(colsName[j])) {
					notepad.setTableType(data[i][j]);
				}
			}
		}
		return notepad;
	}

	public int selectHouseNotepadCount(String houseId, String tableType) {
		String sql = "select count(houseId) from db_house_notepad where houseId='"
				+ quoteLiteral(houseId) + "' and tableType='"
				+ quoteLiteral(tableType) + "'";
		SqlResult result = common.querySql(sql);
		String[][] data = result == null ? null : result.getData();
		int num = 0;
		// The broad catch turns a failed query or an empty result into 0.
		try {
			num = Integer.parseInt(data[0][0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * Removes every note for the pair, whatever its notepadId.
	 */
	public void deleteHouseNotepad(String houseId, String tableType) {
		String sql = "delete from db_house_notepad where houseId=? and tableType=?";
		common.execSql(sql, new Object[] { houseId, tableType });
	}

	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}
}
