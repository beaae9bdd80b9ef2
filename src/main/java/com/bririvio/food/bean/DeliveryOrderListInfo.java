/*
 * Parses a paged order-history response: result code, paging numbers, and the "lists" array of
 * DeliveryOrderList entries, each holding an order and its dishes as the format note describes.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryOrderListInfo extends BaseBean<DeliveryOrderListInfo> {

    // 数据格式:
    //   "result": 结果
    //   "data": { "lists": [ { "o": 订单信息, "y": [ 订单中的菜谱 ] } ],
    //             "count": 订单数目, "total": 总数目, "start", "limit" }

    public int result;
    public int start;
    public int limit;
    public int count;
    public int total;
    public ArrayList<DeliveryOrderList>  list;

    @Override
    public DeliveryOrderListInfo parseJSON(JSONObject jobj) {

        result = jobj.optInt("result");

        // Without "data", only result is set and the paging fields keep 0.
        JSONObject data = jobj.optJSONObject("data");
        if(data != null){
            count = data.optInt("count");
            total = data.optInt("total");
            start = data.optInt("start");
            limit = data.optInt("limit");

            JSONArray jarr = data.optJSONArray("lists");
            // list stays null when "lists" is missing or empty, so a page with no orders leaves
            // list null rather than empty.
            if(jarr != null && jarr.length()>0){
                list = new ArrayList<DeliveryOrderList>();

                for(int i=0; i<jarr.length(); i++){

                    JSONObject obj = jarr.optJSONObject(i);

                    DeliveryOrderList item = new DeliveryOrderList();

                    list.add(item.parseJSON(obj));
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
