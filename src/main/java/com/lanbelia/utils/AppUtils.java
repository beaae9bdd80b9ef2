/*
 * Returns this app's own version name from the package manager.
 */
package com.lanbelia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
	 public static String getAppVersionName(Context context) {  
        String versionName = "";  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            versionName = pi.versionName;  
            // A missing or empty name and any lookup failure, whose stack trace is printed, both
            // yield an empty string.
            if (versionName == null || versionName.length() <= 0) {  
                return "";  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }
        return versionName;  
  
    }  
}
