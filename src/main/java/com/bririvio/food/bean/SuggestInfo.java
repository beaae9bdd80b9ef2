/*
 * Reads a submission reply: result, error_no and error_msg come straight from the top level, with
 * 0 or an empty string for absent keys.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 用户发送申请条目的类
 * 
 */
public class SuggestInfo extends BaseBean<SuggestInfo> {
	private static final long serialVersionUID = 1L;
	public int result;
	public int error_no;
	public String error_msg;

	@Override
	public SuggestInfo parseJSON(JSONObject json) {

		result = json.optInt("result");
		error_no = json.optInt("error_no");
		error_msg = json.optString("error_msg");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
