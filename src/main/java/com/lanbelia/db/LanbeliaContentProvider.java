/*
 * Maps each URI under com.lanbelia.db to a matcher code and forwards the call to the matching
 * LanbeliaDB method. Inserts answer with a URI ending in the new row id and notify observers of
 * that URI, while deletes notify only when rows were removed. A URI with no case in a method
 * throws IllegalArgumentException; update and bulkInsert return 0 without touching the database.
 */
package com.lanbelia.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider for authority com.lanbelia.db. Every operation goes to the single LanbeliaDB opened in
 * onCreate.
 */
@Deprecated
public class LanbeliaContentProvider extends ContentProvider {
	private LanbeliaDB lanbeliaDB;
	private static final int OPERATION = 10;
	private static final int OPERATION_KEY = 11;
	private static final int PICTURE_DB = 20;
	private static final int PICTURE_SDCARD = 30;
	private static final int CLEAN_DB = 40;
	private static final int DOWNLOAD_LOG = 50;

	private static final int SHOP = 100;


	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/lanbelia.db";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/lanbelia.db";

	static {
		sURIMatcher.addURI("com.lanbelia.db", "operation/", OPERATION);
		sURIMatcher.addURI("com.lanbelia.db", "operation/#", OPERATION_KEY);
		sURIMatcher.addURI("com.lanbelia.db", "picture_db/", PICTURE_DB);
		sURIMatcher.addURI("com.lanbelia.db", "picture_sdcard/", PICTURE_SDCARD);
		sURIMatcher.addURI("com.lanbelia.db", "clean/", CLEAN_DB);
		sURIMatcher.addURI("com.lanbelia.db", "down_log/", DOWNLOAD_LOG);
		sURIMatcher.addURI("com.lanbelia.db", "shop/", SHOP);
	}

	public int delete(Uri uri, String where, String[] args) {
		int rowsDeleted = 0;
		switch (sURIMatcher.match(uri)) {
		case CLEAN_DB:
			// The clean URI ignores where and args; LanbeliaDB decides what cleanDatabase removes.
			rowsDeleted=lanbeliaDB.cleanDatabase();
			break;
		case DOWNLOAD_LOG:
			rowsDeleted=lanbeliaDB.deleteDownLog(where, args);
			break;
		case SHOP:
			rowsDeleted=lanbeliaDB.deleteShop(where, args);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers hear nothing when zero rows were deleted.
		if (rowsDeleted > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsDeleted;
	}

	public String getType(Uri uri) {
		// Only the plain operation URI has a type; every other URI, operation/# included, throws.
		switch (sURIMatcher.match(uri)) {
		case OPERATION:
			return CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	public Uri insert(Uri uri, ContentValues cv) {
		Uri result = null;
		long id = 0;
		switch (sURIMatcher.match(uri)) {
		case DOWNLOAD_LOG:
			id = lanbeliaDB.addDownLog(cv);
			result = buildResultUri("down_log/", id);
			break;
		case PICTURE_DB:
			id = lanbeliaDB.addDBPicture(cv);
			result = buildResultUri("picture_db/", id);
			break;
		case PICTURE_SDCARD:
			id = lanbeliaDB.addSDPicture(cv);
			result = buildResultUri("picture_sdcard/", id);
			break;
		case SHOP:
			id = lanbeliaDB.addShop(cv);
			result = buildResultUri("shop/", id);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// A row id of 0 or -1 counts as failure, so the caller gets null and no change is
		// broadcast. For example, addShop returning 7 yields the shop/ path with segment 7
		// appended, and observers of that URI are notified.
		if (id == 0 || id == -1) {
			result = null;
		} else {
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	public boolean onCreate() {
		// The database is opened once here and shared by every later call.
		lanbeliaDB = new LanbeliaDB(getContext());
		lanbeliaDB.open();
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String where, String[] wherearg, String sortOrder) {
		Cursor cursor = null;
		int match = sURIMatcher.match(uri);
		switch (match) {
		case DOWNLOAD_LOG:
			// sortOrder is never forwarded; the download log and shop queries pass projection,
			// where and its arguments, with null for the remaining three LanbeliaDB parameters.
			cursor = lanbeliaDB.getDownLog(projection, where, wherearg, 
					null, null, null);
			break;
		case PICTURE_DB:
			// Picture queries pass on only the where string; projection and selection arguments
			// are dropped for them.
			cursor = lanbeliaDB.getDBPicture(where);
			break;
		case PICTURE_SDCARD:
			cursor = lanbeliaDB.getSDPicture(where);
			break;
		case SHOP:
			cursor = lanbeliaDB.getShop(projection, where, wherearg, null, null, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	/**
	 * Accepts any URI and reports 0 rows changed without touching the database.
	 */
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int rowsUpdated = 0;
		return rowsUpdated;
	}

	/**
	 * Reports 0 inserted rows for any input and stores nothing.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}

	/**
	 * Builds the same URI shape as BaseDBUtil.build(path, name), with the row id as the last
	 * segment.
	 */
	private Uri buildResultUri(String path, long id) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(ContentResolver.SCHEME_CONTENT);
		builder.authority("com.lanbelia.db");
		builder.path(path);
		builder.appendPath(String.valueOf(id));
		return builder.build();
	}

}
