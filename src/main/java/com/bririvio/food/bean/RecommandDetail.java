/*
 * Declares an integer result field and overrides the parse and serialize methods of its BaseBean
 * parent.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class RecommandDetail extends BaseBean<RecommandDetail>
{
	private static final long serialVersionUID = 1L;
	public int result;

	@Override
	public RecommandDetail parseJSON(JSONObject body)
	{
		return null;
	}

	@Override
	public String toJSON()
	{
		return null;
	}

}
