/*
 * Logging helpers. e and i forward to android.util.Log only while the static canPrint flag is
 * true, and json re-serializes a JSON object string before passing it to i. Two writers put text
 * into folders under external storage, and getFormatDate turns milliseconds into a readable
 * timestamp.
 */
package com.bririvio.personal.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * log 打印
 */
public class Log {
	public static final String TAG = "bririvio_iMovie";
	/**
	 * Public and mutable; setting it false silences e, i and json, and makes saveToSD skip writing
	 * and return false.
	 */
	public static boolean canPrint = true;

	/**
	 * 把字符串保存到SDCard上面
	 * 
	 * @param str
	 *            字符串
	 * @param fileName
	 *            文件名
	 */
	public static void addStr2SDCard(String str, String fileName) {
		// Appends to BririVio/logs on external storage and creates the folder when needed; an
		// IOException is only printed.
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/BririVio/logs");
			if (!file.exists()) {
				file.mkdirs();
			}

			File f = new File(file, fileName);
			FileWriter fw = new FileWriter(f, true);
			try {
				fw.write(str);
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void e(String msg) {
		if (canPrint)
			android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (canPrint)
			android.util.Log.e(tag, msg);
	}

	public static String getFormatDate(long milli) {
		Calendar cal = Calendar.getInstance();
		// A value of 0 means now, so getFormatDate(0) formats the current time.
		cal.setTimeInMillis(milli == 0 ? System.currentTimeMillis() : milli);
		// H is the hour without zero padding, for example 9:05:03.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
		return sdf.format(cal.getTime());
	}

	public static void i(String msg) {
		if (canPrint)
			android.util.Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (canPrint)
			android.util.Log.i(tag, msg);
	}

	/**
	 * 打印json字符串
	 * 
	 * @param s
	 */
	public static void json(String s) {
		try {
			if (canPrint) {
				// Input that is not a JSON object, such as an array string, throws JSONException,
				// which is only printed and not logged.
				JSONObject object = new JSONObject(s);
				i(object.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 把消息保存到SDCard上的文件
	 * 
	 * @param fileName
	 *            保存的文件名 文件名带后缀
	 * @param message
	 *            保存的消息
	 */
	public static boolean saveToSD(String fileName, String message) {
		boolean isSuccess = false;

		if (canPrint) {
			String savePath = Environment.getExternalStorageDirectory().getPath()
					+ "/BririVio/movie/";

			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}

			FileOutputStream fos;
			try {
				// Unlike addStr2SDCard this overwrites the file; isSuccess becomes true only after
				// the write and the close have both succeeded.
				fos = new FileOutputStream(file.getPath() + "/" + fileName);
				try {
					fos.write(message.getBytes());
					fos.flush();
				} finally {
					fos.close();
				}
				isSuccess = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return isSuccess;

	}

}
