/*
 * Parses one like entry's ids, user fields and createtime into Strings and returns itself, so
 * CommendLikeListBean can add it directly.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class CommendLikeListItem extends BaseBean<CommendLikeListItem>
{
	public String id;
	public String fid;
	public String userid;
	public String username;
	public String avatarurl;
	public String createtime;

	@Override
	public CommendLikeListItem parseJSON(JSONObject json)
	{
		id = json.optString("id");
		fid = json.optString("fid");
		userid = json.optString("userid");
		username = json.optString("username");
		avatarurl = json.optString("avatarurl");
		createtime = json.optString("createtime");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
