/*
 * Reads a string result and the url array of plain strings, dropping empty entries; unlike the
 * other beans it has no parent class. An absent url array leaves urls null.
 */
package com.bririvio.food.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SJHZInfo
{
	public String result;
	
	public ArrayList<String> urls;

	public SJHZInfo parseJSON(JSONObject body)
	{
		result = body.optString("result");
		JSONArray jArray = body.optJSONArray("url");
		if (jArray != null)
		{
			urls = new ArrayList<String>();
			int length = jArray.length();
			for (int i = 0; i < length; i++)
			{
				String url = jArray.optString(i);
				if(!TextUtils.isEmpty(url))
					urls.add(url);
			}
		}
		return this;
	}
}
