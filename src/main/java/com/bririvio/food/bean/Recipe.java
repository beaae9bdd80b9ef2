/*
 * Maps one recipe JSON object onto ten string fields, including its id, owning shopid, name, two
 * photo fields, price and status. Each key is read with optString, so a missing key yields an
 * empty string. Shop builds a list of these from its recipes_list array.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class Recipe extends BaseBean<Recipe>
{
	private static final long serialVersionUID = 1L;
	public String id;
	public String shopid;
	public String name;
	public String smallphoto;
	public String photo;
	public String desc;
	public String reason;
	public String status;
	public String createtime;
	public String price;

	@Override
	public Recipe parseJSON(JSONObject body)
	{
		id = body.optString("id");
		shopid = body.optString("shopid");
		name = body.optString("name");
		smallphoto = body.optString("smallphoto");
		photo = body.optString("photo");
		desc = body.optString("desc");
		reason = body.optString("reason");
		status = body.optString("status");
		createtime = body.optString("createtime");
		price = body.optString("price");
		return this;
	}
	@Override
	public String toJSON() {
		return null;
	}
	
}
