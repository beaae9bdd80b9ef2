/*
 * Shows the takeout home screen: a ViewPager whose pages come from a background fetch, a row of
 * dot indicators, and buttons that open the login, personal centre, order list or storage screens.
 * onCreate binds the views, then initData creates the adapter, starts GetTakeoutPhotoInfo and
 * starts the periodic news check, and only then are the click listeners attached. When the fetch
 * succeeds, its list goes into the adapter and a PHOTO_MSG tells the handler to build one dot per
 * page and hook the page listener to those dots. The handler also reposts RED_CIRCLE to itself to
 * refresh the news badge until onDestroy clears its queue.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.TabTakeoutAdapter;
import com.bririvio.food.bean.TakeoutFirstPageBean;
import com.bririvio.food.listener.TakeoutPageListener;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.widget.HaveNewsImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/*
 * 外卖首页
 */
public class TabTakeOutActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewpage;

	/**
	 * Request code passed to startActivityForResult whenever the member id is "0" and the login
	 * screen is opened.
	 */
	private static final int LOGIN = 0x01;

	private ImageButton orderIb;

	TabTakeoutAdapter tabTakeoutAdapter;

	private UserInfoSharedPreferences mSPUtil;

	/**
	 * Dot indicator views in page order, filled by addPoint and handed to TakeoutPageListener, so
	 * index i belongs to page i.
	 */
	private ArrayList<ImageView> pointIvs = new ArrayList<ImageView>();
	private LinearLayout pointLinlayout;

	private Button homeButton;
	private ImageView storgeIv;

	/**
	 * Handler message id for "pages are in the adapter"; it shares its value with LOGIN, but that
	 * one is only used as an activity request code.
	 */
	private static final int PHOTO_MSG = 0x01;

	/**
	 * A Handler built with no looper binds to the thread that creates it, here the UI thread, so
	 * the view changes below are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PHOTO_MSG:
				// The count is read only after setData, so it reflects the fetched list; for
				// example, three pages give three dots with the first one selected.
				int count = viewpage.getAdapter().getCount();
				for (int position = 0; position < count; position++) {
					addPoint(position);
				}
				viewpage.setOnPageChangeListener(new TakeoutPageListener(
						TabTakeOutActivity.this, pointIvs));
				break;
			case RED_CIRCLE:
				if (haveNews != null) {
					haveNews.setIsVisible();
				}
				// refresh the new-message indicator every two minutes
				Message message = new Message();
				message.what = RED_CIRCLE;
				handler.sendMessageDelayed(message, 2 * 60 * 1000);
				break;
			default:
				break;
			}
		};
	};

	private HaveNewsImageView haveNews;

	private static final int RED_CIRCLE = 0x0110;

	/**
	 * Takes a View so it can serve as a click callback; member id "0" opens LoginUI for a result
	 * and any other id opens the personal centre, both tagged with APPID 2.
	 */
	public void onPersonalClick(View v) {
		if ("0".equals(mSPUtil.getMemberId())) {
			Intent intent = new Intent(TabTakeOutActivity.this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, LOGIN);
		} else {
			Intent intent = new Intent(TabTakeOutActivity.this,
					FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}
	}

	/**
	 * Builds one dot: position 0 gets the selected drawable point_p and every later one gets
	 * point_n, with 5 px of left padding between dots.
	 */
	private void addPoint(int position) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (position == 0) {
			imageView.setImageResource(R.drawable.point_p);
		} else {
			imageView.setImageResource(R.drawable.point_n);
		}
		imageView.setPadding(5, 0, 0, 0);
		pointLinlayout.addView(imageView);
		pointIvs.add(imageView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_takeout_main);
		initView();
		// initView must come first because initData sets the adapter on viewpage, and setListener
		// uses the views that initView binds.
		initData();
		setListener();
	}

	private void setListener() {
		orderIb.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		storgeIv.setOnClickListener(this);
	}

	private void initData() {
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		tabTakeoutAdapter = new TabTakeoutAdapter(this);
		viewpage.setAdapter(tabTakeoutAdapter);
		// Runs asynchronously, so the pager stays empty until onPostExecute hands the list to the
		// adapter.
		new GetTakeoutPhotoInfo(this).execute();

		handler.sendEmptyMessage(RED_CIRCLE);
	}

	private void initView() {
		viewpage = (ViewPager) this.findViewById(R.id.guide_viewPager);
		orderIb = (ImageButton) this.findViewById(R.id.tabtakeout_order_ib);
		pointLinlayout = (LinearLayout) findViewById(R.id.tabtakeout_point_linearLayout);
		homeButton = (Button) findViewById(R.id.takeout_title_nomal_left_new);
		storgeIv = (ImageView) findViewById(R.id.tabtakeout_storage_ib);
		haveNews = (HaveNewsImageView) findViewById(R.id.have_news);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super reports every key as unhandled here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeout_title_nomal_personl:
			switchLoginOption();
			break;
		case R.id.takeout_title_nomal_left_new:
			LanbeliaApplication.intentBririvioHome(this);
			break;
		case R.id.tabtakeout_storage_ib:
			Intent storIntent = new Intent(this, TakeoutStorgeActivity.class);
			startActivity(storIntent);
			break;
		// Viewing orders needs a member id other than "0"; otherwise the login screen is opened
		// for a result instead.
		case R.id.tabtakeout_order_ib:
			if ("0".equals(mSPUtil.getMemberId())) {
				Intent intent = new Intent(TabTakeOutActivity.this,
						LoginUI.class);
				intent.putExtra("APPID", (short) 2);
				startActivityForResult(intent, LOGIN);
			} else {
				Intent orderIntent = new Intent(this,
						MyDeliveryOrderActivity.class);
				startActivity(orderIntent);
			}
			break;
		}
	}

	/**
	 * 未登录则跳转到登录页，否则跳转到个人中心
	 */
	private void switchLoginOption() {
		if ("0".equals(mSPUtil.getMemberId())) {
			Intent intent = new Intent(TabTakeOutActivity.this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, LOGIN);
		} else {
			Intent intent = new Intent(TabTakeOutActivity.this,
					FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}
	}

	class GetTakeoutPhotoInfo extends
			LanbeliaAsyncTask<String, String, TakeoutFirstPageBean> {
		public GetTakeoutPhotoInfo(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected TakeoutFirstPageBean doInBackground(String... arg0) {
			TakeoutFirstPageBean info = null;
			try {
				info = BririVioLib.getInstance(taskContext)
						.getTakeoutPhotoInfo();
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
			return info;
		}

		@Override
		protected void onPostExecute(TakeoutFirstPageBean result) {
			super.onPostExecute(result);
			// An error shows a toast and leaves the adapter untouched; a result is used only with
			// result code 1 and a non-empty list, so an empty list builds no pages or dots.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					if (result.result == 1 && result.list != null
							&& result.list.size() > 0) {
						tabTakeoutAdapter.setData(result.list);
						handler.sendEmptyMessage(PHOTO_MSG);
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (haveNews != null) {
			haveNews.setIsVisible();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing every queued message stops the self-reposting RED_CIRCLE loop and drops any
		// pending PHOTO_MSG, so neither touches views after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
