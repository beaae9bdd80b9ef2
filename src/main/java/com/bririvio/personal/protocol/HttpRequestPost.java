/*
 * Runs one POST request on the thread that calls execute. It hands the inherited URL and params,
 * plus the file params, to mRequest.requestUrl. The response text goes to the JSON interpreter if
 * one is set. A NetworkException is printed and reported to the state listener as state 1.
 */
package com.bririvio.personal.protocol;

import com.bririvio.personal.json.JSONInterpret;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpRequestPost extends HttpRequest {
    static final String TAG = "HttpsRequestPost";
    private List<NameValuePair> mFileParams;

    public HttpRequestPost(List<NameValuePair> params,
            NetworkStateListener networkStateListener,
            JSONInterpret jsonInterpret, String url,
            List<NameValuePair> fileParams) {
        super(params, networkStateListener, jsonInterpret, url);
        mFileParams = fileParams;
    }

    @Override
    public void execute() {
        try {
            // File params go as the fourth argument, next to the ordinary form params.
            String jsonContent = mRequest.requestUrl(mUrl, "POST", mParams,
                    mFileParams);
            if (mJSONInterpret != null) {
                mJSONInterpret.interpret(jsonContent);
            }
        } catch (NetworkException e) {
            e.printStackTrace();
            if (mNetworkStateListener != null) {
                // 1: request failed
                mNetworkStateListener.stateChange(1);
            }
        }
    }

}
