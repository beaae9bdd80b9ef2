/*
 * Wraps one SQLite database held in static fields, so every instance and the static getDatabase
 * share the same helper and connection. A caller constructs it with a Context, then calls open()
 * or getDatabase before any other method. The add methods update an existing row by its key column
 * and insert only when no row matched. The nested helper builds the schema from the table classes
 * listed by LanbeliaContract.Tables, and on a version change it drops and rebuilds them. The
 * caller drives transactions through beginTransaction, setTransactionSuccessful and
 * endTransaction.
 */
package com.lanbelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;

/**
 * 操作数据库的工厂类
 * 
 */
@Deprecated
public class LanbeliaDB {
	private static final String TAG = LanbeliaDB.class.getSimpleName();

	private final static String DATABASE_NAME = "sinaReader.db";

	/**
	 * These are static, so calling open() on any instance replaces the helper and connection for
	 * all instances.
	 */
	private static SinaReaderDBOpenHelper mDBOpenHelper;
	private static SQLiteDatabase mSQLiteDB;
	private static Context mContext;

	public LanbeliaDB(Context context) {
		mContext = context;
	}

	public static SQLiteDatabase getDatabase(Context context) {
		// 已打开则复用，否则用构造时保存的 Context 重新打开
		if (mSQLiteDB != null && mSQLiteDB.isOpen()) {
			return mSQLiteDB;
		}
		mDBOpenHelper = new SinaReaderDBOpenHelper(mContext, DATABASE_NAME, null, 1);
		mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		return mSQLiteDB;
	}

	/**
	 * Upsert keyed on url. The result is the count of rows updated when a row matched; otherwise
	 * it is the new row id from insert, or -1 if the insert fails. Without a url key nothing is
	 * written and 0 is returned.
	 */
	public long addDBPicture(ContentValues value) {
		long rowID = 0;
		if (value.containsKey("url")) {
			String url = value.getAsString("url");
			String where = "url=?";
			String[] whereArgs = { url };
			rowID = updateDBPicture(value, where, whereArgs);
			if (rowID == 0) {
				rowID = mSQLiteDB.insert("picture_db", "", value);
			}
		}
		return rowID;
	}

	/**
	 * Same upsert, keyed on the pair down_path and thread_id, so each thread of a download path
	 * keeps its own row.
	 */
	public long addDownLog(ContentValues value) {
		long rowID = 0;
		if (value.containsKey("down_path") && value.containsKey("thread_id")) {
			String path = value.getAsString("down_path");
			String threadId = value.getAsString("thread_id");
			String where = "down_path=? and thread_id=? ";
			String[] whereArgs = { path, threadId };
			rowID = updateDownLog(value, where, whereArgs);
			if (rowID == 0) {
				rowID = mSQLiteDB.insert("download_log", "", value);
			}
		}
		return rowID;
	}

	/**
	 * Upsert keyed on path, with results as in addDBPicture.
	 */
	public long addSDPicture(ContentValues value) {
		long rowID = 0;
		if (value.containsKey("path")) {
			String path = value.getAsString("path");
			String where = "path=?";
			String[] whereArgs = { path };
			rowID = updateSDPicture(value, where, whereArgs);
			if (rowID == 0) {
				rowID = mSQLiteDB.insert("picture_sdcard", "", value);
			}
		}
		return rowID;
	}

	/**
	 * Upsert keyed on shopid, with results as in addDBPicture.
	 */
	public long addShop(ContentValues value) {
		long rowID = 0;
		if (value.containsKey("shopid")) {
			String shopId = value.getAsString("shopid");
			String where = "shopid=? ";
			String[] whereArgs = { shopId };
			rowID = updateShop(value, where, whereArgs);
			if (rowID == 0) {
				rowID = mSQLiteDB.insert("shop", "", value);
			}
		}
		return rowID;
	}

	public void beginTransaction() {
		mSQLiteDB.beginTransaction();
	}

	/**
	 * 清除数据库
	 * 
	 * @return 删除的行数
	 */
	public int cleanDatabase() {
		int result = 0;
		// Only operation_log is emptied, and the result is the number of its rows deleted.
		result += mSQLiteDB.delete("operation_log", null, null);
		return result;
	}

