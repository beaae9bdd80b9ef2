package com.bririvio.food;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.bririvio.food.bean.Coupon;
import com.bririvio.food.bean.DeliveryDish;
import com.bririvio.food.bean.MyOrder;
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.PersonalApplication;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.lanbelia.utils.CacheUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;

/**
 * The food app. Besides the request header fields of PersonalApplication it sets up the image
 * loader and the personal module, holds what screens hand each other (a shop's coupons, the
 * takeout cart, a saved order's dishes) and tracks the device location while a tab screen is
 * shown.
 */
public class LanbeliaApplication extends PersonalApplication {

	/** Minimum time (ms) and distance (m) between two location updates. */
	private static final long LOCATION_MIN_TIME = 60 * 1000;
	private static final float LOCATION_MIN_DISTANCE = 50;

	/** Coupons of the shop last opened, for its coupon list screen. */
	public ArrayList<Coupon> coupon_list;
	/** The takeout cart: dishes chosen on the shop menu. */
	public ArrayList<DeliveryDish> dishOrdered = new ArrayList<DeliveryDish>();
	/** Dishes of a saved order, for the order check screen. */
	public ArrayList<MyOrder> orders = new ArrayList<MyOrder>();

	private LocationManager mLocationManager;

	/**
	 * Stores each new fix as latitude/longitude ×1E6.
	 */
	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			saveLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(StorageUtils
						.getCacheDirectory(this), new Md5FileNameGenerator()))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// The personal module signs its requests as app 2 (food).
		BririVioAppConfig.getInstance().initHeader(this, "2");
		CacheUtil.setSPU(UserInfoSharedPreferences.getInstance(this));
	}

	/**
	 * Closes the app by finishing its root screen.
	 */
	public static void exit(Activity activity) {
		activity.finish();
	}

	/**
	 * Opens the suite's portal app; does nothing when it is not installed.
	 */
	public static void intentBririvioHome(Activity activity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.bririvio.main",
				"com.bririvio.main.ui.SplashUI"));
		startSibling(activity, intent);
	}

	/**
	 * Opens the suite's film app; does nothing when it is not installed.
	 */
	public static void intentBririvioFilm(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("imovie/main");
		startSibling(activity, intent);
	}

	/**
	 * Opens the suite's city-services app; does nothing when it is not installed.
	 */
	public static void intentBririvioMinsheng(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("minsheng/main");
		startSibling(activity, intent);
	}

	private static void startSibling(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the newest last known GPS or network location, then listens to both providers that
	 * are enabled until stopLocation().
	 */
	public void startLocation() {
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		Location last = null;
		String[] providers = { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			if (!mLocationManager.isProviderEnabled(provider)) {
				continue;
			}
			Location location = mLocationManager.getLastKnownLocation(provider);
			if (location != null
					&& (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
			mLocationManager.requestLocationUpdates(provider,
					LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, mLocationListener);
		}
		if (last != null) {
			saveLocation(last);
		}
	}

	public void stopLocation() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
	}

	private void saveLocation(Location location) {
		SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(this);
		spu.setLat((int) (location.getLatitude() * 1E6));
		spu.setLong((int) (location.getLongitude() * 1E6));
	}
}
