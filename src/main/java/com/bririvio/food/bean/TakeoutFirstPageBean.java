/*
 * Collects first-page entries from the top-level data array into list, each one a
 * TakeoutFirstPageItem holding shopid and cover.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//美食页面首页集合
public class TakeoutFirstPageBean extends BaseBean<TakeoutFirstPageBean> {
	public int result;
	/**
	 * Created with the instance and only appended to, so calling parseJSON twice on one object
	 * duplicates entries.
	 */
	public ArrayList<TakeoutFirstPageItem> list = new ArrayList<TakeoutFirstPageItem>();


	@Override
	public TakeoutFirstPageBean parseJSON(JSONObject json) {

		result = json.optInt("result");
		JSONArray jo = json.optJSONArray("data");
		if (jo != null) {
			for (int i = 0; i < jo.length(); i++) {
				TakeoutFirstPageItem item=new TakeoutFirstPageItem();
				try {
					// getString throws JSONException when shopid or cover is missing; the catch
					// drops only that element and the loop continues, so list keeps complete
					// entries.
					JSONObject j = (JSONObject) jo.get(i); 
					item.shopid=j.getString("shopid");
					item.cover=j.getString("cover");
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
