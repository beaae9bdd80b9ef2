/*
 * Parses one reply from a flat JSON object into public string fields, each read from the key of
 * the same name. CommentItem creates one instance for each element of its child.data array and
 * keeps the returned object. It has the same fields as CommentItem but no nested replies of its
 * own.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import org.json.JSONObject;

public class CommentItemChild extends BaseBean<CommentItemChild>{

	public String commentid, // 点评内容ID
	appid, // 应用id
	contentid, // 内容id
	userid, // 用户ID
	username,//用户名
	avatarurl, // 用户头像地址
	title, // 点评标题
	content, // 点评内容
	ip, // ip
	area, // 区域
	createtime, // 创建时间
	star, // 点评用户打分（星级）
	cost,
	type, // 类型
	status, // 状态
	parentid, // 父级评论id
	taste_rate,
	env_rate,
	serv_rate,
	moduleid; // 模块id

	/**
	 * Copies twenty keys with optString, so absent keys become empty strings and numbers such as
	 * star or status arrive as text; the object is filled in place and returned so it can go
	 * straight into a list.
	 */
	@Override
	public CommentItemChild parseJSON(JSONObject jsonObject) {
		commentid = jsonObject.optString("commentid");
		appid = jsonObject.optString("appid");
		parentid=jsonObject.optString("parentid");
		contentid = jsonObject.optString("contentid");
		userid = jsonObject.optString("userid");
		username=jsonObject.optString("username");
		avatarurl =jsonObject.optString ("avatarurl");
		title = jsonObject.optString("title");
		content=jsonObject.optString("content");
		ip = jsonObject.optString("ip");
		area = jsonObject.optString("area");
		star = jsonObject.optString("star");
		taste_rate = jsonObject.optString("taste_rate");
		env_rate = jsonObject.optString("env_rate");
		serv_rate = jsonObject.optString("serv_rate");
		moduleid = jsonObject.optString("moduleid");
		cost = jsonObject.optString("cost");
		createtime = jsonObject.optString("createtime");
		type =jsonObject.optString("type");
		status =jsonObject.optString("status");
		
		return this;
	}
	@Override
	public String toJSON() {
		return null;
	}

}
