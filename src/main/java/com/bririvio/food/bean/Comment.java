/*
 * Parses one flat comment object into 19 String fields, among them star, cost and the three rate
 * fields, and returns itself for CommentListInfo. Number-like values stay as text, so callers must
 * convert star or the rates before doing arithmetic with them. A missing key gives an empty
 * string, which Integer.parseInt or Float.parseFloat would reject.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class Comment extends BaseBean<Comment>
{
	private static final long serialVersionUID = 1L;
	public String commentid;
	public String appid;
	public String contentid;
	public String userid;
	public String username;
	public String avatarurl;
	public String title;
	public String content;
	public String ip;
	public String area;
	public String star;
	public String moduleid;
	public String cost;
	public String createtime;
	public String type;
	public String status;
	public String env_rate;
	public String taste_rate;
	public String serv_rate;

	@Override
	public Comment parseJSON(JSONObject json)
	{
		// These keys are read from the top level, not from a nested parent object as in
		// CommentItem, and parentid is not read.
		commentid = json.optString("commentid");
		appid = json.optString("appid");
		contentid = json.optString("contentid");
		userid = json.optString("userid");
		username = json.optString("username");
		avatarurl = json.optString("avatarurl");
		title = json.optString("title");
		content = json.optString("content");
		ip = json.optString("ip");
		area = json.optString("area");
		star = json.optString("star");
		moduleid = json.optString("moduleid");
		cost = json.optString("cost");
		createtime = json.optString("createtime");
		type = json.optString("type");
		status = json.optString("status");
		env_rate = json.optString("env_rate");
		taste_rate = json.optString("taste_rate");
		serv_rate = json.optString("serv_rate");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
