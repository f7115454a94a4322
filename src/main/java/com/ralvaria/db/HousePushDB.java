/*
 * Records pushed houses in db_housePush as a title, a table type and a house id, and reads them
 * back as PushHouse objects. insertPushHouse does not write pk_newest; selectPushHouse reads it
 * back as the database stored it, and selectPushHouseCount counts it. Deletes go either by house
 * id or by title.
 */
package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.ralvaria.entity.PushHouse;

import java.util.ArrayList;

public class HousePushDB {
	private DBCommon common = DBFactory.getDbcommon();

	public boolean insertPushHouse(PushHouse house) {
		String sql = "insert into db_housePush(title,table_type,"
				+ "pk_house_id)values(?,?,?)";
		Object[] objects = new Object[] { house.getTitle(),
				house.getTabletype(), house.getPkhouseid() };

		return common.execSql(sql, objects);
	}

	/**
	 * There is no order by clause, so rows come in whatever order the database returns. Returns
	 * null on query failure and an empty list when there are no rows.
	 */
	public ArrayList<PushHouse> selectPushHouse() {
		String sql = "select pk_newest,title,table_type,"
				+ "pk_house_id from db_housePush";
		SqlResult result = common.querySql(sql);
		if (result == null)
			return null;
		String[] colsName = result.getColsName();
		String[][] data = result.getData();
		ArrayList<PushHouse> houses = new ArrayList<PushHouse>();
		for (int i = 0; data != null && i < data.length; i++) {
			PushHouse house = new PushHouse();
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				if ("pk_newest".equals(colsName[j])) {
					house.setPknewest(data[i][j]);
				} else if ("title".equals(colsName[j])) {
					house.setTitle(data[i][j]);
				} else if ("table_type".equals(colsName[j])) {
					house.setTabletype(data[i][j]);
				} else if ("pk_house_id".equals(colsName[j])) {
					house.setPkhouseid(data[i][j]);
				}
			}
			houses.add(house);
		}
		return houses;
	}

	/**
	 * Returns 0 when the query fails, has no data, or its first cell is not an integer.
	 */
	public int selectPushHouseCount() {
		String sql = "select count(pk_newest) from db_housePush";
		SqlResult result = common.querySql(sql);
		int i = 0;
		if (result != null) {
			String[][] data = result.getData();
			if (data != null) {
				try {
					i = Integer.parseInt(data[0][0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}

	public void clearPushHouse(String houseId) {
		common.execSql("delete from db_housePush where pk_house_id=?",
				new Object[] { houseId });
	}

	/**
	 * The source argument is compared against the title column, removing every push with that
	 * title.
	 */
	public void clearPushHouseBySource(String source) {
		common.execSql("delete from db_housePush where title=?",
				new Object[] { source });
	}
}
