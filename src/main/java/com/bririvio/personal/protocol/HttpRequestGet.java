/*
 * Runs a GET of the inherited URL and parameters through the inherited BaseRequest and passes the
 * response text to the JSONInterpret. A NetworkException is printed and reported to the listener
 * as state 1.
 */
package com.bririvio.personal.protocol;

import com.bririvio.personal.json.JSONInterpret;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestGet extends HttpRequest {

	static final String TAG = "HttpRequestGet";

	public HttpRequestGet() {

	}
	public HttpRequestGet(List<NameValuePair> parameters,
			NetworkStateListener strateListener, JSONInterpret jsonInterpret,
			String url) {
		super(parameters, strateListener, jsonInterpret, url);
	}

	@Override
	public void execute() {
		String str = null;
		try {
			str = mRequest.requestUrl(mUrl, BaseRequest.HTTP_METHOD_GET,
					mParams, null);
			// Interpreting is skipped when no interpreter is set.
			if(mJSONInterpret != null) {
				mJSONInterpret.interpret(str);
			}
		} catch (NetworkException e) {
			e.printStackTrace();
			if (mNetworkStateListener != null) {
				mNetworkStateListener.stateChange(1);
			}
		}
	}
	
	/**
	 * Despite its name, this blocks the calling thread. It returns the body bytes, or null on any
	 * failure or non-200 status.
	 */
	public byte[] asyncRequestResource(String url) {
		return mRequest.requestResource(url);
	}
}
