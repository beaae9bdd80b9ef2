/*
 * Parses a paged list response: result, count, start, limit and total as integers, and one
 * RecommandItem per element of the data array.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReommendList extends BaseBean<ReommendList>
{

	// {"result":1,"count":4,"start":0,"limit":3,"total":"5","data":...
	public int result;
	public int count;
	public int start;
	public int limit;
	public int total;
	
	public ArrayList<RecommandItem> list;
	@Override
	public ReommendList parseJSON(JSONObject body)
	{

		result=body.optInt("result");
		count=body.optInt("count");
		start=body.optInt("start");
		limit=body.optInt("limit");
		// optInt coerces numeric strings, so the sample's "total":"5" becomes 5; a missing or
		// non-numeric value becomes 0.
		total=body.optInt("total");
		JSONArray array=body.optJSONArray("data");
		// A missing data array leaves list null.
		if(array!=null){
			list=new ArrayList<RecommandItem>();
			int len=array.length();
			for(int i=0;i<len;i++){
				JSONObject object=array.optJSONObject(i);
				RecommandItem item=new RecommandItem();
				list.add(item.parseJSON(object));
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
