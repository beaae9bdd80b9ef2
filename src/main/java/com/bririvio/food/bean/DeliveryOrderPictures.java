/*
 * Holds a titled list of DeliveryOrderPicture items with count and index access; its parseJSON
 * leaves every field untouched, so title and data must be assigned directly.
 */
package com.bririvio.food.bean;

import java.util.List;

import org.json.JSONObject;

public class DeliveryOrderPictures extends BaseBean<DeliveryOrderPictures> {

    public String title;
    public List<DeliveryOrderPicture> data;

    public int getCount() {
        return data.size();
    }

    public DeliveryOrderPicture getObjectAtPosition(int position) {
        return data.get(position);
    }

    @Override
    public DeliveryOrderPictures parseJSON(JSONObject jobj) {
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
