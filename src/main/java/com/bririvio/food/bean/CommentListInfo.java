/*
 * Parses a paged list of flat comments, reading the paging numbers as integers and each object of
 * the data array as a Comment. It differs from CommentList by storing start and limit as int and
 * by using the flat Comment bean, which has no parent or child blocks.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListInfo extends BaseBean<CommentListInfo>{
	private static final long serialVersionUID = 1L;
	public int result;
	public int start;
	public int limit;
	public int total;
	public int count;
	public ArrayList<Comment> data;
	
	@Override
	public CommentListInfo parseJSON(JSONObject json) 
	{
		result = json.optInt("result");
		start = json.optInt("start");
		limit = json.optInt("limit");
		total = json.optInt("total");
		count = json.optInt("count");
		
		JSONArray array = json.optJSONArray("data");
		// data stays null if the array is absent, so callers must check it before iterating.
		if (array != null)
		{
			int arr_len = array.length();
			data = new ArrayList<Comment>();
			JSONObject item = null;

			for (int i = 0; i < arr_len; i++ )
			{
				item = array.optJSONObject(i);
				Comment comment  = new Comment();
				data.add(comment.parseJSON(item));
			}
		}

		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
