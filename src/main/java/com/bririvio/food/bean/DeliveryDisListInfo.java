/*
 * Parses one shop's delivery menu response: the result code, the shop's details as strings from
 * the "data" object, and its "recipes" array as a list of DeliveryDishList categories, each of
 * which parses its own dishes. When "data" is missing, only result is set.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryDisListInfo extends BaseBean<DeliveryDisListInfo> {

    public int result;
    public ArrayList<DeliveryDishList> list;
    public String shopid;// 店铺id
    public String shopsname;// 店铺名称
    public String circle;// 商圈
    public String is_recommend;// 是否推荐
    public String circle_name;// 商圈名
    public String cover;// logo
    public String price_default;// 起送价格
    public String address;// 店铺地址
    public String latitude;// latitude
    public String longitude;// longitude
    public String tel;// 店铺电话
    public String sendtime;// 送餐时间
    public String sendprice;// 送餐费用
    public String taste;// taste
    public String speed;// speed
    public String privilege;// privilege

    @Override
    public DeliveryDisListInfo parseJSON(JSONObject jobj) {

        result = jobj.optInt("result");

        JSONObject jobjRoot = jobj.optJSONObject("data");
        if (jobjRoot != null) {

            // optString returns an empty string for a missing key, so absent shop fields become ""
            // rather than null.
            shopid = jobjRoot.optString("shopid");
            shopsname = jobjRoot.optString("shopsname");
            circle = jobjRoot.optString("circle");
            price_default = jobjRoot.optString("price_default");
            cover = jobjRoot.optString("cover");
            address = jobjRoot.optString("address");
            latitude = jobjRoot.optString("latitude");
            longitude = jobjRoot.optString("longitude");
            tel = jobjRoot.optString("tel");
            sendtime = jobjRoot.optString("sendtime");
            sendprice = jobjRoot.optString("sendprice");
            taste = jobjRoot.optString("taste");
            speed = jobjRoot.optString("speed");
            privilege = jobjRoot.optString("privilege");
            is_recommend = jobjRoot.optString("is_recommend");
            circle_name = jobjRoot.optString("circle_name");

            JSONArray jarray = jobjRoot.optJSONArray("recipes");
            // list is created only for a non-empty array, so it stays null both when "recipes" is
            // missing and when it is empty; callers must check for null.
            if (jarray != null && jarray.length() > 0) {
                list = new ArrayList<DeliveryDishList>();

                for (int i = 0; i < jarray.length(); i++) {
                    // getJSONObject throws for a non-object entry; the catch logs it and the loop
                    // continues, so one bad category drops only that entry.
                    try {
                        JSONObject object = jarray.getJSONObject(i);
                        DeliveryDishList item = new DeliveryDishList();
                        list.add(item.parseJSON(object));
                    } catch (JSONException e) {
                        e.printStackTrace();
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
