/*
 * Builds content URIs for the com.lanbelia.db provider and reads or writes its rows through the
 * ContentResolver. Pictures are keyed by their URL-encoded address, either as PNG bytes held in a
 * row or as a PNG file on disk whose path is held in a row. Download progress is one row per
 * download path and thread id. Each getter turns the returned cursor into a Bitmap, path or map
 * and closes the cursor before returning.
 */
package com.lanbelia.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that store pictures and download progress through the content provider under
 * authority com.lanbelia.db.
 */
@Deprecated
public class BaseDBUtil {
	public static final Uri OPERATION_URI = build("operation/");
	public static final Uri PICTURE_DB_URI = build("picture_db/");
	public static final Uri PICTURE_SDCARD_URI = build("picture_sdcard/");
	public static final Uri CLEAN_DB_URI = build("clean/");
	public static final Uri DOWN_LOG_URI = build("down_log/");

	/**
	 * Every URI constant above goes through this, so they all share the authority that the
	 * provider's UriMatcher registers.
	 */
	public static Uri build(String url) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(ContentResolver.SCHEME_CONTENT);
		builder.authority("com.lanbelia.db");
		builder.path(url);
		return builder.build();
	}

	/**
	 * appendPath encodes name as one extra segment, so a name containing '/' stays a single
	 * segment.
	 */
	public static Uri build(String path, String name) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(ContentResolver.SCHEME_CONTENT);
		builder.authority("com.lanbelia.db");
		builder.path(path);
		builder.appendPath(name);
		return builder.build();
	}

	/**
	 * If encoding throws, the input comes back unchanged. The encoded form is the key for every
	 * picture method, so the same URL must pass through here on both write and read.
	 */
	public static String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	public static void addDBPicture(Context context, String url, Bitmap bitmap) {
		ContentValues cv = new ContentValues();
		cv.put("url", urlEncode(url));
		// PNG is lossless, so the quality value 100 passed to compress does not change the stored
		// bytes.
		cv.put("byteStr", changeBitmapToByte(bitmap));
		context.getContentResolver().insert(PICTURE_DB_URI, cv);
	}

	/**
	 * Writes the bitmap to path as PNG and registers path under the encoded URL only when compress
	 * reports success; if the file cannot be created or opened, the method returns false and
	 * inserts nothing.
	 */
	public static boolean addSDPicture(Context context, Bitmap bitmap,
			String url, String path) {
		File localFile;
		boolean result = false;
		try {
			localFile = new File(path);
			if (!localFile.exists()) {
				// createNewFile throws IOException when the parent directory is missing, which
				// ends the method with false.
				localFile.createNewFile();
			}
			FileOutputStream localFileOutputStream = new FileOutputStream(
					localFile);
			try {
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					localFileOutputStream);
			if (result) {
				localFileOutputStream.flush();
				localFileOutputStream.close();
				ContentValues cv = new ContentValues();
				cv.put("path", path);
				cv.put("url", urlEncode(url));
				context.getContentResolver().insert(PICTURE_SDCARD_URI, cv);
			}
			} finally {
				localFileOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] changeBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * An empty array gives null without decoding; decodeByteArray also returns null for bytes it
	 * cannot decode.
	 */
	public static Bitmap changeByteToBitmap(byte[] result) {
		Bitmap bitmap = null;
		if (result.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
		}
		return bitmap;
	}

	/**
	 * The encoded URL goes in as the selection string itself, not as a selection argument, and the
	 * provider's picture query decides how to use it. Only the first matching row is decoded.
	 */
	public static Bitmap getDBPicture(Context context, String url) {
		Bitmap bmp = null;
		Cursor cursor = context.getContentResolver().query(PICTURE_DB_URI,
				null, urlEncode(url), null, null);
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			byte[] bitmapB = cursor.getBlob(cursor.getColumnIndex("byteStr"));
			bmp = changeByteToBitmap(bitmapB);
		}
		cursor.close();
		return bmp;
	}

	public static Bitmap getSDPicture(Context context, String url) {
		Bitmap bm = null;
		Cursor cursor = context.getContentResolver().query(PICTURE_SDCARD_URI,
				null, urlEncode(url), null, null);
		String path = null;
		// When several rows share a URL, the path from the last row wins.
		while (cursor.moveToNext()) {
			path = cursor.getString(cursor.getColumnIndex("path"));
		}
		cursor.close();
		if (path != null) {
			File file = new File(path);
			FileInputStream fis;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and half height, a quarter of the pixels: a 1000x800 file
				// becomes a 500x400 bitmap.
				options.inSampleSize = 2;
				fis = new FileInputStream(file);
				try {
					// An OutOfMemoryError while decoding is caught below and leaves the result
					// null.
					bm = BitmapFactory.decodeStream(fis, null, options);
				} finally {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e) {
				
			}

		}
		return bm;
	}

	/**
	 * Same lookup as getSDPicture but returns the stored path without reading the file; null when
	 * no row matches.
	 */
	public static String getSDpath(Context context, String url) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(PICTURE_SDCARD_URI,
				null, urlEncode(url), null, null);
		while (cursor.moveToNext()) {
			path = cursor.getString(cursor.getColumnIndex("path"));
		}
		cursor.close();
		return path;
	}

	/**
	 * Inserts one row per map entry, pairing a thread id with the length downloaded for path; an
	 * empty map inserts nothing.
	 */
	public static void addDownloadLog(Context context, String path,
			Map<Integer, Integer> logdate) {
		for (Map.Entry<Integer, Integer> entry : logdate.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("down_path", path);
			values.put("down_length", entry.getValue());
			values.put("thread_id", entry.getKey());
			context.getContentResolver().insert(DOWN_LOG_URI, values);
		}
	}

	/**
	 * Writes exactly as addDownloadLog does: each entry becomes a newly inserted row for path.
	 */
	public static void updateDownloadLog(Context context, String path,
			Map<Integer, Integer> map) {
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			ContentValues values = new ContentValues();
			values.put("down_path", path);
			values.put("down_length", entry.getValue());
			values.put("thread_id", entry.getKey());
			context.getContentResolver().insert(DOWN_LOG_URI, values);
		}
	}

	/**
	 * 查询下载路径所有线程的进度
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static Map<Integer, Integer> getDownloadLog(Context context,
			String path) {
		Map<Integer, Integer> alldata = new HashMap<Integer, Integer>();
		Cursor cursor = context.getContentResolver().query(DOWN_LOG_URI, null,
				"down_path=?", new String[] { path }, null);
		while (cursor.moveToNext()) {
			int key = cursor.getInt(cursor.getColumnIndex("thread_id"));
			int value = cursor
					.getInt(cursor.getColumnIndex("down_length"));
			// A later row for the same thread id replaces an earlier one: rows (1, 100) then (1,
			// 250) give {1=250}.
			alldata.put(key, value);
		}
		cursor.close();
		return alldata;
	}

	/**
	 * Removes every progress row for path, whatever its thread id.
	 */
	public static void deleteDownloadLog(Context context, String path) {
		context.getContentResolver().delete(DOWN_LOG_URI,
				"down_path=?", new String[] { path });
	}

}
