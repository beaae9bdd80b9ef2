/*
 * Parses a paged coupon list response: the top-level result code, then the paging numbers and a
 * list of Coupon objects read from the nested "data" object, each built by Coupon.parseJSON.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListInfo extends BaseBean<CouponListInfo>{

    private static final long serialVersionUID = 1L;
    
    public int result;
    public int start;
    public int limit;
    public int count;
    public int total;
    public ArrayList<Coupon> list;

    @Override
    public CouponListInfo parseJSON(JSONObject jobj) {
        // optInt yields 0 when "result" is absent or cannot be read as a number, so a missing code
        // reads as 0.
        result = jobj.optInt("result");
        
        JSONObject data = jobj.optJSONObject("data");
        if(data != null){
            start = data.optInt("start");
            limit = data.optInt("limit");
            count = data.optInt("count");
            total = data.optInt("total");
            JSONArray jarr = data.optJSONArray("list");
            if(jarr != null){
                list = new ArrayList<Coupon>();
                
                // This local count is the array length and shadows the field count read above,
                // which keeps the server's value.
                int count = jarr.length();
                for(int i=0; i<count; i++){
                    JSONObject item = jarr.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so list can be shorter than
                    // the array.
                    if(item != null){
                        Coupon couponItem = new Coupon();
                        list.add(couponItem.parseJSON(item));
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
