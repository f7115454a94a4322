/*
 * Static helpers that read one field from an org.json object and return a default when the object
 * is null or the key is absent. getInt, getString and getJSONArray still declare JSONException for
 * a key that is present but has an unusable value, while getDouble, getJsonArray, getBoolean and
 * both getJsonObject overloads catch every exception and fall back to 0, an empty container or
 * false.
 */
package com.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从Json中获取值
 */
public class JsonTools {


	/**
	 * 根据String key 值返回 int value
	 */
	public static int StringToInteger(JSONObject obj, String name)
			throws JSONException {
		// A missing key gives "" from getString and so returns 0; "42" returns 42, while "4.2" or
		// "abc" fail to parse and also return 0, so a stored zero and a bad value look the same.
		String id = getString(obj, name);
		int intId = 0;
		if(id != null && !"".equals(id)){
			try {
				intId = Integer.parseInt(id);
			} catch (NumberFormatException e) {
				intId = 0;
				e.printStackTrace();
			}
		}
		return intId;
	}

	/**
	 * 获取 int
	 */
	public static int getInt(JSONObject json, String name) throws JSONException {
		if (json == null || !json.has(name))
			return 0;
		return json.getInt(name);
	}

	/**
	 * 获取 String
	 */
	public static String getString(JSONObject json, String name)
			throws JSONException {
		if (json == null || !json.has(name))
			return "";
		return json.getString(name);
	}

	/**
	 * 获取json数组
	 */
	public static JSONArray getJSONArray(JSONObject json, String name)
			throws JSONException {
		if (json == null || !json.has(name))
			return null;
		return json.getJSONArray(name);
	}

	/**
	 * 获取Double
	 */
	public static double getDouble(JSONObject json, String key) {
		double value = 0;
		try {
			if (json != null && json.has(key))
				value = json.getDouble(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 获取JSONArray
	 */
	public static JSONArray getJsonArray(JSONObject data, String name) {
		// Unlike getJSONArray above, which returns null for a missing key, this returns an empty
		// array, so callers can loop over the result without a null check.
		JSONArray jAarray;
		try {
			if (data != null && data.has(name))
				jAarray = data.getJSONArray(name);
			else
				jAarray = new JSONArray();
		} catch (Exception e) {
			jAarray = new JSONArray();
		}
		return jAarray;
	}

	/**
	 * 获取Boolean
	 */
	public static boolean getBoolean(JSONObject data, String key) {
		boolean value = false;
		try {
			String text = getString(data, key);
			// Only the exact text "true" yields true; "TRUE", "1" or a missing key all give false.
			if (text.equals("true"))
				value = true;
		} catch (Exception e) {
		}
		return value;
	}
	/**
	 * 返回JSONObject
	 */
	public static JSONObject getJsonObject(String data) {
		JSONObject js;
		try {
			// Any parse failure, whether from malformed or null text, yields a new empty object
			// instead of an exception.
			js = new JSONObject(data);
		} catch (Exception e) {
			js = new JSONObject();
		}
		return js;
	}

	public static JSONObject getJsonObject(JSONObject json, String key) {
		JSONObject js;
		try {
			// A null json, a missing key or a value that is not an object all raise an exception
			// here, and each one ends in an empty object.
			js = json.getJSONObject(key);
		} catch (Exception e) {
			js = new JSONObject();
		}
		return js;
	}
}
