/*
 * Parses one page of comments: paging counters come from top-level keys, and each element of the
 * "data" array becomes a CommentItem.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentList extends BaseBean<CommentList> {

	/**
	 * result, total and count use optInt and fall back to 0 when absent, while start and limit are
	 * kept as strings.
	 */
	public int result;
	public String start;
	public String limit;
	public int total;
	public int count;
	public ArrayList<CommentItem> list;

	@Override
	public CommentList parseJSON(JSONObject jsonObject) {
		result = jsonObject.optInt("result");
		start = jsonObject.optString("start");
		limit = jsonObject.optString("limit");
		total = jsonObject.optInt("total");
		count = jsonObject.optInt("count");
		JSONObject jsonObject2;
		CommentItem commentItem;
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// If "data" is missing or is not an array, list stays null instead of empty.
		if (jsonArray != null) {
			list = new ArrayList<CommentItem>();
			int len = jsonArray.length();
			// Order is preserved, so two data objects give a list of two items in the same order.
			for (int i = 0; i < len; i++) {
				jsonObject2 = jsonArray.optJSONObject(i);
				commentItem = new CommentItem();
				list.add(commentItem.parseJSON(jsonObject2));
			}
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
