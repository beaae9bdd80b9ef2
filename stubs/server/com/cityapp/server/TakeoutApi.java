/*
 * Stand-in for the app's backend server (not the real server): takeout shops (recommended, list,
 * menu), orders (save, my orders by date, one order with its dishes) and order ratings that move
 * the shop's speed and taste averages.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TakeoutApi {

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("cuisine/takeout_recommend", TakeoutApi::recommend);
		routes.put("cuisine/takeout_list", TakeoutApi::list);
		routes.put("cuisine/takeout_info", TakeoutApi::info);
		routes.put("cuisine/save_my_takeout", TakeoutApi::save);
		routes.put("cuisine/takeout_my_list", TakeoutApi::myList);
		routes.put("cuisine/takeout_my_info", TakeoutApi::myInfo);
		routes.put("cuisine/grade_takeout", TakeoutApi::grade);
	}

	private static Store store() {
		return StubServer.store();
	}

	private static JSONObject shop(String shopid) {
		return Store.find(store().takeoutShops, "shopid", shopid);
	}

	/** The big pictures of the takeout home: recommended shops. */
	static Object recommend(Req req) {
		JSONArray data = new JSONArray();
		for (JSONObject s : store().takeoutShops) {
			if ("1".equals(s.optString("is_recommend"))) {
				data.put(Store.copy(s, "shopid", "cover"));
			}
		}
		return Req.put(Req.ok(), "data", data);
	}

	private static JSONObject row(JSONObject s) {
		JSONObject o = Store.copy(s, "shopid", "shopsname", "circle", "cover", "address",
				"latitude", "longitude", "tel", "sendtime", "sendprice", "taste", "speed",
				"privilege", "is_recommend", "price_default", "listorder");
		Req.put(o, "circle_name", store().districtName(s.optString("circle")));
		return o;
	}

	/**
	 * Takeout shops by district, keyword (shop or dish name) and radius (any size, even 29
	 * nines); type 1 distance, 2 speed, 3 taste (best first). The list readers take count as the
	 * number of all matches, so count is the total here.
	 */
	static Object list(Req req) {
		double[] point = ShopApi.point(req);
		double radius = req.numParam("distance", 0);
		String parent = req.param("districtparentid");
		String district = req.param("districtid");
		String key = req.param("key");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : store().takeoutShops) {
			JSONObject circle = store().district(s.optString("circle"));
			JSONObject where = new JSONObject();
			Req.put(where, "circle", s.optString("circle"));
			Req.put(where, "region", circle == null ? "" : circle.optString("parentid"));
			if (!ShopApi.inDistrict(parent, where) || !ShopApi.inDistrict(district, where)) {
				continue;
			}
			if (key != null && !s.optString("shopsname").contains(key) && !hasDish(s, key)) {
				continue;
			}
			long d = ShopApi.distanceTo(point, s);
			if (point != null && radius > 0 && d > radius) {
				continue;
			}
			JSONObject o = row(s);
			Req.put(o, "distance", String.valueOf(d));
			rows.add(o);
		}
		Comparator<JSONObject> order;
		switch (req.intParam("type", 1)) {
		case 2:
			order = Comparator.comparingDouble(o -> -Store.num(o.optString("speed"), 0));
			break;
		case 3:
			order = Comparator.comparingDouble(o -> -Store.num(o.optString("taste"), 0));
			break;
		default:
			order = Comparator.comparingLong(o -> Long.parseLong(o.optString("distance")));
			break;
		}
		rows.sort(order.thenComparingInt(o -> o.optInt("listorder")));
		int start = req.intParam("start", 0);
		int limit = req.intParam("limit", 20);
		JSONObject data = new JSONObject();
		Req.put(data, "start", start);
		Req.put(data, "limit", limit);
		Req.put(data, "count", rows.size());
		Req.put(data, "total", rows.size());
		Req.put(data, "list", Req.array(Req.page(rows, start, limit)));
		return Req.put(Req.ok(), "data", data);
	}

	private static boolean hasDish(JSONObject s, String key) {
		JSONArray groups = s.optJSONArray("groups");
		for (int g = 0; groups != null && g < groups.length(); g++) {
			JSONArray dishes = groups.optJSONObject(g).optJSONArray("dishes");
			for (int i = 0; dishes != null && i < dishes.length(); i++) {
				if (dishes.optJSONObject(i).optString("name").contains(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The menu as {y: group, e: dishes}; with an order, each dish also carries how many were
	 * ordered (dishesnum) and at what unit price (dishesprice).
	 */
	private static JSONArray recipes(JSONObject s, JSONArray ordered) {
		Map<String, JSONObject> lines = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; ordered != null && i < ordered.length(); i++) {
			JSONObject line = ordered.optJSONObject(i);
			lines.put(line.optString("dishesid"), line);
		}
		JSONArray recipes = new JSONArray();
		JSONArray groups = s.optJSONArray("groups");
		for (int g = 0; groups != null && g < groups.length(); g++) {
			JSONObject group = groups.optJSONObject(g);
			JSONArray dishes = group.optJSONArray("dishes");
			JSONObject y = new JSONObject();
			Req.put(y, "id", group.optString("id"));
			Req.put(y, "shopid", s.optString("shopid"));
			Req.put(y, "name", group.optString("name"));
			Req.put(y, "count", dishes == null ? 0 : dishes.length());
			JSONArray e = new JSONArray();
			for (int i = 0; dishes != null && i < dishes.length(); i++) {
				JSONObject dish = dishes.optJSONObject(i);
				JSONObject o = Store.copy(dish, "id", "name", "image");
				Req.put(o, "shopid", s.optString("shopid"));
				Req.put(o, "parentid", group.optString("id"));
				Req.put(o, "price", dish.optDouble("price", 0));
				if (ordered != null) {
					JSONObject line = lines.get(dish.optString("id"));
					Req.put(o, "dishesnum", line == null ? 0 : line.optInt("dishesnum"));
					Req.put(o, "dishesprice", line == null ? dish.optDouble("price", 0)
							: line.optDouble("dishesprice", dish.optDouble("price", 0)));
				}
				e.put(o);
			}
			JSONObject item = new JSONObject();
			Req.put(item, "y", y);
			Req.put(item, "e", e);
			recipes.put(item);
		}
		return recipes;
	}

	static Object info(Req req) {
		JSONObject s = shop(req.param("shopid"));
		if (s == null) {
			return Req.fail("商家不存在");
		}
		JSONObject data = row(s);
		Req.put(data, "recipes", recipes(s, null));
		return Req.put(Req.ok(), "data", data);
	}

	/** Saves an order of the signed member: info is a JSON array of {dishesid, dishesnum, dishesprice}. */
	static Object save(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONObject s = shop(req.param("shopid"));
		if (s == null) {
			return Req.fail("商家不存在");
		}
		JSONArray info;
		try {
			info = new JSONArray(req.param("info", "[]"));
		} catch (JSONException e) {
			return Req.fail("订单内容有误");
		}
		if (info.length() == 0) {
			return Req.fail("请先选择菜品");
		}
		int num = 0;
		double price = 0;
		for (int i = 0; i < info.length(); i++) {
			JSONObject line = info.optJSONObject(i);
			num += line.optInt("dishesnum");
			price += line.optInt("dishesnum") * line.optDouble("dishesprice", 0);
		}
		JSONObject order = new JSONObject();
		Req.put(order, "id", store().nextId("order", store().takeoutOrders, "id"));
		Req.put(order, "memberid", req.memberId());
		Req.put(order, "shopid", s.optString("shopid"));
		Req.put(order, "info", info);
		Req.put(order, "totalnum", req.param("totalnum", String.valueOf(num)));
		Req.put(order, "totalprice", req.param("totalprice", String.valueOf(price)));
		Req.put(order, "createtime", Store.now());
		Req.put(order, "is_comment", "0");
		Req.put(order, "speed", "");
		Req.put(order, "taste", "");
		store().takeoutOrders.add(order);
		return Req.put(Req.ok("提交成功"), "id", order.optString("id"));
	}

	private static JSONObject orderRow(JSONObject order) {
		JSONObject s = shop(order.optString("shopid"));
		JSONObject o = Store.copy(order, "id", "memberid", "shopid", "is_comment", "speed", "taste");
		JSONArray info = order.optJSONArray("info");
		int num = 0;
		double price = 0;
		for (int i = 0; info != null && i < info.length(); i++) {
			num += info.optJSONObject(i).optInt("dishesnum");
			price += info.optJSONObject(i).optInt("dishesnum") * info.optJSONObject(i).optDouble("dishesprice", 0);
		}
		Req.put(o, "info", info == null ? "[]" : info.toString());
		Req.put(o, "totalnum", order.has("totalnum") ? order.optString("totalnum") : String.valueOf(num));
		Req.put(o, "totalprice", order.has("totalprice") ? order.optString("totalprice") : String.valueOf(price));
		Req.put(o, "createtime", Store.format(order.optLong("createtime"), "yyyy-MM-dd HH:mm:ss"));
		Req.put(o, "shopsname", s == null ? "" : s.optString("shopsname"));
		Req.put(o, "cover", s == null ? "" : s.optString("cover"));
		return o;
	}

	/**
	 * The signed member's orders grouped by month (date "yyyy-MM", shown as 2014年07月), newest
	 * first; start/limit count months.
	 */
	static Object myList(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject order : store().takeoutOrders) {
			if (req.memberId().equals(order.optString("memberid"))) {
				mine.add(order);
			}
		}
		mine.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("createtime"))
				.thenComparingInt(o -> -o.optInt("id")));
		Map<String, JSONArray> months = new LinkedHashMap<String, JSONArray>();
		for (JSONObject order : mine) {
			String month = Store.format(order.optLong("createtime"), "yyyy-MM");
			JSONArray list = months.get(month);
			if (list == null) {
				list = new JSONArray();
				months.put(month, list);
			}
			list.put(orderRow(order));
		}
		List<JSONObject> groups = new ArrayList<JSONObject>();
		for (Map.Entry<String, JSONArray> e : months.entrySet()) {
			JSONObject group = new JSONObject();
			Req.put(group, "date", e.getKey());
			Req.put(group, "list", e.getValue());
			groups.add(group);
		}
		int start = req.intParam("start", 0);
		int limit = req.intParam("limit", 2);
		List<JSONObject> page = Req.page(groups, start, limit);
		JSONObject data = new JSONObject();
		Req.put(data, "start", start);
		Req.put(data, "limit", limit);
		Req.put(data, "count", page.size());
		Req.put(data, "total", groups.size());
		Req.put(data, "lists", Req.array(page));
		return Req.put(Req.ok(), "data", data);
	}

	/** One saved order with the shop's whole menu and what was ordered of each dish. */
	static Object myInfo(Req req) {
		JSONObject order = Store.find(store().takeoutOrders, "id", req.param("id"));
		if (order == null) {
			return Req.fail("订单不存在");
		}
		JSONObject s = shop(order.optString("shopid"));
		if (s == null) {
			return Req.fail("商家不存在");
		}
		JSONObject data = row(s);
		JSONObject o = orderRow(order);
		Req.put(data, "totalnum", o.optString("totalnum"));
		Req.put(data, "totalprice", o.optString("totalprice"));
		Req.put(data, "id", order.optString("id"));
		Req.put(data, "is_comment", order.optString("is_comment"));
		Req.put(data, "recipes", recipes(s, order.optJSONArray("info")));
		return Req.put(Req.ok(), "data", data);
	}

	/** Rates an order once (speed and taste 1-10); the shop's averages follow. */
	static Object grade(Req req) {
		JSONObject order = Store.find(store().takeoutOrders, "id", req.param("id"));
		if (order == null) {
			return Req.fail("订单不存在");
		}
		String memberid = req.param("memberid", req.memberId());
		if (memberid == null || !memberid.equals(order.optString("memberid"))) {
			return Req.fail("不能评价别人的订单");
		}
		if ("1".equals(order.optString("is_comment"))) {
			return Req.fail("该订单已经评价过");
		}
		int speed = req.intParam("speed", 0);
		int taste = req.intParam("taste", 0);
		if (speed < 1 || speed > 10 || taste < 1 || taste > 10) {
			return Req.fail("评分不正确");
		}
		Req.put(order, "speed", String.valueOf(speed));
		Req.put(order, "taste", String.valueOf(taste));
		Req.put(order, "is_comment", "1");
		JSONObject s = shop(order.optString("shopid"));
		if (s != null) {
			average(s, "speed");
			average(s, "taste");
		}
		return Req.ok("评价成功");
	}

	/** The shop's seed value counts as one rating beside its rated orders. */
	private static void average(JSONObject s, String key) {
		if (!s.has("base_" + key)) {
			Req.put(s, "base_" + key, Store.num(s.optString(key), 0));
		}
		double sum = s.optDouble("base_" + key, 0);
		int n = 1;
		for (JSONObject order : store().takeoutOrders) {
			if (s.optString("shopid").equals(order.optString("shopid"))
					&& "1".equals(order.optString("is_comment"))) {
				sum += Store.num(order.optString(key), 0);
				n++;
			}
		}
		Req.put(s, key, String.format(Locale.ROOT, "%.1f", sum / n));
	}
}
