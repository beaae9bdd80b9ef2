/*
 * Wraps the version-check reply: the top-level result code plus a VersionDetialInfo parsed from
 * the data object. data is left null when that object is missing or is not an object.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 获取所有的更新信息
 * 
 */
public class VersionInfo extends BaseBean<VersionInfo> {
	private static final long serialVersionUID = 1L;
	public int result;
	public VersionDetialInfo data;

	@Override
	public VersionInfo parseJSON(JSONObject json) {
		result = json.optInt("result");
		JSONObject jsonContent = json.optJSONObject("data");
		if (jsonContent != null) {
			data = new VersionDetialInfo();
			data = new VersionDetialInfo().parseJSON(jsonContent);
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
