/*
 * Splash screen that decides when to move on to the guide or the main tabs. With a network
 * connection it stores the "Request" extra, starts the push service and the version check, and
 * loads an ad list. Without one it shows a dialog that finishes the activity on OK or cancel.
 * After the ad request ends, a further two-second timer sets timeDone; lanchMain2 moves on only
 * once timeDone is set and setUpdateFalse has cleared needUpdate, while the back key moves on at
 * once. The news box service starts in both cases.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.NetWorkUtils;
import com.lanbelia.utils.PhoneInfo;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.AdDetialInfo;
import com.bririvio.food.bean.AdListInfo;
import com.bririvio.food.service.UpgradeService;
import com.bririvio.personal.server.GetNewsBoxServer;
import com.bririvio.personal.server.PushService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class HomeActivity extends BaseActivity {

	/**
	 * Main-thread handler that runs the delayed timer posted after the ad request.
	 */
	private Handler handler = new Handler();

	private ImageView ad;

	private DisplayImageOptions options;

	private SharedPreferencesUtil sPU;

	/**
	 * Starts true, so the timer alone never leaves the splash. Whichever comes second, the timer
	 * or setUpdateFalse, makes lanchMain2 launch.
	 */
	private boolean needUpdate = true;
	
	/**
	 * Set only by the delayed runnable posted in GetAdInfo.onPostExecute.
	 */
	private boolean timeDone = false;
	
	private LanbeliaApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		if (NetWorkUtils.isConnect(this)) {
			
			sPU = SharedPreferencesUtil.getInstance(this);
			int request = getIntent().getIntExtra("Request", 0);
			sPU.setRequest(request);
			ad = (ImageView) findViewById(R.id.image_ad);
			options = new DisplayImageOptions.Builder().showStubImage(
					R.drawable.default_list).showImageForEmptyUri(
					R.drawable.default_list).cacheOnDisc().build();

			Intent pushIntent = new Intent(this, PushService.class);
			this.startService(pushIntent);
			UpgradeService.getInstance(this, false).checkVersion();
			GetAdInfo getAdInfo = new GetAdInfo(this);
			getAdInfo.execute("5");

		} else {
			showDialog();
		}
		Intent newsBoxIntent = new Intent(this, GetNewsBoxServer.class);
		this.startService(newsBoxIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UpgradeService.getInstance(this, false).setCanshowDialog(false);
	}

	/**
	 * Turns the escaped "\/" sequences found in JSON strings into "/", so "a\/b.jpg" becomes
	 * "a/b.jpg"; other strings come back unchanged.
	 */
	private String getImageUrl(String str) {
		if (str.contains("\\/")) {
			return str.replace("\\/", "/");
		} else {
			return str;
		}
	}

	private void lanchMain() {
		// Back, the timer and the update check can each get here: only the first one launches.
		if (isFinishing()) {
			return;
		}
		// The guide opens while the help flag is still set, and GuideActivity clears that flag
		// when it closes. In either branch the splash finishes, so it is not left on the back
		// stack.
		if (sPU.getHelpCanShow()) {
			Intent intent = new Intent(HomeActivity.this, GuideActivity.class);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(HomeActivity.this, TabBaseActivity.class);
			startActivity(intent);
			finish();
		}
		
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("友情提示");
		builder.setMessage("亲，网络不通，请配置网络哦~");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}

		});
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips both the timer and the update wait and leaves at once through lanchMain.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			lanchMain();
			break;

		default:
			break;
		}

		return false;
	}

	// 计时结束且无需升级时进入主界面
	public void lanchMain2(){
		if (timeDone && !needUpdate) {
			lanchMain();
		}
	}
	
	
	public void setUpdateFalse(){
		needUpdate = false;
		lanchMain2();
	}
	
	
	public void setUpdateTure(){
		// Only raises the flag again; a pending timer still runs, finds needUpdate set, and does
		// nothing.
		needUpdate = true;
	}
	
	
	class GetAdInfo extends LanbeliaAsyncTask<String, String, AdListInfo> {

		public GetAdInfo(Activity activity) {
			super(activity, null, false, false, false, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AdListInfo doInBackground(String... params) {
			// t1 marks when the request began, so the sleep below pads the total to 2000 ms. For
			// example, a 700 ms request sleeps for 1300 ms, while a 2500 ms request does not
			// sleep.
			long t1 = System.currentTimeMillis();
			AdListInfo info = null;
			try {
				info = BririVioLib.getInstance(taskContext).getAdInfo(params[0]);
			} catch (TimeoutException e) {
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = getResources().getString(R.string.error_network);
				
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			// 保证启动页至少显示2秒
			long t2 = System.currentTimeMillis() - t1;
			if (t2 < 2000) {
				try {
					Thread.sleep(2000 - t2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return info;
		}

		@Override
		protected void onPostExecute(AdListInfo result) {
			super.onPostExecute(result);

			// The timer is posted before the error check, so it runs whether or not the ad request
			// failed. Counting the padded request, at least four seconds pass before the timer can
			// launch anything.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					timeDone = true;
					lanchMain2();
				}
			}, 2000);

			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					if (result.result == 1) {
						if (result.data != null && result.data.size() > 0) {
							// The size check above keeps getRandomLoading away from an empty list,
							// where the modulo would divide by zero.
							AdDetialInfo ad_info = getRandomLoading(result.data);
							if (!TextUtils.isEmpty(ad_info.true_bigpicurl)) {
								String adTrueImageUrl = getImageUrl(ad_info.true_bigpicurl);
								if (adTrueImageUrl != null
										&& URLUtil.isHttpUrl(adTrueImageUrl)) {
									ImgLoaderUtil.getImageLoader().displayImage(
											adTrueImageUrl, ad, options,
											new SimpleImageLoadingListener() {
												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													ad.setVisibility(View.VISIBLE);
													Animation animation = AnimationUtils
															.loadAnimation(
																	HomeActivity.this,
																	R.anim.fade_in);
													ad.setAnimation(animation);
													animation.start();
												}
											});
								}
							}
						}
					}
				}

			}

		}

	}

	/**
	 * nextInt() can be negative, so the remainder lies between -(size-1) and size-1, and Math.abs
	 * turns it into a valid index. For example, with size 3, -7 % 3 is -1, which gives index 1. A
	 * null list returns null.
	 */
	public AdDetialInfo getRandomLoading(ArrayList<AdDetialInfo> loadingList) {
		if (loadingList != null) {
			Random rand = new Random();
			int index = rand.nextInt();
			return loadingList.get(Math.abs(index % loadingList.size()));
		} else {
			return null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// app is assigned in onResume, which runs before any onPause, so location updates are
		// started on each resume and stopped on each pause.
		app.stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("CHANNEL", PhoneInfo.getChanel(this, "UMENG_CHANNEL"));
		app = (LanbeliaApplication) this.getApplication();
		app.startLocation();
	}
	
}
