/*
 * Holds one shop environment picture and its caption.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 环境图文
 */
public class EnvShop extends BaseBean<EnvShop> {

    private static final long serialVersionUID = 1L;

    public String image;
    public String name;

    @Override
    public EnvShop parseJSON(JSONObject jobj) {
        // The JSON keys differ from the field names: "url" fills image and "desc" fills name.
        image = jobj.optString("url");
        name = jobj.optString("desc");
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
