/*
 * Keeps string settings as _key and _value rows in the tab_app_setting table. Every public call
 * builds a fresh DBHelper from the context saved by getInstance, opens the database, does its one
 * job, then closes both, so no connection outlives a call. setValue updates first and inserts only
 * when no row changed.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite数据库管理
 */
public class SettingDB {

	/**
	 * Set only when the first getInstance call creates the instance; contexts passed in later
	 * calls are ignored.
	 */
	private static Context mContext;

	// 数据库数据操作对象
	private SQLiteDatabase mDatabase;
	// helper 对象
	private static DBHelper mHelper;

	private static SettingDB manager = null;

	private SettingDB() {}

	/**
	 * 唯一实例
	 * 
	 * @param context
	 *            上下文对象
	 * @return db 服务实例
	 */
	public static SettingDB getInstance(Context context) {
		if (manager == null) {
			synchronized (SettingDB.class) {
				if (manager == null) {
					manager = new SettingDB();
					mContext=context;
				}
			}
		}
		return manager;
	}

	/**
	 * 插入一条数据
	 */
	private synchronized long insertValue(String key, String val) {
		
		mHelper=new DBHelper(mContext);
		mDatabase = mHelper.getWritableDatabase();
		long ret = -1;

		// A null val skips the insert and leaves -1; insert itself also returns -1 on failure, and
		// otherwise the new row id.
		if (val != null && mDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("_key", key);
			values.put("_value", val);
			ret = mDatabase.insert("tab_app_setting", null, values);
			mDatabase.close();
		}
		mHelper.close();
		return ret;
	}

	/**
	 * 更新一条数据
	 */
	private synchronized int updateValue(String key, String val) {
		mHelper=new DBHelper(mContext);
		mDatabase = mHelper.getWritableDatabase();
		int ret = -1;

		if (val != null && mDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("_value", val);
			String whereClause = "_key = ?";
			String[] whereArgs = { String.valueOf(key) };
			ret = mDatabase.update("tab_app_setting", values,
					whereClause, whereArgs);
			mDatabase.close();
		}
		mHelper.close();
		return ret;
	}

	public synchronized void clear() {

		mHelper=new DBHelper(mContext);
		mDatabase = mHelper.getWritableDatabase();
		if (mDatabase.isOpen()) {
			mDatabase.execSQL("DROP TABLE IF EXISTS tab_app_setting");
			// Dropping and then rebuilding the table through the helper empties it in one step.
			mHelper.createAppStttingTab(mDatabase);
			mDatabase.close();
		}
		mHelper.close();
	}

	/**
	 * 取数据库中一条数据
	 */
	public synchronized String getValue(String key) {

		mHelper=new DBHelper(mContext);
		mDatabase = mHelper.getReadableDatabase();
		String result = null;

		if (mDatabase.isOpen()) {
			Cursor cursor = mDatabase.query("tab_app_setting", null,
					"_key = ? ", new String[] { key }, null, null, null);
			// Only the first matching row is read; with no match the result stays null.
			if (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("_value"));
			}
			cursor.close();
			mDatabase.close();
		}
		mHelper.close();
		return result;
	}

	/**
	 * 设置数据库中一条数据
	 */
	public synchronized long setValue(String key, String val) {

		// 先更新，失败再插入
		long tmp = updateValue(key, val);
		// Update returns the number of rows changed, or -1 for a null value, and 0 means the key
		// has no row yet. Example: the first setValue("k","v") updates 0 rows, then inserts and
		// returns the new row id.
		if (tmp <= 0)
			tmp = insertValue(key, val);

		return tmp;
	}

}
