/*
 * Holds one order picture's path, dish name, ratings, price and time, all read as strings from a
 * flat JSON object; absent keys become empty strings.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class DeliveryOrderPicture extends BaseBean<DeliveryOrderPicture> {

    // 字段: path, dishname, speed, taste, price, time
    public String dishname;
    public String speed;
    public String taste;
    public String path;
    public String price;
    public String time;

    @Override
    public DeliveryOrderPicture parseJSON(JSONObject jobj) {
        dishname = jobj.optString("dishname");
        speed = jobj.optString("speed");
        taste = jobj.optString("taste");
        // price is kept as text here, unlike DeliveryDish where it is parsed as a double.
        price = jobj.optString("price");
        time = jobj.optString("time");
        path = jobj.optString("path");

        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
