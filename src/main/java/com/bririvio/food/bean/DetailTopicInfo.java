/*
 * Parses a topic detail response: the integer result code from the top level and the topic's
 * fields from the nested "data" object, all kept as strings.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class DetailTopicInfo extends BaseBean<DetailTopicInfo> {

    public int result;
    /**
     * 专题编号
     */
    public String id;
    /**
     * 专题名字
     */
    public String name;
    /**
     * 专题封面小图
     */
    public String photo;
    /**
     * 专题介绍文字
     */
    public String desc;
    /**
     * 专题详情
     */
    public String content;
    /**
     * 专题开始时间
     */
    public String startdate;
    /**
     * 专题结束时间
     */
    public String enddate;
    /**
     * 专题显示顺序
     */
    public String listorder;
    /**
     * 专题状态
     */
    public String status;
    /**
     * 专题添加时间
     */
    public String createtime;
    /**
     * 用户添加专题时所属商家
     */
    public String shopid;

    @Override
    public DetailTopicInfo parseJSON(JSONObject jobj) {
        // result is read before "data" is checked, so a response without a body still yields its
        // code while the topic fields stay null.
        result = jobj.optInt("result");
        JSONObject data = jobj.optJSONObject("data");
        if (data != null) {
            // Dates, order and status are kept as raw strings with no parsing or validation here,
            // and absent keys become empty strings.
            id = data.optString("id");
            name = data.optString("name");
            photo = data.optString("photo");
            desc = data.optString("desc");
            content = data.optString("content");
            startdate = data.optString("startdate");
            enddate = data.optString("enddate");
            listorder = data.optString("listorder");
            status = data.optString("status");
            createtime = data.optString("createtime");
            shopid = data.optString("shopid");
        }
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
