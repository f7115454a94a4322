/*
 * Persists located positions in db_location and lists them most recent first as LocationInfo
 * objects. insertLocation takes saveTime from the caller, and updateLocation rewrites it, which
 * moves that row within selectLocation's order. updateLocation2 relabels locationType across all
 * matching rows. Numeric columns come back as strings and are parsed field by field.
 */
package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.ralvaria.entity.LocationInfo;

import java.util.LinkedList;

public class LocationDB {
	private DBCommon common = DBFactory.getDbcommon();

	/**
	 * Eleven columns and eleven values are matched by position. Unlike the house and search
	 * tables, saveTime here is whatever the LocationInfo carries.
	 */
	public boolean insertLocation(LocationInfo location) {
		String sql = "insert into db_location(locationId,locationType,requestTime,"
				+ "latitude,longitude,radius,address,province,city,district,saveTime)values"
				+ "(?,?,?,?,?,?,?,?,?,?,?)";
		Object[] objects = new Object[] { location.getLocationId(),
				location.getLocationType(), location.getRequestTime(),
				location.getLatitude(), location.getLongitude(),
				location.getRadius(), location.getAddress(),
				location.getProvince(), location.getCity(),
				location.getDistrict(), location.getSaveTime() };

		return common.execSql(sql, objects);
	}

	/**
	 * Newest saveTime first, and within a day the newest insert first; null on query failure,
	 * empty list on no rows. locationType is written but never read back here.
	 */
	public LinkedList<LocationInfo> selectLocation() {
		// rowid breaks ties between equal saveTime values, with the higher rowid first.
		String sql = "select locationId,requestTime,latitude,longitude,"
				+ "radius,address,province,city,district,saveTime from db_location order by saveTime desc, rowid desc";
		SqlResult result = common.querySql(sql);
		if (result == null)
			return null;
		String[] colsName = result.getColsName();
		String[][] data = result.getData();
		LinkedList<LocationInfo> locations = new LinkedList<LocationInfo>();
		for (int i = 0; data != null && i < data.length; i++) {
			LocationInfo location = new LocationInfo();
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				if (colsName == null)
					continue;
				if ("locationId".equals(colsName[j])) {
					location.setLocationId(data[i][j]);
				} else if ("requestTime".equals(colsName[j])) {
					location.setRequestTime(data[i][j]);
				} else if ("latitude".equals(colsName[j])) {
					// latitude and longitude parse as double and radius as float. A value that
					// fails to parse is logged, the field keeps its initial value, and the row is
					// still returned.
					try {
						location.setLatitude(Double.parseDouble(data[i][j]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if ("longitude".equals(colsName[j])) {
					try {
						location.setLongitude(Double.parseDouble(data[i][j]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if ("radius".equals(colsName[j])) {
					try {
						location.setRadius(Float.parseFloat(data[i][j]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if ("address".equals(colsName[j])) {
					location.setAddress(data[i][j]);
				} else if ("province".equals(colsName[j])) {
					location.setProvince(data[i][j]);
				} else if ("city".equals(colsName[j])) {
					location.setCity(data[i][j]);
				} else if ("district".equals(colsName[j])) {
					location.setDistrict(data[i][j]);
				} else if ("saveTime".equals(colsName[j])) {
					location.setSaveTime(data[i][j]);
				}
			}
			locations.add(location);
		}
		return locations;
	}

	public boolean deleteLocation(String locationId) {
		String sql = "delete from db_location where locationId=?";
		return common.execSql(sql, new Object[] { locationId });
	}

	/**
	 * Sets a new saveTime on one location. Because selectLocation sorts by saveTime descending,
	 * the row then sorts by its new time, so the latest time puts it first.
	 */
	public boolean updateLocation(String saveTime, String locationId) {
		String sql = "update db_location set saveTime=? where locationId=?";
		return common.execSql(sql, new Object[] { saveTime, locationId });
	}

	/**
	 * Moves every row whose locationType equals afterType to usetype, e.g. (1, 0) turns all type 0
	 * rows into type 1. Both ints are written into the SQL text.
	 */
	public boolean updateLocation2(int usetype, int afterType) {
		String sql = "update db_location set locationType=" + usetype
				+ " where locationType=" + afterType;
		return common.execSql(sql);
	}
}
