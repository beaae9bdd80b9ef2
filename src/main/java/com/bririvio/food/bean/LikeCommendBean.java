/*
 * Reads a response's result code and error text; a missing result becomes 0 and a missing error
 * becomes an empty string.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class LikeCommendBean extends BaseBean<LikeCommendBean> {

    public int result;
    public String error;

    @Override
    public LikeCommendBean parseJSON(JSONObject jobj) {
        result = jobj.optInt("result");
        error = jobj.optString("error");
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }
}
