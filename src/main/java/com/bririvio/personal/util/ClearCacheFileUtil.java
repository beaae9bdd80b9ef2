/*
 * Static helpers for cache directories: sum file sizes recursively, delete entries older than a
 * cutoff, and render a byte count as a short string ending in B, K, M or G.
 */
package com.bririvio.personal.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 这个类用来清除缓存文件和获取缓存文件大小
 */
public class ClearCacheFileUtil {

	private ClearCacheFileUtil() {
	}

	/**
	 * 格式化单位
	 * @param size
	 */
	public static String FormetFileSize(long size) {
		// The "#.00" pattern drops the leading zero below one, so 512 gives "512.00B", 1536 gives
		// "1.50K" and 0 gives ".00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024.00) + "K";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576.00) + "M";
		} else {
			fileSizeString = df.format((double) size / 1073741824.0) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 递归删除最后修改时间早于给定时间戳的文件, 返回删除的个数
	 */
	public static int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					// numDays is compared with lastModified, so it is an epoch-millisecond cutoff,
					// not a day count; a subdirectory is emptied first so that its own delete can
					// succeed.
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * 递归求取目录大小
	 * 
	 * @param f
	 */
	public static long getDirectorySize(File f) throws Exception {
		long size = 0;
		// listFiles returns null for a non-directory or unreadable path, so callers must pass a
		// readable directory.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
}
