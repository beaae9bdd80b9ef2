/*
 * Holds process-wide values in public mutable static fields that any code can read or overwrite,
 * plus a constant heap size of 25 MiB, which is 26,214,400 bytes.
 */
package com.lanbelia.utils;

public class StaticInfo {
	public static int SCREEN_W=0;
	public static int SCREEN_H=0;
	public static String MOBILE = "0"; //手机号	 	
	public static String MOBILE_DEFAULT = "0";//手机号默认
	public static String IMEI = "";
	public static String MOBILE_NO = "";
	public static String VERSION_NAME = "";//版本号	
	public static final int HEAP_SIZE = 25* 1024 *1024;
}
