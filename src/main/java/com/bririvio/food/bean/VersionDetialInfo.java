/*
 * Holds the update details from a version check: needupdate and force as integers, plus the
 * version, download url and message text. Absent keys read as 0 or an empty string.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 获取所有的更新信息
 * 
 */
public class VersionDetialInfo extends BaseBean<VersionDetialInfo> {
	private static final long serialVersionUID = 1L;
	public int needupdate;
	public String version;// 服务器上最新版本的版本号
	public int force;
	public String url;// 下载地址
	public String msg;// 提示信息

	
	@Override
	public VersionDetialInfo parseJSON(JSONObject json) {
		needupdate = json.optInt("needupdate");
		version = json.optString("version");
		force = json.optInt("force");
		url = json.optString("url");
		msg = json.optString("msg");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
