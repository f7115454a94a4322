package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.ralvaria.entity.Contfig;

import java.util.ArrayList;

/**
 * Table access for db_config: the code lists the server hands out at sign-in, one list per
 * pk_defdoclist.
 */
public class ConfigDB {
	/**
	 * Fetched once per ConfigDB, when the object is constructed.
	 */
	private DBCommon common = DBFactory.getDbcommon();

	public boolean insertConfig(Contfig config) {
		// Values go in as bound parameters, so quotes in names need no escaping.
		String sql = "insert into db_config(pk_defdoc,doccode,docname,pk_defdoclist,isstatus,describe)"
				+ "values(?,?,?,?,?,?)";
		Object[] objects = new Object[] { config.getPkDefdoc(), config.getDocCode(),
				config.getDocName(), config.getPkDefdoclist(), config.getIsStatus(),
				config.getDescribe() };
		return common.execSql(sql, objects);
	}

	/**
	 * Every code list entry in its list's order; null on query failure.
	 */
	public ArrayList<Contfig> selectConfig() {
		String sql = "select pk_defdoc,doccode,docname,pk_defdoclist,isstatus,describe "
				+ "from db_config order by pk_defdoclist,pk_defdoc";
		SqlResult result = common.querySql(sql);
		if (result == null)
			return null;
		String[] colsName = result.getColsName();
		String[][] data = result.getData();
		ArrayList<Contfig> configs = new ArrayList<Contfig>();
		// Cells are matched by column name, not position, and unknown columns are skipped. A null
		// row still adds an empty Contfig.
		for (int i = 0; data != null && i < data.length; i++) {
			Contfig config = new Contfig();
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				if ("pk_defdoc".equals(colsName[j])) {
					// A non-numeric key throws NumberFormatException out of this method.
					config.setPkDefdoc(Integer.parseInt(data[i][j]));
				} else if ("doccode".equals(colsName[j])) {
					config.setDocCode(data[i][j]);
				} else if ("docname".equals(colsName[j])) {
					config.setDocName(data[i][j]);
				} else if ("pk_defdoclist".equals(colsName[j])) {
					config.setPkDefdoclist(Integer.parseInt(data[i][j]));
				} else if ("isstatus".equals(colsName[j])) {
					config.setIsStatus(data[i][j]);
				} else if ("describe".equals(colsName[j])) {
					config.setDescribe(data[i][j]);
				}
			}
			configs.add(config);
		}
		return configs;
	}

	/**
	 * Removes every code list entry.
	 */
	public boolean clearConfig() {
		String sql = "delete from db_config";
		return common.execSql(sql);
	}

	/**
	 * The codes (row 0) and names (row 1) of list listId for a search spinner, led by 不限 with a
	 * null code for "no condition".
	 */
	public String[][] getSpinnerData(ArrayList<Contfig> configs, int listId) {
		return getSpinnerData(configs, listId, true);
	}

	/**
	 * The codes (row 0) and names (row 1) of list listId for a form spinner, without 不限.
	 */
	public String[][] getSpinnerData2(ArrayList<Contfig> configs, int listId) {
		return getSpinnerData(configs, listId, false);
	}

	private String[][] getSpinnerData(ArrayList<Contfig> configs, int listId, boolean any) {
		ArrayList<Contfig> list = new ArrayList<Contfig>();
		// With null configs the result holds only the 不限 slot, or empty rows when any is false.
		for (int i = 0; configs != null && i < configs.size(); i++) {
			// Keeps the order of configs. selectConfig sorts that order by pk_defdoc within each
			// list.
			if (configs.get(i).getPkDefdoclist() == listId)
				list.add(configs.get(i));
		}
		// Example: 3 entries in listId with any gives rows of length 4, with the entries at 1 to
		// 3. Without any the length is 3, with the entries at 0 to 2.
		int first = any ? 1 : 0;
		String[][] spinner = new String[2][list.size() + first];
		if (any) {
			spinner[0][0] = null;
			spinner[1][0] = "不限";
		}
		for (int i = 0; i < list.size(); i++) {
			spinner[0][i + first] = list.get(i).getDocCode();
			spinner[1][i + first] = list.get(i).getDocName();
		}
		return spinner;
	}
}
