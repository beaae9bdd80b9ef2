/*
 * Opens appInfo.db at version 1 and, when the database is first created, builds two tables of the
 * same shape: an autoincrementing _id plus text _key and _value columns.
 */
package com.bririvio.personal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 *
 */
public class DBHelper extends SQLiteOpenHelper  {

	private static final String DATABASE_NAME = "appInfo.db";	  //数据库名字
	private static final int DATABASE_VERSION = 1;				  //数据库版本
	
	public static final String TAB_USER = "tab_user";
	public static final String TAB_APP_SETTING = "tab_app_setting";
	
	public static final String _key = "_key";
	public static final String _value = "_value";

	public DBHelper(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserTab(db);
		createAppStttingTab(db);
	}
	public void createAppStttingTab(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run on a database that already has the table without raising an
		// error.
		final String sql = "CREATE TABLE IF NOT EXISTS "+TAB_APP_SETTING+"("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+_key+" TEXT, "
				+_value+" TEXT);";
		db.execSQL(sql);
		
	}
	public void createUserTab(SQLiteDatabase db) {
		final String sql = "CREATE TABLE IF NOT EXISTS "+TAB_USER+"("
				+"_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+_key+" TEXT, "
				+_value+" TEXT);";
		db.execSQL(sql);
	}
	/**
	 * Empty, so raising DATABASE_VERSION alone leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
