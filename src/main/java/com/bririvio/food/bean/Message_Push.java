/*
 * Parses a push message response: the top-level result code, and the message id, content id,
 * content and numeric type from the nested "data" object, as the format note shows.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class Message_Push extends BaseBean<Message_Push> {

    // 格式: {"result":..., "data":{"id":..., "contentid":..., "content":..., "type":...}}
    private static final long serialVersionUID = 1L;

    public int result;
    public String id;
    public String contentid;
    public String content;
    public int type;

    @Override
    public Message_Push parseJSON(JSONObject jobj) {

        result = jobj.optInt("result");
        
        JSONObject child = jobj.optJSONObject("data");
        if(child != null){
            
            id = child.optString("id");
            contentid = child.optString("contentid");
            content = child.optString("content");
            // type is read as an int, so a missing or non-numeric value becomes 0.
            type = child.optInt("type");
        }
        return this;

    }

    @Override
    public String toJSON() {
        return null;
    }
    
    /**
     * toString omits result and shows only the message fields.
     */
    @Override
	public String toString() {
		return "Message_Push [ id=" + id + ", contentid="
				+ contentid + ", content=" + content + ", type=" + type + "]";
	}

}
