/*
 * Reads one topic picture's title, uri and numeric id into private fields, using empty strings or
 * 0 for absent keys.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 用户发布的话题图片的实体
 * 
 * */
public class TopicPicture extends BaseBean<TopicPicture> {
	private String title;
	private String uri;
	private int id;
	@Override
	public TopicPicture parseJSON(JSONObject json) {
		title=json.optString("title");
		uri=json.optString("uri");
		id=json.optInt("id");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
