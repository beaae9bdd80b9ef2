/*
 * Parses one app entry from JSON into String fields named after its keys and returns itself.
 * AppBeanInfo builds one AppBean per list element and filters them by url_identifier.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class AppBean extends BaseBean<AppBean>
{
	private static final long serialVersionUID = 1L;
	public String appid;
	public String title;
	public String introduce;
	public String url;
	public String url_identifier;
	public String cover;
	public String home_icon;
	public String home_icon_tapped;
	public String vouch;
	public String order;
	public String type;

	@Override
	public AppBean parseJSON(JSONObject json)
	{
		// optString turns an absent key into an empty string, and AppBeanInfo.getAppList treats an
		// empty url_identifier as having no identifier.
		appid = json.optString("appid");
		title = json.optString("title");
		introduce = json.optString("introduce");
		url = json.optString("url");
		url_identifier = json.optString("url_identifier");
		cover = json.optString("cover");
		home_icon = json.optString("home_icon");
		home_icon_tapped = json.optString("home_icon_tapped");
		vouch = json.optString("vouch");
		order = json.optString("order");
		type = json.optString("type");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
