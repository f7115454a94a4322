/*
 * Saves search criteria in db_SearchHistory and lists them newest first as SearchHistory objects.
 * insertSearchHistory stamps saveTime with the current time as yyyy-MM-dd HH:mm:ss.
 * selectSearchHistory orders by that text, which matches time order because the fields are
 * zero-padded from year down to second. Single searches are removed by SearchId, or the whole
 * table at once.
 */
package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.android.util.DateTools;
import com.ralvaria.entity.SearchHistory;

import java.util.LinkedList;

public class SearchHistoryDB {
	DBCommon common = DBFactory.getDbcommon();

	/**
	 * Twelve fields come from the SearchHistory and the thirteenth, saveTime, from the clock. The
	 * column list and the array must stay in the same order.
	 */
	public boolean insertSearchHistory(SearchHistory search) {
		String sql = "insert into db_SearchHistory("
				+ "SearchId,community,arealocal,childlocal,houseType,"
				+ "price,roomType,arealNum,paymentType,type,source,propertyRights,saveTime)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object[] objects = new Object[] { search.getSearchId(),
				search.getCommunity(), search.getArealocal(),
				search.getChildlocal(), search.getHouseType(),
				search.getPrice(), search.getRoomType(), search.getArealNum(),
				search.getPaymentType(), search.getType(), search.getSource(),
				search.getPropertyRights(),
				DateTools.getDate("yyyy-MM-dd HH:mm:ss") };
		return common.execSql(sql, objects);
	}

	/**
	 * saveTime drives the order but is not selected, so it is never set on the results. Returns
	 * null on query failure and an empty list when nothing is stored.
	 */
	public LinkedList<SearchHistory> selectSearchHistory() {
		String sql = "select SearchId,community,arealocal,childlocal,houseType,"
				+ "price,roomType,arealNum,paymentType,type,source,propertyRights from db_SearchHistory order by saveTime desc";
		SqlResult result = common.querySql(sql);
		if (result == null)
			return null;
		String[] colsName = result.getColsName();
		String[][] data = result.getData();
		LinkedList<SearchHistory> searchs = new LinkedList<SearchHistory>();
		for (int i = 0; data != null && i < data.length; i++) {
			SearchHistory search = new SearchHistory();
			// Each cell is matched to its setter by column name, so select-list order does not
			// matter and unknown columns are skipped.
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				if ("SearchId".equals(colsName[j])) {
					search.setSearchId(data[i][j]);
				} else if ("community".equals(colsName[j])) {
					search.setCommunity(data[i][j]);
				} else if ("arealocal".equals(colsName[j])) {
					search.setArealocal(data[i][j]);
				} else if ("childlocal".equals(colsName[j])) {
					search.setChildlocal(data[i][j]);
				} else if ("houseType".equals(colsName[j])) {
					search.setHouseType(data[i][j]);
				} else if ("price".equals(colsName[j])) {
					search.setPrice(data[i][j]);
				} else if ("roomType".equals(colsName[j])) {
					search.setRoomType(data[i][j]);
				} else if ("arealNum".equals(colsName[j])) {
					search.setArealNum(data[i][j]);
				} else if ("paymentType".equals(colsName[j])) {
					search.setPaymentType(data[i][j]);
				} else if ("type".equals(colsName[j])) {
					search.setType(data[i][j]);
				} else if ("source".equals(colsName[j])) {
					search.setSource(data[i][j]);
				} else if ("propertyRights".equals(colsName[j])) {
					search.setPropertyRights(data[i][j]);
				}
			}
			searchs.add(search);
		}
		return searchs;
	}

	public boolean deleteSearchHistory(String searchId) {
		String sql = "delete from db_SearchHistory where SearchId=?";
		return common.execSql(sql, new Object[] { searchId });
	}

	/**
	 * Deletes every row, unlike deleteSearchHistory, which removes one SearchId.
	 */
	public boolean clearSearchHistory() {
		String sql = "delete from db_SearchHistory";
		return common.execSql(sql);
	}
}
