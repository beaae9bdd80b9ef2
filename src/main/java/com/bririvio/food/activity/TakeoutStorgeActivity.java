/*
 * Shows a list of takeout shops and the same shops on a map, fetched page by page from a server
 * for the user's saved position, with a second, independent task that reverse-geocodes that
 * position into an address line. onCreate wires views, then data, then listeners, and starts both
 * tasks. Each list request carries the current sort type and the offset in start.
 * GetTakeoutList.onPostExecute either replaces the data and redraws the map overlays (first page)
 * or appends it (later pages), and then advances start. The map and list panels are swapped with a
 * 3D rotation tracked by isChecked.
 */
package com.bririvio.food.activity;

import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.lanbelia.overlay.FoodShopTapOverlay;
import com.lanbelia.overlay.LocationOverlay;
import com.lanbelia.overlay.TakeoutShopOverlay;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.lanbelia.utils.Transition3d;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.TakeoutStAdapter;
import com.bririvio.food.bean.TakeoutList;
import com.bririvio.food.bean.TakeoutListItem;
import com.bririvio.food.view.FoodShopMapTapPopView;
import com.bririvio.food.view.TakeoutShopMapPopView;
import com.bririvio.food.view.TakeoutStorgeItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * 外卖库
 */
public class TakeoutStorgeActivity extends MapActivity implements View.OnClickListener {

	/**
	 * Sort types, sent as the sixth request parameter; each sort tab sets one of them and resets
	 * paging.
	 */
	public static final int TYPE_DISTANCE = 1;		// 距离
	public static final int TYPE_SPEED = 2;
	public static final int TYPE_TASTE = 3;

	PullToRefreshWaterView refreshListview;
	private Button mapBt,mapLocation,gobackBt;
	private MapController mapController;// 地图操作控件
	private MapView mapView;// 地图
	private LinearLayout takeout_linlayout,searchLayout;
	private RelativeLayout mapRelayout;

	private boolean isChecked;

	private TextView juliTv, suduTv, kouweiTv, address;
	private TakeoutStAdapter adapter;

	private GeoPoint locationGeo, pressGeo;
	private LocationOverlay mLocationOverlay;
	private TakeoutShopMapPopView mMapPopView;
	private FoodShopTapOverlay tapOverlay;
	private FoodShopMapTapPopView tapPopView;
	private SharedPreferencesUtil sPU;
	/**
	 * start is the offset of the next page to request; total holds the server's count once a first
	 * page has arrived, and pull-up stops when start exceeds it.
	 */
	private int start = 0, total = 11;
	protected ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();

	private int zoomLevel = 15;

	private int type = TYPE_TASTE; // 1距离 2 速度 3 口味

	/**
	 * Only message code 1 is handled; it ends the pull-to-refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshListview.onRefreshComplete();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Rebuilds every map overlay from scratch: the tap marker if one is set, the user's location
	 * marker, then one shop marker per list item, so stale shop markers from an earlier sort never
	 * remain.
	 */
	private void addOverlay(ArrayList<TakeoutListItem> list) {
		ArrayList<GeoPoint> gps = new ArrayList<GeoPoint>();
		mapView.getOverlays().clear();
		if (pressGeo != null) {
			addSingleOverlay(pressGeo);
			gps.add(pressGeo);
		}
		if (mLocationOverlay != null) {
			mapView.getOverlays().add(mLocationOverlay);
		}
		for (int i = 0; i < list.size(); i++) {
			TakeoutListItem item = list.get(i);
			// A fresh drawable is fetched for each item, so each shop overlay holds its own
			// instance.
			Drawable draw = getResources().getDrawable(R.drawable.overlayicon);
			TakeoutShopOverlay overlay = new TakeoutShopOverlay(draw, item, mMapPopView, mapView);
			mapView.getOverlays().add(overlay);
			gps.add(overlay.getPoint(0));
		}
		// Every item adds one point, so this holds whenever the list or the tap point is
		// non-empty. The map centres on the first point: the tap marker, else the first shop.
		if (gps.size() > 0) {
			GeoPoint gp = gps.get(0);

			Log.e("EEE", "gp = " + gp);
			mapController.setCenter(gp);
			mapController.animateTo(gp);
		}
	}

