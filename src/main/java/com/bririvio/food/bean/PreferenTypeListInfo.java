package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coupon categories. Reply shape: {"result":1,"data":[{categoryid,name,image}, …]}.
 */
public class PreferenTypeListInfo extends BaseBean<PreferenTypeListInfo> {

	private static final long serialVersionUID = 1L;

	public int result;
	/**
	 * Stays null when "data" is missing.
	 */
	public ArrayList<PreferenType> list;

	@Override
	public PreferenTypeListInfo parseJSON(JSONObject json) {
		result = json.optInt("result");
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			list = new ArrayList<PreferenType>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.optJSONObject(i);
				// Entries that are not objects are dropped.
				if (jo != null) {
					list.add(new PreferenType().parseJSON(jo));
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
