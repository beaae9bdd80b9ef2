/*
 * Serves two separate stores. The static methods keep favorite shops through the content resolver
 * at SHOP_URI, which LanbeliaContentProvider routes to LanbeliaDB. The instance methods read and
 * write name/value rows in table user through the helper built from the constructor's phone
 * argument. Each instance method opens the database, does one operation and closes it, so no
 * connection is held between calls.
 */
package com.bririvio.personal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.bririvio.personal.bean.Shop;

import java.util.ArrayList;
import java.util.HashMap;

public class DBUtil {
	/**
	 * Built with path "shop/", the same pattern the provider registers for its SHOP case.
	 */
	public static final Uri SHOP_URI = build("shop/");
	
	public DBUtil(String phone){
		myHelper = new KSSQLitOpenHelper(phone);
	}
	
	public static void addShop(Context context,Shop shop){
		// The provider returns null when the insert yields row 0 or -1, and that result is
		// discarded, so a failed insert is silent here.
		context.getContentResolver().insert(SHOP_URI, shop.beanToCV());
	}
	
	public static void deleteShops(Context context,Shop shop){
		// Removes every row whose shopid matches, so duplicate favorites are removed together.
		context.getContentResolver().delete(SHOP_URI, "shopid=?", new String[]{shop.shopid});
	}
	
	public static ArrayList<Shop> getShops(Context context){
		ArrayList<Shop> favshops = new ArrayList<Shop>();
		Cursor c = context.getContentResolver().query(SHOP_URI, null, null, null, null);
		Shop shop;
		while(c.moveToNext()){
			shop = new Shop();
			favshops.add(shop.cursorToBean(c));
		}
		c.close();
		return favshops;
	}
	
	public static boolean isFavShop(Context context,Shop shop){
		boolean collect;
		// A null shop or an empty shopid is reported as not a favorite without querying.
		if(shop==null || TextUtils.isEmpty(shop.shopid)){
			collect = false;
		}else{
			Cursor c = context.getContentResolver().query(SHOP_URI, null, "shopid=?", new String[]{shop.shopid}, null);
			// True when at least one matching row exists.
			collect = c.moveToFirst();
			c.close();
		}
		return collect;
	}
	
	/**
	 * The authority is the same string the provider registers all its patterns under.
	 */
	public static Uri build(String path){
		Uri.Builder uri = new Uri.Builder(); 
		uri.scheme("content");
		uri.authority("com.lanbelia.db");
		uri.path(path);
		return uri.build();
	}
	
