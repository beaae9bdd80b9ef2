/*
 * Parses one saved order category: the "y" object gives the category id, shop, name and count, and
 * each object in the "e" array becomes a MyOrder dish.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderSaved extends BaseBean<MyOrderSaved> {

    public String id; // 菜谱id
    public String shopid; // 所属商家id
    public String name; // 菜谱名字
    public int count; // 数目

    public ArrayList<MyOrder> list;

    @Override
    public MyOrderSaved parseJSON(JSONObject object) {

        JSONObject myOrder = object.optJSONObject("y");
        if (myOrder != null) {
            id = myOrder.optString("id");
            shopid = myOrder.optString("shopid");
            name = myOrder.optString("name");
            count = myOrder.optInt("count");
        }

        JSONArray myOrderMeals = object.optJSONArray("e");
        // list stays null when "e" is missing or empty; "y" and "e" are read independently, so
        // either one may be absent.
        if (myOrderMeals != null && myOrderMeals.length() > 0) {
            list = new ArrayList<MyOrder>();
            for (int i = 0; i < myOrderMeals.length(); i++) {
                MyOrder order = new MyOrder();
                JSONObject mObject = myOrderMeals.optJSONObject(i);
                list.add(order.parseJSON(mObject));
            }
        }

        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
