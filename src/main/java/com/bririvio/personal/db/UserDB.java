/*
 * Uses the same key/value scheme on table tab_user, but keeps one long-lived connection. open()
 * creates the static DBHelper and a writable database once and caches them, and every other method
 * uses that cached mDatabase without closing it. open() must therefore run before getValue,
 * setValue or clear, or mDatabase is null. None of these methods is synchronized.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite数据库管理
 */
public class UserDB {

	private static Context mContext;

	// 数据库数据操作对象
	private SQLiteDatabase mDatabase;
	// helper 对象
	private static DBHelper mHelper;

	private static volatile UserDB manager = null;

	private UserDB() {}

	/**
	 * 唯一实例
	 * 
	 * @param context
	 *            上下文对象
	 * @return db 服务实例
	 */
	public static UserDB getInstance(Context context) {
		if (manager == null) {
			synchronized (UserDB.class) {
				if (manager == null) {
					// The context is stored before the volatile manager is written, so a thread
					// that sees a non-null manager also sees mContext.
					mContext=context;
					manager = new UserDB();
				}
			}
		}
		return manager;
	}

	/**
	 * 插入一条数据
	 */
	private long insertValue(String key, String val) {

		long ret = -1;
		if (val == null)
			return ret;

		if (mDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("_key", key);
			values.put("_value", val);
			ret = mDatabase.insert("tab_user", null, values);
		}
		return ret;
	}

	/**
	 * 更新一条数据
	 */
	private int updateValue(String key, String val) {
		
		int ret = -1;
		if (val == null)
			return ret;

		if (mDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("_value", val);
			String whereClause = "_key = ?";
			String[] whereArgs = { String.valueOf(key) };
			ret = mDatabase.update("tab_user", values,
					whereClause, whereArgs);
		}
		return ret;
	}

	public  void clear() {

		if (mDatabase.isOpen()) {
			mDatabase.execSQL("DROP TABLE IF EXISTS tab_user");
			mHelper.createUserTab(mDatabase);
		}
	}

	/**
	 * 取数据库中一条数据
	 */
	public String getValue(String key) {

		String result = null;

		if (mDatabase.isOpen()) {
			Cursor cursor = mDatabase.query("tab_user", null,
					"_key = ? ", new String[] { key }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("_value"));
			}
			cursor.close();
		}
		return result;
	}
	
	 public UserDB open() {
	       // Both null checks make repeated open() calls reuse the existing helper and database.
	       if (mHelper == null) {
	           mHelper = new DBHelper(mContext);  
	       }
	       if (mDatabase == null) {
	           mDatabase = mHelper.getWritableDatabase(); 
	       }
	      
	       return  this;
	    }

	/**
	 * 设置数据库中一条数据
	 */
	public long setValue(String key, String val) {

		// 先更新，失败再插入
		long tmp = updateValue(key, val);
		// Zero updated rows means the key has no row, so a new one is inserted; a null val gives
		// -1 from both steps.
		if (tmp <= 0)
			tmp = insertValue(key, val);

		return tmp;
	}

}
