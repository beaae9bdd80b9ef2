/*
 * Parses a paged shop list. It reads the result code, then the paging numbers start, limit, count
 * and total from data. Each object in data.list is turned into a Shop through Shop.parseJSON.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListInfo extends BaseBean<ShopListInfo> {
	private static final long serialVersionUID = 1L;
	public int result;
	public int start;
	public int limit;
	public int count;
	public int total;
	
	
	
	public ArrayList<Shop> list;
	

	@Override
	public ShopListInfo parseJSON(JSONObject json) {
		
		result = json.optInt("result");
		
		JSONObject data = null;
		data = json.optJSONObject("data");
		if (data != null) {
			start = data.optInt("start");
			limit = data.optInt("limit");
			count=data.optInt("count");
			total=data.optInt("total");
			
			JSONArray jsonList = data.optJSONArray("list");
			// list stays null when data or its list array is missing; non-object elements are
			// skipped, so list.size() can be smaller than count.
			if (jsonList != null) {
				list = new ArrayList<Shop>();
				int countPage = jsonList.length();
				for (int i = 0; i < countPage; i++) {
					JSONObject jo = jsonList.optJSONObject(i);
					if (jo != null) {
						Shop shop = new Shop();
							list.add(shop.parseJSON(jo));
					}
				}
			}
		}
		return this;
	}
	@Override
	public String toJSON() {
		return null;
	}

}
