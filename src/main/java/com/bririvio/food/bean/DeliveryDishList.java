package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One dish category: "y" holds the category header and "e" holds its dishes, in the format
 * described below.
 */
public class DeliveryDishList extends BaseBean<DeliveryDishList>{

    // 数据格式:
    //   "y": { "id": 此类别id, "shopid": 此类店铺id, "name": 此类中类名称, "count": 此类中菜谱数目 }
    //   "e": [ { "id": 菜谱id, "shopid": 所属店铺id, "parentid": 所属类别id,
    //            "name": 菜谱名称, "price": 菜谱单价, "image": 菜谱图片 } ]
	
	public String id;		//此类别id
	public String shopid;	//此类店铺id
	public String name;		//此类中类名称
	public int count;		//此类中菜谱数目
	
	public ArrayList<DeliveryDish> list;
	
	@Override
	public DeliveryDishList parseJSON(JSONObject jobj) {
		
		JSONObject y = jobj.optJSONObject("y");
		// Without "y" the header fields keep their defaults: null strings and a count of 0.
		if(y != null){
			id = y.optString("id");
			shopid = y.optString("shopid");
			name = y.optString("name");
			count = y.optInt("count");
		}
		
		JSONArray e = jobj.optJSONArray("e");
		// The list stays null when "e" is missing or empty.
		if(e != null && e.length()>0){
			list = new ArrayList<DeliveryDish>();
			
			for(int i=0; i<e.length(); i++){
				
				DeliveryDish dishItem = new DeliveryDish();
				
				try {
					JSONObject child = e.getJSONObject(i);
					list.add(dishItem.parseJSON(child));
					
				} catch (JSONException e1) {
					e1.printStackTrace();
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
