package com.bririvio.personal.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 初始化数据库
 */
public class KSSQLitOpenHelper extends SDSQLiteOpenHelper {

    public KSSQLitOpenHelper(String path) {
        // Database file user.db at the given path, version 1.
        super(path, "user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id here is a plain varchar(2) with no key or autoincrement, unlike the other
        // tables. The table is DBUtil's "user".
        db.execSQL("CREATE TABLE user(_id varchar(2),name varchar(40),value varchar(100))");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
