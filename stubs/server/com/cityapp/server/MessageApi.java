/*
 * Stand-in for the app's backend server (not the real server): the message box (get, read,
 * delete) and the member's feedback thread with the service's replies.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageApi {

	/** The service's author id in feedback threads. */
	static final String SERVICE = "0";

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("message/get_message", MessageApi::getMessage);
		routes.put("message/send_message", MessageApi::sendMessage);
		routes.put("message/get_content", MessageApi::getContent);
		routes.put("message/have_read", MessageApi::haveRead);
		routes.put("message/del", MessageApi::delete);
		routes.put("message/del_all", MessageApi::deleteAll);
	}

	private static Store store() {
		return StubServer.store();
	}

	/** Adds a line to a member's feedback thread (one thread per member). */
	static JSONObject addPm(String uid, String authorid, String message) {
		JSONObject pm = new JSONObject();
		Req.put(pm, "pmid", store().nextId("pm", store().feedbackPms, "pmid"));
		Req.put(pm, "plid", String.valueOf(100 + (int) Store.num(uid, 0)));
		Req.put(pm, "uid", uid);
		Req.put(pm, "authorid", authorid);
		Req.put(pm, "message", message);
		Req.put(pm, "delstatus", 0);
		Req.put(pm, "contact", "");
		Req.put(pm, "dateline", Store.now());
		Req.put(pm, "isnew", SERVICE.equals(authorid) ? 1 : 0);
		store().feedbackPms.add(pm);
		return pm;
	}

	/**
	 * The member a message call is about: uid/aid as sent ("0" or an unknown id is nobody), else,
	 * when the field is missing, the _secdata member.
	 */
	private static String uid(Req req, String key) {
		if (req.raw(key) != null) {
			String uid = req.param(key);
			return store().member(uid) != null ? uid : null;
		}
		return req.memberId();
	}

	/**
	 * The feedback thread of uid, oldest first; pmnum counts the service's unread replies. The
	 * feedback screen (type=1) reads the thread, so its replies become read.
	 */
	static Object getMessage(Req req) {
		String uid = uid(req, "uid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int unread = 0;
		for (JSONObject pm : store().feedbackPms) {
			if (uid != null && uid.equals(pm.optString("uid")) && pm.optInt("delstatus") == 0) {
				rows.add(pm);
				if (!uid.equals(pm.optString("authorid")) && pm.optInt("isnew") == 1) {
					unread++;
				}
			}
		}
		rows.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("dateline"))
				.thenComparingInt(p -> p.optInt("pmid")));
		JSONArray list = new JSONArray();
		for (JSONObject pm : rows) {
			JSONObject o = new JSONObject();
			Req.put(o, "pmid", pm.optLong("pmid"));
			Req.put(o, "plid", pm.optLong("plid"));
			Req.put(o, "authorid", pm.optLong("authorid"));
			Req.put(o, "message", pm.optString("message"));
			Req.put(o, "delstatus", pm.optInt("delstatus"));
			Req.put(o, "contact", pm.optString("contact"));
			Req.put(o, "dateline", pm.optLong("dateline"));
			Req.put(o, "isnew", pm.optInt("isnew"));
			list.put(o);
		}
		if ("1".equals(req.param("type"))) {
			for (JSONObject pm : rows) {
				Req.put(pm, "isnew", 0);
			}
		}
		JSONObject reply = Req.ok();
		Req.put(reply, "pmnum", String.valueOf(unread));
		return Req.put(reply, "list", list);
	}

	/** A member's feedback line; the service answers at once. */
	static Object sendMessage(Req req) {
		String aid = uid(req, "aid");
		if (aid == null) {
			return Req.needLogin();
		}
		String message = req.param("message");
		if (message == null) {
			return Req.fail("内容不能为空");
		}
		addPm(aid, aid, message);
		addPm(aid, SERVICE, "感谢您的反馈，我们会尽快处理。");
		return Req.ok("发送成功");
	}

	/** The message box of uid in one app (appid), newest first; every key is present. */
	static Object getContent(Req req) {
		String uid = uid(req, "uid");
		String appid = req.param("appid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : store().messages) {
			if (uid != null && uid.equals(m.optString("uid")) && !m.optBoolean("deleted")
					&& (appid == null || appid.equals(m.optString("appid")))) {
				rows.add(m);
			}
		}
		rows.sort(Comparator.comparingLong((JSONObject m) -> -m.optLong("dateline")));
		JSONArray data = new JSONArray();
		for (JSONObject m : rows) {
			JSONObject o = new JSONObject();
			Req.put(o, "plid", m.optLong("plid"));
			Req.put(o, "authorid", m.optLong("authorid"));
			Req.put(o, "appid", m.optLong("appid"));
			Req.put(o, "pmtype", m.optInt("pmtype"));
			Req.put(o, "subject", m.optString("subject"));
			Req.put(o, "dateline", m.optLong("dateline"));
			Req.put(o, "status", m.optInt("status"));
			Req.put(o, "ts", m.optInt("ts"));
			Req.put(o, "contentid", m.optLong("contentid"));
			Req.put(o, "operate_status", m.optString("operate_status"));
			Req.put(o, "message", m.optString("message"));
			Req.put(o, "isnew", m.optInt("isnew"));
			Req.put(o, "type", m.optInt("type"));
			data.put(o);
		}
		return Req.put(Req.ok(), "data", data);
	}

	private static JSONObject boxMessage(String uid, String plid) {
		for (JSONObject m : store().messages) {
			if (uid.equals(m.optString("uid")) && m.optString("plid").equals(plid) && !m.optBoolean("deleted")) {
				return m;
			}
		}
		return null;
	}

	static Object haveRead(Req req) {
		String uid = uid(req, "uid");
		if (uid == null) {
			return Req.needLogin();
		}
		JSONObject m = boxMessage(uid, req.param("plid"));
		if (m == null) {
			return Req.fail("消息不存在");
		}
		Req.put(m, "isnew", 0);
		return Req.ok();
	}

	static Object delete(Req req) {
		String uid = uid(req, "uid");
		if (uid == null) {
			return Req.needLogin();
		}
		JSONObject m = boxMessage(uid, req.param("plid"));
		if (m == null) {
			return Req.fail("消息不存在");
		}
		Req.put(m, "deleted", true);
		return Req.ok("删除成功");
	}

	/** Clears uid's message box (pmtype 2). */
	static Object deleteAll(Req req) {
		String uid = uid(req, "uid");
		if (uid == null) {
			return Req.needLogin();
		}
		for (JSONObject m : store().messages) {
			if (uid.equals(m.optString("uid"))) {
				Req.put(m, "deleted", true);
			}
		}
		return Req.ok("删除成功");
	}
}
