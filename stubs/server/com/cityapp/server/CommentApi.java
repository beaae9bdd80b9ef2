/*
 * Stand-in for the app's backend server (not the real server): comments on shops (module 2),
 * foodie recommendations (module 3, with replies), news (4) and culture (7); listing (flat or
 * nested), posting, and the shop rating averages comments move.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentApi {

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("comment/commentlist", CommentApi::list);
		routes.put("comment/postcomment", CommentApi::post);
	}

	private static Store store() {
		return StubServer.store();
	}

	/** A comment as every reader takes it (food Comment, CommentItemChild, personal beans). */
	static JSONObject row(JSONObject c) {
		// Only the listed fields are copied, so any other key stored on a comment never reaches
		// the app.
		JSONObject o = Store.copy(c, "commentid", "appid", "contentid", "parentid", "userid",
				"title", "content", "ip", "area", "star", "moduleid", "cost", "type", "status",
				"env_rate", "taste_rate", "serv_rate");
		JSONObject m = store().member(c.optString("userid"));
		String name = c.optString("username");
		// A name stored on the comment wins; without one the member's nick is used, and an unknown
		// member gives an empty name.
		Req.put(o, "username", !name.isEmpty() ? name : m == null ? "" : m.optString("nick"));
		Req.put(o, "avatarurl", m == null ? "" : m.optString("headface"));
		Req.put(o, "createtime", String.valueOf(c.optLong("createtime")));
		return o;
	}

	private static Comparator<JSONObject> newestFirst() {
		// Descending createtime, with ties broken by the higher commentid; reversed() therefore
		// gives oldest first.
		return Comparator.comparingLong((JSONObject c) -> -c.optLong("createtime"))
				.thenComparingInt(c -> -c.optInt("commentid"));
	}

	/**
	 * Comments of one item (contentid, with moduleid), else of one member (userid, else the
	 * _secdata member) in a module or app. Newest first (order 1). With second=1 the page holds
	 * top-level comments, each {parent, child:{total, data:[replies, oldest first]}}.
	 */
	static Object list(Req req) {
		String contentid = req.param("contentid");
		String moduleid = req.param("moduleid");
		String appid = req.param("appid");
		String status = req.param("status");
		boolean nested = "1".equals(req.param("second"));
		String userid = null;
		// Without contentid the list is one member's: the userid param if it names a stored
		// member, else the _secdata member, else a login demand.
		if (contentid == null) {
			userid = req.param("userid");
			if (store().member(userid) == null) {
				userid = req.memberId();
			}
			if (userid == null) {
				return Req.needLogin();
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : store().comments) {
			if (contentid != null && !contentid.equals(c.optString("contentid"))) {
				continue;
			}
			if (userid != null && !userid.equals(c.optString("userid"))) {
				continue;
			}
			if (moduleid != null && !moduleid.equals(c.optString("moduleid"))) {
				continue;
			}
			// appid filters only when neither moduleid nor contentid is given.
			if (moduleid == null && contentid == null && appid != null && !appid.equals(c.optString("appid"))) {
				continue;
			}
			if (status != null && !status.equals(c.optString("status"))) {
				continue;
			}
			// Nested mode pages top-level comments only; their replies are gathered below for each
			// page row.
			if (nested && !"0".equals(c.optString("parentid"))) {
				continue;
			}
			rows.add(c);
		}
		Comparator<JSONObject> order = newestFirst();
		// Any order other than "1" (for example "0") reverses to oldest first.
		rows.sort("1".equals(req.param("order", "1")) ? order : order.reversed());
		int start = req.intParam("start", 0);
		int limit = req.intParam("limit", 20);
		List<JSONObject> page = Req.page(rows, start, limit);
		JSONArray data = new JSONArray();
		for (JSONObject c : page) {
			if (!nested) {
				data.put(row(c));
				continue;
			}
			List<JSONObject> replies = new ArrayList<JSONObject>();
			// Replies are matched by parentid alone, so the module, status and user filters above
			// do not apply to them.
			for (JSONObject r : store().comments) {
				if (c.optString("commentid").equals(r.optString("parentid"))) {
					replies.add(r);
				}
			}
			replies.sort(newestFirst().reversed());
			JSONArray childData = new JSONArray();
			for (JSONObject r : replies) {
				childData.put(row(r));
			}
			JSONObject child = new JSONObject();
			Req.put(child, "total", replies.size());
			Req.put(child, "data", childData);
			JSONObject item = new JSONObject();
			Req.put(item, "parent", row(c));
			Req.put(item, "child", child);
			data.put(item);
		}
		JSONObject reply = Req.ok();
		Req.put(reply, "start", start);
		Req.put(reply, "limit", limit);
		// total counts every matching row before paging; count is the size of this page.
		Req.put(reply, "total", rows.size());
		Req.put(reply, "count", page.size());
		return Req.put(reply, "data", data);
	}

	/**
	 * Posts a comment. Module 2 (shop reviews, SendCommentInfo) names its author only in
	 * _secdata; module 3 (foodie comments and replies) sends userid. The reply also carries the
	 * item's latest comments, which SellerDetilActivity shows in place of its list.
	 */
	static Object post(Req req) {
		String moduleid = req.param("moduleid", "2");
		// A userid naming a stored member is taken as the author, otherwise the _secdata member.
		JSONObject author = store().member(req.param("userid"));
		if (author == null) {
			author = req.member;
		}
		if (author == null) {
			return Req.needLogin();
		}
		String contentid = req.param("contentid");
		String content = req.param("content");
		if (contentid == null) {
			return Req.fail("评论对象不存在");
		}
		if (content == null) {
			return Req.fail("评论内容不能为空");
		}
		String parentid = req.param("parentid", "0");
		// A reply must point at an existing commentid; "0" marks a top-level comment.
		if (!"0".equals(parentid) && Store.find(store().comments, "commentid", parentid) == null) {
			return Req.fail("回复的评论不存在");
		}
		JSONObject c = new JSONObject();
		Req.put(c, "commentid", store().nextId("comment", store().comments, "commentid"));
		// appid is always "2" and type "0", whatever the request sends.
		Req.put(c, "appid", "2");
		Req.put(c, "moduleid", moduleid);
		Req.put(c, "contentid", contentid);
		Req.put(c, "parentid", parentid);
		Req.put(c, "userid", author.optString("memberid"));
		Req.put(c, "username", req.param("username", author.optString("nick")));
		Req.put(c, "title", req.param("title", ""));
		Req.put(c, "content", content);
		Req.put(c, "star", req.param("star", "0"));
		Req.put(c, "cost", req.param("cost", ""));
		Req.put(c, "env_rate", req.param("env_rate", "0"));
		Req.put(c, "taste_rate", req.param("taste_rate", "0"));
		Req.put(c, "serv_rate", req.param("serv_rate", "0"));
		Req.put(c, "ip", req.param("ip", "127.0.0.1"));
		Req.put(c, "area", req.param("area", ""));
		Req.put(c, "status", req.param("status", "1"));
		Req.put(c, "type", "0");
		Req.put(c, "createtime", Store.now());
		store().comments.add(c);
		// Only module 2 comments move shop ratings, and only when contentid names a stored shop.
		if ("2".equals(moduleid)) {
			JSONObject shop = store().shop(contentid);
			if (shop != null) {
				rate(shop);
			}
		}
		// latest takes every comment on the item in this module, replies included, so total may
		// exceed the top-level count.
		List<JSONObject> latest = new ArrayList<JSONObject>();
		for (JSONObject o : store().comments) {
			if (contentid.equals(o.optString("contentid")) && moduleid.equals(o.optString("moduleid"))) {
				latest.add(o);
			}
		}
		latest.sort(newestFirst());
		List<JSONObject> page = Req.page(latest, 0, 20);
		JSONArray data = new JSONArray();
		for (JSONObject o : page) {
			data.put(row(o));
		}
		JSONObject reply = Req.ok("评论成功");
		Req.put(reply, "commentid", c.optString("commentid"));
		Req.put(reply, "start", 0);
		Req.put(reply, "limit", 20);
		Req.put(reply, "total", latest.size());
		Req.put(reply, "count", page.size());
		return Req.put(reply, "data", data);
	}

	/** Star (one decimal) and the three rates (whole numbers): the seed value counts as one. */
	private static void rate(JSONObject shop) {
		// Each key is averaged on its own, so a comment that rates taste but not star changes only
		// taste_rate.
		for (String key : new String[] { "star", "taste_rate", "env_rate", "serv_rate" }) {
			// The seed value is saved once under base_<key>, so later calls average from it and
			// not from an already averaged value.
			if (!shop.has("base_" + key)) {
				Req.put(shop, "base_" + key, Store.num(shop.optString(key), 0));
			}
			double sum = shop.optDouble("base_" + key, 0);
			// n starts at 1 because the seed value counts as one rating.
			int n = 1;
			for (JSONObject c : store().comments) {
				double v = Store.num(c.optString(key), 0);
				// Comments with 0 for this key (the post default) are skipped, which keeps unrated
				// fields out of the average.
				if ("2".equals(c.optString("moduleid")) && shop.optString("shopid").equals(c.optString("contentid")) && v > 0) {
					sum += v;
					n++;
				}
			}
			double avg = sum / n;
			// With seed star 4 and comments rated 5 and 3, avg is 12 / 3 = 4.0, written "4.0";
			// with a seed taste of 3 and one rating of 4, avg is 3.5, and Math.round makes it "4".
			Req.put(shop, key, "star".equals(key) ? String.format(Locale.ROOT, "%.1f", avg)
					: String.valueOf(Math.round(avg)));
		}
	}
}
