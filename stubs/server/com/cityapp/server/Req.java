/*
 * Stand-in for the app's backend server (not the real server): one parsed request (query, form or
 * multipart fields, uploaded files, the member named by _secdata) and the reply helpers the area
 * handlers share.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Req {

	/** A file part of a multipart body. */
	public static class Upload {
		public final String filename;
		public final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	String method;
	String path;
	String host;
	final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	/** The member _secdata names, or null for an anonymous request. */
	JSONObject member;
	/** Fields of the first _secdata that decoded (empty when none did). */
	Map<String, String> sec = new LinkedHashMap<String, String>();

	void add(String name, String value) {
		List<String> values = params.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			params.put(name, values);
		}
		values.add(value);
	}

	/**
	 * Several _secdata parts may arrive (multipart uploads carry the caller's and the request
	 * layer's); the first that names a real member wins. "0", "null" and "" are anonymous.
	 */
	void resolveMember(Store store) {
		List<String> values = params.get("_secdata");
		if (values == null) {
			return;
		}
		boolean first = true;
		for (String value : values) {
			Map<String, String> fields = StubServer.decodeSecdata(value);
			if (fields == null) {
				continue;
			}
			if (first) {
				sec = fields;
				first = false;
			}
			JSONObject m = store.member(fields.get("_memberid"));
			if (m != null) {
				member = m;
				sec = fields;
				return;
			}
		}
	}

	// ---------------------------------------------------------------- parameters

	/** The first value of a field exactly as sent, or null. */
	public String raw(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** The first value of a field, trimmed; "", "null" and "undefined" count as absent (null). */
	public String param(String name) {
		String v = raw(name);
		if (v == null) {
			return null;
		}
		v = v.trim();
		return v.isEmpty() || "null".equals(v) || "undefined".equals(v) ? null : v;
	}

	public String param(String name, String def) {
		String v = param(name);
		return v == null ? def : v;
	}

	public int intParam(String name, int def) {
		String v = param(name);
		if (v == null) {
			return def;
		}
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A number of any size ("99999999999999999999999999999" too) as a double. */
	public double numParam(String name, double def) {
		String v = param(name);
		if (v == null) {
			return def;
		}
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String name) {
		return param(name) != null;
	}

	public Upload file(String name) {
		return files.get(name);
	}

	public String memberId() {
		return member == null ? null : member.optString("memberid");
	}

	// ---------------------------------------------------------------- replies

	/** {result:1,error_no:0,error_msg:""}. */
	public static JSONObject ok() {
		return ok("");
	}

	public static JSONObject ok(String msg) {
		JSONObject o = new JSONObject();
		put(o, "result", 1);
		put(o, "error_no", 0);
		put(o, "error_msg", msg);
		return o;
	}

	/** {result:0,error_no:1,error_msg:msg}. */
	public static JSONObject fail(String msg) {
		JSONObject o = new JSONObject();
		put(o, "result", 0);
		put(o, "error_no", 1);
		put(o, "error_msg", msg);
		return o;
	}

	/** The reply of a member-only call made anonymously. */
	public static JSONObject needLogin() {
		return fail("请先登录");
	}

	/** Puts without the checked exception. */
	public static JSONObject put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value == null ? JSONObject.NULL : value);
		} catch (Exception e) {
			throw new IllegalArgumentException(key, e);
		}
		return o;
	}

	/** A page of rows from start (offset) with at most limit rows. */
	public static <T> List<T> page(List<T> rows, int start, int limit) {
		if (start < 0) {
			start = 0;
		}
		if (limit <= 0) {
			limit = 20;
		}
		if (start >= rows.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(rows.subList(start, Math.min(rows.size(), start + limit)));
	}

	public static JSONArray array(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject o : rows) {
			a.put(o);
		}
		return a;
	}
}