	/**
	 * Replaces the single tap marker and resets its pop-up to hidden with the tapped point as its
	 * data; at most one tap overlay is on the map at a time.
	 */
	private void addSingleOverlay(GeoPoint point) {
		if (tapOverlay != null) {
			mapView.getOverlays().remove(tapOverlay);
		}

		Drawable draw = getResources().getDrawable(R.drawable.da_marker_red);
		tapOverlay = new FoodShopTapOverlay(draw, point, tapPopView, mapView);
		tapPopView.setVisibility(View.INVISIBLE);
		tapPopView.setData(point);
		mapView.getOverlays().add(tapOverlay);
	}

	/**
	 * Must run after initView, since it binds the adapter to refreshListview and configures
	 * mapView; it also sets locationGeo, which onCreate and every list request read afterwards.
	 */
	private void initData() {
		sPU = SharedPreferencesUtil.getInstance(this);
		adapter = new TakeoutStAdapter(this, imageLoader);
		refreshListview.setAdapter(adapter);

		// The starting position comes from saved preferences, not a live fix.
		locationGeo = new GeoPoint(sPU.getLat(), sPU.getLong());
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mapController.setZoom(zoomLevel);// 设置地图zoom级别
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mylocation_point);
		mLocationOverlay = new LocationOverlay(locationGeo, bitmap);
	}

	private void initView() {

		gobackBt = (Button) findViewById(R.id.chihuo_title_manbt);
		refreshListview = (PullToRefreshWaterView)findViewById(R.id.taketou_st_refreshview);
		mapBt = (Button) findViewById(R.id.chihuo_title_mapbt);
		takeout_linlayout = (LinearLayout) findViewById(R.id.takeout_st_layout);
		searchLayout = (LinearLayout) findViewById(R.id.takeout_search_layout);
		mapRelayout = (RelativeLayout) findViewById(R.id.takeout_map_relativelayout);
		mapView = (MapView) findViewById(R.id.takeout_mapview);
		mapLocation = (Button) findViewById(R.id.map_button_bottom);
		kouweiTv = (TextView) findViewById(R.id.takeout_st_kouwei_tv);
		juliTv = (TextView) findViewById(R.id.takeout_st_juli_tv);
		suduTv = (TextView) findViewById(R.id.takeout_st_sudu_tv);

		mMapPopView = new TakeoutShopMapPopView(this);
		tapPopView = new FoodShopMapTapPopView(this);
		// The pop-ups are children of the map view, hidden until a marker tap shows them.
		mapView.addView(mMapPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
		        null, Gravity.LEFT | Gravity.TOP));
		mMapPopView.setVisibility(View.INVISIBLE);

		address = (TextView) findViewById(R.id.map_text_up);

		tapPopView = new FoodShopMapTapPopView(this);
		mapView.addView(tapPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
		        null, Gravity.LEFT | Gravity.TOP));
		tapPopView.setVisibility(View.INVISIBLE);
		// Closing the tap pop-up clears pressGeo, so later pages skip the distance calculation and
		// addOverlay no longer redraws the tap marker.
		tapPopView.setRemoveListener(new FoodShopMapTapPopView.OnRemoveListener() {

			@Override
			public void onRemove() {
				pressGeo = null;
				if (tapOverlay != null) {
					mapView.getOverlays().remove(tapOverlay);
				}
			}
		});

	}

	private void setListener() {
		takeout_linlayout.setOnClickListener(this);
		mapBt.setOnClickListener(this);
		suduTv.setOnClickListener(this);
		juliTv.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		kouweiTv.setOnClickListener(this);
		gobackBt.setOnClickListener(this);
		// Returning false leaves the touch to the map view's own handling.
		mapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 定位我的位置
		mapLocation.setOnClickListener(this);
		// The waterfall view asks its items to free and restore their content as they leave and
		// re-enter the screen; items of other types are ignored.
		refreshListview.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
			
			@Override
			public void onRecycleData(View resetItem) {
				if(resetItem instanceof TakeoutStorgeItemView){
					((TakeoutStorgeItemView)resetItem).recycle();
				}
			}
			
			@Override
			public void onLoadData(View resetItem) {
				if(resetItem instanceof TakeoutStorgeItemView){
					((TakeoutStorgeItemView)resetItem).reload();
				}
			}
		});
		refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// Pull-down restarts at offset 0, which makes the response take the
				// replace-and-redraw branch.
				start = 0;
				new GetTakeoutList(TakeoutStorgeActivity.this).execute("", "",
				        "" + locationGeo.getLongitudeE6() / 1000000.0, "" + locationGeo.getLatitudeE6() / 1000000.0 , "99999999", type + "",
				        start + "", "20", "");
			}

			@Override
			public void onPullUpToRefresh() {
				// Example: if the server reported count 45, pulls request offsets 20 and 40; after
				// the second, start is 60, which exceeds 45, so the toast is shown instead.
				if (start <= total) {
					new GetTakeoutList(TakeoutStorgeActivity.this).execute("", "",
					        "" + locationGeo.getLongitudeE6() / 1000000.0, "" + locationGeo.getLatitudeE6() / 1000000.0, "99999999",
					        type + "", start + "", "20", "");
					// The offset advances only when the page arrives, so a failed page is asked
					// for again on the next pull.
				} else {
					Toast.makeText(TakeoutStorgeActivity.this, "数据已经加载完", Toast.LENGTH_SHORT).show();
					refreshListview.onRefreshComplete();
				}
			}
		});
	}

	// 圆周率
	private final static double PI = Math.PI;

	/**
	 * Degrees to radians, e.g. 180 gives PI.
	 */
	public double deg2rad(double degree) {
		return (degree / 180 * PI);

	}

	public double rad2deg(double radian) {
		return (180 * radian / PI);

	}

	/**
	 * Great-circle distance in kilometres by the spherical law of cosines: the central angle is
	 * computed in radians, turned back into degrees, then scaled.
	 */
	public double distance(double lat1, double lon1, double lat2, double lon2) {

		double theta = lon1 - lon2;

		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
		        * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);

		// 单位换算
		dist = dist * 60 * 1.1515;

		// With the factors above, one degree of arc is 60 × 1.1515 × 1.609344 ≈ 111.19 km.
		dist = dist * 1.609344;

		return dist;

	}

	/**
	 * Dispatches every click registered in setListener by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chihuo_title_manbt:
			finish();
			break;
		// Re-creates the location marker at the saved position, recentres on it and refreshes the
		// address text, which shows a waiting message until the task returns.
		case R.id.map_button_bottom:
			if (mLocationOverlay != null) {
				mapView.getOverlays().remove(mLocationOverlay);
			}
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_mylocation_point);
			mLocationOverlay = new LocationOverlay(locationGeo, bitmap);
			mapView.getOverlays().add(mLocationOverlay);
			mapController.animateTo(locationGeo);
			address.setText("正在获取位置信息");
			
			// Coordinates are stored as integers in millionths of a degree, so dividing by
			// 1000000.0 gives decimal degrees; the geocoder wants latitude first, while the list
			// requests below pass longitude first.
			String url = locationGeo.getLatitudeE6() / 1000000.0 + "," + locationGeo.getLongitudeE6() / 1000000.0;
			new GetAdressAsyncTask().execute(url);
			
			break;
		// The three sort tabs share one pattern: reset the offset to 0, set the type and adapter
		// mode, highlight only the chosen tab, and fetch the first page.
		case R.id.takeout_st_kouwei_tv:
			start = 0;
			type = TYPE_TASTE;
			adapter.setMode(TakeoutStAdapter.KOUWEI_MODE);
			juliTv.setBackgroundResource(R.drawable.waimaiku_juli);
			suduTv.setBackgroundResource(R.drawable.waimaiku_sudu);
			kouweiTv.setBackgroundResource(R.drawable.waimaiku_kouwei_s);
			new GetTakeoutList(TakeoutStorgeActivity.this).execute("", "",
			        locationGeo.getLongitudeE6() / 1000000.0 + "", locationGeo.getLatitudeE6() / 1000000.0 + "", "99999999",
			        type + "", start + "", "20", "");
			break;
		case R.id.takeout_st_sudu_tv:
			start = 0;
			type = TYPE_SPEED;
			adapter.setMode(TakeoutStAdapter.SUDU_MODE);
			juliTv.setBackgroundResource(R.drawable.waimaiku_juli);
			suduTv.setBackgroundResource(R.drawable.waimaiku_sudu_s);
			kouweiTv.setBackgroundResource(R.drawable.waimaiku_kouwei);
			new GetTakeoutList(TakeoutStorgeActivity.this).execute("", "",
			        locationGeo.getLongitudeE6() / 1000000.0 + "", locationGeo.getLatitudeE6() / 1000000.0 + "", "99999999",
			        type + "", start + "", "20", "");
			break;
		case R.id.takeout_st_juli_tv:
			start = 0;
			adapter.setMode(TakeoutStAdapter.JULI_MODE);
			juliTv.setBackgroundResource(R.drawable.waimaiku_juli_s);
			suduTv.setBackgroundResource(R.drawable.waimaiku_sudu);
			kouweiTv.setBackgroundResource(R.drawable.waimaiku_kouwei);
			type = TYPE_DISTANCE;
			new GetTakeoutList(TakeoutStorgeActivity.this).execute("", "",
			        locationGeo.getLongitudeE6() / 1000000.0 + "", locationGeo.getLatitudeE6() / 1000000.0 + "", "99999999",
			        type + "", start + "", "20", "");
			break;
		// isChecked is true while the map panel is the one shown; each click rotates to the other
		// panel and swaps the button image.
		case R.id.chihuo_title_mapbt:
			if (isChecked) {
				Transition3d.executeRotation(mapRelayout, takeout_linlayout, true, mapBt);
				mapBt.setBackgroundResource(R.drawable.button_title_map);
				isChecked = false;
			} else {
				MobclickAgent.onEvent(this, "nearby_map");
				Transition3d.executeRotation(takeout_linlayout, mapRelayout, false, mapBt);
				mapBt.setBackgroundResource(R.drawable.list_button);
				isChecked = true;
			}

			break;

		case R.id.takeout_search_layout:
			startActivity(new Intent(this, TakeoutSearchActivity.class));
			break;
		}
	}

	/**
	 * The order matters: initData reads views that initView finds, and the requests below read
	 * locationGeo that initData sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_takeout_storge);
		initView();
		initData();
		setListener();
		String url = locationGeo.getLatitudeE6() / 1000000.0 + "," + locationGeo.getLongitudeE6() / 1000000.0;
		new GetAdressAsyncTask().execute(url);
		new GetTakeoutList(TakeoutStorgeActivity.this).execute("", "",
		        locationGeo.getLongitudeE6() / 1000000.0 + "", locationGeo.getLatitudeE6() / 1000000.0 + "", "99999999",
		        type + "", start + "", "20", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Pairs with onStop, which stops the shared image loader.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
	}

	/**
	 * Fetches one page of shops; the nine string parameters are passed unchanged to the client,
	 * with index 6 the offset and index 7 the page size of 20.
	 */
	class GetTakeoutList extends LanbeliaAsyncTask<String, String, TakeoutList> {

		private int offset;

		public GetTakeoutList(Activity taskContext) {
			super(taskContext, null, false, false, true, null);
		}

		@Override
		protected TakeoutList doInBackground(String... param) {
			BririVioLib client = BririVioLib.getInstance(taskContext);
			// The offset of this request is kept so onPostExecute can advance start from it rather
			// than from start, which may have changed meanwhile.
			offset = Integer.parseInt(param[6]);
			TakeoutList ret = null;
			try {
				// On a timeout, I/O or JSON failure ret stays null and errorStr holds a matching
				// message for onPostExecute.
				ret = client.getTakeoutListInfo(param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7], param[8]);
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
			return ret;
		}

		@Override
		protected void onPostExecute(TakeoutList result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.result == 1) {
					// A non-empty page while start is still 0 counts as a first page: it replaces
					// the adapter data and redraws the map; any other successful response,
					// including an empty one, is appended.
					if (result.list != null && result.list.size() > 0 && start == 0) {
						total = result.count;
						start = offset + 20;
						if (pressGeo != null) {
							for (int i = 0; i < result.list.size(); i++) {
								// Item coordinates must be numeric strings, since Double.valueOf
								// throws otherwise; distances are measured from the tapped point,
								// latitude before longitude.
								result.list.get(i).minDis = distance(pressGeo.getLatitudeE6() / 1000000.0, pressGeo.getLongitudeE6() / 1000000.0, Double.valueOf(result.list.get(i).latitude), Double.valueOf(result.list.get(i).longitude));
							}
						}
						adapter.setData(result.list);
						
						addOverlay(result.list);
						refreshListview.onRefreshComplete();
					} else {
						adapter.addData(result.list);
						start = offset + 20;
						refreshListview.onRefreshComplete();
					}

				} else {
					refreshListview.onRefreshComplete();
				}
			}

			// Failures show their message; on success the list is scrolled by one pixel.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
				refreshListview.onRefreshComplete();
			} else {
				refreshListview.scrollBy(0, -1);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	// 按纬度从大到小比较 GeoPoint
	public class GeoLatComparator implements Comparator<GeoPoint> {
		@Override
		public int compare(GeoPoint lhs, GeoPoint rhs) {
			int ret = 0;

			int north = lhs.getLatitudeE6();
			int south = rhs.getLatitudeE6();
			// Sorts by descending latitude: a larger lhs returns -1, so it comes first, e.g.
			// 40000000 before 39000000.
			if (north - south < 0) {
				ret = 1;
			} else if (north - south == 0) {
				ret = 0;
			} else if (north - south > 0) {
				ret = -1;
			}
			return ret;

		}
	}

	// 按经度从大到小比较 GeoPoint
	public class GeoLongComparator implements Comparator<GeoPoint> {
		@Override
		public int compare(GeoPoint lhs, GeoPoint rhs) {
			int ret = 0;
			int east = lhs.getLongitudeE6();
			int west = rhs.getLongitudeE6();
			// Same ordering rule as above, applied to longitude.
			if (east - west < 0) {
				ret = 1;
			} else if (east - west == 0) {
				ret = 0;
			} else if (east - west > 0) {
				ret = -1;
			}
			return ret;
		}
	}

	/**
	 * Reverse-geocodes a "lat,lng" string through the Google geocoding web service into a short
	 * address; any failure yields a string of empty parts rather than an error.
	 */
	class GetAdressAsyncTask extends AsyncTask<String, Object, String> {

		String cityLong_name1 = "";
		String cityLong_name2 = "";
		String cityLong_name3 = "";
		String cityLong_name4 = "";
		String jsonStr;

		@Override
		protected String doInBackground(String... params) {
			// The parameter is placed into the query as-is, so it must already be in "lat,lng"
			// form.
			String urlStr = "http://maps.google.com/maps/api/geocode/json?latlng=" + params[0] + "&&language=zh&&sensor=true";
			HttpGet request = new HttpGet(urlStr);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			try {
				httpResponse = httpClient.execute(request);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// A request that threw leaves no response, and the empty string then replaces the
			// waiting text.
			if (httpResponse == null)
				return "";
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				try {
					jsonStr = EntityUtils.toString(httpResponse.getEntity());
					if (TextUtils.isEmpty(jsonStr)) {
						return "";
					}

					JSONObject json = new JSONObject(jsonStr);
					JSONArray jsonArray = json.optJSONArray("results");
					if (jsonArray == null)
						return "";
					JSONObject cityObject = null;
					for (int i = 0, size = jsonArray.length(); i < size; i++) {
						cityObject = jsonArray.optJSONObject(i);

						// Only the first result's address components are read; later results are
						// looped over but ignored.
						if (i == 0) {
							JSONArray cityarray = cityObject.optJSONArray("address_components");
							if (cityarray == null)
								return "";
							int cityLength = cityarray.length();

							for (int j = 0; j < cityLength; j++) {
								cityObject = cityarray.optJSONObject(j);
								// The types array is read back as its JSON text and compared
								// exactly, so a component matches only when its types are exactly
								// that list in that order.
								String types = cityObject.getString("types");
								if (TextUtils.isEmpty(types)) {
									return "";
								}

								if (types.equals("[\"locality\",\"political\"]")) {
									cityLong_name1 = cityObject.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name1)) {
										cityLong_name1 = "";
									}
								}
								if (types.equals("[\"sublocality\",\"political\"]")) {
									cityLong_name2 = cityObject.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name2)) {
										cityLong_name2 = "";
									}
								}
								if (types.equals("[\"route\"]")) {
									cityLong_name3 = cityObject.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name3)) {
										cityLong_name3 = "";
									}
								}

								if (types.equals("[\"street_number\"]")) {
									cityLong_name4 = cityObject.getString("long_name");
									if (TextUtils.isEmpty(cityLong_name4)) {
										cityLong_name4 = "";
									}
								}
							}
						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// City, district and route are space-separated, but the street number is appended to
			// the route with no space; unmatched parts stay empty.
			String ret = cityLong_name1 + " " + cityLong_name2 + " " + cityLong_name3 + cityLong_name4;
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			address.setText(result);
		}
	}

	/**
	 * Frees the image cache and halts loading while the screen is hidden; onResume restarts the
	 * loader.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		imageLoader.clearMemoryCache();
		imageLoader.stop();
		System.gc();
	}

}
