/*
 * Bean with no fields; parseJSON returns itself unchanged and toJSON returns null.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class EatGroupPraiseItemBean extends BaseBean<EatGroupPraiseItemBean> {

    @Override
    public EatGroupPraiseItemBean parseJSON(JSONObject jobj) {
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }
}
