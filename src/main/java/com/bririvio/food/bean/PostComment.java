/*
 * Parses the result code and error fields of a comment-post response. parseJSON reads only result,
 * error_no and error_msg, each falling back to 0 or an empty string when absent.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class PostComment extends BaseBean<PostComment>
{

	// {"result":2,"error_no":"-3","error_msg":"\u65e0\u6548\u7684\u6216\u8d85\u8fc7\u6700\u5927\u7684\u5206\u9875"}
	public int result;
	public String error_no;
	public String error_msg;

	public String status;
	public String commentnum;

	public int commentid;

	@Override
	public PostComment parseJSON(JSONObject body)
	{
		result = body.optInt("result");
		error_no = body.optString("error_no");
		error_msg = body.optString("error_msg");
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
