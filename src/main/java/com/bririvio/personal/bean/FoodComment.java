/*
 * Parses one flat comment object into public string fields, each read with optString from the key
 * of the same name. CommentListInfo creates one instance for each element of its data array. Star,
 * cost and the three rate fields stay text, so callers convert them before doing arithmetic.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import org.json.JSONObject;

/**
 * Filename: FoodComment.java
 * 
 * @Description:TODO(评论数据)
 */
public class FoodComment extends BaseBean<FoodComment> {

	private static final long serialVersionUID = 1L;

	public String commentid, appid, contentid, userid, username, avatarurl,
			title, content, ip, area, createtime, star, cost, env_rate,
			serv_rate, taste_rate, type, status,moduleid;

	/**
	 * All nineteen fields are assigned, missing keys become empty strings, and the same instance
	 * is returned so it can be added to a list directly.
	 */
	@Override
	public FoodComment parseJSON(JSONObject jsonObject) {
		commentid = jsonObject.optString("commentid");
		appid = jsonObject.optString("appid");
		contentid = jsonObject.optString("contentid");
		userid = jsonObject.optString("userid");
		username = jsonObject.optString("username");
		avatarurl = jsonObject.optString("avatarurl");
		title = jsonObject.optString("title");
		content = jsonObject.optString("content");
		ip = jsonObject.optString("ip");
		area = jsonObject.optString("area");
		star = jsonObject.optString("star");
		moduleid=jsonObject.optString("moduleid");
		cost=jsonObject.optString("cost");
		createtime=jsonObject.optString("createtime");
		type=jsonObject.optString("type");
		status=jsonObject.optString("status");
		env_rate=jsonObject.optString("env_rate");
		taste_rate=jsonObject.optString("taste_rate");
		serv_rate=jsonObject.optString("serv_rate");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
