/*
 * Runs GET and POST requests on a pool of five worker threads, but only when the device reports an
 * active mobile or Wi-Fi network; otherwise it reports state 0 at once. The manager is itself the
 * NetworkStateListener handed to every request it starts. stateChange posts to the main looper, so
 * the toast for state 0 shows on the UI thread even when a worker thread reports it. One instance
 * is kept in a static field. recycle shuts the pool down and clears that field, so a later
 * getInstance builds a fresh manager with a new pool.
 */
package com.bririvio.personal.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.json.JSONInterpret;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class NetworkManager implements NetworkStateListener {

    static final String TAG = "NetworkManager";

    /**
     * Set by the first getInstance call and cleared again by recycle.
     */
    private static NetworkManager networkManager;
    private ExecutorService mThreadPool;
    private Context mContext;
    private Handler mHandler;
    public static final int TYPE_NULL = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    private NetworkManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mThreadPool = Executors.newFixedThreadPool(5);
    }

    public static NetworkManager getInstance(Context context) {
        // While an instance exists, the context passed to later calls is ignored.
        if (networkManager == null) {
            networkManager = new NetworkManager(context);
        }
        return networkManager;
    }

    public static int searchNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Any other active network type falls through to TYPE_NULL, so it is treated the same
            // as having no network.
            switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            }
        }
        return TYPE_NULL;
    }

    public void asyncGetRequest(String url, List<NameValuePair> params,
            JSONInterpret jsonInterpret) {
        try {
            if (searchNetworkType(mContext) != TYPE_NULL) {
                // If shutdownThreadPool has left mThreadPool null, this call throws, and the catch
                // below only prints the exception, so the request is dropped without any state
                // change.
                mThreadPool.execute(new HttpRequestGet(params, this, jsonInterpret,
                        url));
            } else {
                // 0: no network available
                stateChange(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void asyncPostRequest(String url, List<NameValuePair> params,
            List<NameValuePair> fileParams, JSONInterpret jsonInterpret) {
        try {
            if (searchNetworkType(mContext) != TYPE_NULL) {
                mThreadPool.execute(new HttpRequestPost(params, this,
                        jsonInterpret, url, fileParams));
            } else {
                // 0: no network available
                stateChange(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycle() {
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
        // shutdown does not interrupt tasks already running, so requests from the old pool may
        // still finish after the new pool starts.
        mThreadPool = Executors.newFixedThreadPool(5);
    }

    public void shutdownThreadPool() {
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }

    @Override
    public void stateChange(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // only the "no network" state is reported to the user
                if (state == 0) {
                    Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
