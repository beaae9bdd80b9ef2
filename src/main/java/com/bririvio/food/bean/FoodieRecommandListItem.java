/*
 * Parses one foodie recommendation: its id, title, shop location, author details, counters and
 * flags, all as strings, plus a list of cover image URLs taken from the "cover" array.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodieRecommandListItem extends BaseBean<FoodieRecommandListItem> {
    public String fid;
    public String title;
    // 封面图片地址, 取自 "cover" 数组中每项的 "url"
    public ArrayList<String> cover = new ArrayList<String>();
    public String shopid;
    public String circle;
    public String region;
    public String street;
    public String address;
    public String reasons;
    public String username;
    public String userid;
    public String avatarurl;
    public String views;
    public String like;
    public String status;
    public String isposition;
    public String listorder;
    public String my;
    public String createtime;
    public String liked;
    public String ishot;
    public String is_shop;
    public String commentnum;
    public String cuisine_kind;
    public String shop_image;

    @Override
    public FoodieRecommandListItem parseJSON(JSONObject jobj) {
        fid = jobj.optString("fid");
        title = jobj.optString("title");
        // Each cover entry must be an object with a "url" key; getString throws JSONException when
        // the key is missing, and the catch logs it and skips that entry.
        JSONArray coverArr = jobj.optJSONArray("cover");
        // The loop condition checks coverArr for null, so a missing "cover" leaves the list empty,
        // never null.
        for (int i = 0; coverArr != null && i < coverArr.length(); i++) {
            try {
                JSONObject item = (JSONObject) coverArr.get(i);
                // URLs are appended to the list created with the object, so reusing one instance
                // for a second parse keeps the earlier URLs as well.
                cover.add(item.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        shopid = jobj.optString("shopid");
        circle = jobj.optString("circle");
        region = jobj.optString("region");
        street = jobj.optString("street");
        address = jobj.optString("address");
        reasons = jobj.optString("reasons");
        username = jobj.optString("username");
        userid = jobj.optString("userid");
        avatarurl = jobj.optString("avatarurl");
        // Counters such as views, like and commentnum are kept as text, so arithmetic needs
        // parsing first; missing keys become empty strings.
        views = jobj.optString("views");
        like = jobj.optString("like");
        status = jobj.optString("status");
        isposition = jobj.optString("isposition");
        listorder = jobj.optString("listorder");
        my = jobj.optString("my");
        createtime = jobj.optString("createtime");
        liked = jobj.optString("liked");
        ishot = jobj.optString("ishot");
        is_shop = jobj.optString("is_shop");
        commentnum = jobj.optString("commentnum");
        cuisine_kind = jobj.optString("cuisine_kind");
        shop_image = jobj.optString("shop_image");
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }
}
