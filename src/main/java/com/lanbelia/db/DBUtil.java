/*
 * Reads and writes favourite shops through the provider's shop URI, matching rows by shopid and
 * converting between Shop beans and rows with the bean's own cursorToBean and beanToCV.
 */
package com.lanbelia.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bririvio.food.bean.Shop;

import java.util.ArrayList;

@Deprecated
public class DBUtil extends BaseDBUtil {

	public static final Uri SHOP_URI = build("shop/");
	
	public static boolean isFavShop(Context context, Shop favShop) {
		boolean result = false;
		// A null shop or an empty shopid answers false without querying.
		if(favShop==null||TextUtils.isEmpty(favShop.shopid)) return false;
		String selection = "shopid=?";
		String[] selectionArgs={favShop.shopid};
		Cursor bySelectionArgs = context.getContentResolver().query(SHOP_URI, null, selection, selectionArgs, null);
		// True when at least one row has this shopid.
		result = bySelectionArgs.moveToFirst();
		bySelectionArgs.close();
		return result;
	}
	public static void addShop(Context context, Shop favShop) {
		context.getContentResolver().insert(SHOP_URI,
				favShop.beanToCV());
		
	}

	public static void deleteShops(Context context, Shop shop){
		context.getContentResolver().delete(SHOP_URI, "shopid=?", new String[]{shop.shopid});
	}

	/**
	 * Returns every stored shop in cursor order; an empty table gives an empty list.
	 */
	public static ArrayList<Shop> getShops(Context context) {
		ArrayList<Shop> result = new ArrayList<Shop>();
		Cursor cursor = context.getContentResolver().query(SHOP_URI, null,
				null,null, null);
		while (cursor.moveToNext()) {
			result.add(new Shop().cursorToBean(cursor));
		}
		cursor.close();
		return result;
	}
}
