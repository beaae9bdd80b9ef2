package com.bririvio.personal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import com.bririvio.personal.util.ClearCacheFileUtil;
import com.bririvio.personal.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * 清理缓存dialog
 * 
 */
public class ClearCacheDialog extends AlertDialog.Builder {

	/**
	 * Directory whose size is shown. It is the external cache when the card is mounted and the
	 * directory exists or can be made, otherwise the internal cache dir.
	 */
	private File cacheFile;
	private String cacheSize;
	private Context mContext;

	public ClearCacheDialog(Context context) {
		super(context);
		mContext = context;

		initData();
	}

	/**
	 * Returns Android/data/<package>/cache on external storage and creates it if absent. Returns
	 * null when it cannot be created, so the caller falls back to internal storage.
	 */
	private File getExternalCacheDir(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			try {
				new File(dataDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.w(ImageLoader.TAG, "Can't create \".nomedia\" file in application external cache directory" + e);
			}
			if (!appCacheDir.mkdirs()) {
				Log.w(ImageLoader.TAG, "Unable to create external cache directory");
				return null;
			}
		}

		return appCacheDir;
	}

	private void initData() {
		// The size is measured once, here. Both the message and the success toast show this value
		// even if the cache changes later.
		cacheSize = setCacheSize();
		setIcon(android.R.drawable.ic_delete);
		setTitle("清空缓存");
		setMessage("共有" + cacheSize + "缓存，您确定要清空吗？");
		setPositiveButton("清空", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ToastUtil.shortToast(mContext, cacheSize + "缓存清空成功");
				ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();    
        imageLoader.clearDiscCache();    
				dialog.dismiss();
			}
		});
		setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 设置缓存大小
	 */
	private String setCacheSize() {
		cacheFile = null;
		// 只有存在SDCard的情况下,才去获取缓存
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheFile = getExternalCacheDir(mContext);
		}
		if (cacheFile == null) {
			cacheFile = mContext.getCacheDir();
		}
		String size = "";
		try {
			// Any failure leaves size as the empty string, so the message shows no figure.
			size = ClearCacheFileUtil.FormetFileSize(ClearCacheFileUtil.getDirectorySize(cacheFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The formatter's ".00B" result is displayed as "0.00K" instead.
		if (".00B".equals(size)) {
			size = "0.00K";
		}
		return size;
	}
}
