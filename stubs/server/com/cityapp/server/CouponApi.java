/*
 * Stand-in for the app's backend server (not the real server): coupon categories, lists and
 * detail, claiming free coupons, the payment stand-in (order/alipay_wap: unpaid unless a test set
 * it paid), and the member's coupons ("consumes") with the merchant's check and use.
 */
package com.cityapp.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class CouponApi {

	static void register(Map<String, StubServer.Api> routes) {
		routes.put("coupon/coupon_category_list", CouponApi::categories);
		routes.put("coupon/coupon_list", CouponApi::list);
		routes.put("coupon/coupon_html_info", CouponApi::detail);
		routes.put("coupon/coupon_info", CouponApi::purchaseInfo);
		routes.put("member/member_use_coupon", CouponApi::claim);
		routes.put("order/alipay_wap", CouponApi::pay);
		routes.put("member/member_consume_list", CouponApi::consumeList);
		routes.put("member/member_delete_consume", CouponApi::deleteConsume);
		routes.put("member/search_consume", CouponApi::searchConsume);
		routes.put("member/use_consume", CouponApi::useConsume);
	}

	private static Store store() {
		return StubServer.store();
	}

	static Object categories(Req req) {
		JSONArray data = new JSONArray();
		for (JSONObject c : store().couponCategories) {
			data.put(Store.copy(c, "categoryid", "name", "image"));
		}
		return Req.put(Req.ok(), "data", data);
	}

	/** How many of this coupon the member holds, and how many of those are used. */
	private static int[] held(JSONObject coupon, JSONObject member) {
		int buy = 0;
		int use = 0;
		if (member != null) {
			for (JSONObject c : store().consumes) {
				if (coupon.optString("couponid").equals(c.optString("couponid"))
						&& member.optString("memberid").equals(c.optString("memberid"))) {
					buy++;
					if (c.optInt("status") == 1) {
						use++;
					}
				}
			}
		}
		return new int[] { buy, use };
	}

	/** A coupon as the list and shop readers take it: times as epoch-second digits. */
	static JSONObject row(JSONObject c, double[] point, JSONObject member) {
		JSONObject o = Store.copy(c, "couponid", "moduleid", "contentid", "name", "modulename",
				"discount", "image", "introduce", "shopid", "status", "oriprice", "price", "star",
				"istop", "sort", "is_union", "union_discount", "category", "shop_price");
		for (String t : new String[] { "starttime", "endtime", "createtime", "expiretime" }) {
			Req.put(o, t, String.valueOf(c.optLong(t)));
		}
		JSONObject shop = store().shop(c.optString("shopid"));
		Req.put(o, "shopsname", shop == null ? "" : shop.optString("name"));
		Req.put(o, "latitude", shop == null ? "" : shop.optString("latitude"));
		Req.put(o, "longitude", shop == null ? "" : shop.optString("longitude"));
		Req.put(o, "distance", String.valueOf(shop == null ? ShopApi.NO_DISTANCE
				: ShopApi.distanceTo(point, shop)));
		Req.put(o, "type", String.valueOf(c.optInt("type")));
		Req.put(o, "oritotal", c.optInt("oritotal"));
		Req.put(o, "total", c.optInt("total"));
		Req.put(o, "has_use", held(c, member)[1]);
		return o;
	}

	/**
	 * Food coupons not yet ended: category, keyword, type ("0" coupon, "1" group purchase; "2" or
	 * none for both) and radius filters; sort 1 distance, 2 price (low first), 3 score (high
	 * first), else featured then listed order; paged.
	 */
	static Object list(Req req) {
		double[] point = ShopApi.point(req);
		double radius = req.numParam("distance", 0);
		String moduleid = req.param("moduleid", "2");
		String category = req.param("categoryid");
		String key = req.param("key");
		String types = req.param("types");
		long now = Store.now();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : store().coupons) {
			if (!moduleid.equals(c.optString("moduleid")) || !"1".equals(c.optString("status"))
					|| c.optLong("endtime") <= now) {
				continue;
			}
			if (category != null && !category.equals(c.optString("category"))) {
				continue;
			}
			if (types != null && !"2".equals(types) && !types.equals(String.valueOf(c.optInt("type")))) {
				continue;
			}
			JSONObject o = row(c, point, req.member);
			if (key != null && !o.optString("name").contains(key) && !o.optString("shopsname").contains(key)) {
				continue;
			}
			if (point != null && radius > 0 && Long.parseLong(o.optString("distance")) > radius) {
				continue;
			}
			rows.add(o);
		}
		Comparator<JSONObject> order;
		switch (req.intParam("sort", 0)) {
		case 1:
			order = Comparator.comparingLong(o -> Long.parseLong(o.optString("distance")));
			break;
		case 2:
			order = Comparator.comparingDouble(o -> Store.num(o.optString("price"), 0));
			break;
		case 3:
			order = Comparator.comparingDouble(o -> -Store.num(o.optString("star"), 0));
			break;
		default:
			order = Comparator.comparingInt((JSONObject o) -> -o.optInt("istop"))
					.thenComparingInt(o -> o.optInt("sort"));
			break;
		}
		rows.sort(order.thenComparingInt(o -> o.optInt("couponid")));
		return ShopApi.listReply(rows, req.intParam("start", 0), req.intParam("limit", 20));
	}

	/** A coupon's detail for this member (has_buy, has_use), with the server time. */
	static JSONObject detailData(JSONObject c, double[] point, JSONObject member) {
		JSONObject o = Store.copy(c, "couponid", "moduleid", "contentid", "name", "modulename",
				"price", "image", "introduce", "tui7", "tuiguoqi", "bak", "istop", "web_small",
				"sort", "web_pic", "shopid", "oriprice", "discount");
		for (String t : new String[] { "starttime", "endtime", "createtime", "expiretime" }) {
			Req.put(o, t, String.valueOf(c.optLong(t)));
		}
		long now = Store.now();
		Req.put(o, "oritotal", c.optInt("oritotal"));
		Req.put(o, "total", c.optInt("total"));
		Req.put(o, "type", c.optInt("type"));
		Req.put(o, "limitnum", c.optInt("limitnum"));
		Req.put(o, "is_past", c.optLong("endtime") <= now ? 1 : 0);
		JSONObject shop = store().shop(c.optString("shopid"));
		Req.put(o, "shop_name", shop == null ? "" : shop.optString("name"));
		int[] held = held(c, member);
		Req.put(o, "has_buy", held[0]);
		Req.put(o, "has_use", held[1]);
		Req.put(o, "distance", shop == null ? ShopApi.NO_DISTANCE : ShopApi.distanceTo(point, shop));
		Req.put(o, "currentTime", now);
		return o;
	}

	static Object detail(Req req) {
		JSONObject c = store().coupon(req.param("couponid"));
		if (c == null) {
			return Req.fail("优惠券不存在");
		}
		return Req.put(Req.ok(), "data", detailData(c, ShopApi.point(req), req.member));
	}

	/** Why a member may not take count more of a coupon now, or null when they may. */
	private static String refusal(JSONObject c, JSONObject member, int count) {
		long now = Store.now();
		if (!(c.optLong("starttime") < now && now < c.optLong("endtime"))) {
			return "不在领取时间内";
		}
		int oritotal = c.optInt("oritotal");
		if (oritotal > 0 && c.optInt("total") + count > oritotal) {
			return "该券已被抢空";
		}
		int limit = c.optInt("limitnum");
		if (limit > 0 && held(c, member)[0] + count > limit) {
			return "已达到领取上限";
		}
		return null;
	}

	/** A new consume with a unique 8-digit code; the coupon's taken count goes up. */
	static JSONObject issue(JSONObject c, String memberid) {
		Store s = store();
		JSONObject row = new JSONObject();
		String id = s.nextId("consume", s.consumes, "consumeid");
		Random random = new Random(id.hashCode() * 31L + c.optString("couponid").hashCode());
		String code;
		do {
			code = String.valueOf(10000000 + random.nextInt(90000000));
		} while (Store.find(s.consumes, "consumecode", code) != null);
		Req.put(row, "consumeid", id);
		Req.put(row, "couponid", c.optString("couponid"));
		Req.put(row, "memberid", memberid);
		Req.put(row, "consumecode", code);
		Req.put(row, "status", 0);
		Req.put(row, "usertime", 0);
		Req.put(row, "createtime", Store.now());
		s.consumes.add(row);
		Req.put(c, "total", c.optInt("total") + 1);
		return row;
	}

	/** member_use_coupon: claims a free coupon for the signed member. */
	static Object claim(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONObject c = store().coupon(req.param("couponid"));
		if (c == null) {
			return Req.fail("优惠券不存在");
		}
		if (Store.num(c.optString("price"), 0) > 0) {
			return Req.fail("该券需要购买");
		}
		String why = refusal(c, req.member, 1);
		if (why != null) {
			return Req.fail(why);
		}
		JSONObject consume = issue(c, req.memberId());
		JSONObject data = detailData(c, null, req.member);
		Req.put(data, "consumeid", consume.optString("consumeid"));
		Req.put(data, "consumecode", consume.optString("consumecode"));
		return Req.put(Req.ok("已获取"), "data", data);
	}

	/**
	 * The payment page stand-in (m/c/a in the POST body, _secdata unencoded). It answers unpaid
	 * unless a test called StubServer.setPaymentPaid(true); then it issues count coupons.
	 */
	static Object pay(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONObject c = store().coupon(req.param("contentid"));
		if (c == null) {
			return Req.fail("优惠券不存在");
		}
		int count = req.intParam("count", 0);
		if (count < 1) {
			return Req.fail("购买数量不正确");
		}
		String why = refusal(c, req.member, count);
		if (why != null) {
			return Req.fail(why);
		}
		if (!store().paymentPaid) {
			return Req.fail("订单未支付");
		}
		JSONArray codes = new JSONArray();
		for (int i = 0; i < count; i++) {
			codes.put(issue(c, req.memberId()).optString("consumecode"));
		}
		JSONObject reply = Req.ok();
		Req.put(reply, "count", count);
		return Req.put(reply, "consumecode", codes);
	}

	/** coupon/coupon_info (Gson PurchaseDetailBean): total here is what is left. */
	static Object purchaseInfo(Req req) {
		JSONObject c = store().coupon(req.param("couponid"));
		if (c == null) {
			return Req.fail("团购不存在");
		}
		JSONObject o = Store.copy(c, "couponid", "moduleid", "contentid", "name", "modulename",
				"discount", "bak", "image", "istop", "introduce");
		Req.put(o, "oriprice", Store.num(c.optString("oriprice"), 0));
		Req.put(o, "price", Store.num(c.optString("price"), 0));
		Req.put(o, "oritotal", c.optInt("oritotal"));
		Req.put(o, "total", Math.max(0, c.optInt("oritotal") - c.optInt("total")));
		Req.put(o, "starttime", c.optLong("starttime"));
		Req.put(o, "endtime", c.optLong("endtime"));
		Req.put(o, "createtime", c.optLong("createtime"));
		int[] held = held(c, req.member);
		Req.put(o, "has_use", String.valueOf(held[1]));
		Req.put(o, "has_buy", held[0] > 0 ? 1 : 0);
		Req.put(o, "limitnum", c.optInt("limitnum"));
		return Req.put(Req.ok(), "data", o);
	}

	/** Whether a coupon (and so its consumes) can still be used. */
	private static boolean valid(JSONObject coupon) {
		long end = coupon.optLong("expiretime", coupon.optLong("endtime"));
		return end > Store.now();
	}

	/** The 17 keys of the personal centre's Coupons; times are numbers. */
	static JSONObject consumeRow(JSONObject consume) {
		JSONObject c = store().coupon(consume.optString("couponid"));
		if (c == null) {
			c = new JSONObject();
		}
		JSONObject o = Store.copy(c, "couponid", "moduleid", "modulename", "contentid", "name",
				"discount", "image", "introduce");
		Req.put(o, "starttime", c.optLong("starttime"));
		Req.put(o, "endtime", c.optLong("endtime"));
		Req.put(o, "consumeid", consume.optString("consumeid"));
		Req.put(o, "consumecode", consume.optString("consumecode"));
		Req.put(o, "status", consume.optInt("status"));
		Req.put(o, "expire", valid(c) ? 1 : 0);
		Req.put(o, "usertime", consume.optLong("usertime"));
		Req.put(o, "createtime", consume.optLong("createtime"));
		Req.put(o, "expiretime", c.optLong("expiretime", c.optLong("endtime")));
		return o;
	}

	/**
	 * The member's coupons: type 1 food, 2 film group purchase; status 0 unused, 1 used; expire 1
	 * still valid, 0 expired (absent: both). Newest first, paged.
	 */
	static Object consumeList(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		String type = req.param("type");
		String status = req.param("status");
		String expire = req.param("expire");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject consume : store().consumes) {
			if (!req.memberId().equals(consume.optString("memberid"))) {
				continue;
			}
			JSONObject c = store().coupon(consume.optString("couponid"));
			if (c == null) {
				continue;
			}
			String kind = "film".equals(c.optString("kind")) ? "2" : "1";
			if (type != null && !type.equals(kind)) {
				continue;
			}
			if (status != null && !status.equals(String.valueOf(consume.optInt("status")))) {
				continue;
			}
			if (expire != null && !expire.equals(valid(c) ? "1" : "0")) {
				continue;
			}
			rows.add(consume);
		}
		rows.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("createtime"))
				.thenComparingInt(o -> -o.optInt("consumeid")));
		int start = req.intParam("start", 0);
		int limit = req.intParam("limit", 10);
		List<JSONObject> page = Req.page(rows, start, limit);
		JSONArray list = new JSONArray();
		for (JSONObject consume : page) {
			list.put(consumeRow(consume));
		}
		JSONObject data = new JSONObject();
		Req.put(data, "start", start);
		Req.put(data, "limit", limit);
		Req.put(data, "count", page.size());
		Req.put(data, "total", rows.size());
		Req.put(data, "list", list);
		return Req.put(Req.ok(), "data", data);
	}

	static Object deleteConsume(Req req) {
		if (req.member == null) {
			return Req.needLogin();
		}
		JSONObject consume = Store.find(store().consumes, "consumeid", req.param("consumeid"));
		if (consume == null || !req.memberId().equals(consume.optString("memberid"))) {
			return Req.fail("优惠券不存在");
		}
		store().consumes.remove(consume);
		return Req.ok("删除成功");
	}

	/** The merchant's own shops, or null for a merchant without a shop list (any shop). */
	private static String merchantRefusal(Req req, JSONObject consume) {
		if (req.member == null) {
			return "请先登录";
		}
		if (!"1".equals(req.member.optString("is_shop"))) {
			return "您不是商家，无权验证";
		}
		JSONArray shopids = req.member.optJSONArray("shopids");
		if (consume != null && shopids != null && shopids.length() > 0) {
			JSONObject c = store().coupon(consume.optString("couponid"));
			String shopid = c == null ? "" : c.optString("shopid");
			for (int i = 0; i < shopids.length(); i++) {
				if (shopid.equals(shopids.optString(i))) {
					return null;
				}
			}
			return "该优惠券不属于您的店铺";
		}
		return null;
	}

	/** The merchant looks a code up. */
	static Object searchConsume(Req req) {
		String why = merchantRefusal(req, null);
		if (why != null) {
			return Req.fail(why);
		}
		JSONObject consume = Store.find(store().consumes, "consumecode", req.param("consumecode"));
		if (consume == null) {
			return Req.fail("验证码不存在");
		}
		why = merchantRefusal(req, consume);
		if (why != null) {
			return Req.fail(why);
		}
		return Req.put(Req.ok(), "data", consumeRow(consume));
	}

	/** The merchant uses a code: once, and only while the coupon is valid. */
	static Object useConsume(Req req) {
		String why = merchantRefusal(req, null);
		if (why != null) {
			return Req.fail(why);
		}
		JSONObject consume = Store.find(store().consumes, "consumeid", req.param("consumeid"));
		if (consume == null) {
			return Req.fail("优惠券不存在");
		}
		why = merchantRefusal(req, consume);
		if (why != null) {
			return Req.fail(why);
		}
		if (consume.optInt("status") == 1) {
			return Req.fail("该优惠券已使用");
		}
		JSONObject c = store().coupon(consume.optString("couponid"));
		if (c == null || !valid(c)) {
			return Req.fail("该优惠券已过期");
		}
		Req.put(consume, "status", 1);
		Req.put(consume, "usertime", Store.now());
		return Req.put(Req.ok(), "msg", "验证成功");
	}
}
