/*
 * Builds the offers tab. onCreate reads connectivity once, prepares image options, wires views and
 * adapters, starts the news-indicator loop and launches two background tasks. GetRecommandInfo
 * fills the topic list, and GetPreferenTypeListInfoTask fills the horizontal type list and the
 * four circle images. Clicks on circles, types and topics open detail, category or search screens
 * only when the connection flag read at creation is true. The type task replaces data, and the
 * circle click handlers index into data behind size checks. onDestroy removes pending indicator
 * messages.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.NetWorkUtils;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.view.HorizontalListView;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.PreferentTopicAdapter;
import com.bririvio.food.adapter.PreferentTypeAdapter;
import com.bririvio.food.bean.PreferenType;
import com.bririvio.food.bean.PreferenTypeListInfo;
import com.bririvio.food.bean.Recommand;
import com.bririvio.food.bean.RecommandInfo;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.widget.HaveNewsImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TabPreferentActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_home;
	private Button searchButton;
	private ListView topiclistview;
	private Button person_center;
	private static final int LOGIN = 1;
	/**
	 * The circles show the first four entries of data, in order.
	 */
	private ImageView circle1, circle2, circle3, circle4;
	private static final int RED_CIRCLE = 0x110;
	private PreferentTopicAdapter topicadapter;
	private HorizontalListView type_listview;
	private PreferentTypeAdapter typeAdapter;
	/**
	 * Starts as an empty list in onCreate, so circle clicks before the type task finishes fail the
	 * size checks and do nothing.
	 */
	private ArrayList<PreferenType> data;
	/**
	 * Read only in onCreate, so a connection change while the screen is open is not seen by the
	 * click handlers.
	 */
	private boolean isConnect;
	private SharedPreferencesUtil sPU;
	// Refreshes the news indicator and reschedules itself every two minutes
	private Handler animHandler = new Handler() {
		// Same loop as on the other tabs: the indicator is refreshed, then the message is re-sent
		// after 1000 * 120 = 120000 ms.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case RED_CIRCLE:
					if (haveNews != null) {
						haveNews.setIsVisible();
					}
					Message msg1 = new Message();
					msg1.what = RED_CIRCLE;
					animHandler.sendMessageDelayed(msg1, 1000 * 120);
					break;
			}
		}

	};

	private UserInfoSharedPreferences mSPUtil;
	private HaveNewsImageView haveNews;

	private int total = -1;
	/**
	 * Held so that an earlier task can be cancelled before a new one replaces it.
	 */
	private GetRecommandInfo getRecommand;

	/**
	 * Built in onCreate before any task starts; loadingImagview passes it to every circle load.
	 */
	private DisplayImageOptions options;

	/**
	 * The circles get their listeners later in setListener, not here.
	 */
	private void initView() {
		bt_home = (Button) findViewById(R.id.imagebutton_title_nomal_left_new);
		bt_home.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.bt_search);
		searchButton.setOnClickListener(this);
		topiclistview = (ListView) findViewById(R.id.lv_topic);
		person_center = (Button) findViewById(R.id.imagebutton_title_nomal_right);
		circle1 = (ImageView) findViewById(R.id.circle1);
		circle2 = (ImageView) findViewById(R.id.circle2);
		circle3 = (ImageView) findViewById(R.id.circle3);
		circle4 = (ImageView) findViewById(R.id.circle4);
		haveNews = (HaveNewsImageView) findViewById(R.id.have_news);
		type_listview = (HorizontalListView) findViewById(R.id.preferent_type_listview);

	}

	/**
	 * Both adapters start empty and are filled by the background tasks. This must run after
	 * initView, because it uses the list views found there.
	 */
	public void initData() {

		topicadapter = new PreferentTopicAdapter(TabPreferentActivity.this);
		topiclistview.setAdapter(topicadapter);

		typeAdapter = new PreferentTypeAdapter(TabPreferentActivity.this);
		type_listview.setAdapter(typeAdapter);
		animHandler.sendEmptyMessage(RED_CIRCLE);
	}

	/**
	 * An empty or null image URL skips loading, so the circle keeps its current drawable.
	 * Otherwise the image loads asynchronously with options, which use default_recommend as stub
	 * and empty-URI image.
	 */
	public void loadingImagview(PreferenType item, ImageView imagview) {
		if (!TextUtils.isEmpty(item.image)) {
			String url = item.image;
			ImgLoaderUtil.getImageLoader().displayImage(url, imagview, options, new AnimateFirstDisplayListener());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imagebutton_title_nomal_right:
				// Same login rule as elsewhere: member id "0" opens login for a result, and any
				// other id opens the personal center.
				if ("0".equals(mSPUtil.getMemberId())) {
					Intent intent = new Intent(TabPreferentActivity.this, LoginUI.class);
					intent.putExtra("APPID", (short) 2);
					startActivityForResult(intent, LOGIN);
				} else {
					Intent intent = new Intent(TabPreferentActivity.this, FoodPersonalCenterUI.class);
					intent.putExtra("APPID", (short) 2);
					startActivity(intent);
				}
				break;
			case R.id.imagebutton_title_nomal_left_new:
				LanbeliaApplication.intentBririvioHome(this);
				break;
			case R.id.bt_search:
				Intent shop_search = new Intent(TabPreferentActivity.this, PreferentSearchActivity.class);
				startActivity(shop_search);
				break;
			case R.id.circle1:
				// Circle n sends data.get(n - 1) as the "PreferenType" extra. The size check
				// covers short lists: with two types, circle3 needs size > 2 and does nothing.
				if (isConnect) {
					if (data.size() > 0 && data.get(0) != null && data.get(0).categoryid != null) {
						Intent intent = new Intent(this, HotTypeActivity.class);
						intent.putExtra("PreferenType", data.get(0));
						startActivity(intent);
					}
				}
				break;
			case R.id.circle2:
				if (isConnect) {
					if (data.size() > 1 && data.get(1) != null && data.get(1).categoryid != null) {
						Intent intent = new Intent(this, HotTypeActivity.class);
						intent.putExtra("PreferenType", data.get(1));
						startActivity(intent);
					}
				}
				break;
			case R.id.circle3:
				if (isConnect) {
					if (data.size() > 2 && data.get(2) != null && data.get(2).categoryid != null) {
						Intent intent = new Intent(this, HotTypeActivity.class);
						intent.putExtra("PreferenType", data.get(2));
						startActivity(intent);
					}
				}
				break;
			case R.id.circle4:
				if (isConnect) {
					if (data.size() > 3 && data.get(3) != null && data.get(3).categoryid != null) {
						Intent intent = new Intent(this, HotTypeActivity.class);
						intent.putExtra("PreferenType", data.get(3));
						startActivity(intent);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_preferent);
		// Connectivity is captured once here and used as the gate for all item clicks.
		isConnect = NetWorkUtils.isConnect(this);
		sPU = SharedPreferencesUtil.getInstance(this);
		mSPUtil = UserInfoSharedPreferences.getInstance(TabPreferentActivity.this);
		data = new ArrayList<PreferenType>();

		// Caches on disc and decodes with ALPHA_8 and IN_SAMPLE_INT scaling, which lowers the
		// memory each circle image takes.
		options = new DisplayImageOptions.Builder().cacheOnDisc().showImageForEmptyUri(R.drawable.default_recommend).showStubImage(R.drawable.default_recommend).bitmapConfig(Bitmap.Config.ALPHA_8)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		initView();
		initData();
		setListener();

		// In a newly created activity getRecommand is still null, so this branch is skipped and
		// the new task is started directly.
		if (getRecommand != null) {
			getRecommand.cancel(true);
		}
		getRecommand = new GetRecommandInfo(this);
		getRecommand.execute();

		// Clears the image loader's memory cache before the type task can trigger new circle
		// loads.
		ImgLoaderUtil.getImageLoader().clearMemoryCache();

		new GetPreferenTypeListInfoTask(this).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so base Activity key handling is skipped and keys
		// are reported as not consumed.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		animHandler.removeMessages(RED_CIRCLE);
		super.onDestroy();
	}

	/**
	 * Takes a View, so it can serve as a click callback. It repeats the same
	 * login-or-personal-center choice as onClick.
	 */
	public void onPersonalClick(View v) {
		if ("0".equals(mSPUtil.getMemberId())) {
			Intent intent = new Intent(TabPreferentActivity.this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, LOGIN);
		} else {
			Intent intent = new Intent(TabPreferentActivity.this, FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the indicator on return instead of waiting for the next two-minute round.
		if (haveNews != null) {
			haveNews.setIsVisible();
		}
	}

	public void setListener() {
		circle1.setOnClickListener(this);
		circle2.setOnClickListener(this);
		circle3.setOnClickListener(this);
		circle4.setOnClickListener(this);

		topiclistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isConnect) {
					// The last item opens the search screen
					if (position == topicadapter.getCount() - 1) {
						Intent intent = new Intent(TabPreferentActivity.this, PreferentSearchActivity.class);
						intent.putExtra("from", 1);
						startActivity(intent);
					} else {
						// Any other position is cast to Recommand, and its id is passed to the
						// detail screen.
						Recommand recommand = (Recommand) topicadapter.getItem(position);
						Intent topicIntent = new Intent(TabPreferentActivity.this, DetailRecommentActivity.class);
						topicIntent.putExtra("id", recommand.id);
						startActivity(topicIntent);
					}
				} else {
					// When offline, every topic tap shows this toast, including a tap on the
					// search entry.
					Toast.makeText(TabPreferentActivity.this, "未连接网络，无法获取详情", Toast.LENGTH_SHORT).show();
				}

			}

		});
		type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isConnect) {
					// A type opens only when the adapter has items and the item at position has a
					// non-null categoryid, which is the same rule the circles use.
					if (typeAdapter.getCount() > 0 && typeAdapter.getItem(position) != null && typeAdapter.getItem(position).categoryid != null) {
						Intent intent = new Intent(TabPreferentActivity.this, HotTypeActivity.class);
						intent.putExtra("PreferenType", typeAdapter.getItem(position));
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Fills only the circles that data holds entries for, up to the first four.
	 */
	public void startLoading() {
		if (data.size() > 0) loadingImagview(data.get(0), circle1);
		if (data.size() > 1) loadingImagview(data.get(1), circle2);
		if (data.size() > 2) loadingImagview(data.get(2), circle3);
		if (data.size() > 3) loadingImagview(data.get(3), circle4);
	}

	/**
	 * Loads the recommended topics. Failures set errorStr, and onPostExecute then leaves the list
	 * unchanged without any message.
	 */
	class GetRecommandInfo extends LanbeliaAsyncTask<String, String, RecommandInfo> {

		public GetRecommandInfo(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected RecommandInfo doInBackground(String... arg0) {
			RecommandInfo result = null;
			try {
				result = BririVioLib.getInstance(TabPreferentActivity.this).getRecommandInfo();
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
			return result;
		}

		@Override
		protected void onPostExecute(RecommandInfo result) {
			super.onPostExecute(result);
			if (errorStr == null) {
				if (result != null) {
					if (result.result == 1) {
						if (result.list != null && result.list.size() > 0) {
							// The topics are handed to the adapter; an empty or failed reply
							// leaves the list as it was.
							topicadapter.addList(result.list, false);
						}
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	/**
	 * Loads the category types. Its catch blocks do not set errorStr, so a failure only gives a
	 * null result and nothing changes.
	 */
	class GetPreferenTypeListInfoTask extends LanbeliaAsyncTask<String, String, PreferenTypeListInfo> {

		public GetPreferenTypeListInfoTask(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected PreferenTypeListInfo doInBackground(String... arg0) {
			PreferenTypeListInfo result = null;
			try {
				result = BririVioLib.getInstance(TabPreferentActivity.this).getPreferenTypeListInfo();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(PreferenTypeListInfo result) {
			super.onPostExecute(result);
			if (errorStr == null) {
				if (result != null) {
					if (result.result == 1) {
						if (result.list != null && result.list.size() > 0) {
							// Only a successful, non-empty reply replaces the adapter data and fills
							// the circles with up to the first four types.
							typeAdapter.setData(result.list);
							// data and the adapter now share the same list, so each circle shows
							// the type at the matching position in the horizontal list.
							data = result.list;
							startLoading();
						}
					}
				}
			}
		}
	}
}
