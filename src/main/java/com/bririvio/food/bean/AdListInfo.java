/*
 * Parses an ad list response, made of an integer result plus a data array whose objects each
 * become an AdDetialInfo. isLoadAll then reports whether every parsed ad has its isLoad flag set.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListInfo extends BaseBean<AdListInfo>{
	private static final long serialVersionUID = 1L;
	
	public int result;
	public ArrayList<AdDetialInfo> data;

	public boolean isLoadAll()
	{
		boolean ret = true;
		// Null or empty data counts as not loaded, so an empty response never reports true.
		if (data != null && data.size() > 0)
		{
			int len = data.size();
			for (int i = 0; i < len ; i++)
			{
				// Example: flags true, false, true return false when index 1 is reached.
				if (!data.get(i).isLoad)
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return ret;
	}
	
	@Override
	public AdListInfo parseJSON(JSONObject json) 
	{
		result = json.optInt("result");
		JSONArray array = json.optJSONArray("data");
		// Without a data array, data keeps its previous value, which is null on a new object.
		if (array != null)
		{
			int arr_len = array.length();
			data = new ArrayList<AdDetialInfo>();
			JSONObject item = null;
			for (int i = 0; i < arr_len; i++ )
			{
				// Each element must be a JSON object: optJSONObject returns null otherwise, and
				// AdDetialInfo.parseJSON reads from its argument.
				item = array.optJSONObject(i);
				AdDetialInfo adInfo  = new AdDetialInfo();
				data.add(adInfo.parseJSON(item));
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
