/*
 * Stores house listings in one table and maps its rows back to RalvaRia objects. insertHouse binds
 * 41 values and stamps saveTime itself. selectHouse reads the rows back newest saveTime first,
 * matching each cell to a setter through its column name. The count and delete methods work on
 * houseId, alone or together with tableType. Every call goes through the shared DBCommon, and the
 * table name fixed at construction is spliced into each statement, so a subclass can run all of
 * this against another table with the same columns.
 */
package com.ralvaria.db;

import com.android.database.DBCommon;
import com.android.database.SqlResult;
import com.android.factory.DBFactory;
import com.android.util.DateTools;
import com.ralvaria.entity.RalvaRia;

import java.util.ArrayList;

public class HouseDB {
	/**
	 * Obtained from DBFactory when the instance is built; every statement and query in this class
	 * runs through it.
	 */
	protected DBCommon common = DBFactory.getDbcommon();
	/**
	 * The table this instance reads and writes; the cache and the browse history keep the same
	 * columns as db_house.
	 */
	protected final String table;

	public HouseDB() {
		this("db_house");
	}

	/**
	 * Lets a subclass reuse every method on another table. The name is concatenated into the SQL
	 * text rather than bound, so it must be a bare table name.
	 */
	protected HouseDB(String table) {
		this.table = table;
	}

	/**
	 * The price column takes getRentPrice, and saveTime takes the current time rather than a field
	 * of the house. The result is whatever DBCommon.execSql reports.
	 */
	public boolean insertHouse(RalvaRia house) {
		String sql = "insert into "+table+"(price,buyPrice,houseId,familyType,houseTitle,type,"
				+ "houseType,pictureUrl,smallRegion,bigRegion,latitude,"
				+ "longitude,houseArea,tableType,houseLayer,totalLayer,ownership,"
				+ "ageLimit,paymentMethod,deposit,decorate,houseDevice,description,"
				+ "contact,telphone,mobile,publishDate,orientation,houseCard,distance,"
				+ "saveTime,houseSource,rentType,bedroomType,limitType,jianzhuJiegou,"
				+ "daikuan,shoufu,yuegong,features,address)values"
				+ "(?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?)";
		// Values are matched to the column list by position, 41 of each. Adding a column means
		// adding its name, its value at the same index and one more placeholder.
		Object[] objects = new Object[] { house.getRentPrice(),
				house.getBuyPrice(), house.getHouseId(),
				house.getFamilyType(), house.getHouseTitle(), house.getType(),
				house.getHouseType(), house.getPictureUrl(),
				house.getSmallRegion(), house.getBigRegion(),
				house.getLatitude(), house.getLongitude(),
				house.getHouseArea(), house.getTableType(),
				house.getHouseLayer(), house.getTotalLayer(),
				house.getOwnership(), house.getAgeLimit(),
				house.getPaymentMethod(), house.getDeposit(),
				house.getDecorate(), house.getHouseDevice(),
				house.getDescription(), house.getContact(),
				house.getTelphone(), house.getMobile(),
				house.getPublishDate(), house.getOrientation(),
				house.getHouseCard(), house.getDistance(),
				DateTools.getDate("yyyy-MM-dd HH:mm:ss"),
				house.getHouseSource(), house.getRentType(),
				house.getBedroomType(), house.getLimitType(),
				house.getJianzhuJiegou(), house.getDaikuan(),
				house.getShoufu(), house.getYuegong(), house.getFeatures(),
				house.getAddress() };

		return common.execSql(sql, objects);
	}

