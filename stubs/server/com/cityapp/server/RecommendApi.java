/*
 * Stand-in for the app's backend server (not the real server): foodie recommendations (feed,
 * mine, search, one item), likes (once per member), deleting and posting or editing items with
 * their photos.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendApi {

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("cuisine/reommend_list", RecommendApi::list);
		routes.put("cuisine/reommend_search", RecommendApi::search);
		routes.put("cuisine/get_foodie", RecommendApi::getFoodie);
		routes.put("cuisine/commendlike_list", RecommendApi::likeList);
		routes.put("cuisine/like_commend", RecommendApi::like);
		routes.put("cuisine/delete_recommend", RecommendApi::delete);
		routes.put("cuisine/post_recommend", RecommendApi::post);
	}

	private static Store store() {
		return StubServer.store();
	}

	static int likeCount(String fid) {
		int n = 0;
		for (JSONObject l : store().likes) {
			if (fid.equals(l.optString("fid"))) {
				n++;
			}
		}
		return n;
	}

	static boolean liked(String fid, String userid) {
		for (JSONObject l : store().likes) {
			if (fid.equals(l.optString("fid")) && userid != null && userid.equals(l.optString("userid"))) {
				return true;
			}
		}
		return false;
	}

	static int commentCount(String fid) {
		int n = 0;
		for (JSONObject c : store().comments) {
			if ("3".equals(c.optString("moduleid")) && fid.equals(c.optString("contentid"))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * An item as both list readers take it: cover and urls as [{url}], region and street as
	 * names, like and commentnum counted, liked and my for the asking member.
	 */
	static JSONObject row(JSONObject r, String viewer) {
		String fid = r.optString("fid");
		JSONObject o = Store.copy(r, "fid", "title", "shopid", "circle", "address", "reasons",
				"userid", "views", "status", "isposition", "listorder", "ishot", "is_shop",
				"cuisine_kind", "shop_image");
		JSONArray cover = new JSONArray();
		JSONArray photos = r.optJSONArray("cover");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			cover.put(Req.put(new JSONObject(), "url", photos.optString(i)));
		}
		Req.put(o, "cover", cover);
		Req.put(o, "urls", cover);
		Req.put(o, "region", store().districtName(r.optString("region")));
		Req.put(o, "street", store().districtName(r.optString("street")));
		JSONObject m = store().member(r.optString("userid"));
		String name = r.optString("username");
		Req.put(o, "username", !name.isEmpty() ? name : m == null ? "" : m.optString("nick"));
		Req.put(o, "avatarurl", m == null ? "" : m.optString("headface"));
		Req.put(o, "like", String.valueOf(likeCount(fid)));
		Req.put(o, "commentnum", String.valueOf(commentCount(fid)));
		Req.put(o, "liked", liked(fid, viewer) ? "1" : "0");
		Req.put(o, "my", viewer != null && viewer.equals(r.optString("userid")) ? "1" : "0");
		Req.put(o, "createtime", String.valueOf(r.optLong("createtime")));
		return o;
	}

	/** Sort 1 (or order 2): newest first; 2 (or order 1): most liked first. */
	private static void sort(List<JSONObject> rows, boolean popular) {
		Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject r) -> -r.optLong("createtime"))
				.thenComparingInt(r -> -r.optInt("fid"));
		if (popular) {
			rows.sort(Comparator.comparingInt((JSONObject r) -> -likeCount(r.optString("fid"))).thenComparing(newest));
		} else {
			rows.sort(newest);
		}
	}

	private static JSONObject reply(List<JSONObject> rows, int start, int limit, String viewer) {
		List<JSONObject> page = Req.page(rows, start, limit);
		JSONArray data = new JSONArray();
		for (JSONObject r : page) {
			data.put(row(r, viewer));
		}
		JSONObject reply = Req.ok();
		Req.put(reply, "start", start);
		Req.put(reply, "limit", limit);
		Req.put(reply, "total", rows.size());
		Req.put(reply, "count", page.size());
		return Req.put(reply, "data", data);
	}

	/**
	 * The feed (type 1 newest, 2 popular; is_shop 1 takes merchants' picks in) and the member's
	 * own items (my=1, order 2 newest). userid is the asking member.
	 */
	static Object list(Req req) {
		String viewer = req.param("userid", req.memberId());
		boolean mine = "1".equals(req.param("my"));
		if (mine && store().member(viewer) == null) {
			return Req.needLogin();
		}
		boolean withShops = !"0".equals(req.param("is_shop", "1"));
		String status = req.param("status");
		String key = req.param("key");
		String region = req.param("region");
		String street = req.param("street");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store().recommends) {
			if (mine && !viewer.equals(r.optString("userid"))) {
				continue;
			}
			if (!withShops && "1".equals(r.optString("is_shop"))) {
				continue;
			}
			if (status != null && !status.equals(r.optString("status"))) {
				continue;
			}
			if (region != null && !"0".equals(region) && !region.equals(r.optString("region"))) {
				continue;
			}
			if (street != null && !"0".equals(street) && !street.equals(r.optString("street"))) {
				continue;
			}
			if (key != null && !matches(r, key)) {
				continue;
			}
			rows.add(r);
		}
		boolean popular = req.has("order") ? "1".equals(req.param("order")) : "2".equals(req.param("type"));
		sort(rows, popular);
		return reply(rows, req.intParam("start", 0), req.intParam("limit", 20), viewer);
	}

	private static boolean matches(JSONObject r, String key) {
		JSONObject m = store().member(r.optString("userid"));
		return r.optString("title").contains(key) || r.optString("reasons").contains(key)
				|| r.optString("address").contains(key) || r.optString("cuisine_kind").contains(key)
				|| (m != null && m.optString("nick").contains(key));
	}

	/** Search by district (region/circle ids), keyword and cuisine (rekey). */
	static Object search(Req req) {
		String parent = req.param("districtparentid");
		String district = req.param("districtid");
		String key = req.param("key");
		String cuisine = req.param("rekey");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store().recommends) {
			JSONObject where = new JSONObject();
			Req.put(where, "region", r.optString("region"));
			Req.put(where, "circle", r.optString("street"));
			if (!ShopApi.inDistrict(parent, where) || !ShopApi.inDistrict(district, where)) {
				continue;
			}
			if (cuisine != null && !cuisine.equals(r.optString("cuisine_kind"))) {
				continue;
			}
			if (key != null && !matches(r, key)) {
				continue;
			}
			rows.add(r);
		}
		sort(rows, "2".equals(req.param("type")));
		return reply(rows, req.intParam("start", 0), req.intParam("limit", 20), req.memberId());
	}

	/** Opening an item counts a view. */
	static Object getFoodie(Req req) {
		JSONObject r = Store.find(store().recommends, "fid", req.param("fid"));
		if (r == null) {
			return Req.fail("推荐不存在");
		}
		Req.put(r, "views", String.valueOf(r.optInt("views") + 1));
		return Req.put(Req.ok(), "data", row(r, req.memberId()));
	}

	/** Who liked an item, newest first. */
	static Object likeList(Req req) {
		String fid = req.param("fid", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject l : store().likes) {
			if (fid.equals(l.optString("fid"))) {
				rows.add(l);
			}
		}
		rows.sort(Comparator.comparingLong((JSONObject l) -> -l.optLong("createtime"))
				.thenComparingInt(l -> -l.optInt("id")));
		int start = req.intParam("start", 0);
		int limit = req.intParam("limit", 20);
		List<JSONObject> page = Req.page(rows, start, limit);
		JSONArray data = new JSONArray();
		for (JSONObject l : page) {
			JSONObject o = Store.copy(l, "id", "fid", "userid");
			JSONObject m = store().member(l.optString("userid"));
			Req.put(o, "username", m == null ? "" : m.optString("nick"));
			Req.put(o, "avatarurl", m == null ? "" : m.optString("headface"));
			Req.put(o, "createtime", String.valueOf(l.optLong("createtime")));
			data.put(o);
		}
		JSONObject reply = Req.ok();
		Req.put(reply, "start", start);
		Req.put(reply, "limit", limit);
		Req.put(reply, "total", rows.size());
		Req.put(reply, "count", page.size());
		return Req.put(reply, "data", data);
	}

	/** One like per member and item; the refusal's text is under "error". */
	static Object like(Req req) {
		String fid = req.param("fid", req.param("id"));
		JSONObject r = Store.find(store().recommends, "fid", fid);
		JSONObject m = store().member(req.param("userid"));
		if (m == null) {
			m = req.member;
		}
		if (m == null) {
			return Req.put(Req.needLogin(), "error", "请先登录");
		}
		if (r == null) {
			return Req.put(Req.fail("推荐不存在"), "error", "推荐不存在");
		}
		if (liked(fid, m.optString("memberid"))) {
			return Req.put(Req.fail("您已经赞过了"), "error", "您已经赞过了");
		}
		JSONObject l = new JSONObject();
		Req.put(l, "id", store().nextId("like", store().likes, "id"));
		Req.put(l, "fid", fid);
		Req.put(l, "userid", m.optString("memberid"));
		Req.put(l, "createtime", Store.now());
		store().likes.add(l);
		JSONObject reply = Req.put(Req.ok(), "error", "");
		return Req.put(reply, "like", String.valueOf(likeCount(fid)));
	}

	/** Deletes the signed member's own item with its likes and comments. */
	static Object delete(Req req) {
		if (req.member == null) {
			return Req.put(Req.needLogin(), "error", "请先登录");
		}
		String fid = req.param("fid");
		JSONObject r = Store.find(store().recommends, "fid", fid);
		if (r == null) {
			return Req.put(Req.fail("推荐不存在"), "error", "推荐不存在");
		}
		if (!req.memberId().equals(r.optString("userid"))) {
			return Req.put(Req.fail("只能删除自己的推荐"), "error", "只能删除自己的推荐");
		}
		store().recommends.remove(r);
		store().likes.removeIf(l -> fid.equals(l.optString("fid")));
		store().comments.removeIf(c -> "3".equals(c.optString("moduleid")) && fid.equals(c.optString("contentid")));
		return Req.put(Req.ok("删除成功"), "error", "");
	}

	/**
	 * A new item, or with update=1 an edit of the member's item fid. Photos come as file parts
	 * "cover" or "cover1".."coverN"; an edit with photos replaces the old ones.
	 */
	static Object post(Req req) {
		JSONObject m = store().member(req.param("userid"));
		if (m == null) {
			m = req.member;
		}
		if (m == null) {
			return Req.needLogin();
		}
		String title = req.param("title");
		String reasons = req.param("reasons");
		if (title == null || reasons == null) {
			return Req.fail("商家名称和推荐理由不能为空");
		}
		JSONObject r;
		if ("1".equals(req.param("update"))) {
			r = Store.find(store().recommends, "fid", req.param("fid"));
			if (r == null) {
				return Req.fail("推荐不存在");
			}
			if (!m.optString("memberid").equals(r.optString("userid"))) {
				return Req.fail("只能修改自己的推荐");
			}
		} else {
			r = new JSONObject();
			Req.put(r, "fid", store().nextId("recommend", store().recommends, "fid"));
			Req.put(r, "userid", m.optString("memberid"));
			Req.put(r, "views", "0");
			Req.put(r, "listorder", "0");
			Req.put(r, "ishot", "0");
			Req.put(r, "createtime", Store.now());
			Req.put(r, "cover", new JSONArray());
			boolean merchant = "1".equals(m.optString("is_shop"));
			JSONArray shopids = m.optJSONArray("shopids");
			JSONObject shop = merchant && shopids != null ? store().shop(shopids.optString(0)) : null;
			Req.put(r, "is_shop", merchant ? "1" : "0");
			Req.put(r, "shopid", shop == null ? "" : shop.optString("shopid"));
			Req.put(r, "shop_image", shop == null ? "" : shop.optString("cover"));
			store().recommends.add(r);
		}
		Req.put(r, "title", title);
		Req.put(r, "reasons", reasons);
		Req.put(r, "username", req.param("username", m.optString("nick")));
		Req.put(r, "region", "0".equals(req.param("region", "0")) ? "" : req.param("region"));
		Req.put(r, "street", "0".equals(req.param("street", "0")) ? "" : req.param("street"));
		Req.put(r, "status", req.param("status", "0"));
		Req.put(r, "isposition", req.param("isposition", r.optString("isposition", "0")));
		Req.put(r, "circle", req.param("circle", r.optString("circle")));
		Req.put(r, "address", req.param("address", r.optString("address")));
		Req.put(r, "cuisine_kind", req.param("kind", r.optString("cuisine_kind")));
		JSONArray photos = new JSONArray();
		Req.Upload single = req.file("cover");
		if (single != null) {
			photos.put(store().saveUpload("recommend", single));
		}
		for (int i = 1; req.file("cover" + i) != null; i++) {
			photos.put(store().saveUpload("recommend", req.file("cover" + i)));
		}
		if (photos.length() > 0) {
			Req.put(r, "cover", photos);
		}
		return Req.put(Req.ok("发布成功"), "fid", r.optString("fid"));
	}
}
