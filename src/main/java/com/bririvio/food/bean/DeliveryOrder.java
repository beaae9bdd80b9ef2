/*
 * Holds one delivery order as strings copied from a flat JSON object, including the shop's name,
 * cover and its speed and taste ratings.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * Extends the raw BaseBean type, so parseJSON is declared to return Object and callers must cast
 * the result to DeliveryOrder.
 */
public class DeliveryOrder extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String id;
	public String info;// 信息
	public String totalnum;// 总数量
	public String totalprice;// 总价
	public String memberid;// 会员ID
	public String shopid;// 商家ID
	public String createtime;// 创建时间
	public String is_comment;// 是否评论 1 已评论 0 未评论
	public String shopsname;// 店铺名称
	public String cover;// 缩略图

	public String speed;// 店铺评价 外卖速度
	public String taste;// 店铺评价 外卖口味

	@Override
	public Object parseJSON(JSONObject jobj) {
		id = jobj.optString("id");
		memberid = jobj.optString("memberid");
		shopid = jobj.optString("shopid");
		totalnum = jobj.optString("totalnum");
		info = jobj.optString("info");
		totalprice = jobj.optString("totalprice");
		createtime = jobj.optString("createtime");
		is_comment = jobj.optString("is_comment");
		shopsname = jobj.optString("shopsname");
		cover = jobj.optString("cover");
		speed = jobj.optString("speed");
		taste = jobj.optString("taste");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
