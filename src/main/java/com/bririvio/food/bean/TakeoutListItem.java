/*
 * Maps one takeout shop entry from the list response onto string fields with optString, so each
 * absent key reads as an empty string. Coordinates, send time, prices and distance stay text, for
 * callers to convert when they need numbers.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

//外卖列表 的list数据
public class TakeoutListItem extends BaseBean<TakeoutListItem>
{
	public String shopid;
	public String shopsname;
	public String cover;
	public String circle;
	public String address;
	public String latitude;
	public String longitude;
	public String tel;
	public String sendtime;
	public String sendprice;
	public String taste;
	public String speed;
	public String privilege;
	/**
	 * parseJSON leaves minDis untouched, so it holds 0.0 unless other code assigns it.
	 */
	public double minDis;
	public String price_default;
	public String distance;
	public String is_recommend;
	public String circle_name;
	
	@Override
	public TakeoutListItem parseJSON(JSONObject json)
	{
		// Each key is read independently, so one missing value does not stop the rest of the entry
		// from filling.
		shopid=json.optString("shopid");
		shopsname=json.optString("shopsname");
		circle=json.optString("circle");
		cover=json.optString("cover");
		address=json.optString("address");
		latitude=json.optString("latitude");
		longitude=json.optString("longitude");
		tel=json.optString("tel");
		sendtime=json.optString("sendtime");
		sendprice=json.optString("sendprice");
		taste=json.optString("taste");
		speed=json.optString("speed");
		privilege=json.optString("privilege");
		is_recommend=json.optString("is_recommend");
		circle_name=json.optString("circle_name");
		distance=json.optString("distance");
		price_default=json.optString("price_default");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}
	
}
