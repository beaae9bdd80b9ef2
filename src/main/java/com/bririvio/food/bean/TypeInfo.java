/*
 * Reads the result code and the top-level data array as a list of strings.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取查询店铺默认
 * 
 */
public class TypeInfo extends BaseBean<TypeInfo> {
	private static final long serialVersionUID = 1L;
	public int result;
	public ArrayList<String> data;

	@Override
	public TypeInfo parseJSON(JSONObject json) {
		result = json.optInt("result");
		JSONArray jsonList = json.optJSONArray("data");
		if (jsonList != null) {
			data = new ArrayList<String>();
			int countPage = jsonList.length();
			for (int i = 0; i < countPage; i++) {
				// optString turns each element into text, so ["a", 2] gives "a" and "2"; data
				// stays null when the array is absent.
				data.add(jsonList.optString(i));
			}
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
