/*
 * Carries one recommendation record from a JSON object: id, name, photo, desc, a start and end
 * date, and content, all kept as the strings the server sends. RecommandInfo creates one per entry
 * of its list array.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class Recommand extends BaseBean<Recommand>
{
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String photo;
	public String desc;
	public String startdate;
	public String enddate;
	public String content;

	@Override
	public Recommand parseJSON(JSONObject body)
	{
		id = body.optString("id");
		name = body.optString("name");
		photo = body.optString("photo");
		desc = body.optString("desc");
		startdate = body.optString("startdate");
		enddate = body.optString("enddate");
		content = body.optString("content");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
