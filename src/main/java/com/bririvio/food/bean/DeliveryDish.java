/*
 * Holds one dish from a delivery menu, filled from a JSON object, plus a count field that starts
 * at zero and that parsing never touches.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class DeliveryDish extends BaseBean<DeliveryDish> {

    public String id; // 菜谱ID
    public String shopid; // 店铺ID
    public String parentid; // 菜单ID
    public String name; // 菜名
    public double price; // 价格
    public String image; // 图片
    
    public int count = 0;

    @Override
    public DeliveryDish parseJSON(JSONObject jobj) {

        id = jobj.optString("id");
        shopid = jobj.optString("shopid");
        parentid = jobj.optString("parentid");
        name = jobj.optString("name");
        // Passing 0 as the default means a missing or non-numeric price becomes 0 instead of NaN.
        price = jobj.optDouble("price",0);
        image = jobj.optString("image");
        
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
