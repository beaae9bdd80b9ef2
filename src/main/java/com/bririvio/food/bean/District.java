/*
 * Holds one district record, with linkage id, name, order, parent id and hot flag read as strings
 * from a JSON object.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**
 * 苏州辖区地方
 */
public class District extends BaseBean<District> {

    private static final long serialVersionUID = 1L;

    public String linkageid;
    public String name;
    public String order;
    public String parentid;
    public String hot;

    public String getNameByLinkageId(String linkageId) {

        return name;
    }

    public String getLinkeageIdByName(String name) {
        return linkageid;
    }

    @Override
    public District parseJSON(JSONObject jobj) {
        // Every field is read with optString, so a district missing a key gets an empty string for
        // it, never null.
        linkageid = jobj.optString("linkageid");
        name = jobj.optString("name");
        order = jobj.optString("order");
        parentid = jobj.optString("parentid");
        hot = jobj.optString("hot");
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }
}
