/*
 * Holds one dish in a saved order: its menu fields plus the quantity and total price for that
 * dish, all read from one JSON object.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class MyOrder extends BaseBean<MyOrder> {

    private static final long serialVersionUID = -1L;

    public String id; // 菜谱id
    public String shopid; // 所属商家id
    public String parentid; // 所属分类id
    public String name; // 菜谱名字
    public double price; // 菜谱价格
    public String image; // 菜谱小图片

    public int dishesnum = 0; // 数目
    public double dishesprice = 0; // 此菜谱总价

    @Override
    public MyOrder parseJSON(JSONObject jobj) {

        id = jobj.optString("id");
        shopid = jobj.optString("shopid");
        parentid = jobj.optString("parentid");
        name = jobj.optString("name");
        // Unlike DeliveryDish, no default is passed, so a missing price or dishesprice becomes
        // NaN, not 0, while a missing dishesnum becomes 0.
        price = jobj.optDouble("price");
        image = jobj.optString("image");
        dishesnum = jobj.optInt("dishesnum");
        dishesprice = jobj.optDouble("dishesprice");

        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }
}
