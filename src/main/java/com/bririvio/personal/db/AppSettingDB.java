/*
 * Keeps one shared instance, built with double-checked locking on the first getInstance call, that
 * reads and writes the push flag through SettingDB under a single key. Any stored value other than
 * "0", null included, reads as on.
 */
package com.bririvio.personal.db;

import android.content.Context;

public class AppSettingDB {
	
	private static SettingDB mDB;
	private static AppSettingDB appSettingDB;
	private AppSettingDB(){
	}
	
	public static AppSettingDB getInstance(Context context){
		if(appSettingDB==null){
			synchronized(AppSettingDB.class) {  
				if(appSettingDB==null){
					appSettingDB = new AppSettingDB();
					mDB = SettingDB.getInstance(context);
				}
			}
		} 
		return appSettingDB;
	}
	
	private static String PUSH_OPEN = "push_open";
	public boolean getPushServerOpen(){
		return "0".equals(mDB.getValue(PUSH_OPEN))?false:true;
	}
	
	public void setPushServerOpen(boolean isOpen){
		mDB.setValue(PUSH_OPEN, isOpen?"":"0");
	}
	
}
