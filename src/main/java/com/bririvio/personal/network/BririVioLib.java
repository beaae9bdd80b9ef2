/*
 * Fetches comment lists, comment-list info and type info from the server and turns each raw reply
 * into a bean. Each getter makes one call on BririVioRequest and hands the returned string to the
 * matching BririVioParse method. IO, timeout and JSON errors pass straight to the caller.
 * getInstance builds the one shared instance on its first call. Both helpers keep the Context from
 * that call, and contexts passed later are ignored.
 */
package com.bririvio.personal.network;

import android.content.Context;
import android.util.Log;

import com.bririvio.personal.bean.CommentList;
import com.bririvio.personal.bean.CommentListInfo;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.w3c.dom.TypeInfo;

/**
 * Process-wide singleton that pairs BririVioRequest with BririVioParse.
 */
public class BririVioLib {
	private BririVioRequest mRequest;
	private BririVioParse mParse;
	protected Context mContext;
	private static BririVioLib mLib;
	private String tag = "BririVioLib";

	private BririVioLib(Context context) {
		mRequest = new BririVioRequest(context);
		mParse = new BririVioParse(context);
		mContext = context;
	}

	/**
	 * Synchronized so that two threads making the first call at once still create only one
	 * instance; each later call returns the cached object.
	 */
	public static synchronized BririVioLib getInstance(Context context) {
		if (mLib == null) {
			mLib = new BririVioLib(context);
		}
		return mLib;
	}

	public CommentList getCommentList(String contentid, String parentid, String userid,
			String showall, String moduleid, String typeid, String status, String start,
			String limit, String order, String second) throws IOException,
			TimeoutException, JSONException {
		// The eleven arguments are forwarded in the same order, unchanged, so their order must
		// match BririVioRequest.getCommentList.
		String str = mRequest.getCommentList(contentid, parentid, userid, showall, moduleid, typeid,
				status, start, limit, order, second);
		// A null reply gives a null result instead of a parse attempt, so callers of
		// getCommentList must check for null.
		if (str == null) {
			return null;
		}
		CommentList list = mParse.parseCommentList(str);
		return list;
	}

	public CommentListInfo getCommentListInfo(String appid, String userid,
			String typeid, String start, String limit, String order)
			throws IOException, TimeoutException, JSONException {
		String str = mRequest.getCommentListInfo(appid, userid, typeid, start,
				limit, order);
		// Unlike getCommentList, there is no null check on the reply here before logging and
		// parsing it.
		Log.e(tag, str);
		CommentListInfo info = mParse.parseCommentListInfo(str);
		return info;
	}

	public TypeInfo getTypeInfo() throws IOException, TimeoutException,
			JSONException {
		String str = mRequest.getTypeInfo();
		TypeInfo info = (TypeInfo) mParse.parseTypeInfo(str);
		return info;
	}

}
