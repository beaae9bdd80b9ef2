/*
 * Parses one comment thread entry. The comment's own fields come from a nested parent object, and
 * its replies come from a nested child object holding a total and a data array of
 * CommentItemChild. The two blocks are read independently, so either one may be absent without
 * affecting the other.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentItem extends BaseBean<CommentItem>
{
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

	public String taste_rate;
	public String env_rate;
	public String serv_rate;

	public String parentid;

	/**
	 * child_total is read apart from the array and is never checked against child_list's size.
	 */
	public String child_total;
	public ArrayList<CommentItemChild> child_list;

	@Override
	public CommentItem parseJSON(JSONObject json)
	{
		JSONObject child = json.optJSONObject("child");
		if (child != null)
		{
			child_total = child.optString("total");
			JSONArray data2 = child.optJSONArray("data");
			if (data2 != null)
			{
				child_list = new ArrayList<CommentItemChild>();
				int len = data2.length();
				for (int i = 0; i < len; i++)
				{
					JSONObject jObj = data2.optJSONObject(i);
					CommentItemChild item = new CommentItemChild();
					child_list.add(item.parseJSON(jObj));
				}
			}
		}

		JSONObject json2 = json.optJSONObject("parent");
		// Without parent, every comment field stays null, unlike the empty strings optString gives
		// for keys missing inside parent.
		if (json2 != null)
		{
			commentid = json2.optString("commentid");
			appid = json2.optString("appid");
			contentid = json2.optString("contentid");
			userid = json2.optString("userid");
			username = json2.optString("username");
			avatarurl = json2.optString("avatarurl");
			title = json2.optString("title");
			content = json2.optString("content");
			ip = json2.optString("ip");
			area = json2.optString("area");
			createtime = json2.optString("createtime");
			star = json2.optString("star");
			cost = json2.optString("cost");
			type = json2.optString("type");
			status = json2.optString("status");
			parentid = json2.optString("parentid");
			taste_rate = json2.optString("taste_rate");
			env_rate = json2.optString("env_rate");
			serv_rate = json2.optString("serv_rate");
			moduleid = json2.optString("moduleid");
		}

		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
