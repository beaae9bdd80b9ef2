/*
 * Checks the server for a newer app version and, when there is one, offers to download and install
 * it. checkVersion reads the installed versionName and starts GetVersionInfo, whose result is
 * posted as a message to mHandler; the handler compares versions and either shows the upgrade
 * dialog or reports the outcome. The positive button runs downLoadApk, whose worker thread streams
 * the package to external storage while updating a progress dialog, then posts DOWNLOAD_SUCC so
 * the handler opens the installer. Each outcome ends in the registered OnCallBack, except a
 * declined forced upgrade, which finishes the activity. One shared instance keeps the activity,
 * library and preferences in static fields that each getInstance call refreshes.
 */
package com.bririvio.food.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.Log;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.R;
import com.bririvio.food.activity.HomeActivity;
import com.bririvio.food.bean.VersionInfo;
import com.bririvio.food.view.FoodToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class UpgradeService {
	static final String TAG = "UpgradeService";
	/**
	 * Shared instance: it is created once, and later getInstance calls reuse it with fresh
	 * statics.
	 */
	private static UpgradeService mUpgradeService;
	private static Activity mContext;
	private static BririVioLib mLib;
	private static SharedPreferencesUtil sPU;
	private VersionInfo mUpdateInfo;
	private ProgressDialog mProgressDialog;
	private File mFile;
	/**
	 * When true, an up-to-date check tells the user so; it is also passed to the version task.
	 */
	private static boolean mShow;
	/**
	 * Message codes handled by mHandler, which the task, the worker thread and the handler itself
	 * post.
	 */
	private static final int DOWNLOAD_FAILED = 0;
	private static final int DOWNLOAD_SUCC = 1;
	private static final int SERVER_TIMEOUT = 2;
	private static final int VERSION_COMPARE = 3;
	private static final int NO_SDCARD = 4;
	String versionNmae;
	public static final int NEED = 1;
	public static final int NO_NEED = 0;
	/**
	 * Set by the progress dialog's cancel listener; the download loop checks it on every chunk,
	 * and the worker then skips posting DOWNLOAD_SUCC.
	 */
	private boolean needInterruptLoadingApk = false;
	/**
	 * Set true by getFileFromServer when storage is mounted, then passed to installApk.
	 */
	boolean flag;
	private boolean canshowDialog = true;
	public OnCallBack mCallBack;

	public interface OnCallBack {
		public void onCallBack();
	}

	/**
	 * Each call replaces the static activity and show flag, so the shared instance acts for the
	 * latest caller; the library is built only once, from the first context.
	 */
	public static UpgradeService getInstance(Activity context, boolean show) {
		mContext = context;
		mShow = show;
		if (mUpgradeService == null) {
			mUpgradeService = new UpgradeService();
			mLib = BririVioLib.getInstance(mContext);
		}
		sPU = SharedPreferencesUtil.getInstance(mContext);
		return mUpgradeService;
	}

	/**
	 * Bound to the looper of the thread that builds the instance, so messages posted from the
	 * download thread show toasts and dialogs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_FAILED:
				Toast.makeText(mContext, R.string.version_error,
						Toast.LENGTH_SHORT).show();
				if (mContext instanceof HomeActivity) {
					((HomeActivity) mContext).setUpdateFalse();
				}
				callBack();
				break;
			case DOWNLOAD_SUCC:
				if (mContext instanceof HomeActivity) {
					((HomeActivity) mContext).setUpdateFalse();
				}
				callBack();
				if (null != mFile) {
					installApk(mFile, flag);
				}
				break;
			case SERVER_TIMEOUT:
				if (mContext instanceof HomeActivity) {
					((HomeActivity) mContext).setUpdateFalse();
				}
				callBack();
				break;
			case VERSION_COMPARE:
				boolean hasNew = isHaveNew(mUpdateInfo.data.version, versionNmae);
				if (hasNew) {
					if (mContext instanceof HomeActivity) {
						((HomeActivity) mContext).setUpdateTure();
					}
					showUpdataDialog();
				} else {
					if (mShow) {
						FoodToast.showToast(mContext, "当前版本已经是最新版");
					}
					// Reuses SERVER_TIMEOUT to clear the update state and fire the callback
					// without a toast.
					mHandler.sendEmptyMessage(SERVER_TIMEOUT);
				}
				break;
			case NO_SDCARD:
				Toast.makeText(mContext, "无法下载升级包，请插入sd卡", Toast.LENGTH_LONG)
						.show();
				callBack();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void callBack() {
		if (mCallBack != null) {
			mCallBack.onCallBack();
		}

	}

	public void checkVersion() {
		// The splash switches the dialog off when it closes; a new check may show it again.
		canshowDialog = true;
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionNmae = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The single argument "2" becomes params[0] for getVerSionInfo.
		new GetVersionInfo(mContext, mShow).execute("2");
	}

	class GetVersionInfo extends LanbeliaAsyncTask<String, String, VersionInfo> {

		public GetVersionInfo(Activity taskContext, boolean show) {
			super(taskContext, null, false, false, show, null);
		}

		@Override
		protected VersionInfo doInBackground(String... params) {
			// On any of the three caught exceptions the result stays null and errorStr, inherited
			// from the task base class, holds the message shown later.
			VersionInfo result = null;
			try {
				result = mLib.getVerSionInfo(params[0]);
			} catch (TimeoutException e) {
				errorStr = mContext.getResources().getString(
						R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = mContext.getResources().getString(
						R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = mContext.getResources().getString(
						R.string.error_json);
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(VersionInfo result) {
			super.onPostExecute(result);

			// An error takes priority; a null result without an error still counts as a failed
			// check.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
				mHandler.sendEmptyMessage(SERVER_TIMEOUT);
			} else if (result != null) {
				mUpdateInfo = result;
				mHandler.sendEmptyMessage(VERSION_COMPARE);
			} else {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}


	/**
	 * Compares dot-separated numeric parts from the left. For example "1.2.10" against "1.2.9"
	 * gives 1=1, 2=2, then 10>9, so true. A non-numeric part makes parseInt throw
	 * NumberFormatException.
	 */
	private boolean isHaveNew(String newVersion, String oldVersion) {
		String[] newV = newVersion.split("\\.");
		String[] oldV = oldVersion.split("\\.");
		int len = newV.length > oldV.length ? oldV.length : newV.length;
		int newNum = 0;
		int oldNum = 0;

		for (int i = 0; i < len; i++) {
			newNum = Integer.parseInt(newV[i]);
			oldNum = Integer.parseInt(oldV[i]);
			if (newNum > oldNum) {
				return true;
			}
			if (newNum < oldNum) {
				return false;
			}
		}

		// All shared parts are equal, so the longer string wins: "1.2.1" over "1.2" is true, while
		// "1.2" against "1.2.0" is false.
		if (newV.length > oldV.length)
			return true;
		return false;
	}

	public void showUpdataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.upgrade_title);
		builder.setMessage(mUpdateInfo.data.msg);

		// Cancelling the dialog acts like the negative button. A forced upgrade (force == 1)
		// closes the activity; otherwise the offered version and the upload flag are stored in
		// preferences.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				if (mUpdateInfo.data.force == 1) {
					mContext.finish();
				} else {
					sPU.setVerson(mUpdateInfo.data.version);
					sPU.setUpload(true);
					if (mContext instanceof HomeActivity) {
						((HomeActivity) mContext).setUpdateFalse();
					}
					callBack();
				}
			}
		});

		builder.setPositiveButton(R.string.ok_btn,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						downLoadApk();
					}
				});

		builder.setNegativeButton(R.string.next_btn,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (mUpdateInfo.data.force == 1) {
							mContext.finish();
						} else {
							sPU.setVerson(mUpdateInfo.data.version);
							sPU.setUpload(true);
							if (mContext instanceof HomeActivity) {
								((HomeActivity) mContext).setUpdateFalse();
							}
							callBack();
						}
					}
				});

		AlertDialog dialog = builder.create();
		// The dialog is always built but only shown while canshowDialog holds.
		if (null != mContext && canshowDialog) {
			dialog.show();
		}
	}

	private void downLoadApk() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage(mContext.getString(R.string.download_version));
		mProgressDialog.setCancelable(true);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
						needInterruptLoadingApk = true;
					}
				});
		mProgressDialog.show();
		// Cleared after showing, so a cancel from an earlier download cannot stop this one.
		needInterruptLoadingApk = false;

		new Thread() {
			public void run() {
				try {

					mFile = getFileFromServer(mUpdateInfo.data.url,
							mProgressDialog);
					mProgressDialog.dismiss();
					// On cancel the listener has already posted DOWNLOAD_FAILED, so no second
					// outcome is sent.
					if (!needInterruptLoadingApk) {
						mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
					}

				} catch (Exception e) {
					// A network or file failure: only a missing card (below) asks for one.
					mProgressDialog.dismiss();
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			};
		}.start();
	}

	private void installApk(File f, boolean flag) {
		if (flag) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMIMEType(f);
			intent.setDataAndType(Uri.fromFile(f), type);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = getMIMEType(f);
			Log.e("type = " + type);
			intent.setDataAndType(Uri.fromFile(f), type);
			mContext.startActivity(intent);
		}

	}

	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {
			return type;
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * Saves to <external storage>/bririvio/cache/bririvio_food.apk and overwrites the file on
	 * every download. Without mounted storage it posts NO_SDCARD and returns null.
	 */
	public File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path_str = Environment.getExternalStorageDirectory()
					.getPath() + "/bririvio";
			Log.e("sd卡");
			flag = true;
			File bririvio = new File(path_str);
			if (!bririvio.exists() || !bririvio.isDirectory()) {
				bririvio.mkdir();
			}
			String cachePath = path_str + "/cache";
			File cache = new File(cachePath);
			if (!cache.exists() || !cache.isDirectory()) {
				cache.mkdir();
			}
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);


			// The content length from the response header sets the progress bar's maximum.
			pd.setMax(conn.getContentLength());

			InputStream is = null;
			File file = new File(cachePath, "bririvio_food.apk");
			FileOutputStream fos = null;
			try {
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				// Stops at end of stream or once the cancel flag is set. A file cut short this way
				// is still returned.
				while ((len = bis.read(buffer)) != -1 && !needInterruptLoadingApk) {
					fos.write(buffer, 0, len);
					total += len;

					pd.setProgress(total);

				}
				bis.close();
			} finally {
				// The nested finally closes the output, then the input, then disconnects, even if
				// an earlier close throws.
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					if (is != null) {
						is.close();
					}
					conn.disconnect();
				}
			}
			return file;
		} else {

			mHandler.sendEmptyMessage(NO_SDCARD);
			return null;
		}

	}

	public boolean isCanshowDialog() {
		return canshowDialog;
	}

	/**
	 * Lets callers stop showUpdataDialog from displaying; checkVersion turns it back on.
	 */
	public void setCanshowDialog(boolean canshowDialog) {
		this.canshowDialog = canshowDialog;
	}

	public void setOnCallBack(OnCallBack callBack) {
		this.mCallBack = callBack;
	}
}
