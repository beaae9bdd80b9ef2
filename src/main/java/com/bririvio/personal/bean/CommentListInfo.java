/*
 * Parses a page of comments like CommentList does, but reads start and limit as ints and turns
 * each "data" element into a flat FoodComment instead of a nested CommentItem.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description:TODO(评论列表)
 */
public class CommentListInfo extends BaseBean<CommentListInfo> {

	private static final long serialVersionUID = 1L;
	public int result;
	public int start;
	public int limit;
	public int total;
	public int count;
	public ArrayList<FoodComment> data;

	@Override
	public CommentListInfo parseJSON(JSONObject jsonObject) {
		// optInt gives 0 for a missing or non-numeric key, so a response without total reads as
		// zero comments.
		result = jsonObject.optInt("result");
		start = jsonObject.optInt("start");
		limit = jsonObject.optInt("limit");
		total = jsonObject.optInt("total");
		count = jsonObject.optInt("count");
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// data stays null when the response has no array under "data".
		if (jsonArray != null) {
			int len = jsonArray.length();
			data = new ArrayList<FoodComment>();
			JSONObject jsonObject2;
			FoodComment foodComment;
			// Each element is parsed by a new FoodComment; three elements give three entries in
			// order.
			for (int i = 0; i < len; i++) {
				jsonObject2 = jsonArray.optJSONObject(i);
				foodComment = new FoodComment();
				data.add(foodComment.parseJSON(jsonObject2));
			}
		}

		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
