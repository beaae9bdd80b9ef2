/*
 * Holds one first-page entry's shopid and cover strings; parseJSON fills them with optString, so
 * absent keys become empty strings.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

//美食页面首页对象
public class TakeoutFirstPageItem extends BaseBean<TakeoutFirstPageItem> {
	public String shopid;
	public String cover;
	

	@Override
	public TakeoutFirstPageItem parseJSON(JSONObject json) {

		shopid = json.optString("shopid");
		cover = json.optString("cover");
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
