/*
 * A thin wrapper over one private SharedPreferences file for reading and committing string values.
 */
package com.bririvio.personal.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSPUtil {
	private static final String UUID = "news_uuid_info";

	private static Context mContext;

	SharedPreferences saveInfo;

	/**
	 * The editor is static, so constructing any new instance replaces the editor that every
	 * instance's setString writes through.
	 */
	private static android.content.SharedPreferences.Editor mSaveEditor;

	public SettingSPUtil(Context context) {
		mContext = context;
		saveInfo = mContext.getSharedPreferences(UUID,
				Context.MODE_PRIVATE);
		mSaveEditor = saveInfo.edit();
	}

	public String getString(String key, String defaultValue) {
		return saveInfo.getString(key, defaultValue);
	}

	public boolean setString(String key, String value) {
		mSaveEditor.putString(key, value);
		// commit writes synchronously and returns false if the write fails.
		return mSaveEditor.commit();

	}

}
