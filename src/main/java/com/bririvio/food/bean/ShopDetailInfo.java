/*
 * Maps a shop-detail response onto public fields. parseJSON first reads the top-level result code,
 * then copies each shop attribute only when a data object is present. It uses the org.json opt
 * getters, so a missing key becomes an empty string or 0 instead of throwing. Three nested arrays
 * become Recipe, EnvShop and Coupon lists through each element's own parseJSON. The two getters
 * later flatten the recipe and environment lists into image paths for display.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopDetailInfo extends BaseBean<ShopDetailInfo> {
	/**
	 * Top-level status code; 0 when the key is absent or not a number.
	 */
	public int result;
	public String shopid;
	public String name;// 店铺名
	public String cuisine_kind;
	public String introduce;// 店铺简介
	public String cover;// 店铺头像
	// 评价
	public String star;// 平均评分
	public String taste_rate;
	public String env_rate;
	public String serv_rate;
	public String tags;

	// 地址
	public String area;
	public String zoom;// 地图缩放
	public String bus;// 公交路线
	public String latitude;// 百度坐标 纬度
	public String longitude;// 百度坐标 经度
	public String coordinate;// 店铺经纬度
	public String address;// 店铺地址
	public String circle;// 商区
	public String region;
	public String street;
	public String parking;
	public String tel;// 店铺电话
	public String open_hours;// 营业时间
	// 优惠
	public int is_take;// 是否可以支持外卖
	public String couponname;// 优惠卷名称
	public String take_privilege;// 外卖优惠
	public String status;// 状态
	public String price;// 人均消费
	public String createtime;// 创建时间
	public String is_union;
	public String union_discount;
	public String listorder;// 排序
	public String price_weighing;// 人均开销权重
	public String price_default;
	public String star_weighing;// 口味评价权重
	public String star_default;
	public String circle_name;// 商圈
	// 权重
	public String taste_weighting;// 推荐菜权重
	public String taste_default;// 推荐菜评论
	public String env_weighting;
	public String env_default;// 环境评分
	public String serv_weighting;
	public String serv_default;
	/**
	 * Stays null unless the response carried a recipes_list array; an array with no object
	 * elements gives an empty list.
	 */
	public ArrayList<Recipe> recipes_list;// 店铺推荐菜
	/**
	 * Stays null unless the response carried an env_photos array.
	 */
	public ArrayList<EnvShop> env_photos;// 环境照片
	/**
	 * Stays null unless the response carried a coupon_list array; each coupon also receives this
	 * shop's name.
	 */
	public ArrayList<Coupon> coupon_list;

	/**
	 * 获取地图界面 美食图片显示集合
	 * */
	public ArrayList<String> getPicPathList() {
		// Requires recipes_list to have been filled by parseJSON; while it is null the loop throws
		// NullPointerException. There is one photo entry per recipe, in list order, e.g. three
		// recipes give three paths.
		ArrayList<String> result = new ArrayList<String>();
		for (Recipe re : recipes_list) {
			result.add(re.photo);
		}
		return result;
	}

	/**
	 * 获取店铺界面的展示图片集合
	 * */
	public ArrayList<String> getShopPicPathList() {
		// Requires env_photos to have been filled by parseJSON, otherwise the loop throws
		// NullPointerException; one image path is added per entry, in list order.
		ArrayList<String> result = new ArrayList<String>();
		for (EnvShop es : env_photos) {
			result.add(es.image);
		}
		return result;
	}

	@Override
	public ShopDetailInfo parseJSON(JSONObject json) {
		// Read before the data check, so the code is kept even when the response has no data
		// object.
		result = json.optInt("result");
		JSONObject data = null;
		data = json.optJSONObject("data");
		// Without a data object every field except result keeps its previous value, which is null
		// or 0 on a fresh instance.
		if (data != null) {
			shopid = data.optString("shopid");
			name = data.optString("name");
			cuisine_kind = data.optString("cuisine_kind");
			introduce = data.optString("introduce");
			address = data.optString("address");
			circle = data.optString("circle");
			region = data.optString("region");
			street = data.optString("street");
			tel = data.optString("tel");
			parking = data.optString("parking");
			open_hours = data.optString("open_hours");
			area = data.optString("area");
			bus = data.optString("bus");
			coordinate = data.optString("coordinate");
			latitude = data.optString("latitude");
			longitude = data.optString("longitude");
			zoom = data.optString("zoom");
			cover = data.optString("cover");
			// 评价
			star = data.optString("star");
			taste_rate = data.optString("taste_rate");
			env_rate = data.optString("env_rate");
			serv_rate = data.optString("serv_rate");
			tags = data.optString("tags");
			// 优惠
			price = data.optString("price");
			status = data.optString("status");
			createtime = data.optString("createtime");
			is_union = data.optString("is_union");
			union_discount = data.optString("union_discount");

			listorder = data.optString("listorder");
			price_weighing = data.optString("price_weighing");
			price_default = data.optString("price_default");
			star_weighing = data.optString("star_weighing");
			star_default = data.optString("star_default");
			// 权重
			taste_weighting = data.optString("taste_weighting");
			taste_default = data.optString("taste_default");
			env_weighting = data.optString("env_weighting");
			env_default = data.optString("env_default");
			serv_weighting = data.optString("serv_weighting");
			serv_default = data.optString("serv_default");

			circle_name = data.optString("circle_name");
			// Read as a number, so a missing or non-numeric value gives 0.
			is_take = data.optInt("is_take");
			couponname = data.optString("couponname");
			take_privilege = data.optString("take_privilege");
			JSONArray jsonRecipes_list = data.optJSONArray("recipes_list");
			if (jsonRecipes_list != null) {
				recipes_list = new ArrayList<Recipe>();
				int countPage = jsonRecipes_list.length();
				for (int i = 0; i < countPage; i++) {
					JSONObject jo = jsonRecipes_list.optJSONObject(i);

					// Elements that are not JSON objects are skipped, so the list can be shorter
					// than the array, e.g. [{...}, 5, {...}] gives two recipes.
					if (jo != null) {
						Recipe recipe = new Recipe();
						recipes_list.add(recipe.parseJSON(jo));
					}
				}
			}

			JSONArray jsonEnv_photos = data.optJSONArray("env_photos");
			if (jsonEnv_photos != null) {
				env_photos = new ArrayList<EnvShop>();
				int countPage = jsonEnv_photos.length();
				for (int i = 0; i < countPage; i++) {
					JSONObject jo = jsonEnv_photos.optJSONObject(i);
					if (jo != null) {
						EnvShop envshop = new EnvShop();
						env_photos.add(envshop.parseJSON(jo));
					}
				}
			}

			JSONArray jsonCoupons_list = data.optJSONArray("coupon_list");
			if (jsonCoupons_list != null) {
				coupon_list = new ArrayList<Coupon>();
				int countPage = jsonCoupons_list.length();
				for (int i = 0; i < countPage; i++) {
					JSONObject jo = jsonCoupons_list.optJSONObject(i);
					if (jo != null) {
						Coupon cp = new Coupon();
						// Copies the shop name into each coupon before it parses; this depends on
						// name having been set earlier in this method, so moving this block before
						// the name read would hand coupons the previous name.
						cp.shopsname = name;
						coupon_list.add(cp.parseJSON(jo));
					}
				}
			}
		}
		// Returns this so callers can chain new ShopDetailInfo().parseJSON(json).
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
