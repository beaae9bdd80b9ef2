package com.bririvio.personal.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTools {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean isExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Writes bm to dir + name (name starts with "/"), creating dir and replacing an existing file.
	 * The format comes from the extension: png gives PNG, jpg or jpeg gives JPEG at quality 75;
	 * any other extension leaves an empty file. If the file cannot be opened, nothing is written.
	 */
	public static void writeBitmap(String dir, String name, Bitmap bm) {
		File dirs = new File(dir);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		File f = new File(dir + name);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			String ext = "";
			int dot = name.lastIndexOf(".");
			if (dot != -1 && dot + 1 < name.length()) {
				ext = name.substring(dot + 1).toLowerCase();
			}
			if ("png".equals(ext)) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else if ("jpg".equals(ext) || "jpeg".equals(ext)) {
				bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
			}
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A copy of bitmap with its corners rounded to roundPx pixels; the corners are transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// Keeps the bitmap's pixels only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
