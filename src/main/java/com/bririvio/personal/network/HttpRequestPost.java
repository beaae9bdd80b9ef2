package com.bririvio.personal.network;

import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkException;
import com.bririvio.personal.protocol.NetworkStateListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs a POST request synchronously through the inherited mRequest helper. It sends the form
 * parameters, the file parameters, a member id and an app id, and passes the reply string to the
 * JSONInterpret when one is set. If requestUrl throws NetworkException, execute reports state 1 to
 * the listener, when one is set. Other runtime exceptions pass out of execute.
 */
public class HttpRequestPost extends HttpRequest {
	static final String TAG = "HttpsRequestPost";

	private List<NameValuePair> mFileParams = null;
	private String mMemberId;
	private String mAppId;

	public HttpRequestPost(List<NameValuePair> params,
			NetworkStateListener networkStateListener,
			JSONInterpret interpreter, String url,
			List<NameValuePair> fileParams, String memberId, String appId) {
		super(params, networkStateListener, interpreter, url);
		// May be null; it is passed to requestUrl as given.
		this.mFileParams = fileParams;
		this.mAppId = appId;
		this.mMemberId = memberId;
	}

	@Override
	public void execute() {
		String jsonString = null;
		try {
			jsonString = mRequest.requestUrl(mUrl, "POST",
					mParams, mFileParams, mMemberId, mAppId);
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
