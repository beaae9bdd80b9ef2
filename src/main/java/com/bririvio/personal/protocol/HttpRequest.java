package com.bririvio.personal.protocol;

import com.bririvio.personal.json.JSONInterpret;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One request run on NetworkManager's pool. run() wraps execute() in the interpreter's progress
 * calls; cancelProgress is called even when execute() throws.
 */
public abstract class HttpRequest implements Runnable {

	protected List<NameValuePair> mParams;
	protected NetworkStateListener mNetworkStateListener;
	protected JSONInterpret mJSONInterpret;
	protected String mUrl;
	protected BaseRequest mRequest;

	public HttpRequest() {
		mRequest = new BaseRequest();
	}

	public HttpRequest(List<NameValuePair> params,
			NetworkStateListener networkStateListener,
			JSONInterpret jsonInterpret, String url) {
		mParams = params;
		mNetworkStateListener = networkStateListener;
		mJSONInterpret = jsonInterpret;
		mUrl = url;
		mRequest = new BaseRequest();
	}

	/**
	 * Sends the request and hands the reply to the interpreter.
	 */
	public abstract void execute();

	@Override
	public void run() {
		if (mJSONInterpret != null) {
			mJSONInterpret.launchProgress();
		}
		try {
			execute();
		} finally {
			if (mJSONInterpret != null) {
				mJSONInterpret.cancelProgress();
			}
		}
	}
}
