/*
 * Parses a takeout list reply. result comes from the top level; start, count, limit and the list
 * array come from data. Each list element is filled as a TakeoutListItem.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//外卖列表数据结构的反序列化
public class TakeoutList extends BaseBean<TakeoutList> {
	public int result;
	public int start;
	public int limit;
	public int count;
	/**
	 * Created with the instance and only appended to, so a second parseJSON on the same object
	 * adds the items again.
	 */
	public ArrayList<TakeoutListItem> list = new ArrayList<TakeoutListItem>();

	/**
	 * { "result":1, "data":{ "count":1, "limit":100, "start":0, "list":[ {
	 * "shopid":"100001", "shopsname":"示例店铺", "cover":"", "circle":"", "address":
	 * "XX路XX号代售点", "latitude"："31.394812","longitude"："120.942142", "tel":"12345679",
	 * "sendtime":"30", "sendprice":"40", "taste":"9", "speed":"8",
	 * "privilege":"满100送200" } ] }, "msg":"获取成功！" }
	 */

	@Override
	public TakeoutList parseJSON(JSONObject json) {

		result = json.optInt("result");
		// The strict getters throw JSONException at the first missing key, and the catch ends
		// parsing while keeping what was read. For example, without limit, start and count are set
		// but the list stays empty.
		try {
			JSONObject jo = json.getJSONObject("data");
			start = jo.getInt("start");
			count = jo.getInt("count");
			limit = jo.getInt("limit");
			JSONArray ja = jo.getJSONArray("list");
			for (int i = 0; i < ja.length(); i++) {
				TakeoutListItem item = new TakeoutListItem();
				JSONObject j = (JSONObject) ja.get(i);
				item.parseJSON(j);
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

	
}
