/*
 * Parses a recommendation list response into the top-level result and count integers plus a list
 * of Recommand objects, one per element of the list array.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommandInfo extends BaseBean<RecommandInfo>
{
	private static final long serialVersionUID = 1L;

	// {"result":1,"count":5,"list":[{"id":"3","name":"11111","photo":"","desc":"1","startdate":"2014-07-19 00:00:00",
	// "enddate":"2014-08-29 00:00:00","content":"--1--1--1--"},{"id":"2","name":"2222","photo":"","desc":"2",
	// "startdate":"2014-07-26 00:00:00","enddate":"2014-07-31 00:00:00","content":"--2--2"},
	// {"id":"1","name":"3333","photo":"","desc":"3","startdate":"2014-07-16 00:00:00","enddate":"2014-07-26 00:00:00",
	// "content":"3333--3333"}]}
	public ArrayList<Recommand> list;
	public int result;
	/**
	 * count is read from the body as sent and is not derived from the list size; in the kept
	 * sample it is 5 while list holds three entries.
	 */
	public int count;

	@Override
	public RecommandInfo parseJSON(JSONObject body)
	{

		result = body.optInt("result");
		count = body.optInt("count");
		JSONArray array = body.optJSONArray("list");
		// An absent list key leaves list null, while an empty array yields an empty list.
		if (array != null)
		{
			list = new ArrayList<Recommand>();
			int len = array.length();
			for (int i = 0; i < len; i++)
			{
				JSONObject object = array.optJSONObject(i);
				Recommand item = new Recommand();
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
