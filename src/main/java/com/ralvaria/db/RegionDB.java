/*
 * Caches a region tree in db_Region, each row holding its id, name, parent id, path and a leaf
 * flag. Returns all rows as Region objects in no set order; clearRegion empties the table.
 */
package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.ralvaria.entity.Region;

import java.util.ArrayList;

public class RegionDB {
	DBCommon common = DBFactory.getDbcommon();

	/**
	 * The leaf flag is stored as 1 or 0.
	 */
	public boolean insertRegion(Region region) {
		String sql = "insert into db_Region(RegionId,RegionName,ParentId,Path,IsLeaf)"
				+ "values(?,?,?,?,?)";
		Object[] objects = new Object[] { region.getRegionId(),
				region.getRegionName(), region.getParentId(), region.getPath(),
				region.isLeaf() == true ? 1 : 0 };
		return common.execSql(sql, objects);
	}

	/**
	 * Returns null when the query fails and an empty list when the table is empty.
	 */
	public ArrayList<Region> selectRegion() {
		String sql = "select RegionId,RegionName,ParentId,Path,IsLeaf from db_Region";
		SqlResult result = common.querySql(sql);
		if (result == null)
			return null;
		String[] colsName = result.getColsName();
		String[][] data = result.getData();
		ArrayList<Region> regions = new ArrayList<Region>();
		for (int i = 0; data != null && i < data.length; i++) {
			Region region = new Region();
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				if ("RegionId".equals(colsName[j])) {
					region.setRegionId(data[i][j]);
				} else if ("RegionName".equals(colsName[j])) {
					region.setRegionName(data[i][j]);
				} else if ("ParentId".equals(colsName[j])) {
					region.setParentId(data[i][j]);
				} else if ("Path".equals(colsName[j])) {
					region.setPath(data[i][j]);
				} else if ("IsLeaf".equals(colsName[j])) {
					// Only the value 1 counts as a leaf, mirroring the 1 or 0 written by
					// insertRegion.
					region.setLeaf(Integer.parseInt(data[i][j]) == 1);
				}
			}
			regions.add(region);
		}
		return regions;
	}

	public boolean clearRegion() {
		String sql = "delete from db_Region";
		return common.execSql(sql);
	}
}
