/*
 * Holds one related dish, with ids, name, small and full photo, description and creation time
 * copied as strings from a flat JSON object; a missing key yields an empty string.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 相关菜
 */
public class Food extends BaseBean<Food> {

    private static final long serialVersionUID = 1L;

    public String id;
    public String shopid;
    public String name;
    public String smallphoto;
    public String photo;
    public String desc;
    public String createtime;

    @Override
    public Food parseJSON(JSONObject jobj) {
        id = jobj.optString("id");
        shopid = jobj.optString("shopid");
        name = jobj.optString("name");
        smallphoto = jobj.optString("smallphoto");
        photo = jobj.optString("photo");
        desc = jobj.optString("desc");
        createtime = jobj.optString("createtime");
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
