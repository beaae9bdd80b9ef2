package com.bririvio.personal.network;

import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkException;
import com.bririvio.personal.protocol.NetworkStateListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs a GET request synchronously through the inherited mRequest helper, using the inherited URL
 * and parameters plus a member id and an app id. It passes the reply string to the inherited
 * JSONInterpret when one is set. If requestUrl throws NetworkException, execute reports state 1 to
 * the listener, when one is set, instead of throwing.
 */
public class HttpRequestGet extends HttpRequest {
	static final String TAG = "HttpRequestGet";

	private String mMemberId;

	private String mAppId;

	/**
	 * Leaves the member id and app id null; the parent's fields are set only by the other
	 * constructor.
	 */
	public HttpRequestGet() {
	}

	public HttpRequestGet(List<NameValuePair> requestParamList,
			NetworkStateListener networkStateListener,
			JSONInterpret interpreter, String url, String memberId, String appId) {
		super(requestParamList, networkStateListener, interpreter, url);
		this.mAppId = appId;
		this.mMemberId = memberId;
	}

	/**
	 * Delegates to mRequest.requestResource and returns its bytes as given.
	 */
	public byte[] asyncRequestResource(String url) {
		return mRequest.requestResource(url);
	}

	@Override
	public void execute() {
		try {
			String jsonString = mRequest.requestUrl(mUrl,
					"GET", mParams, null, mMemberId, mAppId);
			if (mJSONInterpret != null) {
				mJSONInterpret.interpret(jsonString);
			}
		} catch (NetworkException e) {
			e.printStackTrace();
			if (mNetworkStateListener != null) {
				mNetworkStateListener.stateChange(1);
			}
		}
	}

}
