/*
 * Builds the "More" tab. onCreate inflates the layout, looks up the views, routes their clicks to
 * this activity and shows the installed version. It also starts a news-indicator refresh loop and
 * launches GetAppInfo, whose result is drawn as MoreAppView rows in layout_app. onClick either
 * opens another screen, sends a logged-out user (stored member id "0") to login, opens the market
 * page, or asks UpgradeService for a version check. Several rows disable themselves on click and
 * are re-enabled in onResume, and onDestroy removes the pending refresh message.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.AppBean;
import com.bririvio.food.bean.AppBeanInfo;
import com.bririvio.food.service.UpgradeService;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.MoreAppView;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.widget.HaveNewsImageView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TabMoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for starting the login screen with startActivityForResult.
	 */
	private static final int LOGIN = 1;
	private Button mHomeButton;
	private RelativeLayout shopEnter, moreScore, moreSuggest, moreAbout, moreHelp, moreVersion, moreCollect, moreComment;
	/**
	 * Message code for the refresh loop, shared by initData, the handler itself and onDestroy.
	 */
	private static final int RED_CIRCLE = 0x110;

	private TextView title, current_version;
	private UserInfoSharedPreferences mSPUtil;

	private HaveNewsImageView haveNews;
	private LinearLayout layout_app;

	/**
	 * Created during construction on the main thread, so runnables posted to it run on the main
	 * looper.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Returns the manifest versionName, or "" when it is null, empty or the package lookup throws,
	 * so callers only need an emptiness check.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return versionName;
	}

	private void initData() {
		title.setText("更多");
		String versionname = getAppVersionName(this);
		if (!TextUtils.isEmpty(versionname)) {
			// For example versionName "2.3.1" gives "当前版本 V2.3.1"; an empty name leaves the label
			// as the layout set it.
			current_version.setText("当前版本 V" + versionname);
		}
		// The first message is handled at once, and the handler then re-sends it every two
		// minutes.
		handler.sendEmptyMessage(RED_CIRCLE);
	}

	/**
	 * Must run after setContentView and before setListener and initData, which dereference these
	 * fields.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		mHomeButton = (Button) findViewById(R.id.imagebutton_title_nomal_left_new);
		shopEnter = (RelativeLayout) findViewById(R.id.relative_more_shop);
		moreSuggest = (RelativeLayout) findViewById(R.id.relative_more_suggest);
		moreAbout = (RelativeLayout) findViewById(R.id.relative_more_about);
		moreCollect = (RelativeLayout) findViewById(R.id.relative_more_collect);
		moreComment = (RelativeLayout) findViewById(R.id.relative_more_comment);
		moreHelp = (RelativeLayout) findViewById(R.id.relative_more_help);
		moreVersion = (RelativeLayout) findViewById(R.id.relative_more_version);
		current_version = (TextView) findViewById(R.id.current_version_msg);
		moreScore = (RelativeLayout) findViewById(R.id.relative_more_score);
		layout_app = (LinearLayout) findViewById(R.id.more_layout_app);
		haveNews = (HaveNewsImageView) findViewById(R.id.have_news);

	}

	// Refreshes the news indicator and reschedules itself every two minutes
	private Handler handler = new Handler() {
		// A new Message is built for each round, because a delivered message is not re-sent. The
		// loop only ends through removeMessages in onDestroy.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case RED_CIRCLE:
					if (haveNews != null) {
						haveNews.setIsVisible();
					}
					Message msg1 = new Message();
					msg1.what = RED_CIRCLE;
					// 1000 * 120 = 120000 ms, that is two minutes.
					handler.sendMessageDelayed(msg1, 1000 * 120);
					break;
			}
		}

	};

	/**
	 * Every registered view reports to onClick, which picks the action by view id.
	 */
	private void setListener() {
		mHomeButton.setOnClickListener(this);
		moreSuggest.setOnClickListener(this);
		moreAbout.setOnClickListener(this);
		moreCollect.setOnClickListener(this);
		moreComment.setOnClickListener(this);
		moreHelp.setOnClickListener(this);
		moreVersion.setOnClickListener(this);
		moreScore.setOnClickListener(this);
		shopEnter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imagebutton_title_nomal_right:
			case R.id.linear_title_nomal_right:
				// A member id of "0" means no one is logged in, so login opens for a result with
				// APPID 2; otherwise the personal center opens.
				if ("0".equals(mSPUtil.getMemberId())) {
					Intent intent = new Intent(TabMoreActivity.this, LoginUI.class);
					intent.putExtra("APPID", (short) 2);
					startActivityForResult(intent, LOGIN);
				} else {
					Intent intent = new Intent(TabMoreActivity.this, FoodPersonalCenterUI.class);
					intent.putExtra("APPID", (short) 2);
					startActivity(intent);
				}

				break;
			case R.id.imagebutton_title_nomal_left_new:
				LanbeliaApplication.intentBririvioHome(TabMoreActivity.this);
				break;

			case R.id.relative_more_collect:
				// Disabling the row drops repeated taps while the new screen starts; onResume
				// enables it again.
				moreCollect.setClickable(false);
				Intent mycollect = new Intent(TabMoreActivity.this, MoreMyCollectActivity.class);
				startActivity(mycollect);
				break;
			case R.id.relative_more_comment:
				// The comments screen needs a login. The row is disabled on both branches.
				moreComment.setClickable(false);
				if ("0".equals(mSPUtil.getMemberId())) {
					Intent intent = new Intent(TabMoreActivity.this, LoginUI.class);
					startActivityForResult(intent, LOGIN);
				} else {
					Intent mycomment = new Intent(TabMoreActivity.this, MoreCommentActivity.class);
					startActivity(mycomment);
				}

				break;
			case R.id.relative_more_shop:
				shopEnter.setClickable(false);
				startActivity(new Intent(this, MerchantServices.class));
				break;
			case R.id.relative_more_help:
				moreHelp.setClickable(false);
				Intent help = new Intent(TabMoreActivity.this, GuideActivity.class);
				help.putExtra("from", 1);
				startActivity(help);
				break;
			case R.id.relative_more_score:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Builds a market URI for this package. queryIntentActivities checks that some app
				// can handle it, so startActivity is not called with no handler.
				intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (list != null && list.size() > 0) {
					startActivity(intent);
				} else {
					Toast.makeText(TabMoreActivity.this, "谢谢，但您的手机未安装应用市场！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.relative_more_version:
				// The version check is handed to UpgradeService. This row is not disabled on
				// click.
				UpgradeService service = UpgradeService.getInstance(this, true);
				service.checkVersion();
				break;
			case R.id.relative_more_suggest:
				moreSuggest.setClickable(false);
				Intent suggest = new Intent(TabMoreActivity.this, MoreSuggestActivity.class);
				startActivity(suggest);
				break;
			case R.id.relative_more_about:
				moreAbout.setClickable(false);
				Intent about = new Intent(TabMoreActivity.this, MoreAboutActivity.class);
				startActivity(about);
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before initView, and the views before setListener
		// and initData.
		setContentView(R.layout.layout_more);
		mSPUtil = UserInfoSharedPreferences.getInstance(TabMoreActivity.this);
		initView();
		setListener();
		initData();
		new GetAppInfo(this).execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the base Activity key handling is skipped and
		// every key is reported as not consumed.
		return false;
	}

	/**
	 * Takes a View, so it can serve as a click callback. It repeats the login-or-personal-center
	 * choice from onClick.
	 */
	public void onPersonalClick(View v) {
		if ("0".equals(mSPUtil.getMemberId())) {
			Intent intent = new Intent(TabMoreActivity.this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, LOGIN);
		} else {
			Intent intent = new Intent(TabMoreActivity.this, FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		moreSuggest.setClickable(true);
		moreAbout.setClickable(true);
		moreCollect.setClickable(true);
		moreComment.setClickable(true);
		moreHelp.setClickable(true);
		moreVersion.setClickable(true);
		shopEnter.setClickable(true);
		// The shop row is shown only when the stored is_shop value is "1"; any other value,
		// including null, hides it.
		if ("1".equals(mSPUtil.getIs_shop())) {
			shopEnter.setVisibility(View.VISIBLE);
		} else {
			shopEnter.setVisibility(View.GONE);
		}

		// Refreshes the indicator right away instead of waiting up to two minutes for the loop.
		if (haveNews != null) {
			haveNews.setIsVisible();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the self-rescheduling loop so no message is handled after the activity is
		// destroyed.
		handler.removeMessages(RED_CIRCLE);
		super.onDestroy();
	}

	/**
	 * Loads the app list off the main thread. Errors are reported through errorStr, which
	 * doInBackground sets and onPostExecute reads.
	 */
	class GetAppInfo extends LanbeliaAsyncTask<String, String, AppBeanInfo> {

		public GetAppInfo(Activity context) {
			super(context, null, false, false, false, null);
		}

		@Override
		protected AppBeanInfo doInBackground(String... arg0) {
			AppBeanInfo result = null;
			try {
				result = BririVioLib.getInstance(taskContext).getAppList("10", "0");
			} catch (TimeoutException e) {
				// Each failure type maps to its own message resource and leaves result null.
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(final AppBeanInfo result) {
			super.onPostExecute(result);
			// An error takes priority and is shown as a toast. If errorStr and result are both
			// null, nothing is shown.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				if (result.result == 1) {
					// Rendering is posted to mHandler, which runs it in a later pass of the main
					// looper.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (result.list != null && result.list.size() > 0) {
								// Old rows are cleared first, so a repeated load does not append
								// duplicates.
								layout_app.removeAllViews();
								// Rows are built from what getAppList returns for this package
								// name, while the emptiness check above is made on list.
								for (AppBean bean : result.getAppList(getPackageName())) {
									MoreAppView appView = new MoreAppView(TabMoreActivity.this);
									appView.setData(bean);
									layout_app.addView(appView);
								}
							}

						}
					});
				} else {
					// A non-null reply whose result code is not 1 shows this toast.
					FoodToast.showToast(taskContext, "获取信息为空");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
