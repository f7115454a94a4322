/*
 * Exercises HouseWeb's list, search, publish, photo and favourite calls against TestServer. Each
 * test first signs in with a validity and permission types, and the answers depend on them: an
 * expired or unpermitted account gets a one-row list whose result type is 1 and whose WebResult
 * names the failure. near builds each page request around one fixed point. Some calls return the
 * bare rows; getHouseListPage returns a map with data and permission lists, read through get.
 */
package com.ralvaria.httptask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.config.ConstantDefine;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.HouseParams;
import com.ralvaria.entity.HousePropetys;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.RalvaRia;
import com.ralvaria.entity.WebResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * HouseWeb against the house server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseWebTest {
	private final HouseWeb web = new HouseWeb();

	/**
	 * Every request is made from this one point, so the rows' distances can be ordered and checked
	 * against a range.
	 */
	private static HouseParams near(int page) {
		HouseParams params = new HouseParams();
		params.setPageNum(page);
		params.setLatitude(39.915);
		params.setLongitude(116.404);
		return params;
	}

	@SuppressWarnings("unchecked")
	private static <T> ArrayList<T> get(HashMap<String, Object> map, String key) {
		return (ArrayList<T>) map.get(key);
	}

	/**
	 * Distances arrive as strings; parsing them lets rows be compared and range-checked.
	 */
	private static float distance(RalvaRia house) {
		return Float.parseFloat(house.getDistance());
	}

	@Test
	public void nearbyPagesComeByDistanceWithPermissionsAndEndShort() {
		TestServer.signIn(30, "个人出租");
		HashMap<String, Object> first = web.getHouseListPage(near(1));
		ArrayList<RalvaRia> rows = get(first, "data");
		ArrayList<RalvaRia> second = get(web.getHouseListPage(near(2)), "data");
		// Page 1 is full at 15 rows and page 2 holds fewer, so the nearby list ends on the second
		// page.
		assertEquals(15, rows.size());
		assertTrue(second.size() > 0 && second.size() < 15);
		rows.addAll(second);
		for (int i = 0; i < rows.size(); i++) {
			RalvaRia house = rows.get(i);
			assertEquals("rent", house.getType());
			assertEquals("个人", house.getHouseSource());
			assertTrue(house.getPublishDate().matches("\\d{4}-\\d{2}-\\d{2}.*"));
			assertTrue(house.getRentPrice().length() > 0);
			// The joined pages must be in non-decreasing distance, across the page boundary as
			// well.
			assertTrue(i == 0 || distance(rows.get(i - 1)) <= distance(house));
		}
		ArrayList<Permission> permissions = get(first, "permission");
		// The first page also carries four permissions, with only the granted 个人出租 set to 1.
		assertEquals(4, permissions.size());
		for (Permission permission : permissions)
			assertEquals("个人出租".equals(permission.getTypeName()) ? "1" : "0", permission.getAuthorStatus());
	}

	@Test
	public void typedListAppliesRangePriceAndWhitelistedSort() {
		TestServer.signIn(30, "个人出租");
		HouseParams params = near(1);
		// Range "3" keeps only rows with distance above 0 and at most 3, fewer than a full page.
		params.setGroundRange("3");
		ArrayList<RalvaRia> near = web.getHouseRentListPage(params);
		assertTrue(near.size() > 1 && near.size() < 15);
		for (RalvaRia house : near)
			assertTrue(distance(house) > 0 && distance(house) <= 3);

		params.setGroundRange(null);
		// Price "4000-6000" keeps rents from 4000 up to but not including 6000, and sort "价格 desc"
		// orders them from high to low, each row checked against the one before.
		params.setPrice("4000-6000");
		params.setSort("价格 desc");
		ArrayList<RalvaRia> priced = web.getHouseRentListPage(params);
		assertTrue(priced.size() > 1);
		for (int i = 0; i < priced.size(); i++) {
			float price = Float.parseFloat(priced.get(i).getRentPrice());
			assertTrue(price >= 4000 && price < 6000);
			assertTrue(i == 0 || Float.parseFloat(priced.get(i - 1).getRentPrice()) >= price);
		}

		// A sort value with extra text is refused: the list holds one marker row with result type
		// 1 and flag fail instead of houses.
		params.setSort("价格 desc; drop table");
		ArrayList<RalvaRia> refused = web.getHouseRentListPage(params);
		assertEquals(1, refused.size());
		assertEquals(1, refused.get(0).getResultType());
		assertEquals("fail", refused.get(0).getWebResult().getFlag());
	}

	@Test
	public void searchNarrowsByTypeSourceRegionAndKeyword() {
		TestServer.signIn(30, TestServer.ALL_TYPES);
		HouseParams params = near(1);
		// Type sell with source 中介 gives only rows whose table type contains first and which carry
		// a buy price.
		params.setType("sell");
		params.setSource("中介");
		ArrayList<RalvaRia> agency = web.getSearchHouseListPage(params);
		assertFalse(agency.isEmpty());
		for (RalvaRia house : agency) {
			assertEquals("sell", house.getType());
			assertTrue(house.getTableType().contains("first"));
			assertTrue(house.getBuyPrice().length() > 0);
		}

		params = near(1);
		params.setType("rent");
		// Region, child region and title together narrow the rent rows to the two in 东城区 东直门; the
		// child region is sent as id and name joined by a comma.
		params.setArealocal("东城区");
		params.setChildlocal("101,东直门");
		params.setHouseTitle("东直门");
		ArrayList<RalvaRia> found = web.getSearchHouseListPage(params);
		assertEquals(2, found.size());
		for (RalvaRia house : found)
			assertEquals("东城区 东直门", house.getBigRegion());
	}

	@Test
	public void expiredAndUnpermittedAccountsGetMarkers() {
		// With validity -1 the first data row is a usertime_failure marker and the map has no
		// permission key.
		TestServer.signIn(-1, TestServer.ALL_TYPES);
		HashMap<String, Object> page = web.getHouseListPage(near(1));
		RalvaRia expired = HouseWebTest.<RalvaRia>get(page, "data").get(0);
		assertEquals(1, expired.getResultType());
		assertEquals("usertime_failure", expired.getWebResult().getDescription());
		assertFalse(page.containsKey("permission"));

		TestServer.signIn(30, "个人出租");
		// An account granted only 个人出租 that asks for agency rent rows gets a userauthor_failure
		// marker, and its sale publish is refused.
		ArrayList<RalvaRia> agency = web.getAgencyRentListPage(near(1));
		assertEquals(1, agency.size());
		assertEquals(1, agency.get(0).getResultType());
		assertEquals("userauthor_failure", agency.get(0).getWebResult().getDescription());
		HousePropetys sale = new HousePropetys();
		sale.setUserId(StaticGlobalInfo.getUserId());
		assertEquals("fail", web.pushBuyHouse(sale).getFlag());
	}

	@Test
	public void savedHouseAndPhotoReadBackThenEditBumpAndDelete() throws Exception {
		// 中介出租 lets this account publish a rent house; the returned house id is used by every
		// later call.
		TestServer.signIn(30, "中介出租");
		String me = StaticGlobalInfo.getUserId();
		HousePropetys form = new HousePropetys();
		form.setUserId(me);
		form.setCommunity("测试家园");
		form.setRoom("2");
		form.setHall("1");
		form.setToilet("1");
		form.setHousemny("4321");
		form.setRentType("1");
		form.setChildLocal("101");
		form.setLatitude("39.92");
		form.setLongitude("116.41");
		form.setPhone("13500000000");
		form.setLinkpsn("周先生");
		WebResult saved = web.pushRentHouse(form);
		assertEquals("success", saved.getFlag());
		String id = saved.getHouseId();

		File file = File.createTempFile("house", ".jpg");
		byte[] picture = { 1, 2, 3, 4, 5 };
		Files.write(file.toPath(), picture);
		// The photo goes up under type rent and is read back under first_rent_house: its URL must
		// be the first listed photo and must download the same five bytes.
		WebResult upload = web.uploadHousePhoto(id, "rent", "1", file.getPath());
		assertEquals("success", upload.getFlag());
		String url = upload.getPhotoUrl();
		assertEquals(url, web.getHousePhotos("first_rent_house", id).get(0));
		try (InputStream in = new URL(ConstantDefine.getBasePicturePath2() + url).openStream()) {
			assertArrayEquals(picture, in.readAllBytes());
		}

		// My list shows the one house with the photo as picture, its rent, and its contact as
		// phone, a space, then the contact name.
		ArrayList<RalvaRia> mine = web.getMyHouseListPage(me);
		assertEquals(1, mine.size());
		assertEquals(url, mine.get(0).getPictureUrl());
		assertEquals("4321", mine.get(0).getRentPrice());
		assertEquals("13500000000 周先生", mine.get(0).getContact());
		assertEquals("101", web.getMyHouseEditInfo(id, "first_rent_house").getChildLocal());

		// With the house id set, pushRentHouse updates the same house and returns its id;
		// updateHouseDate then moves the publish date to today, checked by the new rent and date
		// prefix.
		form.setHouseId(id);
		form.setHousemny("5000");
		assertEquals(id, web.pushRentHouse(form).getHouseId());
		assertEquals("success", web.updateHouseDate("first_rent_house", id).getFlag());
		mine = web.getMyHouseListPage(me);
		assertEquals("5000", mine.get(0).getRentPrice());
		assertTrue(mine.get(0).getPublishDate().startsWith(LocalDate.now().toString()));

		// Deleting the photo empties its photo list, and deleting the house empties my list.
		assertEquals("success", web.delHousePhoto(id, "first_rent_house", url).getFlag());
		assertTrue(web.getHousePhotos("first_rent_house", id).isEmpty());
		assertEquals("success", web.delHouse(id, "first_rent_house").getFlag());
		assertTrue(web.getMyHouseListPage(me).isEmpty());
	}

	@Test
	public void favouritesAndPushListFollowTheNamedHouses() throws Exception {
		TestServer.signIn(30, TestServer.ALL_TYPES);
		String me = StaticGlobalInfo.getUserId();
		// The second agency sale row is favourited and then unfavourited, checked through the
		// favourites list each time.
		ArrayList<RalvaRia> sale = web.getAgencyBuyListPage(near(1));
		RalvaRia house = sale.get(1);
		assertEquals("success", web.favoritesHouse(me, house.getHouseId(), house.getTableType()).getFlag());
		ArrayList<RalvaRia> favourites = web.getFavoritesListPage(me);
		assertEquals(1, favourites.size());
		assertEquals(house.getHouseId(), favourites.get(0).getHouseId());
		assertEquals("success", web.cancelFavoritesHouse(me, house.getHouseId(), house.getTableType()).getFlag());
		assertTrue(web.getFavoritesListPage(me).isEmpty());

		HouseParams params = near(1);
		JSONArray pushed = new JSONArray();
		for (RalvaRia named : sale)
			pushed.put(new JSONObject().put("table_type", named.getTableType()).put("pk_house_id", named.getHouseId()));
		// The push list names every sale row plus the favourited id under rent_house; the answer
		// must hold the sale rows in the order sent, with nothing added for the extra entry.
		pushed.put(new JSONObject().put("table_type", "rent_house").put("pk_house_id", house.getHouseId()));
		params.setPushInfo(pushed);
		ArrayList<RalvaRia> push = web.getNewHouseListPage(params);
		assertEquals(sale.size(), push.size());
		for (int i = 0; i < sale.size(); i++)
			assertEquals(sale.get(i).getHouseId(), push.get(i).getHouseId());
	}
}
