/*
 * Parses one comment entry whose JSON holds the comment itself under "parent" and its replies
 * under "child", copying the parent's values into this object's public fields. CommentList calls
 * parseJSON once for each element of its data array, and each reply is handed to a fresh
 * CommentItemChild. Every field, scores and counts included, stays a string as optString returns
 * it.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentItem extends BaseBean<CommentItem> {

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
	 * The raw string from child.total; callers convert it when they need a number.
	 */
	public String child_total;//子评论总数
	public ArrayList<CommentItemChild> child_list;//子评论列表
	/**
	 * Replies are read before the parent fields; an entry without "parent" leaves every comment
	 * field null while child_total and child_list are still filled.
	 */
	@Override
	public CommentItem parseJSON(JSONObject jsonObject) {
		JSONObject child=jsonObject.optJSONObject("child");
		child_total=child.optString("total");
		JSONArray jsonArray=child.optJSONArray("data");
		// With no data array, child_list stays null rather than empty, so callers must check for
		// null.
		if(jsonArray!=null){
			child_list=new ArrayList<CommentItemChild>();
			CommentItemChild commentItemChild;
			JSONObject jsonObject2;
			int len=jsonArray.length();
			// Example: a data array of three objects yields a child_list of three CommentItemChild
			// entries in the same order.
			for(int i=0;i<len;i++){
				jsonObject2=jsonArray.optJSONObject(i);
				commentItemChild=new CommentItemChild();
				child_list.add(commentItemChild.parseJSON(jsonObject2));
			}
		}
		JSONObject parent=jsonObject.optJSONObject("parent");
		if(parent!=null){
			// optString turns a missing key into an empty string, so once a parent object exists
			// these fields are empty rather than null.
			commentid = parent.optString("commentid");
			appid = parent.optString("appid");
			contentid = parent.optString("contentid");
			userid = parent.optString("userid");
			username=parent.optString("username");
			avatarurl =parent.optString ("avatarurl");
			title = parent.optString("title");
			content=parent.optString("content");
			ip = parent.optString("ip");
			area = parent.optString("area");
			createtime = parent.optString("createtime");
			star = parent.optString("star");
			cost = parent.optString("cost");
			type =parent.optString("type");
			status =parent.optString("status");
			parentid = parent.optString("parentid");
			taste_rate =parent.optString("taste_rate");
			env_rate =parent.optString("env_rate");
			serv_rate = parent.optString("serv_rate");
			moduleid = parent.optString("moduleid");
		}
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
