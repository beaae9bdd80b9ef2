/*
 * Holds one category entry (id, name and image) copied as strings from a JSON object, with absent
 * keys becoming empty strings; parseJSON returns the same instance.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class PreferenType extends BaseBean<PreferenType>
{
	private static final long serialVersionUID = 1L;
	public String categoryid;
	public String name;
	public String image;

	@Override
	public PreferenType parseJSON(JSONObject body)
	{
		this.categoryid = body.optString("categoryid");
		this.name = body.optString("name");
		this.image = body.optString("image");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}
}
