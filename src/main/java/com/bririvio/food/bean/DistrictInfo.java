package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Flat list of districts: roots have parentid "0", and each child's parentid is its root's
 * linkageid. Reply shape: {"result":1,"data":[{linkageid,name,order,parentid,hot}, …]}.
 */
public class DistrictInfo extends BaseBean<DistrictInfo> {

	private static final long serialVersionUID = 1L;

	public int result;
	/**
	 * Every district in reply order; empty, not null, when "data" is missing.
	 */
	public ArrayList<District> list = new ArrayList<District>();

	@Override
	public DistrictInfo parseJSON(JSONObject json) {
		result = json.optInt("result");
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.optJSONObject(i);
				// Entries that are not objects are dropped.
				if (jo != null) {
					list.add(new District().parseJSON(jo));
				}
			}
		}
		return this;
	}

	/**
	 * The top-level districts (parentid "0"), in list order.
	 */
	public ArrayList<District> getRootDistricts() {
		ArrayList<District> roots = new ArrayList<District>();
		for (District district : list) {
			if ("0".equals(district.parentid)) {
				roots.add(district);
			}
		}
		return roots;
	}

	/**
	 * The districts under root, in list order. A root without linkageid (the "不限" placeholder)
	 * has none, so the list is empty.
	 */
	public ArrayList<District> getChildDistricts(District root) {
		ArrayList<District> childs = new ArrayList<District>();
		for (District district : list) {
			if (district.parentid.equals(root.linkageid)) {
				childs.add(district);
			}
		}
		return childs;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
