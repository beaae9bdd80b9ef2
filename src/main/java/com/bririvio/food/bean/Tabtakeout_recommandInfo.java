/*
 * Holds an integer result code for the takeout recommended-dishes request, as a BaseBean subtype.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 外卖首页获取外卖推荐菜品 
 * 
 * */
public class Tabtakeout_recommandInfo extends BaseBean<Tabtakeout_recommandInfo> {
	public int result;
	
	@Override
	public Tabtakeout_recommandInfo parseJSON(JSONObject json) {

		json.optInt("result");
		return null;
	}

	@Override
	public String toJSON() {

		return null;

	}
}
