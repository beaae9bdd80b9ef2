/*
 * Holds the reply to sending a comment: status, commentid, errornum and errormessage. Each is
 * copied as a string from a flat JSON object, as in the kept sample, and missing keys are stored
 * as empty strings.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class SendComment extends BaseBean<SendComment>
{

	// {"status":"error1","commentid":"fasdfsdf","errornum":"433","errormessage":"fsdafasdf"}
	private static final long serialVersionUID = 1L;
	public String status;
	public String commentid;
	public String errornum;
	public String errormessage;
	@Override
	public SendComment parseJSON(JSONObject body)
	{
		this.status = body.optString("status");
		this.commentid = body.optString("commentid");
		this.errornum = body.optString("errornum");
		this.errormessage = body.optString("errormessage");
		
		return this;
	}
	@Override
	public String toJSON()
	{
		return null;
	}
}
