/*
 * Opens the application database through a SQLiteOpenHelper whose onCreate and onUpgrade build and
 * drop tables from the class list in LanbeliaContract.Tables. On top of that it offers query,
 * upsert, delete, trimming and transaction calls, mostly on the shop table. The context, helper
 * and open database live in static fields, so every instance and the static getDatabase share one
 * connection. The constructor must run before open or getDatabase, since both build the helper
 * from the stored context, and the instance methods need one of those two to have run first.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LanbeliaDB {
    private static final String                                   TAG           = LanbeliaDB.class.getSimpleName();

    private static final String                                   DATABASE_NAME = "sinaReader.db";
    private static Context                                        mContext;
    private static LanbeliaDB.SinaReaderDBOpenHelper mDBOpenHelper;
    private static SQLiteDatabase                                 mSQLiteDB;

    /**
     * Stores the context statically, replacing the one given to any earlier instance.
     */
    public LanbeliaDB(Context context) {
        mContext = context;
    }

    /**
     * Reopens only when there is no database yet or the previous one was closed, for example by
     * close. The helper is built from the stored mContext; the context argument is not read.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (mSQLiteDB == null || !mSQLiteDB.isOpen()) {
            mDBOpenHelper = new LanbeliaDB.SinaReaderDBOpenHelper(mContext, DATABASE_NAME, null,
                    LanbeliaContract.DB_VERSION);
            mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        }
        return mSQLiteDB;
    }


    private static final class SinaReaderDBOpenHelper extends SQLiteOpenHelper {

        public SinaReaderDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only classes put in the static map of LanbeliaContract.Tables are created here; a
            // table class that is not put there gets no table.
            for (Class<? extends LanbeliaContract.Tables.AbstractTable> table : LanbeliaContract.Tables.getTables()) {
                try {
                    for (String sql : LanbeliaContract.Tables.getCreateStatments(table)) {
                        db.execSQL(sql);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Both version numbers are ignored: any version change drops every registered table,
         * losing its rows, and then recreates it through onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
            for (Class<? extends LanbeliaContract.Tables.AbstractTable> table : LanbeliaContract.Tables.getTables()) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + LanbeliaContract.Tables.getTableName(table));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            onCreate(db);
        }
    }


    /**
     * Unlike getDatabase, this always builds a new helper and replaces the shared fields, even
     * when a database is already open.
     */
    public LanbeliaDB open() {
        mDBOpenHelper = new LanbeliaDB.SinaReaderDBOpenHelper(mContext, DATABASE_NAME, null, LanbeliaContract.DB_VERSION);
        mSQLiteDB = mDBOpenHelper.getWritableDatabase();
        return this;
    }


    public Cursor getShop(String[] projection, String selection, String[] selectionArgs, String groupBy,
                                String having, String orderBy) {
        return mSQLiteDB.query(LanbeliaContract.Tables.ShopTable.TABLE_NAME, projection, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    /**
     * Upsert keyed on shopid: updates the rows whose shopid matches and inserts only when none
     * matched. Returns the updated row count, the new row id from insert, or -1 if the insert
     * failed; values without shopid do nothing and return 0.
     */
    public long addShop(ContentValues values) {
        long ret = 0L;
        if (values.containsKey(LanbeliaContract.Tables.ShopTable.SHOPID)) {
            ret = updateShop(values, LanbeliaContract.Tables.ShopTable.SHOPID + "=? ",
                    new String[]{values.getAsString(LanbeliaContract.Tables.ShopTable.SHOPID)});
            if (ret == 0L) {
                ret = mSQLiteDB.insert(LanbeliaContract.Tables.ShopTable.TABLE_NAME, "", values);
            }
        }
        return ret;
    }

    public int updateShop(ContentValues values, String selection, String[] selectionArgs) {
        return mSQLiteDB.update(LanbeliaContract.Tables.ShopTable.TABLE_NAME, values, selection, selectionArgs);
    }

    public int cleanDatabase() {
        int result = 0;
        // Empties only operation_log and returns the number of rows removed.
        result += mSQLiteDB.delete(LanbeliaContract.Tables.OperationLogTable.TABLE_NAME, null, null);
        return result;
    }

    /**
     * Once count(_id) reaches oldLimit, deletes the rows with the smallest _id. Example: oldLimit
     * 100 and deleteRows 20 with 100 or more rows gives "limit 80", so the 80 lowest ids go; with
     * fewer than 100 rows nothing is deleted.
     */
    public void cleanTable(String tableName, int oldLimit, int deleteRows) {
        int limit = oldLimit;
        String sql = "select count" + "(" + "_id" + ")" + " from " + tableName;
        Cursor cursor = mSQLiteDB.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst() && !cursor.isAfterLast() && cursor.getInt(0) >= limit) {
                sql = "delete from " + tableName + " where " + "_id" + " in (select " + "_id" + " from " + tableName
                        + " order by " + "_id" + "   " + "limit " + (limit - deleteRows) + " )";
                mSQLiteDB.execSQL(sql);
            }
        }
        cursor.close();
    }

    public void beginTransaction() {
        mSQLiteDB.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mSQLiteDB.setTransactionSuccessful();
    }

    public void endTransaction() {
        // The inTransaction check turns an extra call into a no-op instead of an error. A
        // transaction ended without setTransactionSuccessful is rolled back.
        if (mSQLiteDB.inTransaction()) mSQLiteDB.endTransaction();
    }

    public int deleteShop(String selection, String[] selectionArgs) {
        return mSQLiteDB.delete(LanbeliaContract.Tables.ShopTable.TABLE_NAME, selection, selectionArgs);
    }


    /**
     * Db Helper function *
     */
    public void close() {
        // Closing the helper closes the shared database. getDatabase then sees it closed and
        // reopens it, but instance methods fail on the closed handle until open or getDatabase
        // runs.
        mDBOpenHelper.close();
    }
}
