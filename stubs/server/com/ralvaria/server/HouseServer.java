/*
 * Replacement of the app's house server, for the tests and the start command (AppStart). It
 * answers every action the app's web classes (HouseWeb, PersonWeb, LoginWeb, ConfigWeb) send, on
 * 127.0.0.1:8080 under /house/, from its own in-memory store. The store starts from the seed file
 * stubs/server/house-seed.json (read relative to the project root), which holds no account:
 * accounts are added only through addUser.
 */
package com.ralvaria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The house server: users with validity and per-type permissions, the four house tables, photos,
 * favourites, locations, browse statistics, code lists, regions and the app version.
 */
public class HouseServer {
	/** The seed data, relative to the project root. */
	public static final String SEED = "stubs/server/house-seed.json";
	private static final int PAGESIZE = 15;
	/** The house tables; agency tables contain "first". TYPE_NAMES[i] is the permission of TABLES[i]. */
	private static final String[] TABLES = { "rent_house", "first_rent_house", "sell_house", "first_sell_house" };
	private static final String[] TYPE_NAMES = { "个人出租", "中介出租", "个人出售", "中介出售" };
	/** The sort codes LocationActivity offers; any other order_part is refused. */
	private static final List<String> SORTS = Arrays.asList("价格 asc", "价格 desc", "面积 asc", "面积 desc");
	/** Search keys compared with a house field: {request key, house field}. */
	private static final String[][] EQUALS = { { "house_type", "house_type" }, { "pay_type", "deposit_type" },
			{ "prod_power", "chanquan_type" } };
	/** Search keys whose code is a range "low-high" (high excluded, either side may be empty) of a house field. */
	private static final String[][] RANGES = { { "pattern_type", "room" }, { "house_mny", "house_mny" }, { "area_num", "area" } };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** House fields a save does not take from the request. */
	private static final List<String> KEPT = Arrays.asList("id", "table_type", "userid", "photos", "publish_date");
	private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> accounts = new HashMap<String, User>();
	/** Houses by id (ids are unique over all tables); each holds the save form's fields. */
	private final Map<String, JSONObject> houses = new LinkedHashMap<String, JSONObject>();
	/** Uploaded files by their path below /house/. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Code list labels by "listId:code". */
	private final Map<String, String> labels = new HashMap<String, String>();
	private final Map<String, String> regionNames = new HashMap<String, String>();
	private final JSONArray configs = new JSONArray();
	private final JSONArray regions = new JSONArray();
	private String versionName;
	private String apkPath;
	private int nextUser = 1001;
	private int nextHouse = 1;
	private int nextFile = 1;
	private HttpServer http;

	private static class User {
		String id, account, password, name, phone = "", photoUrl = "", range = "3";
		LocalDate validity;
		Set<String> types = new HashSet<String>();
		Set<String> favourites = new LinkedHashSet<String>();
		List<JSONObject> locations = new ArrayList<JSONObject>();
		Map<String, Integer> browses = new HashMap<String, Integer>();
	}

