/*
 * Parses a paged comment list into CommentItem entries, each of which then reads its own parent
 * and child blocks. start and limit are kept as strings here, while total and count use optInt and
 * read 0 when absent.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentList extends BaseBean<CommentList> 
{
	public int result;
	public String start;
	public String limit;
	public int total;
	public int count;
	
	public ArrayList<CommentItem> list;
	@Override
	public CommentList parseJSON(JSONObject json) 
	{
		result = json.optInt("result");
		start = json.optString("start");
		limit = json.optString("limit");
		total = json.optInt("total");
		count = json.optInt("count");
		JSONArray data = json.optJSONArray("data");
		// list stays null when the response has no data array.
		if (data != null)
		{
			list = new ArrayList<CommentItem>();
			int len = data.length();
			for (int i = 0; i < len ; i++)
			{
				JSONObject j_item = data.optJSONObject(i);
				CommentItem item = new CommentItem();
				list.add( item.parseJSON(j_item));
			}
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
