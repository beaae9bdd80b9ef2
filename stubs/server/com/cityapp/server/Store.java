/*
 * Stand-in for the app's backend server (not the real server): the in-memory state, loaded from
 * stubs/server/seed.json and changed by what the app posts. reset() loads it again.
 */
package com.cityapp.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	/** Seed times: "now", "now-3d", "now+2h", "now-30m", "now+10s". */
	private static final Pattern TIME = Pattern.compile("now(?:([+-])(\\d+)([dhms]))?");

	List<JSONObject> members;
	List<JSONObject> openAccounts;
	List<JSONObject> districts;
	List<String> cuisines;
	List<JSONObject> shops;
	List<JSONObject> couponCategories;
	List<JSONObject> coupons;
	List<JSONObject> consumes;
	List<JSONObject> topics;
	List<JSONObject> recommends;
	List<JSONObject> likes;
	List<JSONObject> comments;
	List<JSONObject> takeoutShops;
	List<JSONObject> takeoutOrders;
	List<JSONObject> messages;
	List<JSONObject> feedbackPms;
	List<JSONObject> feedbacks;
	List<JSONObject> pushes;
	List<JSONObject> apps;
	JSONObject version;
	List<JSONObject> ads;
	List<JSONObject> area;
	List<JSONObject> pointApps;
	List<JSONObject> pointLog;
	List<JSONObject> cinemas;
	List<JSONObject> movies;
	List<JSONObject> movieOrders;
	List<JSONObject> places;
	List<String> sjhzImages;
	List<JSONObject> shopSubmissions;
	/** Messages shared to the weibo stand-in (member/share). */
	List<JSONObject> shares;
	/** Uploaded files by name, served under /uploads/. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** The payment stand-in's answer (a test sets it). */
	boolean paymentPaid;
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	Store() {
		load();
	}

	/** (Re)loads everything from the seed file and forgets posted data. */
	void load() {
		JSONObject seed;
		try {
			String text = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
			seed = (JSONObject) times(new JSONObject(text), now());
		} catch (Exception e) {
			throw new IllegalStateException("cannot load the stub server seed", e);
		}
		members = list(seed, "members");
		openAccounts = list(seed, "open_accounts");
		districts = list(seed, "districts");
		cuisines = strings(seed, "cuisines");
		shops = list(seed, "shops");
		couponCategories = list(seed, "coupon_categories");
		coupons = list(seed, "coupons");
		consumes = list(seed, "consumes");
		topics = list(seed, "topics");
		recommends = list(seed, "recommends");
		likes = list(seed, "likes");
		comments = list(seed, "comments");
		takeoutShops = list(seed, "takeout_shops");
		takeoutOrders = list(seed, "takeout_orders");
		messages = list(seed, "messages");
		feedbackPms = list(seed, "feedback_pms");
		feedbacks = list(seed, "feedbacks");
		pushes = list(seed, "pushes");
		apps = list(seed, "apps");
		version = seed.optJSONObject("version");
		ads = list(seed, "ads");
		area = list(seed, "area");
		pointApps = list(seed, "point_apps");
		pointLog = list(seed, "point_log");
		cinemas = list(seed, "cinemas");
		movies = list(seed, "movies");
		movieOrders = list(seed, "movie_orders");
		places = list(seed, "places");
		sjhzImages = strings(seed, "sjhz_images");
		shopSubmissions = list(seed, "shop_submissions");
		shares = new ArrayList<JSONObject>();
		uploads.clear();
		paymentPaid = false;
		counters.clear();
	}

	/** stubs/server/seed.json, found from the working directory or one of its parents. */
	private static File seedFile() {
		String given = System.getProperty("cityapp.seed");
		if (given != null) {
			return new File(given);
		}
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, "stubs/server/seed.json");
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		throw new IllegalStateException("stubs/server/seed.json not found from " + System.getProperty("user.dir"));
	}

	/** Replaces each "now±N(d|h|m|s)" string with epoch seconds. */
	private static Object times(Object o, long now) throws JSONException {
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			Iterator<String> keys = j.keys();
			List<String> names = new ArrayList<String>();
			while (keys.hasNext()) {
				names.add(keys.next());
			}
			for (String k : names) {
				j.put(k, times(j.get(k), now));
			}
			return j;
		}
		if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.length(); i++) {
				a.put(i, times(a.get(i), now));
			}
			return a;
		}
		if (o instanceof String) {
			Matcher m = TIME.matcher((String) o);
			if (m.matches()) {
				if (m.group(1) == null) {
					return now;
				}
				long n = Long.parseLong(m.group(2));
				switch (m.group(3)) {
				case "d":
					n *= 86400;
					break;
				case "h":
					n *= 3600;
					break;
				case "m":
					n *= 60;
					break;
				default:
					break;
				}
				return "-".equals(m.group(1)) ? now - n : now + n;
			}
		}
		return o;
	}

	private static List<JSONObject> list(JSONObject seed, String key) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = seed.optJSONArray(key);
		if (a != null) {
			for (int i = 0; i < a.length(); i++) {
				rows.add(a.optJSONObject(i));
			}
		}
		return rows;
	}

	private static List<String> strings(JSONObject seed, String key) {
		List<String> rows = new ArrayList<String>();
		JSONArray a = seed.optJSONArray(key);
		if (a != null) {
			for (int i = 0; i < a.length(); i++) {
				rows.add(a.optString(i));
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- lookups

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The member with this id, or null ("0", "null", "" and unknown ids are anonymous). */
	JSONObject member(String id) {
		return find(members, "memberid", id);
	}

	JSONObject memberByName(String name) {
		for (JSONObject m : members) {
			if (m.optString("name").equalsIgnoreCase(name)) {
				return m;
			}
		}
		return null;
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject o : rows) {
			if (value.equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	JSONObject shop(String id) {
		return find(shops, "shopid", id);
	}

	JSONObject coupon(String id) {
		return find(coupons, "couponid", id);
	}

	JSONObject district(String linkageid) {
		return find(districts, "linkageid", linkageid);
	}

	String districtName(String linkageid) {
		JSONObject d = district(linkageid);
		return d == null ? "" : d.optString("name");
	}

	/** Next id of a kind: one past the largest id already in rows. */
	String nextId(String kind, List<JSONObject> rows, String key) {
		Integer last = counters.get(kind);
		if (last == null) {
			last = 0;
			for (JSONObject o : rows) {
				try {
					last = Math.max(last, Integer.parseInt(o.optString(key)));
				} catch (NumberFormatException e) {
					// ids that are not numbers do not count
				}
			}
		}
		last++;
		counters.put(kind, last);
		return String.valueOf(last);
	}

	/** A stored upload's URL on this server. */
	String saveUpload(String prefix, Req.Upload upload) {
		String name = prefix + "-" + nextId("upload", new ArrayList<JSONObject>(), "") + ".png";
		uploads.put(name, upload.data);
		return StubServer.BASE_URL + "/uploads/" + name;
	}

	// ---------------------------------------------------------------- member derived values

	/** Points of a member: the sum of their points log. */
	int integral(String memberid) {
		int sum = 0;
		for (JSONObject row : pointLog) {
			if (memberid.equals(row.optString("memberid"))) {
				sum += row.optInt("integral");
			}
		}
		return sum;
	}

	void addPoints(String memberid, String appid, int points, String bak) {
		JSONObject row = new JSONObject();
		Req.put(row, "memberid", memberid);
		Req.put(row, "appid", appid);
		Req.put(row, "bak", bak);
		Req.put(row, "integral", points);
		Req.put(row, "createtime", now());
		pointLog.add(row);
	}

	/** Coupons a member holds (consumes). */
	int consumeCount(String memberid) {
		int n = 0;
		for (JSONObject c : consumes) {
			if (memberid.equals(c.optString("memberid"))) {
				n++;
			}
		}
		return n;
	}

	/** Profile completeness in per cent: nick, gender, birthday, head face, place, introduction. */
	static int schedule(JSONObject m) {
		int filled = 0;
		if (!m.optString("nick").isEmpty()) {
			filled++;
		}
		int gender = m.optInt("gender");
		if (gender == 1 || gender == 2) {
			filled++;
		}
		if (m.optLong("birthday") != 0) {
			filled++;
		}
		if (!m.optString("headface").isEmpty()) {
			filled++;
		}
		if (!m.optString("location").isEmpty()) {
			filled++;
		}
		if (!m.optString("introduce").isEmpty()) {
			filled++;
		}
		return filled * 100 / 6;
	}

	/** The bound third-party account of a member and type (1 sina, 2 qq, 3 renren), or null. */
	JSONObject openAccount(String memberid, String type) {
		for (JSONObject a : openAccounts) {
			if (memberid.equals(a.optString("memberid")) && type.equals(a.optString("type"))) {
				return a;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	/** Great-circle distance in whole metres. */
	static long distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** Formats epoch seconds in the app's time zone (China). */
	static String format(long seconds, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(seconds * 1000));
	}

	/** A shallow copy with only the given keys (all keys when none are given). */
	static JSONObject copy(JSONObject from, String... keys) {
		JSONObject to = new JSONObject();
		if (keys.length == 0) {
			Iterator<String> it = from.keys();
			while (it.hasNext()) {
				String k = it.next();
				Req.put(to, k, from.opt(k));
			}
		} else {
			for (String k : keys) {
				Req.put(to, k, from.has(k) ? from.opt(k) : "");
			}
		}
		return to;
	}

	/** Parses a number sent as text; def when absent or not a number. */
	static double num(String s, double def) {
		if (s == null) {
			return def;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
