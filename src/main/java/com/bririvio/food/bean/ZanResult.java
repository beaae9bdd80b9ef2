/*
 * Reads the result code and, only when it is 0, the error text; otherwise error keeps its prior
 * value.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class ZanResult extends BaseBean<ZanResult>{
	public int result;
	public String error;
	@Override
	public ZanResult parseJSON(JSONObject json) {
		result=json.optInt("result");
		if(result==0){
			error=json.optString("error");
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