	/**
	 * Returns null only when querySql returns null; an empty table gives an empty list. Rows come
	 * newest first because insertHouse writes saveTime as yyyy-MM-dd HH:mm:ss, whose zero-padded
	 * fields make text order equal time order, e.g. 09:05:00 sorts before 10:00:00. saveTime
	 * itself is not selected, so it is never set on the returned objects.
	 */
	public ArrayList<RalvaRia> selectHouse() {
		String sql = "select price,buyPrice,houseId,familyType,houseTitle,type,"
				+ "houseType,pictureUrl,smallRegion,bigRegion,latitude,longitude,"
				+ "houseArea,tableType,houseLayer,totalLayer,ownership,ageLimit,"
				+ "paymentMethod,deposit,decorate,houseDevice,description,"
				+ "contact,telphone,mobile,publishDate,orientation,houseCard,"
				+ "distance,houseSource,rentType,bedroomType,limitType,jianzhuJiegou,"
				+ "daikuan,shoufu,yuegong,features,address from "+table+" order by saveTime desc";
		SqlResult result = common.querySql(sql);
		if (result == null)
			return null;
		String[] colsName = result.getColsName();
		String[][] data = result.getData();
		ArrayList<RalvaRia> houses = new ArrayList<RalvaRia>();
		for (int i = 0; data != null && i < data.length; i++) {
			RalvaRia house = new RalvaRia();
			// Cells are matched to setters by column name, not by position, so reordering the
			// select list does not change the mapping, and a column with no matching branch is
			// ignored.
			for (int j = 0; data[i] != null && j < data[i].length; j++) {
				// Without column names no field can be matched, so the row still comes back as an
				// empty RalvaRia.
				if (colsName == null)
					continue;
				// The price column fills the rent price, mirroring insertHouse.
				if ("price".equals(colsName[j])) {
					house.setRentPrice(data[i][j]);
				}
				if ("buyPrice".equals(colsName[j])) {
					house.setBuyPrice(data[i][j]);
				}
				if ("houseId".equals(colsName[j])) {
					house.setHouseId(data[i][j]);
				}
				if ("familyType".equals(colsName[j])) {
					house.setFamilyType(data[i][j]);
				}
				if ("houseTitle".equals(colsName[j])) {
					house.setHouseTitle(data[i][j]);
				}
				if ("type".equals(colsName[j])) {
					house.setType(data[i][j]);
				}
				if ("houseType".equals(colsName[j])) {
					house.setHouseType(data[i][j]);
				}
				if ("pictureUrl".equals(colsName[j])) {
					house.setPictureUrl(data[i][j]);
				}
				if ("smallRegion".equals(colsName[j])) {
					house.setSmallRegion(data[i][j]);
				}
				if ("bigRegion".equals(colsName[j])) {
					house.setBigRegion(data[i][j]);
				}
				// A value that does not parse as a double is logged and skipped, leaving the field
				// at whatever a new RalvaRia starts with, and the row is still returned.
				if ("latitude".equals(colsName[j])) {
					try {
						house.setLatitude(Double.parseDouble(data[i][j]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if ("longitude".equals(colsName[j])) {
					try {
						house.setLongitude(Double.parseDouble(data[i][j]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if ("houseArea".equals(colsName[j])) {
					try {
						house.setHouseArea(data[i][j]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if ("tableType".equals(colsName[j])) {
					house.setTableType(data[i][j]);
				}
				if ("houseLayer".equals(colsName[j])) {
					house.setHouseLayer(data[i][j]);
				}
				if ("totalLayer".equals(colsName[j])) {
					house.setTotalLayer(data[i][j]);
				}
				if ("ownership".equals(colsName[j])) {
					house.setOwnership(data[i][j]);
				}
				if ("ageLimit".equals(colsName[j])) {
					house.setAgeLimit(data[i][j]);
				}
				if ("paymentMethod".equals(colsName[j])) {
					house.setPaymentMethod(data[i][j]);
				}
				if ("deposit".equals(colsName[j])) {
					house.setDeposit(data[i][j]);
				}
				if ("decorate".equals(colsName[j])) {
					house.setDecorate(data[i][j]);
				}
				if ("houseDevice".equals(colsName[j])) {
					house.setHouseDevice(data[i][j]);
				}
				if ("description".equals(colsName[j])) {
					house.setDescription(data[i][j]);
				}
				if ("contact".equals(colsName[j])) {
					house.setContact(data[i][j]);
				}
				if ("telphone".equals(colsName[j])) {
					house.setTelphone(data[i][j]);
				}
				if ("mobile".equals(colsName[j])) {
					house.setMobile(data[i][j]);
				}
				if ("publishDate".equals(colsName[j])) {
					house.setPublishDate(data[i][j]);
				}
				if ("orientation".equals(colsName[j])) {
					house.setOrientation(data[i][j]);
				}
				if ("houseCard".equals(colsName[j])) {
					house.setHouseCard(data[i][j]);
				}
				if ("distance".equals(colsName[j])) {
					house.setDistance(data[i][j]);
				}
				if ("houseSource".equals(colsName[j])) {
					house.setHouseSource(data[i][j]);
				}
				if ("rentType".equals(colsName[j])) {
					house.setRentType(data[i][j]);
				}
				if ("bedroomType".equals(colsName[j])) {
					house.setBedroomType(data[i][j]);
				}
				if ("limitType".equals(colsName[j])) {
					house.setLimitType(data[i][j]);
				}
				if ("jianzhuJiegou".equals(colsName[j])) {
					house.setJianzhuJiegou(data[i][j]);
				}
				// daikuan is parsed as an int; on a parse failure it is logged and the field keeps
				// its initial value.
				if ("daikuan".equals(colsName[j])) {
					try {
						house.setDaikuan(Integer.parseInt(data[i][j]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if ("shoufu".equals(colsName[j])) {
					house.setShoufu(data[i][j]);
				}
				if ("yuegong".equals(colsName[j])) {
					house.setYuegong(data[i][j]);
				}
				if ("features".equals(colsName[j])) {
					house.setFeatures(data[i][j]);
				}
				if ("address".equals(colsName[j])) {
					house.setAddress(data[i][j]);
				}
			}
			// Each row yields one object even if none of its cells matched a branch.
			houses.add(house);
		}
		return houses;
	}

	/**
	 * Counts rows with a non-null houseId. Returns 0 when the query fails, returns no data, or its
	 * first cell is not an integer.
	 */
	public int selectHouseCount() {
		String sql = "select count(houseId) from "+table;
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

	/**
	 * A nonzero result means a row with this houseId and tableType is already stored. Both values
	 * are spliced into the SQL text through quoteLiteral instead of being bound.
	 */
	public int selectHouseCount(String houseId, String tableType) {
		String sql = "select count(houseId) from "+table+" where houseId='"
				+ quoteLiteral(houseId) + "' and tableType='"
				+ quoteLiteral(tableType) + "'";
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

	/**
	 * Removes every row with this houseId whatever its tableType, unlike the two-key count above.
	 */
	public boolean deleteHouse(String houseId) {
		String sql = "delete from "+table+" where houseId=?";
		return common.execSql(sql, new Object[] { houseId });
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b becomes
	 * a''b. A null value becomes the text null, because String.valueOf turns null into "null".
	 */
	private static String quoteLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

}
