/*
 * Parses a coupon detail response, with result taken from the top level and all coupon fields from
 * its nested data object. When data is absent only result is set, so strings stay null and numbers
 * 0. Compared with Coupon, type is an int here, and distance and currentTime are read as longs
 * with optLong.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class CouponDetailInfo  extends BaseBean<CouponDetailInfo>{

	private static final long serialVersionUID = 1L;
	
	public int result;
	
	public String couponid; //优惠券id,
	public String moduleid;  //模型id,
	public String contentid; //': "418",
	public String name;
	public String modulename;//': "美食",
	public String price;//': "100",
	/**
	 * The sample values show quoted numbers; optInt converts such strings, so "3" gives 3, and a
	 * missing value gives 0.
	 */
	public int oritotal;//': "3",
	public int total;//"': "3",
	public String image;
	public String introduce;
	public String tui7;//': “",
	public String tuiguoqi;//': “",
	public int type;//': "1",
	public String bak;//': "",
	public String istop;//': "1",
	public int limitnum;//': "3",
	public String starttime;//': "2013-07-10 11:49:03",
	public String endtime;//': "2017-07-10 11:49:05",
	public String createtime;//': "2013-07-14 10:18:27",
	public String expiretime;//': "2015-07-11 10:18:30",
	public String web_small;
	public String sort;//': "10000",
	public String web_pic;
	public int is_past;//: 是否过期  0表示未过期  1表示已过期
	public String shop_name;//: 商家名称
	public int has_use;//: 是否使用过  0未使用   1已使用
	public int has_buy;//: 是否已购买过
	/**
	 * optLong reads a missing value as 0, which cannot be told apart from a real distance of 0.
	 */
	public long distance; //优惠券距离当前位置的距离,
	/**
	 * Taken from the response rather than from the device clock.
	 */
	public long currentTime;//: 当前时间戳



	@Override
	public CouponDetailInfo parseJSON(JSONObject json) 
	{
		result = json.optInt("result");
		JSONObject data_jobj = json.optJSONObject("data");
		if (data_jobj != null)
		{
			couponid = data_jobj.optString("couponid");
			 moduleid = data_jobj.optString("moduleid");
			contentid = data_jobj.optString("contentid");
			name = data_jobj.optString("name");
			modulename = data_jobj.optString("modulename");
			price = data_jobj.optString("price");
			oritotal = data_jobj.optInt("oritotal");
			total = data_jobj.optInt("total");
			image = data_jobj.optString("image");
			introduce = data_jobj.optString("introduce");
			tui7 = data_jobj.optString("tui7");
			tuiguoqi = data_jobj.optString("tuiguoqi");
			type = data_jobj.optInt("type");
			bak = data_jobj.optString("bak");
			istop = data_jobj.optString("istop");
			limitnum = data_jobj.optInt("limitnum");
			starttime = data_jobj.optString("starttime");
			endtime = data_jobj.optString("endtime");
			createtime = data_jobj.optString("createtime");
			expiretime = data_jobj.optString("expiretime");
			web_small = data_jobj.optString("web_small");
			sort = data_jobj.optString("sort");
			web_pic = data_jobj.optString("web_pic");
			is_past = data_jobj.optInt("is_past");
			shop_name = data_jobj.optString("shop_name");
			has_use = data_jobj.optInt("has_use");
			has_buy = data_jobj.optInt("has_buy");
			distance= data_jobj.optLong("distance");
			currentTime= data_jobj.optLong("currentTime");
		}
		
		
		return this;
	}

	@Override
	public String toJSON() 
	{
		return null;
	}
}
