/*
 * Exercises the HTTP clients for login, profile and code lists against TestServer. After
 * TestServer.signIn, StaticGlobalInfo holds the user id the calls and asserts use. Tests check
 * each WebResult's flag or description, then read back what was written, through a second login or
 * a plain URL download. Validity -1 gives an expired account whose calls return failure markers
 * instead of data.
 */
package com.ralvaria.httptask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.config.ConstantDefine;
import com.ralvaria.TestServer;
import com.ralvaria.config.StaticGlobalInfo;
import com.ralvaria.entity.Contfig;
import com.ralvaria.entity.LocationInfo;
import com.ralvaria.entity.Permission;
import com.ralvaria.entity.Region;
import com.ralvaria.entity.UserInfo;
import com.ralvaria.entity.Version;
import com.ralvaria.entity.WebResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * PersonWeb, LoginWeb and ConfigWeb against the house server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountWebTest {
	private final LoginWeb login = new LoginWeb();
	private final PersonWeb person = new PersonWeb();

	/**
	 * Reads the whole body at a URL, so uploaded photos and the version file can be compared byte
	 * for byte.
	 */
	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void loginRefusesWrongPasswordAndExpiryElseGivesProfile() {
		String account = TestServer.signIn(30, "个人出租");
		// A wrong password gives flag fail and leaves the user entry out of the map.
		HashMap<String, Object> refused = login.login(account, "wrong", "uuid");
		assertEquals("fail", ((WebResult) refused.get("result")).getFlag());
		assertFalse(refused.containsKey("user"));

		HashMap<String, Object> signed = login.login(account, TestServer.PASSWORD, "uuid");
		assertEquals("success", ((WebResult) signed.get("result")).getFlag());
		UserInfo user = (UserInfo) signed.get("user");
		// The profile carries the signed-in user id, a range of "3" and a yyyy-MM-dd validity.
		assertEquals(StaticGlobalInfo.getUserId(), user.getUserId());
		assertEquals(account, user.getUserName());
		assertEquals("3", user.getRange());
		assertTrue(user.getValidity().matches("\\d{4}-\\d{2}-\\d{2}"));

		// For the expired account, login reports usertime_failure, the permission list comes back
		// as one marker row with result type 1 and the same description, and getConfigList returns
		// null.
		String expired = TestServer.signIn(-1, "个人出租");
		HashMap<String, Object> late = login.login(expired, TestServer.PASSWORD, "uuid");
		assertEquals("usertime_failure", ((WebResult) late.get("result")).getDescription());
		ArrayList<Permission> marker = person.getPermissionStatusList2(StaticGlobalInfo.getUserId());
		assertEquals(1, marker.size());
		assertEquals(1, marker.get(0).getResultType());
		assertEquals("usertime_failure", marker.get(0).getResult().getDescription());
		assertNull(new ConfigWeb().getConfigList());
	}

	@Test
	public void profileChangesReachTheServer() throws Exception {
		String account = TestServer.signIn(30, "个人出租");
		String me = StaticGlobalInfo.getUserId();
		UserInfo change = new UserInfo();
		change.setUserId(me);
		// editUserPassword carrying only a range, with no passwords, still succeeds; the range of
		// 10 is checked after the re-login at the end.
		change.setRange("10");
		assertEquals("success", person.editUserPassword(change).getFlag());
		change.setName("新名字");
		change.setPhone("13911112222");
		assertEquals("success", person.uploadUserInfo(change).getFlag());

		// The photo is a temp file of three known bytes; the server answers with a relative URL
		// that the base picture path turns into the download address.
		File file = File.createTempFile("photo", ".jpg");
		byte[] picture = { 9, 8, 7 };
		Files.write(file.toPath(), picture);
		change.setPhotoUrl(file.getPath());
		WebResult photo = person.uploadUserPhoto(change);
		assertEquals("success", photo.getFlag());
		assertArrayEquals(picture, download(ConstantDefine.getBasePicturePath() + photo.getPhotoUrl()));

		LocationInfo location = new LocationInfo();
		location.setUserId(me);
		location.setLatitude(39.915);
		location.setLongitude(116.404);
		assertEquals("success", person.uploadLocationInfo(location).getFlag());
		assertEquals("success", new ConfigWeb().uploadStatisticsHouse(me, "2025-11-20", "4").getFlag());
		// Only 个人出租 was granted at sign-in, so it alone must have author status 1.
		for (Permission permission : person.getPermissionStatusList(me))
			assertEquals("个人出租".equals(permission.getTypeName()) ? "1" : "0", permission.getAuthorStatus());

		change = new UserInfo();
		change.setUserId(me);
		// A wrong source password is refused; the right one sets pw2, and signing in with pw2
		// shows the name, phone, range and photo set above were stored.
		change.setSourcePassword("wrong");
		change.setNewPassword("pw2");
		assertEquals("fail", person.editUserPassword(change).getFlag());
		change.setSourcePassword(TestServer.PASSWORD);
		assertEquals("success", person.editUserPassword(change).getFlag());
		UserInfo user = (UserInfo) login.login(account, "pw2", "uuid").get("user");
		assertEquals("新名字", user.getName());
		assertEquals("13911112222", user.getPhone());
		assertEquals("10", user.getRange());
		assertEquals(photo.getPhotoUrl(), user.getPhotoUrl());
	}

	@Test
	public void codeListsRegionsAndVersionDownload() throws Exception {
		// An account signed in with no permission types can still load the code lists and regions.
		TestServer.signIn(30);
		ConfigWeb web = new ConfigWeb();
		Set<Integer> lists = new HashSet<Integer>();
		ArrayList<String> distances = new ArrayList<String>();
		for (Contfig config : web.getConfigList()) {
			lists.add(config.getPkDefdoclist());
			if (config.getPkDefdoclist() == 23)
				distances.add(config.getDocCode());
		}
		// Each of these list ids must occur among the code rows, and list 23's codes must come in
		// exactly this order.
		for (int list : new int[] { 1, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23 })
			assertTrue(lists.contains(list));
		assertEquals("[3, 5, 7, 10, 20, 30]", distances.toString());

		// Regions with parent id 0 are the top level; every other region must name one of them as
		// parent and be a leaf, which makes the tree two levels deep, and both levels must be
		// non-empty.
		Set<String> parents = new HashSet<String>();
		ArrayList<Region> regions = web.getRegionList();
		for (Region region : regions)
			if ("0".equals(region.getParentId()))
				parents.add(region.getRegionId());
		int children = 0;
		for (Region region : regions)
			if (!"0".equals(region.getParentId())) {
				assertTrue(parents.contains(region.getParentId()) && region.isLeaf());
				children++;
			}
		assertTrue(!parents.isEmpty() && children > 0);

		// 1.0 is the server's version before this test; setVersion swaps in 1.1 with a four-byte
		// file, and the finally block puts back 1.0 with no file even when an assert fails, so
		// later tests see the same server.
		assertEquals("1.0", login.getVersionInfo("3").getVersionName());
		byte[] apk = { 80, 75, 3, 4 };
		TestServer.get().setVersion("1.1", apk);
		try {
			Version version = login.getVersionInfo("3");
			assertEquals("1.1", version.getVersionName());
			assertArrayEquals(apk, download(version.getLinkName()));
		} finally {
			TestServer.get().setVersion("1.0", null);
		}
	}
}
