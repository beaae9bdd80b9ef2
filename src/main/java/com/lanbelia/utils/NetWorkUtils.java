/*
 * Checks network state through a ConnectivityManager that is cached in a static field. The first
 * call of either method fetches the manager from its context, and later calls reuse it. isConnect
 * reports whether any active network exists. isWIFIConnect also checks that the active network is
 * Wi-Fi and records the answer in IS_WIFI.
 */
package com.lanbelia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class NetWorkUtils {
    private static final String TAG = "NetWorkUtils";
    public static String Err_msg = "";
    public static boolean IS_CMWAP = false;
    public static boolean IS_CDMA = false;
    public static boolean IS_UNIWAP = false;
    public static boolean IS_WIFI = false;
    public static ConnectivityManager NETMANAGER;

    /*
     * 功能描述 #isConnect 判断网络状态
     */
    public static boolean isConnect(Context context) {
        boolean flag = false;
        // The manager is looked up only once, and whichever method runs first supplies the context
        // used for it.
        if (NETMANAGER == null) {
            NETMANAGER = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (NETMANAGER != null) {
            NetworkInfo netinfo = NETMANAGER.getActiveNetworkInfo();
            // Any non-null active network info counts as connected.
            if (netinfo != null) {
                flag = true;
            }
        }
        return flag;
    }

    /*
     * 功能描述 #isWIFIConnect 是否有可用的WIFI链接
     */
    public static boolean isWIFIConnect(Context context) {
        if (NETMANAGER == null) {
            NETMANAGER = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (NETMANAGER != null) {
            NetworkInfo netinfo = NETMANAGER.getActiveNetworkInfo();
            // Matches the type name exactly against "WIFI". IS_WIFI is updated on both the true
            // and the false path.
            if (netinfo != null && netinfo.getTypeName().equals("WIFI")) {
                IS_WIFI = true;
                return true;
            }
        }
        IS_WIFI = false;
        return false;
    }
}
