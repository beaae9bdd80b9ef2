/*
 * Parses one reply object into String fields and returns itself, so CommentItem can append it to
 * child_list. It reads the same twenty keys that CommentItem reads from its parent block, but from
 * the reply's top level, so a reply and its parent use matching field names. No nested reply list
 * is read here, so replies go only one level deep.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class CommentItemChild extends BaseBean<CommentItemChild> 
{
	public String commentid;
    public String appid ;
    public String parentid ;
    public String contentid ;
    public String userid ;
    public String username ;
    public String avatarurl ;
    public String title ;
    public String content ;
    public String ip ;
    public String area ;
    public String star ;
    public String taste_rate ;
    public String env_rate ;
    public String serv_rate ;
    public String moduleid ;
    public String cost ;
    public String createtime ;
    public String type ;
    public String status ;
	@Override
	public CommentItemChild parseJSON(JSONObject json) 
	{
		commentid = json.optString("commentid");
	    appid = json.optString("appid");
	    // parentid is the one key here that the flat Comment bean does not read.
	    parentid = json.optString("parentid");
	    contentid = json.optString("contentid");
	    userid = json.optString("userid");
	    username = json.optString("username");
	    avatarurl = json.optString("avatarurl");
	    title = json.optString("title");
	    content = json.optString("content");
	    ip = json.optString("ip");
	    area = json.optString("area");
	    star = json.optString("star");
	    taste_rate = json.optString("taste_rate");
	    env_rate = json.optString("env_rate");
	    serv_rate = json.optString("serv_rate");
	    
	    moduleid = json.optString("moduleid");
	    cost = json.optString("cost");
	    createtime = json.optString("createtime");
	    type = json.optString("type");
	    status = json.optString("status");
		return this;
	}

	@Override
	public String toJSON() 
	{
		return null;
	}

}
