package com.bririvio.personal.network;

import android.content.Context;

import com.bririvio.personal.bean.CommentList;
import com.bririvio.personal.bean.CommentListInfo;
import com.bririvio.personal.bean.TypeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw reply strings into beans. Each method wraps the text in a JSONObject, creates an empty
 * bean and returns whatever that bean's parseJSON returns, which may not be the object it created.
 * Malformed text throws JSONException before any bean is made.
 */
public class BririVioParse {
	protected Context mContext;

	public BririVioParse(Context context) {
		mContext = context;
	}

	public CommentList parseCommentList(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		CommentList list = new CommentList();
		list = list.parseJSON(json);
		return list;
	}

	public CommentListInfo parseCommentListInfo(String str)
			throws JSONException {
		JSONObject json = new JSONObject(str);
		CommentListInfo info = new CommentListInfo();
		info = info.parseJSON(json);
		return info;
	}

	public TypeInfo parseTypeInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		TypeInfo info = new TypeInfo();
		info = info.parseJSON(json);
		return info;
	}
}