	/**
	 * Loads the seed data.
	 */
	public HouseServer() {
		try {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
			setVersion(seed.getString("version"), null);
			JSONObject pictures = seed.getJSONObject("pictures");
			for (Iterator<String> it = pictures.keys(); it.hasNext();) {
				String name = it.next();
				files.put(name, Base64.getDecoder().decode(pictures.getString(name)));
			}
			JSONObject lists = seed.getJSONObject("configs");
			for (Iterator<String> it = lists.keys(); it.hasNext();) {
				String list = it.next();
				JSONArray entries = lists.getJSONArray(list);
				for (int i = 0; i < entries.length(); i++) {
					String code = entries.getJSONArray(i).getString(0), name = entries.getJSONArray(i).getString(1);
					labels.put(list + ":" + code, name);
					configs.put(new JSONObject().put("pk_defdoc", configs.length() + 1).put("doccode", code).put("docname", name)
							.put("pk_defdoclist", Integer.parseInt(list)).put("isstatus", "1").put("describe", ""));
				}
			}
			JSONArray rs = seed.getJSONArray("regions");
			Set<String> parents = new HashSet<String>();
			for (int i = 0; i < rs.length(); i++)
				parents.add(rs.getJSONArray(i).getString(2));
			for (int i = 0; i < rs.length(); i++) {
				String id = rs.getJSONArray(i).getString(0), name = rs.getJSONArray(i).getString(1), parent = rs.getJSONArray(i).getString(2);
				regionNames.put(id, name);
				regions.put(new JSONObject().put("region_id", id).put("region_name", name).put("parent_id", parent)
						.put("path", "0".equals(parent) ? id : parent + "," + id).put("is_leaf", !parents.contains(id)));
			}
			for (String table : TABLES) {
				JSONObject t = seed.getJSONObject("houses").getJSONObject(table);
				JSONArray columns = t.getJSONArray("columns"), rows = t.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject h = new JSONObject(t.getJSONObject("defaults").toString());
					for (int c = 0; c < columns.length(); c++)
						h.put(columns.getString(c), rows.getJSONArray(i).getString(c));
					h.put("address", "北京市" + region(h).replace(" ", "") + h.getString("community"));
					Object photo = h.remove("photo");
					store(h, table, "").getJSONArray("photos").put(photo);
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot load " + SEED, e);
		}
	}

	/**
	 * Binds 127.0.0.1:8080 and serves /house/.
	 */
	public void start() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind 127.0.0.1:8080", e);
		}
		http.createContext("/house/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Adds an account valid through validity (yyyy-MM-dd) with the given type permissions
	 * (个人出租, 中介出租, 个人出售, 中介出售) and returns its user id.
	 */
	public synchronized String addUser(String account, String password, String name, String validity, String... grantedTypeNames) {
		if (accounts.containsKey(account))
			throw new IllegalArgumentException("account exists: " + account);
		User user = new User();
		user.id = String.valueOf(nextUser++);
		user.account = account;
		user.password = password;
		user.name = name;
		user.validity = LocalDate.parse(validity);
		for (String type : grantedTypeNames) {
			if (!Arrays.asList(TYPE_NAMES).contains(type))
				throw new IllegalArgumentException("unknown type: " + type);
			user.types.add(type);
		}
		users.put(user.id, user);
		accounts.put(account, user);
		return user.id;
	}

	/**
	 * Moves an account's validity to validity (yyyy-MM-dd); a date before today expires it.
	 */
	public synchronized void setValidity(String account, String validity) {
		accounts.get(account).validity = LocalDate.parse(validity);
	}

	/**
	 * Sets the version the app is offered; apk, when not null, is served at the version's link.
	 */
	public synchronized void setVersion(String versionName, byte[] apk) {
		this.versionName = versionName;
		apkPath = "apk/house-" + versionName + ".apk";
		if (apk != null)
			files.put(apkPath, apk);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/house/".length()).replaceFirst("^/+", "");
		byte[] body;
		String type = "application/json;charset=UTF-8";
		if ("GET".equals(ex.getRequestMethod())) {
			synchronized (this) {
				body = files.get(path);
			}
			type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(path);
		} else {
			body = answer(path, readParts(ex)).getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		// A byte range "bytes=from-to" of a file, as a downloader's threads ask for them.
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = body.length - 1, status = 200;
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] bounds = range.substring(6).split("-", -1);
			from = Integer.parseInt(bounds[0]);
			if (!bounds[1].isEmpty())
				to = Math.min(to, Integer.parseInt(bounds[1]));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			status = 206;
		}
		ex.sendResponseHeaders(status, to - from + 1);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body, from, to - from + 1);
		}
	}

	/**
	 * The parts of a multipart/form-data body by name: {file name or null, bytes}.
	 */
	private static Map<String, Object[]> readParts(HttpExchange ex) throws IOException {
		Map<String, Object[]> parts = new HashMap<String, Object[]>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0)
			return parts;
		byte[] delimiter = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int head = pos + delimiter.length;
			int headEnd = indexOf(body, blank, head);
			int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd);
			if (next < 0)
				break;
			String header = new String(body, head, headEnd - head, StandardCharsets.UTF_8);
			Matcher name = PART_NAME.matcher(header), file = FILE_NAME.matcher(header);
			if (name.find())
				parts.put(name.group(1), new Object[] { file.find() ? file.group(1) : null,
						Arrays.copyOfRange(body, headEnd + blank.length, next - 2) });
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/**
	 * Answers one action: checks the userkey (login: account and password), the validity and the
	 * data's userid, then runs the action.
	 */
	private synchronized String answer(String action, Map<String, Object[]> parts) {
		try {
			JSONObject params = new JSONObject(new String((byte[]) parts.get("params")[1], StandardCharsets.UTF_8));
			JSONObject data = params.has("data") ? params.getJSONObject("data") : new JSONObject();
			action = action.replaceFirst("\\.action$", "");
			if ("doJsonLogin".equals(action))
				return login(data).toString();
			JSONObject key = params.getJSONObject("userkey");
			User user = users.get(key.optString("userid"));
			if (user == null || !user.password.equals(key.optString("password")))
				return fail("用户名或密码错误，请重新登录", "userkey_failure").toString();
			if (LocalDate.now().isAfter(user.validity))
				return expired().toString();
			if (data.has("userid") && !user.id.equals(data.getString("userid")))
				return fail("不能操作其他用户的数据", null).toString();
			return run(action, user, data, parts.get("fileimg")).toString();
		} catch (Exception e) {
			return fail("请求无效：" + e.getMessage(), null).toString();
		}
	}

	private Object run(String action, User user, JSONObject data, Object[] file) throws JSONException {
		List<String> granted = new ArrayList<String>();
		for (int i = 0; i < TABLES.length; i++)
			if (user.types.contains(TYPE_NAMES[i]))
				granted.add(TABLES[i]);
		JSONObject house = houses.get(data.optString("pk_house_id"));
		if (house != null && !house.getString("table_type").equals(data.optString("table_type", house.getString("table_type"))))
			house = null;
		boolean own = house != null && user.id.equals(house.optString("userid")) && house.getString("table_type").contains(data.optString("type"));
		switch (action) {
		case "doJsonPageHouse":
		case "doJsonGetNewHouse":
			if (granted.isEmpty())
				return noRight();
			if ("doJsonGetNewHouse".equals(action) && !data.has("houseArray"))
				data.put("houseArray", new JSONArray());
			JSONArray rows = list(data, granted);
			return "doJsonPageHouse".equals(action) ? new JSONObject().put("data", rows).put("author", authors(user)) : rows;
		case "doJsonSearchHouse":
			List<String> tables = new ArrayList<String>();
			for (String table : granted)
				if (table.contains(data.optString("type"))
						&& (!data.has("source_type") || table.startsWith("first") == "中介".equals(data.getString("source_type"))))
					tables.add(table);
			return tables.isEmpty() ? noRight() : list(data, tables);
		case "doJsonSearchRentHouse":
		case "doJsonSearchFirstRentHouse":
		case "doJsonSearchSellHouse":
		case "doJsonSearchFirstSellHouse":
			String table = (action.contains("First") ? "first_" : "") + (action.contains("Rent") ? "rent" : "sell") + "_house";
			return granted.contains(table) ? list(data, Arrays.asList(table)) : noRight();
		case "doJsonSaveRentHouseInfo":
		case "doJsonSaveSellHouseInfo":
			return save(user, data, granted, action.contains("Rent") ? "rent" : "sell");
		case "doJsonMyHouse":
		case "doJsonSearchCollectHouse":
			JSONArray mine = new JSONArray();
			for (JSONObject h : houses.values())
				if (action.contains("My") ? user.id.equals(h.optString("userid")) : user.favourites.contains(h.getString("id")))
					mine.put(record(h, 0, 0));
			return mine;
		case "doJsonCollectHouse":
		case "doJsonCancelCollectHouse":
			JSONObject fav = houses.get(data.optString("pk_house"));
			if (fav == null || !fav.getString("table_type").equals(data.optString("table_type")))
				return fail("房源不存在", null);
			if (action.contains("Cancel"))
				user.favourites.remove(fav.getString("id"));
			else
				user.favourites.add(fav.getString("id"));
			return ok(action.contains("Cancel") ? "已取消收藏" : "收藏成功");
		case "doJsonGetHouseFile":
			JSONArray urls = new JSONArray();
			JSONArray photos = house == null ? new JSONArray() : house.getJSONArray("photos");
			for (int i = 0; i < photos.length(); i++)
				urls.put(new JSONObject().put("file_url", url(house, photos.getString(i))));
			return urls;
		case "doJsonGetEditHouseInfo":
			if (!own)
				return fail("房源不存在或不属于您", null);
			JSONObject edit = new JSONObject(house.toString()).put("type", type(house));
			edit.remove("photos");
			return edit;
		case "doJsonDelHouseInfo":
		case "doJsonUpdateHouseDate":
		case "doJsonDelHouseFile":
		case "doJsonAddHouseFile":
			return own ? change(action, house, data, file) : fail("房源不存在或不属于您", null);
		default:
			return person(action, user, data, file);
		}
	}

	/**
	 * The actions of one's own house: delete, bump, photo delete and upload.
	 */
	private JSONObject change(String action, JSONObject house, JSONObject data, Object[] file) throws JSONException {
		JSONArray photos = house.getJSONArray("photos");
		if ("doJsonDelHouseInfo".equals(action)) {
			for (int i = 0; i < photos.length(); i++)
				files.remove(photos.getString(i));
			houses.remove(house.getString("id"));
			return ok("删除成功");
		}
		if ("doJsonUpdateHouseDate".equals(action)) {
			house.put("publish_date", LocalDateTime.now().format(TIME));
			return ok("帮顶成功");
		}
		if ("doJsonDelHouseFile".equals(action)) {
			String key = data.optString("file_url").replaceFirst("^/+", "");
			for (int i = 0; i < photos.length(); i++) {
				if (photos.getString(i).equals(key)) {
					photos.remove(i);
					files.remove(key);
					return ok("图片已删除");
				}
			}
			return fail("图片不存在", null);
		}
		if (file == null)
			return fail("没有收到图片", null);
		String key = saveFile("upload/" + house.getString("table_type") + "/" + house.getString("id"), file);
		photos.put(key);
		return ok("图片上传成功").put("photo_url", url(house, key));
	}

	/**
	 * The account, statistics, code list and version actions.
	 */
	private Object person(String action, User user, JSONObject data, Object[] file) throws JSONException {
		switch (action) {
		case "doJsonEditUserPassword":
			if (!data.has("new_password") && !data.has("range"))
				return fail("没有要修改的内容", null);
			if (data.has("new_password")) {
				if (!user.password.equals(data.optString("source_password")))
					return fail("原密码错误", null);
				user.password = data.getString("new_password");
			}
			if (data.has("range"))
				user.range = data.getString("range");
			return ok("修改成功");
		case "doJsonEditUserInfo":
			user.name = data.optString("name", user.name);
			user.phone = data.optString("phone", user.phone);
			return ok("个人信息已保存");
		case "doJsonAddUserPhoto":
			if (file == null)
				return fail("没有收到图片", null);
			files.remove(user.photoUrl);
			user.photoUrl = saveFile("upload/user/" + user.id, file);
			return ok("头像上传成功").put("photo_url", user.photoUrl);
		case "doJsonSaveLocation":
			if (Double.isNaN(data.optDouble("pos_x")) || Double.isNaN(data.optDouble("pos_y")))
				return fail("位置无效", null);
			user.locations.add(data);
			return ok("位置已上传");
		case "doJsonGetUserAuthor":
			return authors(user);
		case "doJsonSaveStatistics":
			user.browses.put(LocalDate.parse(data.getString("date")).toString(), data.getInt("count"));
			return ok("统计已上传");
		case "doJsonGetConfig":
			return configs;
		case "doJsonGetRegion":
			return regions;
		case "doJsonGetVersion":
			return ok("").put("version_name", versionName).put("link_url", apkPath);
		default:
			return fail("未知的请求：" + action, null);
		}
	}

	private JSONObject login(JSONObject data) throws JSONException {
		User user = accounts.get(data.optString("account"));
		if (user == null || !user.password.equals(data.optString("password")))
			return fail("账号或密码错误", "login_failure");
		if (LocalDate.now().isAfter(user.validity))
			return expired();
		return ok("登录成功").put("userid", user.id).put("name", user.name).put("photo_url", user.photoUrl).put("company_name", "")
				.put("place", "").put("phone", user.phone).put("validity", user.validity.toString()).put("range", user.range);
	}

	/**
	 * Creates (no id) or updates (id of one's own house) a house of kind rent or sell. A new house
	 * goes to the agency table when the user may publish there, else to the personal one.
	 */
	private JSONObject save(User user, JSONObject data, List<String> granted, String kind) throws JSONException {
		JSONObject house = houses.get(data.optString("id"));
		String table = (granted.contains("first_" + kind + "_house") ? "first_" : "") + kind + "_house";
		if (data.has("id")) {
			if (house == null || !type(house).equals(kind) || !user.id.equals(house.optString("userid")))
				return fail("房源不存在或不属于您", null);
			table = house.getString("table_type");
		}
		if (!granted.contains(table))
			return noRight();
		if (house == null)
			house = store(new JSONObject(), table, user.id);
		for (Iterator<String> it = data.keys(); it.hasNext();) {
			String key = it.next();
			if (!KEPT.contains(key))
				house.put(key, data.get(key));
		}
		return ok("保存成功").put("pk_house_id", house.getString("id"));
	}

	private JSONObject store(JSONObject house, String table, String owner) throws JSONException {
		house.put("id", String.valueOf(nextHouse++)).put("table_type", table).put("userid", owner).put("photos", new JSONArray());
		if (!house.has("publish_date"))
			house.put("publish_date", LocalDateTime.now().format(TIME));
		houses.put(house.getString("id"), house);
		return house;
	}

	private String saveFile(String prefix, Object[] file) {
		String name = file[0] == null ? "" : (String) file[0];
		String key = prefix + "_" + nextFile++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
		files.put(key, (byte[]) file[1]);
		return key;
	}

	/**
	 * The houses of the given tables that pass the request's filters, sorted by order_part (or by
	 * distance) and, when pageno is sent, cut to that page.
	 */
	private JSONArray list(JSONObject data, List<String> tables) throws JSONException {
		double lat = data.optDouble("pos_x", 0), lon = data.optDouble("pos_y", 0);
		String sort = data.has("order_part") ? data.getString("order_part") : null;
		if (sort != null && !SORTS.contains(sort))
			throw new IllegalArgumentException("排序条件无效");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject h : houses.values())
			if (tables.contains(h.getString("table_type")) && matches(h, data, distance(h, lat, lon)))
				found.add(h);
		Comparator<JSONObject> order = sort == null ? Comparator.comparingDouble(h -> distance(h, lat, lon))
				: Comparator.comparingDouble(h -> number(h, sort.startsWith("价格") ? "house_mny" : "area"));
		found.sort(sort != null && sort.endsWith("desc") ? order.reversed() : order);
		if (data.has("pageno")) {
			int size = data.optInt("pagesize", PAGESIZE), from = Math.max(0, (data.getInt("pageno") - 1) * size);
			found = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
		}
		JSONArray rows = new JSONArray();
		for (JSONObject h : found)
			rows.put(record(h, lat, lon));
		return rows;
	}

	private boolean matches(JSONObject h, JSONObject data, double distance) throws JSONException {
		if (data.has("ground_range") && !(distance <= data.getDouble("ground_range")))
			return false;
		for (String[] f : EQUALS)
			if (data.has(f[0]) && !data.getString(f[0]).equals(h.optString(f[1])))
				return false;
		for (String[] f : RANGES) {
			if (data.has(f[0])) {
				String[] range = data.getString(f[0]).split("-", -1);
				double v = number(h, f[1]);
				if (!(v >= (range[0].isEmpty() ? 0 : Double.parseDouble(range[0]))
						&& (range.length < 2 || range[1].isEmpty() || v < Double.parseDouble(range[1]))))
					return false;
			}
		}
		if (data.has("area_local") && !data.getString("area_local").equals(regionNames.get(h.optString("area_local"))))
			return false;
		if (data.has("place_local") && !data.getString("place_local").split(",")[0].equals(h.optString("place_local")))
			return false;
		if (data.has("community_name") && !(h.optString("community") + "\n" + h.optString("title"))
				.contains(data.getString("community_name")))
			return false;
		JSONArray named = data.optJSONArray("houseArray");
		boolean listed = named == null;
		for (int i = 0; !listed && i < named.length(); i++)
			listed = h.getString("id").equals(named.getJSONObject(i).optString("pk_house_id"))
					&& h.getString("table_type").equals(named.getJSONObject(i).optString("table_type"));
		return listed;
	}

	/**
	 * A house as the app's lists read it (protocol.md §3.0); distance only when a position is given.
	 */
	private JSONObject record(JSONObject h, double lat, double lon) throws JSONException {
		boolean rent = "rent".equals(type(h));
		String layout = h.optString("room") + "室" + h.optString("hall") + "厅" + h.optString("toilet") + "卫";
		String title = h.optString("title");
		JSONArray photos = h.getJSONArray("photos");
		double distance = distance(h, lat, lon);
		String deposit = label(14, h, "deposit_type");
		return new JSONObject().put("id", h.getString("id")).put("table_type", h.getString("table_type")).put("type", type(h))
				.put("标题", title.isEmpty() ? h.optString("community") + " " + layout : title).put("户型", layout)
				.put("价格", h.optString("house_mny")).put("pic_url", photos.length() > 0 ? url(h, photos.getString(0)) : "")
				.put("所在小区", h.optString("community")).put("区域位置", region(h)).put("所在层", h.optString("building"))
				.put("总楼层", h.optString("alllayer")).put("房屋朝向", label(13, h, "house_direction"))
				.put("房屋性质", label(rent ? 15 : 22, h, "house_type")).put("面积", h.optString("area"))
				.put("产权", label(19, h, "chanquan_type")).put("建筑年限", label(18, h, "nianxian")).put("付款方式", deposit)
				.put("押金方式", deposit).put("押金", deposit).put("装修状况", label(17, h, "decorate_status"))
				.put("屋内设备", label(16, h, "house_facility")).put("说明", h.optString("memo"))
				.put("联系方式", (h.optString("phone") + " " + h.optString("linkpsn")).trim()).put("手机", h.optString("phone"))
				.put("发布日期", h.optString("publish_date")).put("pos_x", h.optString("pos_x")).put("pos_y", h.optString("pos_y"))
				.put("distance", distance == Double.MAX_VALUE ? "0" : String.format(Locale.US, "%.2f", distance))
				.put("房屋来源", h.getString("table_type").startsWith("first") ? "中介" : "个人").put("地址", h.optString("address"))
				.put("出租类型", label(10, h, "rent_type")).put("卧室类型", label(11, h, "bedroom_type"))
				.put("限制", label(12, h, "limit_type")).put("建筑结构", label(21, h, "jianzhujiegou"))
				.put("是否能贷款", h.optString("daikuan", "1")).put("首付款", h.optString("shoufu"))
				.put("月供", h.optString("yuegong")).put("房源特色", h.optString("features"));
	}

	/**
	 * The labels of a field's codes (comma separated for devices) in code list list; text that is
	 * no code stays as it is.
	 */
	private String label(int list, JSONObject h, String field) {
		StringBuilder text = new StringBuilder();
		for (String code : h.optString(field).split(",")) {
			if (!code.isEmpty())
				text.append(text.length() > 0 ? "、" : "").append(labels.getOrDefault(list + ":" + code, code));
		}
		return text.toString();
	}

	private String region(JSONObject h) {
		return (regionNames.getOrDefault(h.optString("area_local"), "") + " " + regionNames.getOrDefault(h.optString("place_local"), "")).trim();
	}

	private static String type(JSONObject h) {
		return h.optString("table_type").contains("rent") ? "rent" : "sell";
	}

	/**
	 * A photo's file_url: agency pictures are read from basePicturePath2 (no trailing slash), so
	 * they start with "/".
	 */
	private static String url(JSONObject h, String key) {
		return h.optString("table_type").startsWith("first") ? "/" + key : key;
	}

	private static double number(JSONObject h, String field) {
		try {
			return Double.parseDouble(h.optString(field));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * Kilometres from lat/lon (0/0: no position) to the house; Double.MAX_VALUE when either is unknown.
	 */
	private static double distance(JSONObject h, double lat, double lon) {
		double hLat = number(h, "pos_x"), hLon = number(h, "pos_y");
		if ((lat == 0 && lon == 0) || Double.isNaN(hLat) || Double.isNaN(hLon))
			return Double.MAX_VALUE;
		double dLat = Math.toRadians(hLat - lat), dLon = Math.toRadians(hLon - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(hLat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static JSONArray authors(User user) throws JSONException {
		JSONArray authors = new JSONArray();
		for (String type : TYPE_NAMES)
			authors.put(new JSONObject().put("typename", type).put("author_status", user.types.contains(type) ? "1" : "0"));
		return authors;
	}

	private static JSONObject ok(String info) throws JSONException {
		return new JSONObject().put("flag", "success").put("info", info);
	}

	private static JSONObject fail(String info, String desc) {
		try {
			return new JSONObject().put("flag", "fail").put("info", info).put("desc", desc);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject noRight() {
		return fail("您没有该类房源的权限", "userauthor_failure");
	}

	private static JSONObject expired() {
		return fail("您的账号已过期，请联系管理员续期", "usertime_failure");
	}
}
