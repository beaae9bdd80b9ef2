/*
 * Shows shops near the user as a pull-to-refresh waterfall list and, on a 3D flip, as markers on a
 * map. Each page of shops is fetched by GetShopListInfo around either the saved location from
 * preferences or a point the user long-pressed (pressGeo). The reply replaces or extends the
 * adapter list, redraws the map markers and refits the view, and moves nearby_start toward total.
 * A second task reverse-geocodes the location into the map's top bar. animHandler runs a timed
 * message loop and a two-minute news-badge refresh. onCreate must run initView, initData and
 * setListener in that order.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.overlay.FoodShopOverlay;
import com.lanbelia.overlay.FoodShopTapOverlay;
import com.lanbelia.overlay.LocationOverlay;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.utils.Transition3d;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.adapter.NearbyAdapter;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.bean.ShopListInfo;
import com.bririvio.food.view.FoodShopMapPopView;
import com.bririvio.food.view.FoodShopMapTapPopView;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.NearByItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.bririvio.personal.activity.FoodPersonalCenterUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.widget.HaveNewsImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabNearbyActivity extends MapActivity implements View.OnClickListener {

	/**
	 * Number of one-second COUNT ticks between animation runs; animPause and animResume also
	 * multiply it by 200 to get their 1000 ms delay.
	 */
	private static final int TIME_DURATION = 5;
	private static int time = 0;

	private GeoPoint locationGeo;
	private MapView mapView;

	private UserInfoSharedPreferences mSPUtil;

	private PullToRefreshWaterView refreshlistView;

	private NearbyAdapter adapter;
	private MapController mapController;
	protected ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();

	private Button butMap;// 地图按钮
	/**
	 * True while the map layer is the one on screen; onClick flips it each time butMap is pressed.
	 */
	public boolean isChecked;// 是否处于地图选中状态
	private RelativeLayout mapRelative;
	private TextView address;// 地图层上边栏
	private LinearLayout ll_one;
	private TextView backGround;

	private static final int COUNT = 1;
	private static final int BREAK_COUNT = 2;
	private static final int START_ANIM = 3;
	private static final int START_IMAGE_1 = 4;
	private static final int START_IMAGE_2 = 5;
	private static final int START_IMAGE_3 = 6;
	private static final int START_IMAGE_4 = 7;
	private static final int START_IMAGE_5 = 8;
	private static final int START_IMAGE_6 = 9;
	private static final int RED_CIRCLE = 272;
	/**
	 * Request code passed to startActivityForResult when LoginUI is opened.
	 */
	private static final int LOGIN = 1;

	private static final int ANIM_IMAGE_DELAY = 300;

	// 返回键
	private Button mHomeButton;

	private FoodShopMapPopView mMapPopView;// 弹出框
	private SharedPreferencesUtil sPU;// Preference操作类
	private LocationOverlay mLocationOverlay;
	/**
	 * Zoom applied once in initData; controllerMap may later change it through zoomToSpan.
	 */
	private int zoomLevel = 15;
	/**
	 * Always null; sent as the distance parameter of every shop request.
	 */
	private final String NEARBY_DISTANCE = null;
	/**
	 * Total shop count from the last non-empty page, or -1 before any such page has arrived.
	 */
	private int total = -1;
	/**
	 * Page size sent with each request; nearby_start is advanced by the server's count, not by
	 * this value.
	 */
	private final int NEARBY_LIMIT = 21;
	private final int SORT_DISTANCE = 0;
	/**
	 * Sort code sent with each request; it is never reassigned in this class, so it stays 0.
	 */
	private int nearby_sort = SORT_DISTANCE;
	/**
	 * Offset of the next page; 0 makes the next reply replace the list instead of appending to it.
	 */
	private int nearby_start = 0;
	/**
	 * Sent as the key parameter; it is never assigned in this class, so it stays null.
	 */
	private String current_key = null;
	/**
	 * Sent as the last request parameter and cleared on every resume.
	 */
	private String search_key = null;// 搜索
	private final int DEFAULT_START = 0;
	private ImageView search;

	/**
	 * Point the user long-pressed on the map; while set, requests and the per-shop distances use
	 * it instead of the saved location.
	 */
	private GeoPoint pressGeo;
	private FoodShopTapOverlay tapOverlay;
	private FoodShopMapTapPopView tapPopView;
	private HaveNewsImageView haveNews;
	protected boolean isTouch;
	
	int downX = 0;
	int downY = 0;
	int upX = 0;
	int upY = 0;

	/**
	 * Rebuilds every overlay from scratch, so the map shows only the shops in list, plus the
	 * pressed marker and the location marker. The collected points go to controllerMap to centre
	 * and fit the map. They include the pressed point but not the location marker.
	 */
	private void addOverlay(ArrayList<Shop> list) {
		ArrayList<GeoPoint> pointArrayList = new ArrayList<GeoPoint>();
		// Clearing also drops the previous page's markers and the old tap overlay, which is why
		// the tap marker is re-created just below.
		mapView.getOverlays().clear();
		if (pressGeo != null) {
			addSingleOverlay(pressGeo);
			pointArrayList.add(pressGeo);
		}
		if (mLocationOverlay != null) {
			mapView.getOverlays().add(mLocationOverlay);
		}
		for (int i = 0; i < list.size(); i++) {
			Shop sh = list.get(i);
			Drawable icon = getResources().getDrawable(R.drawable.overlayicon);
			FoodShopOverlay itemoverlay = new FoodShopOverlay(icon, sh,
					mMapPopView, mapView);
			mapView.getOverlays().add(itemoverlay);
			// Each shop overlay holds a single item, so index 0 is that shop's own point.
			pointArrayList.add(itemoverlay.getPoint(0));
		}
		// With no shops and no pressed point there is nothing to fit, and controllerMap would fail
		// on get(0) of an empty list.
		if (pointArrayList.size() > 0) {
			controllerMap(pointArrayList);
		}
	}

	/**
	 * Replaces any existing red tap marker with one at point, so the map holds at most one tap
	 * marker.
	 */
	private void addSingleOverlay(GeoPoint point) {
		if (tapOverlay != null) {
			mapView.getOverlays().remove(tapOverlay);
		}
		Drawable icon = getResources().getDrawable(R.drawable.da_marker_red);
		tapOverlay = new FoodShopTapOverlay(icon, point, tapPopView, mapView);
		// The popup is hidden each time the marker moves; only its data is updated to the new
		// point.
		tapPopView.setVisibility(View.INVISIBLE);
		tapPopView.setData(point);
		mapView.getOverlays().add(tapOverlay);
	}

	/**
	 * One second later BREAK_COUNT sets time to 1, so a COUNT arriving after that counts up from 1
	 * again instead of starting the animation at once.
	 */
	private void animPause() {
		animHandler.sendEmptyMessageDelayed(BREAK_COUNT, TIME_DURATION * 200);
	}

	/**
	 * Drops every pending animation step, including a BREAK_COUNT posted by animPause. It then
	 * starts one fresh COUNT chain a second later, so resuming never leaves two chains running.
	 * RED_CIRCLE is not removed.
	 */
	private void animResume() {
		animHandler.removeMessages(COUNT);
		animHandler.removeMessages(BREAK_COUNT);
		animHandler.removeMessages(START_ANIM);
		animHandler.removeMessages(START_IMAGE_1);
		animHandler.removeMessages(START_IMAGE_2);
		animHandler.removeMessages(START_IMAGE_3);
		animHandler.removeMessages(START_IMAGE_4);
		animHandler.removeMessages(START_IMAGE_5);
		animHandler.removeMessages(START_IMAGE_6);
		animHandler.sendEmptyMessageDelayed(COUNT, TIME_DURATION * 200);
	}

	/**
	 * Centres the map on the midpoint of the points' bounding box. For two or more points it also
	 * zooms to fit the latitude and longitude spans, all in millionths of a degree.
	 */
	private void controllerMap(ArrayList<GeoPoint> pointArrayList) {
		// 获取最大纬度范围
		Collections.sort(pointArrayList, new GeoLatComparator());
		int LatMin = 0;
		int LatMax = 0;
		int mapLatCenter = 0;
		int LngMin = 0;
		int LngMax = 0;
		int mapLngCenter = 0;
		if (pointArrayList.size() == 1) {
			LatMin = pointArrayList.get(0).getLatitudeE6();
			LatMax = 0;
			mapLatCenter = pointArrayList.get(0).getLatitudeE6() ;
		} else {
			LatMin = pointArrayList.get(0).getLatitudeE6();
			LatMax = pointArrayList.get(pointArrayList.size() - 1).getLatitudeE6();
			// e.g. latitudes 39900000 and 39800000 give a centre of 39850000; the next line reuses
			// LatMax to hold the span, here 100000.
			mapLatCenter = (LatMin + LatMax ) / 2;
			// Because the list is sorted descending, first minus last is never negative.
			LatMax = pointArrayList.get(0).getLatitudeE6() - pointArrayList.get(pointArrayList.size() - 1).getLatitudeE6();
			
		}
		
		// Sorted descending by longitude this time, so the same first-minus-last step gives a
		// non-negative longitude span.
		Collections.sort(pointArrayList, new GeoLongComparator());
		// A single point is used directly as the centre and no span is computed.
		if (pointArrayList.size() == 1) {
			mapLngCenter = pointArrayList.get(0).getLongitudeE6();
		} else {
			LngMin =  pointArrayList.get(0).getLongitudeE6();
			LngMax = pointArrayList.get(pointArrayList.size() - 1).getLongitudeE6();		
			mapLngCenter = (LngMin + LngMax) / 2;
			LngMax =  pointArrayList.get(0).getLongitudeE6() - pointArrayList.get(pointArrayList.size() - 1).getLongitudeE6();
		}
		GeoPoint movePoint = new GeoPoint(mapLatCenter, mapLngCenter);
		// zoomToSpan is skipped for one point, so a lone marker keeps the current zoom level.
		if (pointArrayList.size() != 1) {
			mapController.zoomToSpan(LatMax, LngMax);
		}
		// The map pans to the centre after any zoom change, for one marker or many.
		if (movePoint != null) {
			Log.e("EEE", "movePoint = " + movePoint);
			mapController.animateTo(movePoint);
		}
	}

	/**
	 * Orders points by longitude in descending order: compare returns 1 when the first longitude
	 * is the smaller, so larger longitudes sort first.
	 */
	public class GeoLongComparator implements Comparator<GeoPoint> {
		@Override
		public int compare(GeoPoint geoPoint, GeoPoint s2) {
			int flag = 0;
			int geoPointLng = geoPoint.getLongitudeE6();
			int s2Lng = s2.getLongitudeE6();
			if (geoPointLng - s2Lng < 0) {
				flag = 1;
			} else if (geoPointLng - s2Lng == 0) {
				flag = 0;
			} else if (geoPointLng - s2Lng > 0) {
				flag = -1;
			}
			return flag;
		}
	}

	/**
	 * Same descending order as GeoLongComparator, but on latitude; e.g. 39900000 against 39800000
	 * returns -1, so the larger latitude comes first.
	 */
	public class GeoLatComparator implements Comparator<GeoPoint> {
		@Override
		public int compare(GeoPoint geoPoint, GeoPoint s2) {
			int flag = 0;
			int geoPointLat = geoPoint.getLatitudeE6();
			int s2Lat = s2.getLatitudeE6();
			if (geoPointLat - s2Lat < 0) {
				flag = 1;
			} else if (geoPointLat - s2Lat == 0) {
				flag = 0;
			} else if (geoPointLat - s2Lat > 0) {
				flag = -1;
			}
			return flag;
		}
	}

	/**
	 * Requests the page at nearby_start around pressGeo if it is set; otherwise it re-reads the
	 * saved location from preferences and uses that. Parameters go in the order longitude,
	 * latitude, distance, start, limit, key, sort, search key. Coordinates are converted from
	 * millionths, e.g. 116404000 becomes 116.404.
	 */
	private void getNearByData() {
		if (pressGeo == null) {
			locationGeo = new GeoPoint(sPU.getLat(), sPU.getLong());
			new GetShopListInfo(TabNearbyActivity.this, true)
					.execute("" + locationGeo.getLongitudeE6() / 1e6, ""
							+ locationGeo.getLatitudeE6() / 1e6,
							NEARBY_DISTANCE, "" + nearby_start, "" + NEARBY_LIMIT,
							current_key, "" + nearby_sort, search_key);
		} else {
			new GetShopListInfo(TabNearbyActivity.this, true)
					.execute("" + pressGeo.getLongitudeE6() / 1e6, ""
							+ pressGeo.getLatitudeE6() / 1e6, NEARBY_DISTANCE,
							"" + nearby_start, "" + NEARBY_LIMIT,
							current_key, "" + nearby_sort, search_key);
		}
	}

	/**
	 * Sends the same request as getNearByData; the long-press handler calls it right after setting
	 * pressGeo, so there it takes the pressed-point branch.
	 */
	private void getNewNearByData() {
		if (pressGeo == null) {
			locationGeo = new GeoPoint(sPU.getLat(), sPU.getLong());
			new GetShopListInfo(TabNearbyActivity.this, true)
					.execute("" + locationGeo.getLongitudeE6() / 1e6, ""
							+ locationGeo.getLatitudeE6() / 1e6,
							NEARBY_DISTANCE, "" + nearby_start, "" + NEARBY_LIMIT,
							current_key, "" + nearby_sort, search_key);
		} else {
			new GetShopListInfo(TabNearbyActivity.this, true)
					.execute("" + pressGeo.getLongitudeE6() / 1e6, ""
							+ pressGeo.getLatitudeE6() / 1e6, NEARBY_DISTANCE,
							"" + nearby_start, "" + NEARBY_LIMIT,
							current_key, "" + nearby_sort, search_key);
		}
	}

	/**
	 * Needs sPU, mapView and refreshlistView already set, so onCreate runs it after initView. The
	 * location overlay is created here but only reaches the map through addOverlay or the relocate
	 * button.
	 */
	private void initData() {
		locationGeo = new GeoPoint(sPU.getLat(), sPU.getLong());
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(zoomLevel);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bmp_mylocation_point);
		mLocationOverlay = new LocationOverlay(locationGeo, bitmap);
		adapter = new NearbyAdapter(this);
		refreshlistView.setAdapter(adapter);
		// Starts the self-reposting news-badge loop handled by animHandler.
		animHandler.sendEmptyMessage(RED_CIRCLE);
	}

	/**
	 * Looks up the views and adds the two popups as children of the map, anchored at their
	 * top-left corner and hidden until used.
	 */
	private void initView() {
		refreshlistView = (PullToRefreshWaterView) findViewById(R.id.listview_guide_question);
		mapView = (MapView) findViewById(R.id.nearby_mapview);
		mapLocation = (Button) findViewById(R.id.map_button_bottom);// 定位按钮点击事件
		backGround = (TextView) findViewById(R.id.text_bg);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);

		mapRelative = (RelativeLayout) findViewById(R.id.map_relativelayout);
		butMap = (Button) findViewById(R.id.imagebutton_title_nomal_left);// 地图/列表切换
		address = (TextView) findViewById(R.id.map_text_up);// 地图上边栏显示位置信息

		mHomeButton = (Button) findViewById(R.id.imagebutton_title_nomal_left_new);

		mMapPopView = new FoodShopMapPopView(this);// 地图位置控件
		mapView.addView(mMapPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				android.view.Gravity.LEFT | android.view.Gravity.TOP));
		mMapPopView.setVisibility(View.INVISIBLE);

		tapPopView = new FoodShopMapTapPopView(this);// 地图位置控件
		mapView.addView(tapPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				android.view.Gravity.LEFT | android.view.Gravity.TOP));

		tapPopView.setVisibility(View.INVISIBLE);

		// Removing the tap popup ends pressed-point mode, so later requests start at offset 0
		// around the saved location. No request is sent here, so the list keeps its shops until
		// the next refresh.
		tapPopView.setRemoveListener(new FoodShopMapTapPopView.OnRemoveListener() {

			@Override
			public void onRemove() {
				nearby_start = DEFAULT_START;
				pressGeo = null;
				if (tapOverlay != null) {
					mapView.getOverlays().remove(tapOverlay);
				}
			}
		});

		search = (ImageView) findViewById(R.id.iv_sousuo);

		haveNews = (HaveNewsImageView) findViewById(R.id.have_news);
	}

	/**
	 * Drives the icon animation loop. COUNT ticks once a second until time reaches a multiple
	 * of TIME_DURATION, then the six START_IMAGE steps follow 300 ms apart. START_IMAGE_6 resets
	 * time to 1, so four more ticks pass before the next run. Because time is static, every
	 * instance of this activity shares the count.
	 */
	private Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT:
				if (time % TIME_DURATION == 0) {
					time = 0;
					sendEmptyMessageDelayed(START_ANIM, 1000);
				} else {
					time = time % TIME_DURATION + 1;
					sendEmptyMessageDelayed(COUNT, 1000);
				}
				break;
			case START_ANIM:

				sendEmptyMessageDelayed(START_IMAGE_1, ANIM_IMAGE_DELAY);
				break;
			case START_IMAGE_1:
				sendEmptyMessageDelayed(START_IMAGE_2, ANIM_IMAGE_DELAY);
				break;
			case START_IMAGE_2:
				sendEmptyMessageDelayed(START_IMAGE_3, ANIM_IMAGE_DELAY);
				break;
			case START_IMAGE_3:
				sendEmptyMessageDelayed(START_IMAGE_4, ANIM_IMAGE_DELAY);
				break;
			case START_IMAGE_4:
				sendEmptyMessageDelayed(START_IMAGE_5, ANIM_IMAGE_DELAY);
				break;
			case START_IMAGE_5:
				sendEmptyMessageDelayed(START_IMAGE_6, ANIM_IMAGE_DELAY);
				break;
			case START_IMAGE_6:
				time = 1;
				sendEmptyMessageDelayed(COUNT, ANIM_IMAGE_DELAY);
				break;
			case BREAK_COUNT:
				time = 1;
				break;

			// RED_CIRCLE reposts itself every two minutes, so this loop runs until onDestroy
			// removes all pending messages.
			case RED_CIRCLE:
				if (haveNews != null) {
					haveNews.setIsVisible();
				}

				// 每两分钟刷新一次新消息提示
				Message message = new Message();
				message.what = RED_CIRCLE;
				animHandler.sendMessageDelayed(message, 2 * 60000);
				break;
			}
		}
	};

	private Button mapLocation;
	private boolean isFristTime = true;

	/**
	 * Reverse-geocodes a "lat,lng" string through the Google Maps geocoding web service and shows
	 * the address in the map's top bar.
	 */
	class GetAdressAsyncTask extends AsyncTask<String, Object, String> {

		String jsonStr;
		String cityLong_name1 = "";
		String cityLong_name2 = "";
		String cityLong_name3 = "";
		String cityLong_name4 = "";

		@Override
		protected String doInBackground(String... params) {
			// This local address is the request URL; it shadows the TextView field of the same
			// name, which onPostExecute writes.
			String address = "http://maps.google.com/maps/api/geocode/json?latlng="
					+ params[0] + "&&language=zh&&sensor=true";
			HttpGet get = new HttpGet(address);
			HttpResponse httpResp = null;
			try {
				HttpClient client = new DefaultHttpClient();
				httpResp = client.execute(get);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed request leaves httpResp null, and the empty string then blanks the top bar.
			if (httpResp == null) {
				return "";
			}

			// On any status other than 200 nothing is parsed, and the four empty parts are joined
			// into just two spaces.
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				try {
					jsonStr = EntityUtils.toString(httpResp.getEntity());

					if (!TextUtils.isEmpty(jsonStr)) {
						JSONObject jsonObj = new JSONObject(jsonStr);
						JSONArray results = jsonObj.optJSONArray("results");
						if (results == null) {
							return "";
						}
						int length = results.length();
						JSONArray address_components = null;
						// Only the first result's address components are kept; later results are
						// walked but not read.
						for (int i = 0; i < length; i++) {
							// 解析数据
							JSONObject recordJSONObj = results.optJSONObject(i);
							if (i == 0) {
								address_components = recordJSONObj
										.optJSONArray("address_components");
							}
						}
						if (address_components == null) {
							return "";
						}
						int recordcount = address_components.length();
						for (int i = 0; i < recordcount; i++) {
							JSONObject record = address_components
									.optJSONObject(i);

							// getString returns the types array as JSON text, so each test below
							// must match it exactly, quotes and order included.
							String types = record.getString("types");

							// A component with empty types abandons the lookup and returns an
							// empty string.
							if (!TextUtils.isEmpty(types)) {
								if (types.equals("[\"locality\",\"political\"]")) {
									cityLong_name1 = record
											.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name1)) {
										cityLong_name1 = "";
									}
								}
								if (types.equals("[\"sublocality\",\"political\"]")) {
									cityLong_name2 = record
											.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name2)) {
										cityLong_name2 = "";
									}
								}
								if (types.equals("[\"route\"]")) {
									cityLong_name3 = record
											.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name3)) {
										cityLong_name3 = "";
									}
								}
								if (types.equals("[\"street_number\"]")) {
									cityLong_name4 = record
											.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name4)) {
										cityLong_name4 = "";
									}
								}
							} else {
								return "";
							}

						}

					} else {
						return "";
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Joins locality, sublocality, then route and street number with no space between the
			// last two, e.g. parts A, B, C and 12 give "A B C12".
			return cityLong_name1 + " " + cityLong_name2 + " " + cityLong_name3
					+ cityLong_name4;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the TextView field can be set directly.
			address.setText(result);
		}
	}

	private void setListener() {

		search.setOnClickListener(this);
		mHomeButton.setOnClickListener(this);
		butMap.setOnClickListener(this);
		mapLocation.setOnClickListener(this);

		// Forwards the waterfall's recycle and load callbacks to NearByItemView items; other view
		// types are left alone.
		refreshlistView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

			@Override
			public void onRecycleData(View view) {
				if (view instanceof NearByItemView) {
					((NearByItemView) view).recycle();
				}
			}

			@Override
			public void onLoadData(View view) {
				if (view instanceof NearByItemView) {
					((NearByItemView) view).reload();
				}
			}
		});

		refreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// 首次加载时不重新获取网络资源
				if (!isFristTime) {
					// Resetting to 0 makes the reply replace the list instead of being appended.
					nearby_start = DEFAULT_START;
					getNearByData();
				}
				search.setVisibility(View.VISIBLE);
				isFristTime = false;
				// The spinner is ended at once; GetShopListInfo ends it again when its reply
				// arrives.
				refreshlistView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh() {
				// total stays -1 until a page has arrived. After that, loading stops once
				// nearby_start reaches total, e.g. total 21 and start 21 stops, while total 22
				// and start 21 loads another page.
				if (total != -1 && total <= nearby_start) {
					refreshlistView.onRefreshComplete();
					Toast.makeText(TabNearbyActivity.this, "数据已全部加载完成",
							Toast.LENGTH_SHORT).show();
				} else {
					getNearByData();
				}
			}
		});

		// Feeds every touch to gd for long-press detection and returns false, so the map still
		// handles its own panning and zooming. gd is created in onCreate after this listener is
		// set and is read only when a touch arrives.
		mapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gd.onTouchEvent(event);
				return false;
			}
		});
	}

	private GestureDetector gd;
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			// Converts the press position from screen pixels to a map coordinate through the map's
			// current projection.
			GeoPoint geoPoint = mapView.getProjection().fromPixels((int)e.getX(), (int)e.getY());
			addSingleOverlay(geoPoint);
			// Setting pressGeo and resetting the offset makes the reply replace the list with
			// shops around this point.
			pressGeo = geoPoint;
			nearby_start = DEFAULT_START;
			getNewNearByData();
		}
	};

	public double deg2rad(double degree) {
		return degree / 180 * Math.PI;
	}

	public double rad2deg(double radian) {
		return radian * 180 / Math.PI;
	}

	/**
	 * Great-circle distance in kilometres by the spherical law of cosines. The central angle in
	 * degrees, times 60, gives nautical miles; times 1.1515 gives statute miles; times 1.609344
	 * gives kilometres. e.g. points one degree of latitude apart give 60 × 1.1515 × 1.609344 ≈
	 * 111.2 km.
	 */
	public double distance(double lat1, double lon1, double lat2, double lon2) {
		double locationA;
		locationA = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(lon1 - lon2));

		locationA = Math.acos(locationA);
		locationA = rad2deg(locationA);
		locationA = locationA * 60 * 1.1515;
		locationA = locationA * 1.609344;
		return locationA;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:// 地图选项按钮
			// With the map showing, it flips back to the list and logs the list event; otherwise
			// it flips to the map and logs the map event.
			if (isChecked) {
				MobclickAgent.onEvent(this, "nearby_list");
				Transition3d.executeRotation(mapRelative, ll_one, true, butMap);
				butMap.setBackgroundResource(R.drawable.button_title_map);
				isChecked = false;
			} else {
				// Entering the map sets isFristTime, so the next pull-down on the list only
				// completes the refresh and sends no request.
				if (!isFristTime) {
					isFristTime = true;
				}
				MobclickAgent.onEvent(this, "nearby_map");
				Transition3d.executeRotation(ll_one, mapRelative, false, butMap);
				butMap.setBackgroundResource(R.drawable.list_button);
				isChecked = true;
			}
			break;
		case R.id.imagebutton_title_nomal_right:
			// A member id of "0" opens LoginUI for a result under LOGIN; any other id opens the
			// personal centre, as onPersonalClick also does.
			if ("0".equals(mSPUtil.getMemberId())) {
				Intent intent = new Intent(TabNearbyActivity.this,
						LoginUI.class);
				intent.putExtra("APPID", (short) 2);
				startActivityForResult(intent, LOGIN);
			} else {
				Intent intent = new Intent(TabNearbyActivity.this,
						FoodPersonalCenterUI.class);
				intent.putExtra("APPID", (short) 2);
				startActivity(intent);
			}
			break;
		case R.id.imagebutton_title_nomal_left_new:
			LanbeliaApplication.intentBririvioHome(this);
			break;
		case R.id.map_button_bottom:// 重新定位
			// Re-reads the saved location and replaces the old location overlay, so only one is on
			// the map. It then pans there and looks up the address.
			locationGeo = new GeoPoint(sPU.getLat(), sPU.getLong());
			if (mLocationOverlay != null) {
				mapView.getOverlays().remove(mLocationOverlay);
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bmp_mylocation_point);
			mLocationOverlay = new LocationOverlay(locationGeo, bitmap);
			mapView.getOverlays().add(mLocationOverlay);
			mapController.animateTo(locationGeo);
			address.setText("正在获取位置信息");
			// Latitude comes first, as the geocoding URL's latlng parameter takes it, e.g.
			// "30.5,114.3".
			String latLong = locationGeo.getLatitudeE6() / 1e6 + "," + locationGeo.getLongitudeE6() / 1e6;
			new GetAdressAsyncTask().execute(latLong);
			break;
		case R.id.iv_sousuo:
			Intent searchIntent = new Intent(this, TabShopActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby);
		MobclickAgent.onEvent(this, "tab_nearby");
		MobclickAgent.onEventBegin(this, "time_nearby");
		sPU = SharedPreferencesUtil.getInstance(this);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		// initView must come first: initData and setListener use its views, and initData sets the
		// locationGeo read below.
		initView();
		initData();
		setListener();

		gd = new GestureDetector(gestureListener);

		String latLong = locationGeo.getLatitudeE6() / 1e6 + "," + locationGeo.getLongitudeE6() / 1e6;
		new GetAdressAsyncTask().execute(latLong);
		// First page around the saved location; this is why the first pull-down skips its own
		// request.
		getNearByData();
	}

	@Override
	protected void onDestroy() {
		// Removes every pending message, including the self-reposting RED_CIRCLE, so the handler
		// stops posting once the activity is gone.
		animHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Schedules the BREAK_COUNT reset one second from now.
		animPause();
		refreshlistView.onPause();
		MobclickAgent.onEventEnd(this, "time_nearby");
	}

	public void onPersonalClick(View view) {
		if ("0".equals(mSPUtil.getMemberId())) {
			Intent intent = new Intent(TabNearbyActivity.this, LoginUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivityForResult(intent, LOGIN);
		} else {
			Intent intent = new Intent(TabNearbyActivity.this,
					FoodPersonalCenterUI.class);
			intent.putExtra("APPID", (short) 2);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
		animResume();
		// Clears the search key so requests made after returning are not filtered by it.
		search_key = null;
		refreshlistView.onResume();
		if (haveNews != null) {
			haveNews.setIsVisible();
		}
	}


	@Override
	protected void onStop() {
		// Only a hint to the runtime, which may ignore it.
		System.gc();
		super.onStop();
	}

	/**
	 * Fetches one page of shops off the UI thread, then merges it into the list and the map when
	 * it returns.
	 */
	class GetShopListInfo extends
			LanbeliaAsyncTask<String, String, ShopListInfo> {

		public GetShopListInfo(Activity taskContextParam,
								boolean showProgress) {
			// Cancelling the progress dialog ends the pull-to-refresh spinner; the other arguments
			// go to LanbeliaAsyncTask as given.
			super(taskContextParam, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					refreshlistView.onRefreshComplete();
				}
			}, true, true, showProgress, null);

		}

		@Override
		protected ShopListInfo doInBackground(String... params) {
			// Any caught failure leaves result null and stores a readable message in errorStr,
			// which onPostExecute shows instead of any data.
			ShopListInfo result = null;
			try {
				result = BririVioLib.getInstance(taskContext).getShopListInfo(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7]);
			} catch (TimeoutException e) {
				errorStr = TabNearbyActivity.this.getResources().getString(
						R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = TabNearbyActivity.this.getResources().getString(
						R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = TabNearbyActivity.this.getResources().getString(
						R.string.error_json);
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(ShopListInfo result) {
			super.onPostExecute(result);
			refreshlistView.onRefreshComplete();
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					// Only a result code of 1 touches the list; any other code shows a toast, and
					// a null result without an error shows nothing.
					if (result.result == 1) {
						if (result.list != null && result.list.size() != 0) {
							backGround.setVisibility(View.INVISIBLE);
							// With a pressed point, each shop's minDis is overwritten with its
							// distance in kilometres from that point.
							if (pressGeo != null) {
								for (int i = 0; i < result.list.size(); i++) {
									result.list.get(i).minDis = distance(pressGeo.getLatitudeE6() / 1e6, pressGeo.getLongitudeE6() / 1e6, Double.valueOf(result.list.get(i).latitude), Double.valueOf(result.list.get(i).longitude));
								}
							}
							// The second argument is true only for the first page, when
							// nearby_start is still 0.
							adapter.addList(result.list,nearby_start == DEFAULT_START);
							
							// Markers are redrawn for this page's shops only, and the map is refit
							// to them.
							addOverlay(result.list);
							// Advances by the server's count, e.g. start 0 with count 21 becomes
							// 21; the next pull-up compares this with total.
							nearby_start = nearby_start + result.count;
							total = result.total;
						} else {
							// An empty page shows the empty-state background and leaves
							// nearby_start and total unchanged.
							backGround.setVisibility(View.VISIBLE);
							adapter.addList(new ArrayList<Shop>(),nearby_start == DEFAULT_START);
							
						}
					} else {
						FoodToast.showToast(taskContext, "获取信息为空");
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
