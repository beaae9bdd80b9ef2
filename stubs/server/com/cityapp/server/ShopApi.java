/*
 * Stand-in for the app's backend server (not the real server): cuisines, districts, the shop
 * lists (distance, filters, sorting, paging), shop detail, topics ("shop picks") and their pages,
 * shop submissions and the cooperation pictures.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopApi {

	/** Shown (blank) by the app for shops when no point was given: above its 10000000 bound. */
	static final long NO_DISTANCE = 99999999L;

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("cuisine/type", ShopApi::type);
		routes.put("cuisine/district", ShopApi::district);
		routes.put("cuisine/district_hot", ShopApi::districtHot);
		routes.put("cuisine/shops_combine", ShopApi::shopsCombine);
		routes.put("cuisine/cuisine_shop_list", ShopApi::shopList);
		routes.put("cuisine/cuisine_shop_list_district", ShopApi::shopList);
		routes.put("cuisine/shop_info", ShopApi::shopInfo);
		routes.put("cuisine/shop_pick", ShopApi::shopPick);
		routes.put("cuisine/shop_pick_info", ShopApi::shopPickInfo);
		routes.put("cuisine/shops_upload", ShopApi::shopsUpload);
	}

	private static Store store() {
		return StubServer.store();
	}

	/** Cuisine names; the app sends them back as type, rekey and kind. */
	static Object type(Req req) {
		JSONArray data = new JSONArray();
		for (String c : store().cuisines) {
			data.put(c);
		}
		return Req.put(Req.ok(), "data", data);
	}

	/** Regions (parentid "0") and their business circles, flat. */
	static Object district(Req req) {
		JSONArray data = new JSONArray();
		for (JSONObject d : store().districts) {
			data.put(Store.copy(d, "linkageid", "name", "order", "parentid", "hot"));
		}
		return Req.put(Req.ok(), "data", data);
	}

	/** The hot business circles, in the same shape. */
	static Object districtHot(Req req) {
		JSONArray data = new JSONArray();
		for (JSONObject d : store().districts) {
			if ("1".equals(d.optString("hot"))) {
				data.put(Store.copy(d, "linkageid", "name", "order", "parentid", "hot"));
			}
		}
		return Req.put(Req.ok(), "data", data);
	}

	/** The cooperation pictures: key url, an array of image URLs. */
	static Object shopsCombine(Req req) {
		JSONArray urls = new JSONArray();
		for (String u : store().sjhzImages) {
			urls.put(u);
		}
		return Req.put(Req.ok(), "url", urls);
	}

	/** The point the request measures from, or null. */
	static double[] point(Req req) {
		String lat = req.param("latitude");
		String lng = req.param("longitude");
		if (lat == null || lng == null) {
			return null;
		}
		double a = Store.num(lat, Double.NaN);
		double b = Store.num(lng, Double.NaN);
		if (Double.isNaN(a) || Double.isNaN(b) || (a == 0 && b == 0)) {
			return null;
		}
		return new double[] { a, b };
	}

	static long distanceTo(double[] point, JSONObject o) {
		if (point == null) {
			return NO_DISTANCE;
		}
		return Store.distance(point[0], point[1], Store.num(o.optString("latitude"), 0),
				Store.num(o.optString("longitude"), 0));
	}

	/** A district id matches a shop by its circle, or by its region when it names a region. */
	static boolean inDistrict(String linkageid, JSONObject o) {
		if (linkageid == null || "0".equals(linkageid)) {
			return true;
		}
		return linkageid.equals(o.optString("circle")) || linkageid.equals(o.optString("region"));
	}

	/**
	 * cuisine_shop_list and cuisine_shop_list_district: distance from the given point (integer
	 * metres, always present), radius, cuisine type, keyword and district filters, sort 0 distance,
	 * 1 price (low first), 2 score (high first), then paging with start/limit.
	 */
	static Object shopList(Req req) {
		double[] point = point(req);
		double radius = req.numParam("distance", 0);
		String type = req.param("type");
		String key = req.param("key");
		String parent = req.param("districtparentid");
		String district = req.param("districtid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject shop : store().shops) {
			if (!"1".equals(shop.optString("status"))) {
				continue;
			}
			long d = distanceTo(point, shop);
			if (point != null && radius > 0 && d > radius) {
				continue;
			}
			if (type != null && !type.equals(shop.optString("cuisine_kind"))) {
				continue;
			}
			if (key != null && !(shop.optString("name").contains(key)
					|| shop.optString("cuisine_kind").contains(key)
					|| shop.optString("tags").contains(key)
					|| shop.optString("address").contains(key))) {
				continue;
			}
			if (!inDistrict(parent, shop) || !inDistrict(district, shop)) {
				continue;
			}
			JSONObject row = shopRow(shop);
			Req.put(row, "distance", String.valueOf(d));
			rows.add(row);
		}
		int sort = req.intParam("sort", point != null ? 0 : -1);
		Comparator<JSONObject> order;
		switch (sort) {
		case 0:
			order = Comparator.comparingLong(o -> Long.parseLong(o.optString("distance")));
			break;
		case 1:
			order = Comparator.comparingDouble(o -> Store.num(o.optString("price"), 0));
			break;
		case 2:
			order = Comparator.comparingDouble(o -> -Store.num(o.optString("star"), 0));
			break;
		default:
			order = Comparator.comparingInt(o -> o.optInt("listorder"));
			break;
		}
		rows.sort(order.thenComparingInt(o -> o.optInt("shopid")));
		return listReply(rows, req.intParam("start", 0), req.intParam("limit", 20));
	}

	/** {result, data:{start, limit, count, total, list}}. */
	static JSONObject listReply(List<JSONObject> rows, int start, int limit) {
		List<JSONObject> page = Req.page(rows, start, limit);
		JSONObject data = new JSONObject();
		Req.put(data, "start", start);
		Req.put(data, "limit", limit);
		Req.put(data, "count", page.size());
		Req.put(data, "total", rows.size());
		Req.put(data, "list", Req.array(page));
		return Req.put(Req.ok(), "data", data);
	}

	/** The fields of a shop the list and detail readers share. */
	static JSONObject shopRow(JSONObject shop) {
		JSONObject row = Store.copy(shop, "shopid", "name", "cuisine_kind", "introduce", "address",
				"circle", "region", "street", "tel", "parking", "open_hours", "area", "bus",
				"coordinate", "latitude", "longitude", "zoom", "cover", "star", "taste_rate",
				"env_rate", "serv_rate", "tags", "price", "status", "is_union", "union_discount",
				"listorder", "price_weighing", "price_default", "star_weighing", "star_default",
				"taste_weighting", "taste_default", "env_weighting", "env_default",
				"serv_weighting", "serv_default", "is_pass");
		Req.put(row, "createtime", String.valueOf(shop.optLong("createtime")));
		Req.put(row, "circle_name", store().districtName(shop.optString("circle")));
		return row;
	}

	/** A shop's detail with its dishes, environment photos and current coupons. */
	static Object shopInfo(Req req) {
		JSONObject shop = store().shop(req.param("shopid"));
		if (shop == null) {
			return Req.fail("商家不存在");
		}
		JSONObject data = shopRow(shop);
		JSONArray recipes = new JSONArray();
		JSONArray dishes = shop.optJSONArray("recipes");
		for (int i = 0; dishes != null && i < dishes.length(); i++) {
			JSONObject r = Store.copy(dishes.optJSONObject(i), "id", "name", "smallphoto", "photo",
					"desc", "reason", "status", "price");
			Req.put(r, "shopid", shop.optString("shopid"));
			Req.put(r, "createtime", String.valueOf(dishes.optJSONObject(i).optLong("createtime")));
			recipes.put(r);
		}
		Req.put(data, "recipes_list", recipes);
		JSONArray env = new JSONArray();
		JSONArray photos = shop.optJSONArray("env_photos");
		for (int i = 0; photos != null && i < photos.length(); i++) {
			env.put(Store.copy(photos.optJSONObject(i), "url", "desc"));
		}
		Req.put(data, "env_photos", env);
		JSONArray couponList = new JSONArray();
		String couponName = "";
		long now = Store.now();
		for (JSONObject c : store().coupons) {
			if (shop.optString("shopid").equals(c.optString("shopid"))
					&& "food".equals(c.optString("kind")) && c.optLong("endtime") > now) {
				couponList.put(CouponApi.row(c, null, req.member));
				if (couponName.isEmpty()) {
					couponName = c.optString("name");
				}
			}
		}
		Req.put(data, "coupon_list", couponList);
		Req.put(data, "couponname", couponName);
		Req.put(data, "is_take", shop.optInt("is_take"));
		Req.put(data, "take_privilege", shop.optString("take_privilege"));
		Req.put(data, "distance", String.valueOf(distanceTo(point(req), shop)));
		return Req.put(Req.ok(), "data", data);
	}

	private static JSONObject topicRow(JSONObject t) {
		JSONObject o = Store.copy(t, "id", "name", "photo", "desc", "listorder", "status", "shopid");
		Req.put(o, "startdate", String.valueOf(t.optLong("startdate")));
		Req.put(o, "enddate", String.valueOf(t.optLong("enddate")));
		Req.put(o, "createtime", String.valueOf(t.optLong("createtime")));
		Req.put(o, "content", StubServer.BASE_URL + "/topic/" + t.optString("id") + ".html");
		return o;
	}

	/** Current topics (list at the top level, with count). */
	static Object shopPick(Req req) {
		long now = Store.now();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : store().topics) {
			if ("1".equals(t.optString("status")) && t.optLong("startdate") <= now
					&& t.optLong("enddate") >= now) {
				rows.add(t);
			}
		}
		rows.sort(Comparator.comparingInt(t -> t.optInt("listorder")));
		JSONArray list = new JSONArray();
		for (JSONObject t : rows) {
			list.put(topicRow(t));
		}
		JSONObject reply = Req.ok();
		Req.put(reply, "count", list.length());
		return Req.put(reply, "list", list);
	}

	/** One topic; content is the URL of its page on this server. */
	static Object shopPickInfo(Req req) {
		JSONObject t = Store.find(store().topics, "id", req.param("id"));
		if (t == null) {
			return Req.fail("专题不存在");
		}
		return Req.put(Req.ok(), "data", topicRow(t));
	}

	/** The page a topic's content URL opens. */
	static Object topicPage(Req req, String file) {
		String id = file.replace(".html", "");
		JSONObject t = Store.find(store().topics, "id", id);
		if (t == null) {
			return StubServer.Reply.html("<html><body><p>专题不存在</p></body></html>");
		}
		return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>"
				+ t.optString("name") + "</title></head><body>" + t.optString("html")
				+ "<img src=\"" + t.optString("photo") + "\"/></body></html>");
	}

	/** A merchant's new-shop submission with an optional cover picture. */
	static Object shopsUpload(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		String name = req.param("name");
		if (name == null) {
			return Req.fail("名称不能为空");
		}
		JSONObject row = new JSONObject();
		Req.put(row, "id", store().nextId("submission", store().shopSubmissions, "id"));
		Req.put(row, "memberid", req.memberId());
		Req.put(row, "name", name);
		Req.put(row, "comment", req.param("comment", ""));
		Req.put(row, "price", req.param("price", ""));
		Req.put(row, "is_takeout", req.param("is_takeout", "0"));
		Req.Upload cover = req.file("cover");
		Req.put(row, "cover", cover == null ? "" : store().saveUpload("shop", cover));
		Req.put(row, "createtime", Store.now());
		store().shopSubmissions.add(row);
		return Req.ok("提交成功");
	}
}
