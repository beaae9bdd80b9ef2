/*
 * Draws a route on an AMap map from the stored user location to a Shop passed in the launching
 * Intent under "NAVIGATION". onCreate scales the shop's coordinate strings into an end GeoPoint,
 * builds the start from stored values, centres the map and runs GetRouteInfo. If a coordinate does
 * not parse, it finishes and returns before any of that runs. GetRouteInfo calculates routes in
 * the background and draws only the first. After a drag on that route ends, onDragEnd replaces the
 * overlay and recalculates from the dragged overlay's ends, using the shared startPoint and
 * endPoint fields.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.RouteMessageHandler;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;
import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.R;
import com.bririvio.food.bean.Shop;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NavigationMapActivity extends MapActivity implements RouteMessageHandler, View.OnClickListener{
	
	MapView mapView;
	GeoPoint startPoint;
	GeoPoint endPoint;
	
	public static Double geoLat;
	public static Double geoLng;
	RouteOverlay routeOverlay;
	List<Overlay> overlays;
	private MapController mMapController;
	private int mZoom = 14;
	boolean isTitleMenu;
	LinearLayout pathLinear; //路径
	Handler handler = new Handler();
	
	/**UI标题Text*/
	private TextView title;
	/**UI标题返回Button*/
	private ImageButton leftButton;
	/**Location参数*/
	private SharedPreferencesUtil sPU;
	private Shop shopDetial;
	
	protected ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();
	
	public void onCreate(Bundle savedInstanceState) {
		setMapMode(MAP_MODE_VECTOR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_navigation_view);

		sPU = SharedPreferencesUtil.getInstance(this);
		isTitleMenu = false;
		/*初始化Title*/
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		leftButton.setOnClickListener(this);
		title.setText("导航");
		
		mapView = (MapView) findViewById(R.id.navigation_mapview);
		mMapController =mapView.getController();
		// Zoom level 14 is applied before the map is moved to the start point.
		mMapController.setZoom(mZoom);
		 Intent in = getIntent();
		 
		 // The extra is cast to Shop, and its latitude and longitude strings give the end point.
		 shopDetial = (Shop) in.getSerializableExtra("NAVIGATION");
		
		try {
		// Each degree string is multiplied by one million and truncated to int. For example,
		// "116.5" becomes 116500000.
		endPoint = new GeoPoint((int) (Double.valueOf(
				shopDetial.latitude).doubleValue() * 1000000),
				(int) (Double.valueOf(shopDetial.longitude)
						.doubleValue() * 1000000));
		} catch (NumberFormatException e) {
			// A shop without coordinates has no route, so the screen closes as NavigationActivity does.
			finish();
			return;
		}
		// Reached only when both coordinates parsed. The stored location values are passed to
		// GeoPoint without scaling.
		startPoint = new GeoPoint(sPU.getLat(), sPU.getLong());
		mMapController.animateTo(startPoint);
		new GetRouteInfo(this).execute();
		
	}

	/**
	 * Background route lookup that reads startPoint and endPoint when it runs and overlays the
	 * first route found.
	 */
	class GetRouteInfo extends LanbeliaAsyncTask<String, String, List<Route>>{

		public GetRouteInfo(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected List<Route> doInBackground(String... params) {
			Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
			List<Route> mRouteList = null;
			try {
				// A route-service failure is only logged, leaving the list null for onPostExecute.
				mRouteList = Route.calculateRoute(NavigationMapActivity.this, fromAndTo,10);
			} catch (AMapException e) {
				e.printStackTrace();
			}
			return mRouteList;
		}

		@Override
		protected void onPostExecute(final List<Route> result) {
			super.onPostExecute(result);
			// The early return ends handling on failure, so the size check below always sees a
			// non-empty list.
			if (result==null || result.isEmpty()) {
				Toast.makeText(NavigationMapActivity.this, "路线获取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result!=null && result.size()>0) {
				// Only the first route is drawn, as a message posted to the handler made with the
				// activity. Registering the activity routes drag events on it to onDragEnd.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						routeOverlay = new RouteOverlay(NavigationMapActivity.this, result.get(0));
						routeOverlay.registerRouteMessage(NavigationMapActivity.this);
						routeOverlay.addToMap(mapView);
						mapView.getController().animateTo(startPoint);
					}
				});
				
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	@Override
	public void onDrag(MapView mapView, RouteOverlay routeOverlay, int index,
			GeoPoint newPoint) {
		
	}
	@Override
	public void onDragBegin(MapView mapView, RouteOverlay routeOverlay,
			int index, GeoPoint newPoint) {
		
		
	}
	@Override
	public void onDragEnd(MapView mapView, RouteOverlay routeOverlay,
			int index, GeoPoint newPoint) {
		// The field overlay, not the routeOverlay parameter, is removed here. The new start and
		// end are then read from the parameter, the overlay that was dragged. A new task then
		// redraws the route.
		mapView.removeAllViews();      
        this.routeOverlay.removeFromMap(mapView);

        startPoint = routeOverlay.getStartPos();
        endPoint = routeOverlay.getEndPos();
        new GetRouteInfo(this).execute();
	}
	@Override
	public boolean onRouteEvent(MapView mapView, RouteOverlay routeOverlay,
			int eventType, int param) {
		// Every route event is left unhandled by returning false.
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
		case R.id.linear_title_nomal_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the memory cache on each pause means cached images are reloaded once the screen
		// resumes.
		imageLoader.clearMemoryCache();
		imageLoader.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		imageLoader.stop();
	}
}
