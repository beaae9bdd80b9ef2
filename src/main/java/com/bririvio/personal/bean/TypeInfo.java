/*
 * Reads a result code and a list of strings from a JSON object.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeInfo extends BaseBean<TypeInfo> {

	private static final long serialVersionUID = 1L;

	public ArrayList<String> data;

	public int result;
	
	@Override
	public TypeInfo parseJSON(JSONObject obj) {
		// optInt yields 0 when "result" is missing or not numeric.
		result = obj.optInt("result");
		JSONArray arr = obj.optJSONArray("data");
		// When "data" is absent or not an array, the list is not replaced and keeps its previous
		// value, which is null on a fresh instance.
		if(arr != null) {
			data = new ArrayList<String>();
			int len = arr.length();
			for(int i=0;i<len;i++) {
				data.add(arr.optString(i));
			}
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