	/**
	 * 打开数据库模式,读和写
	 */
	private KSSQLitOpenHelper myHelper;
	/**
	 * 根据传过来的信息 添加数据
	 * @param name      pram1
	 * @param value     pram2
	 * @return
	 */
	public boolean addInfo(String name, String value){
		// True only when the database opened and insert returned a row id other than -1. Closing
		// both the database and the helper afterwards means the next call reopens them.
		boolean ischeck = true;
		//打开数据库
		SQLiteDatabase db = myHelper.getWritableDatabase();
		//如果数据库是打开的
		if(db.isOpen()){
			//实列化ContentValues
			ContentValues values=new ContentValues();
			//将传过来的值，通过key-->values的方式存储
			values.put("name", name);
			values.put("value", value);
			//将数值传入表中
			long id = db.insert("user", null, values);
			//关闭数据库
			db.close();
			myHelper.close();
			//添加成功为真
			if(id != -1)
				ischeck = true;
			else
				ischeck = false;
		}else{
			//数据库打开失败
			ischeck = false;
		}
		//返回boolean
		return ischeck;
	}
	/**
	 * 根据传过来的信息 修改数据
	 * @param name      pram1
	 * @param value     pram2
	 * @return
	 */
	public boolean updateInfo(String name, String value){
		// True only when at least one row with that name changed; a name with no row gives false
		// and inserts nothing.
		boolean ischeck = true;
		//打开数据库
		SQLiteDatabase db = myHelper.getWritableDatabase();
		//如果数据库是打开的
		if(db.isOpen()){
			//实列化ContentValues
			ContentValues values=new ContentValues();
			//将传过来的值，通过key-->values的方式存储
			values.put("value", value);
			//根据key值修改value值
			long id = db.update("user", values, "name = ?", new String[]{name});
			//关闭数据库
			db.close();
			myHelper.close();
			//修改成功为真
			if(id > 0)
				ischeck = true;
			else
				ischeck = false;
		}else{
			//数据库打开失败
			ischeck = false;
		}
		//返回boolean
		return ischeck;
	}
	/**
	 * 根据传过来的信息 查询数据是否存在，如存在，返回value值
	 * @param name      pram1
	 * @return
	 */
	public String queryInfo(String name){
		String uName = "";
		//打开数据库
		SQLiteDatabase db = myHelper.getReadableDatabase();
		//如果数据库是打开的
		if(db.isOpen()){
			Cursor cursor = db.query("user", null, "name = ?", new String[]{name}, null, null, null);
			// The body returns on the first row, so the loop acts as an if, and the closes below
			// run only when nothing matched. An unmatched name, or a database that is not open,
			// yields an empty string.
			while(cursor.moveToNext()){
				uName = cursor.getString(cursor.getColumnIndex("value"));
				cursor.close();
				db.close();
				myHelper.close();
				//返回值
				return uName;
			}
			cursor.close();
			db.close();
			myHelper.close();
		}
		//返回值
		return uName;
	}
	/**
	 * 根据传过来的信息 查询数据是否存在，如存在，返回value值
	 * @param name      pram1
	 * @return
	 */
	public int queryInfoNum(String name){
		// Same lookup as queryInfo but reads the value as an int. It returns 0 when nothing
		// matches, so a stored 0 and a missing name look alike.
		int uName = 0;
		//打开数据库
		SQLiteDatabase db = myHelper.getReadableDatabase();
		//如果数据库是打开的
		if(db.isOpen()){
			Cursor cursor = db.query("user", null, "name = ?", new String[]{name}, null, null, null);
			while(cursor.moveToNext()){
				uName = cursor.getInt(cursor.getColumnIndex("value"));
				cursor.close();
				db.close();
				myHelper.close();
				//返回值
				return uName;
			}
			cursor.close();
			db.close();
			myHelper.close();
		}
		//返回值
		return uName;
	}
	/**
	 * @param name    传入要删除的name
	 */
	public boolean deleInfo(String name) {
		// True when at least one row was removed; only the database is closed here, and the helper
		// stays open.
		boolean ischeck = true;
		//打开数据库
		SQLiteDatabase db = myHelper.getWritableDatabase();
		//如果数据库是打开的
		if (db.isOpen()) {
			//删除
			int id = db.delete("user", "name = ?", new String[]{name});
			//关闭数据库
			db.close();
			//删除成功为真
			if(id > 0)
				ischeck = true;
			else
				ischeck = false;
		}else{
			//数据库打开失败
			ischeck = false;
		}
		//返回boolean
		return ischeck;
	}
	
	/**
	 * 	删除全部
	 */
	public boolean deleAll(){
		boolean ischeck = true;
		//打开数据库
		SQLiteDatabase db = myHelper.getWritableDatabase();
		//如果数据库是打开的
		if(db.isOpen()){
			// On an empty table zero rows are deleted, so this returns false even though the table
			// ends up empty.
			int id = db.delete("user", null, null);
			//关闭数据库
			db.close();
			//删除成功为true
			if(id > 0)
				ischeck = true;
			else
				ischeck = false;
		}else{
			//数据库打开失败
			ischeck = false;
		}
		return ischeck;
	}
	/**
	 * 查询数据库中信息（只读取第一条）
	 * @return 若无数据 返回null
	 */
	public HashMap<String, String> getAll(){
		// Also null when the database is not open; a returned map holds exactly one entry.
		HashMap<String, String> map = null;
		//打开数据库
		SQLiteDatabase db = myHelper.getReadableDatabase();
		//如果数据库是打开的
		if(db.isOpen()){
			//获取cursor
			Cursor cursor = db.query("user", null, null, null, null, null, null);
			if(cursor.moveToNext()){
				//初始化map
				map = new HashMap<String, String>();
				//将得到数据通过键值对存储
				map.put(cursor.getString(cursor.getColumnIndex("name")), 
						cursor.getString(cursor.getColumnIndex("value")));
			}
			//关闭cursor 避免造成内存溢出
			cursor.close();
			db.close();
			myHelper.close();
		}
		//返回map
		return map;
	}
}
