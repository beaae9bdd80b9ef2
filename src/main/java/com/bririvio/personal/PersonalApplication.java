/*
 * Application subclass that fills static request header fields when the process starts, reading
 * the app version, build properties, app name and network type.
 */
package com.bririvio.personal;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.MD5Util;

public class PersonalApplication extends Application{
	public static final String mAppID = "2";
	public static final String mLanguage = "zh";
	/**应用程序版本号*/
	public static String mAppVersion ;
	public static String mModel ;
	public static String mDeviceVersion ;
	public static String mDname ;
	public static String mFrom ;
	public static String mDid ;
	//设备tonken
	public static String mDevicetoken = "fsjlkfs";
	
	public static int mNetType ;
	public static String mAppType = "xxxxx";
	public static final String PLATFORM = "android";
	
	
	
	/**
	 * Returns null when the package is not found, which leaves mAppVersion null.
	 */
	private String getVersion(){
        
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
	
	
	/**
	 * 生成明文的 MD5 密文
	 * 
	 * */
	public String getEncryptCode(String temp){
		return  MD5Util.getMD5Str(temp);
	}
	
	
	public  void initHeader(){
		mAppVersion = getVersion();
		
		// Hashes a fixed literal with MD5 instead of reading a device id, so every install gets
		// the same value.
		mDid = getEncryptCode("011472001975695");
		mDname = Build.BRAND;
		mDeviceVersion = Build.VERSION.SDK;
		mModel = Build.MODEL;
		mFrom = getString(R.string.app_name);
		mNetType = NetworkManager.searchNetworkType(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Called after super.onCreate, so the header fields are filled before this method returns.
		initHeader();
	}
}
