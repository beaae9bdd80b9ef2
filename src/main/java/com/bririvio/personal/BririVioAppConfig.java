/*
 * Collects request header values for the app into static fields: version, hashed device id, brand,
 * model and SDK level, app name, network type and member id. A lazily created single instance
 * holds the Application context, and initHeader must set that context before any instance method
 * that reads it runs.
 */
package com.bririvio.personal;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.MD5Util;

public class BririVioAppConfig {
	/**平台号*/
	public static final String PLATFORM = "1";
	/**应用程序ID*/
	public static String mAppId = "1";
	/**所使用的语言代码*/
	public static final String LANGUAGE = "zh";
	/**应用程序版本号*/
	public static String mAppVersion ;
	/**设备IMEI号*/
	public static String mImei;
	/**设备可读名称*/
	public static String mDeviceName;
	/**设备软件版本号*/
	public static String mDeviceVersion;
	/**设备型号*/
	public static String mDeviceModel;
	/**应用程序来源*/
	public static String mFrom;
	/**网络类型*/
	public static int mNetType ;
	
	public static String mMemberID;
	private Application mContext;
	private static BririVioAppConfig mAppConfig;
	
	/**
	 * Returns an empty string when the package is not found.
	 */
	private String getVersion(){
        
        String version = null;
        try {
            version =  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }
	
	
	
	private String getIMEI(){
		 TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		 String temp= tm.getDeviceId();
		 // getDeviceId can return null, so it becomes an empty string before initHeader hashes it.
		 if(temp == null){
			 temp = "";
		 }
		 
		 return temp;
	}
	
	
	/**
	 * 生成明文的 MD5 密文
	 * 
	 * */
	public String getEncryptCode(String temp){
		return  MD5Util.getMD5Str(temp);
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static BririVioAppConfig getInstance(){
		if(mAppConfig == null ){
			mAppConfig = new BririVioAppConfig();
		}
		return mAppConfig;
	}
	
	
	public void initHeader(Application context){
		
		// Uses "1" as the app id, the same as the field's starting value.
		initHeader(context, "1");
	}
	
	public void initHeader(Application context, String appId){
		mContext = context;
		
		mAppId = appId;
		
		mAppVersion = getVersion();
		mImei = getEncryptCode(getIMEI());
		mDeviceName = Build.BRAND;
		mDeviceVersion = Build.VERSION.SDK;
		mDeviceModel = Build.MODEL;
		mFrom = mContext.getString(R.string.app_name);
		mNetType = NetworkManager.searchNetworkType(mContext);
		// Reads the stored member id, so it reflects whatever an earlier login saved.
		mMemberID = getUID();
		
	}
	
	
	public String getUID(){
		UserInfoSharedPreferences sharedPreferences = UserInfoSharedPreferences.getInstance(mContext);
		return sharedPreferences.getMemberId();
	}
}
