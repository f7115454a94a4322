package com.ralvaria.db;

import com.android.database.SqlResult;
import com.ralvaria.entity.RalvaRia;

/**
 * Table access for db_housebrowse: the houses the user has opened, with the time each was first
 * opened in saveTime.
 */
public class HouseBrowseDB extends HouseDB {

	public HouseBrowseDB() {
		super("db_housebrowse");
	}

	public boolean insertHouseBrowser(RalvaRia house) {
		return insertHouse(house);
	}

	/**
	 * Number of history rows for one house; the table type comes first.
	 */
	public int selectHouseBrowser(String tableType, String houseId) {
		// Passes houseId before tableType, the reverse of this method's own order.
		return selectHouseCount(houseId, tableType);
	}

	public int selectHouseBrowserCount() {
		return selectHouseCount();
	}

	/**
	 * Number of houses first opened on date, given as yyyy-MM-dd; 0 when the query fails.
	 */
	public int selectHouseBrowserCount(String date) {
		// Appending % makes this a prefix match, so any saveTime that starts with that day is
		// counted.
		String sql = "select count(houseId) from " + table + " where saveTime like ?";
		SqlResult result = common.querySql(sql, new String[] { date + "%" });
		int i = 0;
		if (result != null) {
			String[][] data = result.getData();
			if (data != null) {
				try {
					// count() gives one row. An unparsable value leaves the result at 0.
					i = Integer.parseInt(data[0][0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}
}
