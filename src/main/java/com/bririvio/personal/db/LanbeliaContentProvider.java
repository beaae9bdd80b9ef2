/*
 * Routes content resolver calls to a LanbeliaDB opened once in onCreate. Insert, query and delete
 * on the shop path go to its shop methods, delete on the clean path calls cleanDatabase, and
 * successful writes notify observers of the Uri. bulkInsert and update change nothing and report
 * 0. In the methods that switch on the Uri, a Uri with no case throws IllegalArgumentException.
 */
package com.bririvio.personal.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves authority "com.lanbelia.db", which DBUtil.build and buildResultUri must use as well.
 */
public class LanbeliaContentProvider extends ContentProvider {
	private static final int OPERATION = 10;
	private static final int OPERATION_KEY = 11;
	private static final int PICTURE_DB = 20;
	private static final int PICTURE_SDCARD = 30;
	private static final int CLEAN_DB = 40;
	private static final int DOWNLOAD_LOG = 50;
	private static final int SHOP = 100;
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// These paths must agree with the ones given to DBUtil.build; "operation/#" needs a
		// numeric last segment.
		sURIMatcher.addURI("com.lanbelia.db", "operation/", OPERATION);
		sURIMatcher.addURI("com.lanbelia.db", "operation/#", OPERATION_KEY);
		sURIMatcher.addURI("com.lanbelia.db", "clean/", CLEAN_DB);
		sURIMatcher.addURI("com.lanbelia.db", "shop/", SHOP);
	}
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/lanbelia.db";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/lanbelia.db";
	private LanbeliaDB lanbeliaDB;

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affected = 0;
		switch (sURIMatcher.match(uri)) {
		case CLEAN_DB:
			affected = lanbeliaDB.cleanDatabase();
			break;
		case SHOP:
			affected = lanbeliaDB.deleteShop(selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are told only about deletes that removed rows.
		if (affected > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return affected;
	}

	@Override
	public String getType(Uri uri) {
		// Only the operation path has a type, so even shop Uris throw here.
		switch (sURIMatcher.match(uri)) {
		case OPERATION:
			return CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private Uri buildResultUri(String path, long row) {
		Uri.Builder uri = new Uri.Builder();
		uri.scheme("content");
		uri.authority("com.lanbelia.db");
		uri.path(path);
		// Adds the row id as a final segment, so row 7 on "shop/" gives a Uri ending in 7.
		uri.appendPath(String.valueOf(row));
		return uri.build();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri u = null;
		long row;
		switch (sURIMatcher.match(uri)) {
		case SHOP:
			row = lanbeliaDB.addShop(values);
			u = buildResultUri("shop/", row);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Row 0 and row -1 both count as failure: observers get no notification and the caller
		// gets null.
		if (row != 0 && row != -1) {
			getContext().getContentResolver().notifyChange(u, null);
		} else {
			u = null;
		}
		return u;
	}

	@Override
	public boolean onCreate() {
		boolean ret = true;
		lanbeliaDB = new LanbeliaDB(getContext());
		// The same open LanbeliaDB serves every later call, and onCreate returns true whatever
		// open does.
		lanbeliaDB.open();
		return ret;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (sURIMatcher.match(uri)) {
		case SHOP:
			// sortOrder is not passed on, so the caller's ordering is not applied here.
			cursor = lanbeliaDB.getShop(projection, selection, selectionArgs, null, null,
					null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affected = 0;
		return affected;
	}
}
