/*
 * Parses a page of foodie recommendations, reading result, paging and error fields from the top
 * level and turning each entry of the "data" array into a FoodieRecommandListItem.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodieRecommandList extends BaseBean<FoodieRecommandList> {

    // 字段: result, start, limit, total, count, error_msg, data (推荐列表)
    public int result;
    public String start;
    public String limit;
    public int total;
    public int count;
    public ArrayList<FoodieRecommandListItem> list;
    public String error_msg;

    @Override
    public FoodieRecommandList parseJSON(JSONObject jobj) {
        result = jobj.optInt("result");
        // start and limit are read as strings but total and count as ints, so missing ints become
        // 0 and missing strings become empty.
        start = jobj.optString("start");
        limit = jobj.optString("limit");
        total = jobj.optInt("total");
        count = jobj.optInt("count");
        error_msg = jobj.optString("error_msg");
        JSONArray jarray = jobj.optJSONArray("data");
        // An empty "data" array still creates an empty list; only a missing one leaves list null.
        if (jarray != null) {
            list = new ArrayList<FoodieRecommandListItem>();
            int length = jarray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = jarray.optJSONObject(i);
                FoodieRecommandListItem item = new FoodieRecommandListItem();
                list.add(item.parseJSON(obj));
            }
        }
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }
}
