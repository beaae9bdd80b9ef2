/*
 * Wraps org.json getters so that a missing key, a value of the wrong type or a null jsonObject
 * yields a default instead of an exception: null for arrays, objects and strings, 0 for int and
 * long, false for boolean.
 */
package com.bririvio.personal.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
	public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jsonObject.getJSONArray(key);
		} catch (Exception e) {
		}
		return jsonArray;
	}

	public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
		JSONObject jsonRet = null;
		try {
			jsonRet = jsonObject.getJSONObject(key);
		} catch (Exception e) {
		}
		return jsonRet;
	}

	public static String getString(JSONObject jsonObject, String key) {
		String jsonRet = null;
		try {
			jsonRet = jsonObject.getString(key);
		} catch (Exception e) {
		}
		return jsonRet;
	}
	
	public static int getInt(JSONObject jsonObject, String key) {
		// A stored 0 and a missing key both return 0, so callers cannot tell them apart; org.json
		// coerces numbers, so 7.9 or "7" gives 7.
		int jsonRet = 0;
		try {
			jsonRet = jsonObject.getInt(key);
		} catch (Exception e) {
		}
		return jsonRet;
	}
	
	public static boolean getBoolean(JSONObject jsonObject, String key) {
		boolean jsonRet = false;
		try {
			jsonRet = jsonObject.getBoolean(key);
		} catch (Exception e) {
		}
		return jsonRet;
	}
	
	public static long getLong(JSONObject jsonObject, String key) {
		long jsonRet = 0;
		try {
			jsonRet = jsonObject.getLong(key);
		} catch (Exception e) {
		}
		return jsonRet;
	}

}
