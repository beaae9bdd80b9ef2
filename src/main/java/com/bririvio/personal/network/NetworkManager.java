/*
 * Sends HTTP requests to a fixed pool of five threads after it checks connectivity, and shows a
 * short toast when there is no network. getInstance creates one shared instance the first time it
 * is called, and that instance keeps the first Context it receives. Each HttpRequestGet or
 * HttpRequestPost it submits gets this instance as its NetworkStateListener. recycle shuts down
 * the pool and clears the singleton, so the next getInstance builds a fresh one; restartThreadPool
 * replaces only the pool.
 */
package com.bririvio.personal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkStateListener;
import com.bririvio.personal.util.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class NetworkManager implements NetworkStateListener {

	static final String TAG = "NetworkManager";

	private Context mContext;
	private ExecutorService mThreadPool;

	public static final int TYPE_NULL = 0;
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_WIFI = 2;

	private static NetworkManager networkManager = null;

	private Handler mHandler;

	private NetworkManager(Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
		mThreadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * After the first call, the context argument is ignored and the existing instance is returned.
	 */
	public static NetworkManager getInstance(Context context) {
		if (networkManager == null) {
			networkManager = new NetworkManager(context);
		}
		return networkManager;
	}

	public void asyncGetRequest(String url, List<NameValuePair> pairs,
			String memberId, String appId, JSONInterpret onJSONInterpret) {
		try {
			int net = searchNetworkType(mContext);
			// With no network the request is dropped, not queued; only the offline toast is shown.
			if (net != 0) {
				mThreadPool.execute(new HttpRequestGet(pairs, this,
						onJSONInterpret, url, memberId, appId));
			} else {
				stateChange(TYPE_NULL);
			}
		} catch (Exception e) {
			// After shutdownThreadPool, mThreadPool is null and execute throws. The catch only
			// logs the error, so the request is lost.
			LogUtil.e(TAG, "ThreadPool Exception: " + e.getMessage());
		}
	}

	public void asyncPostRequest(String url, List<NameValuePair> pairs,
			List<NameValuePair> fileParamPairs, String memberId, String appId,
			JSONInterpret onJSONInterpret) {
		try {
			LogUtil.e(TAG, "url:" + url + "     memberId" + memberId + "      appid:" + appId);
			int net = searchNetworkType(mContext);
			if (net != 0) {
				mThreadPool.execute(new HttpRequestPost(pairs, this,
						onJSONInterpret, url, fileParamPairs, memberId, appId));
			} else {
				stateChange(TYPE_NULL);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "ThreadPool Exception:" + e.getMessage());
		}
	}

	public void recycle() {
		// Guarded by mContext, so a second call does nothing.
		if (mContext != null) {
			shutdownThreadPool();
			networkManager = null;
			mContext = null;
		}
	}

	public void restartThreadPool() {
		if (mThreadPool != null) {
			shutdownThreadPool();
		}
		mThreadPool = Executors.newFixedThreadPool(5);
	}

	public void shutdownThreadPool() {
		if (mThreadPool != null) {
			// shutdown lets queued tasks finish but rejects new ones. The field is then nulled, so
			// only restartThreadPool makes the manager usable again.
			mThreadPool.shutdown();
			mThreadPool = null;
		}
	}

	/**
	 * Maps the active network to TYPE_WIFI or TYPE_MOBILE. No active network, or any other
	 * transport such as Ethernet, gives TYPE_NULL.
	 */
	public static int searchNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int netType = info.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				return TYPE_MOBILE;
			}
		}
		return TYPE_NULL;
	}

	@Override
	public void stateChange(final int state) {
		// Posted to the main looper because callers may be pool threads and Toast needs a Looper
		// thread. Only TYPE_NULL produces a toast; every other state is ignored.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (state == NetworkManager.TYPE_NULL) {
					Toast.makeText(mContext, R.string.network_null,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
