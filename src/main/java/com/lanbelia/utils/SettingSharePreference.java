/*
 * Keeps settings in two SharedPreferences files held in static fields: ServerSetting stores int
 * counters and limits plus a date string, and MESSAGE stores flags as the strings "true" or
 * "false". Getters call intSharedPreferences first, so they open both files on first use. Apart
 * from updateGPRS and updateWIFI, which read through a getter first, the writers use the static
 * fields directly, so initSharedPreferences or a getter must run before them. updateGPRS and
 * updateWIFI add to the stored total, while the limit, date and reset methods overwrite it.
 */
package com.lanbelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSharePreference {
	private static final String message_setting = "MESSAGE";
	private static final String setting = "ServerSetting";
	private static final String shows = "show";
	private static final String gprs = "gprs";
	private static final String wifi = "wifi";
	private static final String setdate = "setdate";
	private static final String limitcheckbox = "limitcheckbox";
	private static final String picturecheckbox = "picturecheckbox";
	private static final String updatecheckbox = "updatecheckbox";
	private static final String limit = "limit";
	private static final String limitdate = "limitdate";
	private static SharedPreferences prefs = null;
	private static SharedPreferences message = null;

	public static void initSharedPreferences(Context con) {
		prefs = con.getSharedPreferences(setting, Context.MODE_PRIVATE);
		message = con.getSharedPreferences(message_setting, Context.MODE_PRIVATE);
	}

	/**
	 * Opens both files only when prefs is null; because both fields are always set together,
	 * checking prefs alone also covers message.
	 */
	private static void intSharedPreferences(Context con) {
		if (prefs == null) {
			prefs = con.getSharedPreferences(setting, Context.MODE_PRIVATE);
			message = con.getSharedPreferences(message_setting, Context.MODE_PRIVATE);
		}
	}

	public static void setHasShow(Context con, boolean isshoww) {
		SharedPreferences.Editor editor = message.edit();
		// The boolean is concatenated into text, so true is saved as "true" and read back by
		// getHasShow with getString.
		editor.putString(shows, "" + isshoww);
		// commit writes synchronously on the calling thread, and its success flag is discarded
		// here.
		editor.commit();
	}

	public static String getHasShow(Context con) {
		intSharedPreferences(con);
		return message.getString(shows, "false");
	}

	public static int getGPRS(Context con) {
		intSharedPreferences(con);
		return prefs.getInt(gprs, 0);
	}

	public static int getWIFI(Context con) {
		intSharedPreferences(con);
		return prefs.getInt(wifi, 0);
	}

	public static int getLIMIT(Context con) {
		intSharedPreferences(con);
		return prefs.getInt(limit, 0);
	}

	public static int getLIMITDATE(Context con) {
		intSharedPreferences(con);
		return prefs.getInt(limitdate, 0);
	}

	public static String getSetDate(Context con) {
		intSharedPreferences(con);
		// Falls back to "40" when no date string has been saved.
		return prefs.getString(setdate, "40");
	}

	public static String getLimitCheckBox(Context con) {
		intSharedPreferences(con);
		return message.getString(limitcheckbox, "false");
	}

	public static String getPictureCheckBox(Context con) {
		intSharedPreferences(con);
		return message.getString(picturecheckbox, "false");
	}

	public static String getUpdateCheckBox(Context con) {
		intSharedPreferences(con);
		// Defaults to "true", whereas the other check-box flags default to "false".
		return message.getString(updatecheckbox, "true");
	}

	public static void updateGPRS(Context con, int addgprs) {
		// Reading through getGPRS also opens the files. For example, a stored 100 plus an addgprs
		// of 50 saves 150; int addition wraps past Integer.MAX_VALUE.
		int oldgprs = getGPRS(con);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(gprs, oldgprs + addgprs);
		editor.commit();
	}

	public static void updateWIFI(Context con, int addwifi) {
		int oldwifi = getWIFI(con);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(wifi, oldwifi + addwifi);
		editor.commit();
	}

	public static void updateLIMIT(Context con, int addlimit) {
		// Overwrites the limit with the argument rather than adding to it, and relies on prefs
		// already being open.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(limit, addlimit);
		editor.commit();
	}

	public static void updateLIMITDATE(Context con, int addlimitdate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(limitdate, addlimitdate);
		editor.commit();
	}

	public static void updateSetDate(Context con, String addsetdate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(setdate, addsetdate);
		editor.commit();
	}

	public static void resetGPRS(Context con, int prefsgprs) {
		SharedPreferences.Editor editor = prefs.edit();
		// Sets the counter to an absolute value, for example 0 to restart the count that
		// updateGPRS adds to.
		editor.putInt(gprs, prefsgprs);
		editor.commit();
	}

	public static void resetWIFI(Context con, int prefswifi) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(wifi, prefswifi);
		editor.commit();
	}

	public static void resetSetDate(Context con, String setdates) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes the same key as updateSetDate, so the two methods are interchangeable.
		editor.putString(setdate, setdates);
		editor.commit();
	}

	public static void setLimitCheckBox(Context con, boolean limitcheck) {
		SharedPreferences.Editor editor = message.edit();
		editor.putString(limitcheckbox, "" + limitcheck);
		editor.commit();
	}

	public static void setPictureCheckBox(Context con, boolean picturecheck) {
		SharedPreferences.Editor editor = message.edit();
		editor.putString(picturecheckbox, "" + picturecheck);
		editor.commit();
	}

	public static void setUpdateCheckBox(Context con, boolean isupdate) {
		SharedPreferences.Editor editor = message.edit();
		editor.putString(updatecheckbox, "" + isupdate);
		editor.commit();
	}
}
