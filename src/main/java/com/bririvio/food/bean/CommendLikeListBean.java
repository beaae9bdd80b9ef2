/*
 * Parses a paged like list. result, start, limit, total and count are read as integers, and each
 * element of the data array becomes a CommendLikeListItem in list. optInt reads absent numbers as
 * 0, and list stays null when there is no data array.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommendLikeListBean extends BaseBean<CommendLikeListBean> 
{
	public int result;
	public int start;
	public int limit;
	public int total;
	public int count;
	public ArrayList<CommendLikeListItem> list;
	@Override
	public CommendLikeListBean parseJSON(JSONObject json) 
	{
		result = json.optInt("result");
		start = json.optInt("start");
		limit = json.optInt("limit");
		total = json.optInt("total");
		count = json.optInt("count");
		JSONArray data = json.optJSONArray("data");
		if (data != null)
		{
			list = new ArrayList<CommendLikeListItem>();
			int len = data.length();
			for (int i = 0; i < len; i++)
			{
				JSONObject jObj = data.optJSONObject(i);
				CommendLikeListItem item = new CommendLikeListItem();
				list.add(item.parseJSON(jObj));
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
