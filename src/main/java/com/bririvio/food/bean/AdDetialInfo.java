/*
 * Parses one advertisement entry from a JSON object into public String fields, one per key. It
 * returns itself so AdListInfo can add the result straight to its list. A missing key comes back
 * as an empty string from optString, so after parsing no field is null, and that includes
 * number-like ones such as listorder and adtime.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class AdDetialInfo extends BaseBean<AdDetialInfo>{
	private static final long serialVersionUID = 1L;
	public String id; //': "1",
	public String pid; //': "1",
	public String name; //': "首页广告位",
	public String description; //': "首页广告位第一页第一条",
	public String starttime; //': "0000-00-00 00:00:00",
	public String endtime; //': "0000-00-00 00:00:00",
	public String listorder; //': "0",
	public String rate; //': "",
	public String url; //': "",
	public String picurl; //': "",
	public String bigpicurl; //': "",
	public String status; //': "1",
	public String true_picurl;
	public String true_bigpicurl;
	public String adtime; //': "0"
	
	/**
	 * Not set by parseJSON; it starts false and is read by AdListInfo.isLoadAll, so code elsewhere
	 * must set it for each entry.
	 */
	public boolean isLoad;
	
	@Override
	public AdDetialInfo parseJSON(JSONObject json) 
	{
		id = json.optString("id");
		pid = json.optString("pid");
		name = json.optString("name");
		description = json.optString("description");
		starttime = json.optString("starttime");
		endtime = json.optString("endtime");
		listorder = json.optString("listorder");
		rate = json.optString("rate");
		url = json.optString("url");
		picurl = json.optString("picurl");
		bigpicurl = json.optString("bigpicurl");
		status = json.optString("status");
		true_picurl = json.optString("true_picurl");
		true_bigpicurl = json.optString("true_bigpicurl");
		adtime = json.optString("adtime");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