	/**
	 * 表行数达到上限时，按 _id 顺序删除最早的 (maxRow - stepLength) 行
	 * 
	 * @param tableName
	 *            表名
	 * @param maxRow
	 *            最大ROW
	 * @param stepLength
	 *            步进长度
	 */
	public void cleanTable(String tableName, int maxRow, int stepLength) {
		Cursor cursor = mSQLiteDB.rawQuery("select count(_id) from " + tableName, null);
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst() && !cursor.isAfterLast()) {
				int dbrows = cursor.getInt(0);
				// For example, with maxRow 100, stepLength 20 and 100 rows, the 80 rows with the
				// lowest _id are deleted and 20 remain. With 99 rows nothing is deleted.
				if (dbrows >= maxRow) {
					mSQLiteDB.execSQL("delete from " + tableName + " where _id in (select _id from " + tableName + " order by _id "
							+ "  limit " + (maxRow - stepLength) + " )");
				}
			}
		}
		cursor.close();
	}

	public void close() {
		// Closing the helper closes the shared connection for every instance, so open() must run
		// again before further calls.
		mDBOpenHelper.close();
	}

	public int deleteDownLog(String where, String[] whereArgs) {
		return mSQLiteDB.delete("download_log", where, whereArgs);
	}

	public int deleteShop(String where, String[] whereArgs) {
		return mSQLiteDB.delete("shop", where, whereArgs);
	}

	public void endTransaction() {
		// The guard makes a call with no open transaction do nothing instead of failing.
		if (mSQLiteDB.inTransaction()) {
			mSQLiteDB.endTransaction();
		}
	}

	public Cursor getDBPicture(String url) {
		return mSQLiteDB.query("picture_db", null, "url=?", new String[] { url }, null, null, null);
	}

	public Cursor getDownLog(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return mSQLiteDB.query("download_log", columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor getSDPicture(String url) {
		return mSQLiteDB.query("picture_sdcard", null, "url=?", new String[] { url }, null, null, null);
	}

	public Cursor getShop(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return mSQLiteDB.query("shop", columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * Builds a new helper on each call and opens a writable connection, which creates the schema
	 * at version 1 on first use.
	 */
	public LanbeliaDB open() {
		mDBOpenHelper = new SinaReaderDBOpenHelper(mContext, DATABASE_NAME, null, 1);
		mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		return this;
	}

	public void setTransactionSuccessful() {
		mSQLiteDB.setTransactionSuccessful();
	}

	public int updateDBPicture(ContentValues value, String where, String[] whereArgs) {
		return mSQLiteDB.update("picture_db", value, where, whereArgs);
	}

	public int updateDownLog(ContentValues value, String where, String[] whereArgs) {
		return mSQLiteDB.update("download_log", value, where, whereArgs);
	}

	public int updateSDPicture(ContentValues value, String where, String[] whereArgs) {
		return mSQLiteDB.update("picture_sdcard", value, where, whereArgs);
	}

	public int updateShop(ContentValues value, String where, String[] whereArgs) {
		return mSQLiteDB.update("shop", value, where, whereArgs);
	}

	private final static class SinaReaderDBOpenHelper extends SQLiteOpenHelper {
		public SinaReaderDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A failure in one table is printed and the loop moves on to the next table, so the
			// remaining statements of the failed table are skipped.
			for (Class cls : LanbeliaContract.Tables.getTables()) {
				try {
					Iterator<String> sqls = LanbeliaContract.Tables.getCreateStatments(cls).iterator();
					while (sqls.hasNext()) {
						db.execSQL(sqls.next());
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (Class cls : LanbeliaContract.Tables.getTables()) {
				try {
					// Every listed table is dropped, so an upgrade discards all stored rows before
					// onCreate rebuilds the schema.
					db.execSQL("DROP TABLE IF EXISTS " + LanbeliaContract.Tables.getTableName(cls));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			onCreate(db);
		}
	}
}
