package com.bririvio.personal.json;

import com.bririvio.personal.bean.Linkage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Reads [{linkageid,parentid,name}, …] in array order. Missing keys give "".
	 */
	public static ArrayList<Linkage> parserLinkageList(JSONArray array)
			throws JSONException {
		ArrayList<Linkage> list = new ArrayList<Linkage>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Linkage linkage = new Linkage();
			linkage.setLinkageid(item.optString("linkageid"));
			linkage.setParentid(item.optString("parentid"));
			linkage.setName(item.optString("name"));
			list.add(linkage);
		}
		return list;
	}
}
