/*
 * Singleton wrapper over the app_data preference file. getInstance records the latest context and,
 * on the first call with a non-null context, opens the file and one Editor that every setter
 * reuses. Each setter puts a value and commits at once, returning commit's success flag. Getters
 * supply a default when a key is absent, such as "0" for the Sina fields and the push id. Every
 * instance method reads the static saveInfo or saveEditor directly, so getInstance must first be
 * called with a non-null context.
 */
package com.lanbelia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPreferencesUtil {
	// 设置信息
	private static Context mContext;
	/**
	 * Assigned once, so contexts passed to later getInstance calls do not change which file is
	 * read.
	 */
	private static SharedPreferences saveInfo;
	/**
	 * Shared by all setters; since each setter commits right after its put, no edits stay pending
	 * between calls.
	 */
	private static SharedPreferences.Editor saveEditor;

	private static final String SETTING_INFO = "app_data";
	private static final String VERSONSTATE = "versonstate";
	private static final String ISVERSONSTATE = "isversonstate";
	private static final String MESSAGEPUSHID = "messagepushid";
	private static final String ISBRANDADDDB = "isbrandadddb";
	private static final String FONT_SIZE = "fontSize";
	private static final String ISBANGDING = "isbangding";
	private static final String ADDRESS = "Address";
	private static final String FRASH = "frash";
	private static final String PHOTO_STATE="photo_state";
	private static final String GEO_LONG = "geo_long";
	private static final String GEO_LAT = "geo_lat";
	// 分享字段
	public static final String SHARE_SINA_TOKEN = "SHARE_SINA_TOKEN";
	public static final String SHARE_SINA_TOKEN_SECRET = "SHARE_SINA_TOKEN_SECRET";
	public static final String SINA_UID = "SINA_UID";
	public static final String SINA_UNAME = "SINA_UNAME";

	public static final String REQUEST = "REQUEST";
	/**
	 * Created eagerly and returned by every getInstance call, since the constructor is private.
	 */
	private static SharedPreferencesUtil spUtil = new SharedPreferencesUtil();
	private static final String HELP1 = "help1";
	private static final String HELP2 = "help2";
	private static final String HELP3 = "help3";
	private static final String HELP4 = "help4";
	private static final String HELP5 = "help5";
	private SharedPreferencesUtil() {
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		// Replaced on every call, so getHelpCanShow uses whichever context was passed most
		// recently.
		mContext = context;
		// If the first call passes null, the file stays unopened until a later call supplies a
		// real context.
		if (saveInfo == null&&mContext!=null) {
			saveInfo = mContext.getSharedPreferences(SETTING_INFO,
					Activity.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
		return spUtil;
	}

	public boolean isContainKey(String key) {
		return saveInfo.contains(key);
	}

	public boolean setString(String key, String value) {
		if (isContainKey(key)) {
			// Within one commit, Android applies removals before puts, so the key ends up holding
			// the new value.
			saveEditor.remove(key);
		}
		saveEditor.putString(key, value);
		// true when the edit was written to storage, false otherwise.
		return saveEditor.commit();
	}

	public String getString(String key, String defValue) {
		return saveInfo.getString(key, defValue);
	}

	public String getString(String key) {
		// Returns an empty string rather than null for a missing key.
		return saveInfo.getString(key, "");
	}

	public String getVerson() {
		// Falls back to "1.0" until setVerson saves a value.
		return saveInfo.getString(VERSONSTATE, "1.0");
	}

	public boolean setVerson(String state) {
		saveEditor.putString(VERSONSTATE, state);
		return saveEditor.commit();
	}

	public boolean getUpload() {
		return saveInfo.getBoolean(ISVERSONSTATE, false);
	}

	public boolean setUpload(boolean state) {
		saveEditor.putBoolean(ISVERSONSTATE, state);
		return saveEditor.commit();
	}

	public String getSinaName() {
		return saveInfo.getString(SINA_UNAME, "0");
	}

	public boolean setSinaName(String name) {
		saveEditor.putString(SINA_UNAME, name);
		return saveEditor.commit();
	}

	public String getSinaSecret() {
		return saveInfo.getString(SHARE_SINA_TOKEN_SECRET, "0");
	}

	public boolean setSinaSecret(String secret) {
		saveEditor.putString(SHARE_SINA_TOKEN_SECRET, secret);
		return saveEditor.commit();
	}

	public String getSinaToken() {
		return saveInfo.getString(SHARE_SINA_TOKEN, "0");
	}

	public boolean setSinaToken(String token) {
		saveEditor.putString(SHARE_SINA_TOKEN, token);
		return saveEditor.commit();
	}

	public String getSinaUid() {
		return saveInfo.getString(SINA_UID, "0");
	}

	public boolean setSinaUid(String uid) {
		saveEditor.putString(SINA_UID, uid);
		return saveEditor.commit();
	}

	public String getIsIsBrandAddDB() {
		return saveInfo.getString(ISBRANDADDDB, "0");
	}

	public boolean setIsBrandAddDB(String flag) {
		saveEditor.putString(ISBRANDADDDB, flag);
		return saveEditor.commit();
	}

	public String getFontSize() {
		return saveInfo.getString(FONT_SIZE, "中");
	}

	public boolean setFontSize(String size) {
		saveEditor.putString(FONT_SIZE, size);
		return saveEditor.commit();
	}

	public String getIsBangDing() {
		return saveInfo.getString(ISBANGDING, "1");
	}

	public boolean setIsBangDing(String flag) {
		saveEditor.putString(ISBANGDING, flag);
		return saveEditor.commit();
	}

	public String getMessagePushId() {
		return saveInfo.getString(MESSAGEPUSHID, "0");
	}

	public boolean setMessagePushId(String messagepushid) {
		saveEditor.putString(MESSAGEPUSHID, messagepushid);
		return saveEditor.commit();
	}

	public String getFrash() {
		return saveInfo.getString(FRASH, "0");
	}

	public boolean setFrash(String string) {
		saveEditor.putString(FRASH, string);
		return saveEditor.commit();
	}

	public String getPhotoState() {
		return saveInfo.getString(PHOTO_STATE, "false");
	}
	
	public boolean setPhotoState(String string) {
		saveEditor.putString(PHOTO_STATE , string);
		return saveEditor.commit();
	}
	public String getAddress() {
		return saveInfo.getString(ADDRESS, "北京");
	}

	public boolean setAddress(String address) {
		saveEditor.putString(ADDRESS, address);
		return saveEditor.commit();
	}

	public int getLong() {
		// Stored as an int; this fixed default applies until setLong saves a value, and getLat
		// works the same way.
		return saveInfo.getInt(GEO_LONG, 120988469);
	}

	public boolean setLong(int longs) {
		saveEditor.putInt(GEO_LONG, longs);
		return saveEditor.commit();
	}

	public int getLat() {
		return saveInfo.getInt(GEO_LAT, 31387345);
	}
	
	public boolean setLat(int lat) {
		saveEditor.putInt(GEO_LAT, lat);
		return saveEditor.commit();
	}

	public int getRequest() {
		return saveInfo.getInt(REQUEST, 0);
	}

	public boolean setRequest(int requests) {
		saveEditor.putInt(REQUEST, requests);
		return saveEditor.commit();
	}
	 public boolean getHelpCanShow() {
			// Reopens app_data through mContext instead of saveInfo, so the most recent context
			// given to getInstance must be non-null; defaults to true.
			return	mContext.getSharedPreferences(SETTING_INFO, Activity.MODE_PRIVATE).getBoolean("help_can_show",true);
      }
	 public boolean setHelpCanShow(boolean canShow) {
			saveEditor.putBoolean("help_can_show", canShow);
			return saveEditor.commit();
     }

  /**
   *  获取全部设置信息
   * @return
   *         返回HashMap<String, String>
	 */
	public HashMap<String, String> getAll() {
		// The cast is unchecked, so entries saved with putInt or putBoolean, such as geo_long or
		// help_can_show, remain Integer or Boolean objects in this map.
		HashMap<String, String> hashMap = (HashMap<String, String>) saveInfo.getAll();
		return hashMap;
	}

	/**
	 * 根据key清空设置信息
	 */
	public boolean clearItem(String key) {
		// After removal, the matching getter returns its default again.
		saveEditor.remove(key);
		return saveEditor.commit();
	}

	public void clearn() {
	}
}
