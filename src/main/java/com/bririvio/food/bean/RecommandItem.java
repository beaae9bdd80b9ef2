/*
 * Parses one recommended-shop post from JSON into a flat set of string fields for ids, location,
 * author, counters and flags. It also fills two string lists, cover and urls, from arrays of
 * objects that each carry a url key. Both lists are created with the instance and parseJSON only
 * appends to them, so parsing twice into one instance doubles their contents. ReommendList creates
 * one instance per element of its data array.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandItem extends BaseBean<RecommandItem>
{
	
	public String fid;
	public String listorder;
	public String isposition;
	public String views;
	public String commentnum;
	public String isHot;
	public String like;
	public String my;
	public String liked;
	public String cuisine_kind;
	public String shopid;
	public String title;
	public String circle;
	public String region;
	public String street;
	public String address;
	public String username;
	public String userid;
	public String avatarurl;
	public String createtime;
	public String status;
	public String reasons;
	public ArrayList<String> cover = new ArrayList<String>();
	public ArrayList<String> urls = new ArrayList<String>();


	@Override
	public RecommandItem parseJSON(JSONObject body)
	{

		fid = body.optString("fid");
		title = body.optString("title");
		JSONArray array=body.optJSONArray("cover");
		// A missing cover array counts as length 0, so the loop does not run.
		int len = array == null ? 0 : array.length();
		for(int i=0;i<len;i++){
			try {
				JSONObject obj=(JSONObject) array.get(i);
				
				// getString throws when an element has no url key; that element is logged and left
				// out of cover.
				cover.add(obj.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		circle=body.optString("circle");
		region=body.optString("region");
		street=body.optString("street");
		address=body.optString("address");
		reasons=body.optString("reasons");
		username=body.optString("username");
		userid=body.optString("userid");
		avatarurl=body.optString("avatarurl");
		createtime=body.optString("createtime");
		status=body.optString("status");
		isposition = body.optString("isposition");
		listorder = body.optString("listorder");
		views = body.optString("views");
		commentnum=body.optString("commentnum");
		// The JSON key is the lowercase ishot, while the field is isHot.
		isHot = body.optString("ishot");
		like = body.optString("like");
		my = body.optString("my");
		liked = body.optString("liked");
		cuisine_kind = body.optString("cuisine_kind");
		shopid = body.optString("shopid");
		JSONArray array2=body.optJSONArray("urls");
		
		// The null check sits in the loop condition, so a missing urls array ends the loop before
		// any access; entries without a url are logged and skipped.
		for(int i=0;array2 != null && i<array2.length();i++){
			JSONObject obj=array2.optJSONObject(i);
			try {
				urls.add(obj.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}
}
