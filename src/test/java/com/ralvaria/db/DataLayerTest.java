/*
 * Checks the local SQLite helpers on a database that AppHost.freshDatabase rebuilds before each
 * test. One test only checks that the listed helpers' selects return non-null on the empty schema;
 * the others insert rows and read them back through ConfigDB's two spinner builders and
 * HouseBrowseDB's counters.
 */
package com.ralvaria.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.util.DateTools;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.RalvaRia;

import com.ralvaria.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The tables as HouseApplication opens them from res/raw.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Before
	public void freshDatabase() {
		// Rebuilding before each test keeps rows inserted by one test from changing the counts
		// another asserts.
		AppHost.freshDatabase();
	}

	@Test
	public void schemaCreatesEveryTable() {
		assertNotNull(new UserInfoDB().selectUserInfo());
		assertNotNull(new ConfigDB().selectConfig());
		assertNotNull(new RegionDB().selectRegion());
		assertNotNull(new HouseDB().selectHouse());
		assertNotNull(new CacheHouseDB().selectHouse());
		assertNotNull(new HouseBrowseDB().selectHouse());
		assertNotNull(new HousePushDB().selectPushHouse());
		assertNotNull(new HouseNotepadDB().selectHouseNotepad("h", "t"));
		assertNotNull(new LocationDB().selectLocation());
		assertNotNull(new SearchHistoryDB().selectSearchHistory());
	}

	@Test
	public void spinnerTablesFilterByListAndLeadWithAny() {
		ConfigDB db = new ConfigDB();
		// Clearing first leaves only the three rows below, so the expected arrays are exact.
		db.clearConfig();
		db.insertConfig(config(1, "3", "3公里", 23));
		db.insertConfig(config(2, "wood", "木", 21));
		db.insertConfig(config(3, "5", "5公里", 23));
		ArrayList<Contfig> configs = db.selectConfig();

		// getSpinnerData keeps the rows of list 23 in insert order and puts a null code named 不限
		// in front, giving codes {null, "3", "5"} and names {"不限", "3公里", "5公里"}; the list 21 row
		// is left out.
		String[][] search = db.getSpinnerData(configs, 23);
		assertArrayEquals(new String[] { null, "3", "5" }, search[0]);
		assertArrayEquals(new String[] { "不限", "3公里", "5公里" }, search[1]);

		// getSpinnerData2 adds no leading entry: list 21 yields only the wood row, and list 99,
		// which has no rows, yields empty arrays.
		String[][] form = db.getSpinnerData2(configs, 21);
		assertArrayEquals(new String[] { "wood" }, form[0]);
		assertArrayEquals(new String[] { "木" }, form[1]);
		assertEquals(0, db.getSpinnerData2(configs, 99)[0].length);
	}

	@Test
	public void browseHistoryCountsByHouseAndDay() {
		HouseBrowseDB db = new HouseBrowseDB();
		db.insertHouseBrowser(house("1", "rent_house"));
		db.insertHouseBrowser(house("2", "first_sell"));

		// The count is by table type and house id together: house 1 was stored as rent_house, so
		// asking for it as first_sell gives 0.
		assertEquals(1, db.selectHouseBrowser("rent_house", "1"));
		assertEquals(0, db.selectHouseBrowser("first_sell", "1"));
		assertEquals(2, db.selectHouseBrowserCount());
		// Rows are counted by day in yyyy-MM-dd form, so today gives both rows and a long-past day
		// gives none.
		assertEquals(2, db.selectHouseBrowserCount(DateTools.getDate("yyyy-MM-dd")));
		assertEquals(0, db.selectHouseBrowserCount("2000-01-01"));
		// Recording a browse leaves the cache table empty.
		assertEquals(0, new CacheHouseDB().selectHouseCount());
	}

	private static Contfig config(int pk, String code, String name, int list) {
		Contfig config = new Contfig();
		config.setPkDefdoc(pk);
		config.setDocCode(code);
		config.setDocName(name);
		config.setPkDefdoclist(list);
		return config;
	}

	private static RalvaRia house(String id, String tableType) {
		RalvaRia house = new RalvaRia();
		house.setHouseId(id);
		house.setTableType(tableType);
		return house;
	}
}
