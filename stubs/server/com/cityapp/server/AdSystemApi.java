/*
 * Stand-in for the app's backend server (not the real server): ads, app list, version check,
 * pushes, points for actions, feedback, the area tree and the ad uuid.
 */
package com.cityapp.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AdSystemApi {

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("ad/get_ad", AdSystemApi::getAd);
		routes.put("system/recommand_app", AdSystemApi::recommandApp);
		routes.put("system/check_version", AdSystemApi::checkVersion);
		routes.put("content/get_push", AdSystemApi::contentPush);
		routes.put("system/get_push", AdSystemApi::systemPush);
		routes.put("system/add_credit", AdSystemApi::addCredit);
		routes.put("system/feedback", AdSystemApi::feedback);
		routes.put("system/area", AdSystemApi::area);
		routes.put("Topic/getad", AdSystemApi::adUuid);
	}

	private static Store store() {
		return StubServer.store();
	}

	/**
	 * Ads of a position (pid 5 splash, 7 banner) that are on (status 1) and inside their date
	 * range, by listorder. Times, adtime and listorder are numbers: the banner reader is Gson with
	 * int fields, the splash reader takes any value as text.
	 */
	static Object getAd(Req req) {
		String pid = req.param("pid");
		long now = Store.now();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject ad : store().ads) {
			if (pid != null && !pid.equals(ad.optString("pid"))) {
				continue;
			}
			if (!"1".equals(ad.optString("status")) || ad.optLong("starttime") > now
					|| ad.optLong("endtime") < now) {
				continue;
			}
			rows.add(ad);
		}
		rows.sort(Comparator.comparingInt(a -> a.optInt("listorder")));
		JSONArray data = new JSONArray();
		for (JSONObject ad : rows) {
			JSONObject o = Store.copy(ad, "id", "pid", "name", "description", "url", "picurl",
					"bigpicurl", "status", "true_picurl", "true_bigpicurl", "rate");
			Req.put(o, "starttime", ad.optLong("starttime"));
			Req.put(o, "endtime", ad.optLong("endtime"));
			Req.put(o, "listorder", ad.optInt("listorder"));
			Req.put(o, "adtime", ad.optInt("adtime"));
			data.put(o);
		}
		return Req.put(Req.ok(), "data", data);
	}

	/** The suite's apps; the app hides its own package and rows without a package name. */
	static Object recommandApp(Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>(store().apps);
		rows.sort(Comparator.comparingInt(a -> a.optInt("order")));
		int start = req.intParam("start", 0);
		int limit = req.intParam("limit", 10);
		List<JSONObject> page = Req.page(rows, start, limit);
		JSONObject data = new JSONObject();
		Req.put(data, "start", start);
		Req.put(data, "limit", limit);
		Req.put(data, "count", page.size());
		Req.put(data, "total", rows.size());
		Req.put(data, "list", Req.array(page));
		return Req.put(Req.ok(), "data", data);
	}

	/**
	 * The served version; needupdate compares it with the caller's _appversion. With no version
	 * published the reply is result 0 without data.
	 */
	static Object checkVersion(Req req) {
		JSONObject v = store().version;
		JSONObject data = new JSONObject();
		String version = v.optString("version");
		String mine = req.sec.get("_appversion");
		Req.put(data, "needupdate", mine == null || newer(version, mine) ? 1 : 0);
		Req.put(data, "version", version);
		Req.put(data, "force", v.optInt("force"));
		Req.put(data, "url", v.optString("url"));
		Req.put(data, "msg", v.optString("msg"));
		return Req.put(Req.ok(), "data", data);
	}

	/** Dotted integers compared part by part ("1.2.10" is newer than "1.2.9"). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? (int) Store.num(x[i], 0) : 0;
			int q = i < y.length ? (int) Store.num(y[i], 0) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	/** A small file standing in for the update package. */
	static byte[] apk() {
		return "PK stand-in update package of the stub server".getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * New pushes in order of id: the first one after the id the app saw last (param id). An app
	 * that has seen none ("0" or no id) gets the newest, whose id it only stores.
	 */
	private static JSONObject nextPush(Req req) {
		long seen = (long) Store.num(req.param("id", "0"), 0);
		JSONObject next = null;
		for (JSONObject p : store().pushes) {
			long id = p.optLong("id");
			if (seen == 0 ? next == null || id > next.optLong("id")
					: id > seen && (next == null || id < next.optLong("id"))) {
				next = p;
			}
		}
		return next;
	}

	/** The next push for the app (MessagePushServiceO). */
	static Object contentPush(Req req) {
		JSONObject p = nextPush(req);
		if (p == null) {
			return Req.fail("暂无推送");
		}
		JSONObject data = Store.copy(p, "id", "contentid", "content");
		Req.put(data, "type", p.optInt("type"));
		return Req.put(Req.ok(), "data", data);
	}

	/** Same pushes, read by Gson (PushMsgBean.PushInfoBean). */
	static Object systemPush(Req req) {
		JSONObject p = nextPush(req);
		if (p == null) {
			return Req.fail("暂无推送");
		}
		JSONObject data = Store.copy(p, "id", "contentid", "content", "bak");
		Req.put(data, "type", p.optInt("type"));
		return Req.put(Req.ok(), "data", data);
	}

	/** Points for an action, once per action and object. */
	static Object addCredit(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		String action = req.param("action", "");
		String objectid = req.param("objectid", "");
		String memberid = req.memberId();
		String bak;
		int points;
		if ("sharecontent".equals(action)) {
			bak = "分享内容";
			points = 5;
		} else if ("groupbuying".equals(action)) {
			bak = "团购消费";
			points = 10;
		} else {
			bak = action;
			points = 1;
		}
		String tag = action + ":" + objectid;
		for (JSONObject row : store().pointLog) {
			if (memberid.equals(row.optString("memberid")) && tag.equals(row.optString("tag"))) {
				return Req.put(Req.fail("已经加过积分"), "integral", store().integral(memberid));
			}
		}
		store().addPoints(memberid, "2", points, bak);
		Req.put(store().pointLog.get(store().pointLog.size() - 1), "tag", tag);
		return Req.put(Req.ok(), "integral", store().integral(memberid));
	}

	/** A suggestion; a member's also joins their feedback thread (message/get_message). */
	static Object feedback(Req req) {
		String content = req.param("content");
		if (content == null) {
			return Req.fail("内容不能为空");
		}
		JSONObject row = new JSONObject();
		Req.put(row, "id", store().nextId("feedback", store().feedbacks, "id"));
		Req.put(row, "memberid", req.member == null ? "0" : req.memberId());
		Req.put(row, "title", req.param("title", ""));
		Req.put(row, "content", content);
		Req.put(row, "createtime", Store.now());
		store().feedbacks.add(row);
		if (req.member != null) {
			MessageApi.addPm(req.memberId(), req.memberId(), content);
		}
		return Req.ok("提交成功");
	}

	/** The three-level area tree, flat: roots have parentid "0". */
	static Object area(Req req) {
		JSONObject data = new JSONObject();
		Req.put(data, "list", Req.array(store().area));
		return Req.put(Req.ok(), "data", data);
	}

	/** The ad uuid a member is shown under (the same for the same member and position). */
	static Object adUuid(Req req) {
		String userid = req.param("userid", "0");
		String pid = req.param("pid", "0");
		return Req.put(Req.ok(), "uuid", "ad-" + pid + "-" + userid);
	}
}
