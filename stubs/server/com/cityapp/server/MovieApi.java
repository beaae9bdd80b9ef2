/*
 * Stand-in for the app's backend server (not the real server): the movie module the shared
 * personal centre reads (the member's movie orders, closing one, cinema and film details).
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MovieApi {

	/** Status of a closed order: it leaves every list. */
	static final int CLOSED = 5;

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("movie/order_list", MovieApi::orderList);
		routes.put("movie/close_order", MovieApi::closeOrder);
		routes.put("movie/movie_cinema_info", MovieApi::cinemaInfo);
		routes.put("movie/movie_info", MovieApi::movieInfo);
	}

	private static Store store() {
		return StubServer.store();
	}

	/** An order as Gson fills MyOrderBean: numbers where its fields are numbers. */
	static JSONObject orderRow(JSONObject o) {
		JSONObject r = Store.copy(o, "memberid", "orderid", "mtxorderid", "title", "mtxvalidcode",
				"validcode", "featureno", "movie_cover", "mobile", "alipayorderid", "bak",
				"showtimeid", "seatno", "hallname", "price", "moviename", "cinemaname");
		Req.put(r, "did", "");
		Req.put(r, "createip", "127.0.0.1");
		Req.put(r, "updateip", "127.0.0.1");
		Req.put(r, "integrallogid", 0);
		Req.put(r, "total", o.optInt("total"));
		Req.put(r, "amount", o.optDouble("amount", 0));
		Req.put(r, "totalamount", o.optDouble("totalamount", 0));
		Req.put(r, "discount", o.optDouble("discount", 0));
		Req.put(r, "createtime", o.optLong("createtime"));
		Req.put(r, "updatetime", o.optLong("createtime"));
		Req.put(r, "dateplaytime", o.optLong("playtime"));
		Req.put(r, "playtime", o.optLong("playtime"));
		Req.put(r, "expire", o.optInt("expire"));
		Req.put(r, "status", o.optInt("status"));
		// The cinema system's ticket state: 0 while it issues the tickets, 9 once they are out.
		Req.put(r, "mtxstatus", o.optInt("mtxstatus", 9));
		Req.put(r, "isrefund", o.optInt("isrefund"));
		Req.put(r, "alipaystatus", o.optInt("alipaystatus"));
		Req.put(r, "integral", o.optInt("integral"));
		JSONArray tickets = new JSONArray();
		JSONArray seed = o.optJSONArray("ticket");
		if (seed == null) {
			// An order without its ticket list has one ticket: its own seat.
			seed = new JSONArray().put(Store.copy(o, "seatno", "hallname", "price", "seatrow",
					"seatcol", "moviename", "cinemaname", "playtime"));
		}
		for (int i = 0; i < seed.length(); i++) {
			JSONObject t = Store.copy(seed.optJSONObject(i));
			Req.put(t, "playtime", seed.optJSONObject(i).optLong("playtime"));
			tickets.put(t);
		}
		Req.put(r, "ticket", tickets);
		return r;
	}

	/** The member's orders in one tab (status 1-4), newest first, paged. */
	static Object orderList(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		int status = req.intParam("status", 1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : store().movieOrders) {
			if (req.memberId().equals(o.optString("memberid")) && o.optInt("status") == status) {
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("createtime")));
		List<JSONObject> page = Req.page(rows, req.intParam("start", 0), req.intParam("limit", 10));
		JSONArray list = new JSONArray();
		for (JSONObject o : page) {
			list.put(orderRow(o));
		}
		JSONObject data = new JSONObject();
		Req.put(data, "total", rows.size());
		Req.put(data, "count", page.size());
		Req.put(data, "list", list);
		return Req.put(Req.ok(), "data", data);
	}

	static Object closeOrder(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONObject o = Store.find(store().movieOrders, "orderid", req.param("orderid"));
		if (o == null || !req.memberId().equals(o.optString("memberid")) || o.optInt("status") == CLOSED) {
			return Req.fail("订单不存在");
		}
		Req.put(o, "status", CLOSED);
		return Req.ok("订单已关闭");
	}

	static Object cinemaInfo(Req req) {
		JSONObject c = Store.find(store().cinemas, "cinemaid", req.param("cinemaid"));
		if (c == null) {
			return Req.fail("影院不存在");
		}
		JSONObject o = Store.copy(c);
		Req.put(o, "updatetime", String.valueOf(c.optLong("updatetime")));
		Req.put(o, "createtime", String.valueOf(c.optLong("createtime")));
		return Req.put(Req.ok(), "data", o);
	}

	static Object movieInfo(Req req) {
		JSONObject m = Store.find(store().movies, "movieid", req.param("movieid"));
		if (m == null) {
			return Req.fail("影片不存在");
		}
		JSONObject o = Store.copy(m);
		Req.put(o, "playtime", String.valueOf(m.optLong("playtime")));
		Req.put(o, "createtime", String.valueOf(m.optLong("createtime")));
		Req.put(o, "updatetime", String.valueOf(m.optLong("updatetime")));
		return Req.put(Req.ok(), "data", o);
	}
}
