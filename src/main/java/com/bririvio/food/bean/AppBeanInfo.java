/*
 * Parses an app list response whose entries sit under data.list. getAppList then returns a
 * filtered copy that drops entries with an empty url_identifier and the entry matching the given
 * currenturl.
 */
package com.bririvio.food.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppBeanInfo extends BaseBean<AppBeanInfo>
{
	private static final long serialVersionUID = 1L;
	public int result;
	public ArrayList<AppBean> list;

	public ArrayList<AppBean> getAppList(String currenturl)
	{
		// Always returns a new list, empty when nothing was parsed, so callers need no null check.
		ArrayList<AppBean> retlist = new ArrayList<AppBean>();
		if (list != null && list.size() > 0)
		{
			for (AppBean bean : list)
			{
				// Example: identifiers "a", "" and "b" with currenturl "a" yield only the "b"
				// entry.
				if (!TextUtils.isEmpty(bean.url_identifier)
						&& !bean.url_identifier.equals(currenturl))
				{
					retlist.add(bean);
				}
			}
		}
		return retlist;
	}

	@Override
	public AppBeanInfo parseJSON(JSONObject json)
	{
		result = json.optInt("result");
		JSONObject data = json.optJSONObject("data");
		// Both data and data.list must be present; otherwise list keeps its prior value, which is
		// null on a new object.
		if (data != null)
		{
			JSONArray array1 = data.optJSONArray("list");
			if (array1 != null)
			{
				list = new ArrayList<AppBean>();
				int count = array1.length();
				for (int i = 0; i < count; i++)
				{
					AppBean bean = new AppBean();
					bean.parseJSON(array1.optJSONObject(i));
					list.add(bean);
				}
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
