/*
 * Holds one shared UserInfoSharedPreferences in a static field: setSPU stores it and getSPU
 * returns it, logging a message when nothing has been set yet.
 */
package com.lanbelia.utils;

import com.bririvio.personal.db.UserInfoSharedPreferences;

/**
 * 缓存工具栏
 * <p>
 * 功能描述： 首选项
 */
public class CacheUtil {

    public static UserInfoSharedPreferences mSPUtil;

    /*
     * 功能描述 #getSPU 获取首选项对象
     */
    public static UserInfoSharedPreferences getSPU() {
        if (mSPUtil == null) {
            Log.i("test", "mSPUtil==null");
        }
        return mSPUtil;
    }

    /*
     * 功能描述 #setSPU 设置首选项对象
     */
    public static void setSPU(UserInfoSharedPreferences mAPU) {
        mSPUtil = mAPU;
    }

}
