package com.lanbelia.overlay;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.FoodShopMapPopView;

import java.util.ArrayList;

/**
 * One map marker for a nearby shop; tapping it toggles the popup view that all shop overlays
 * share.
 */
public class FoodShopOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mGeoList;
	private Shop mShop;
	private Drawable mDrawable;
	private FoodShopMapPopView mPopupView;
	private MapView mMapView;
	private boolean tap;

	public FoodShopOverlay(Drawable drawable, Shop shop, FoodShopMapPopView popView,
			MapView mapView) {
		super(boundCenterBottom(drawable));
		this.mDrawable = drawable;
		this.mShop = shop;
		this.mPopupView = popView;
		this.mMapView = mapView;

		mGeoList = new ArrayList<OverlayItem>();
		try {
			double lat = Double.parseDouble(mShop.latitude);
			double lon = Double.parseDouble(mShop.longitude);
			GeoPoint p = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
			mGeoList.add(new OverlayItem(p, "P", "point"));
			populate();
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public int size() {
		return mGeoList.size();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return mGeoList.get(index);
	}

	/**
	 * A shop whose coordinates are missing or do not parse gets no marker. Its point is then the
	 * stored location of the user, which the nearby list is fetched around, so fitting the map
	 * to all shops still works.
	 */
	public GeoPoint getPoint(int i) {
		if (mGeoList.isEmpty()) {
			SharedPreferencesUtil sPU = SharedPreferencesUtil.getInstance(mMapView.getContext());
			return new GeoPoint(sPU.getLat(), sPU.getLong());
		}
		return mGeoList.get(i).getPoint();
	}

	@Override
	protected boolean onTap(int i) {
		setFocus(mGeoList.get(i));
		GeoPoint point = mGeoList.get(i).getPoint();
		MapView.LayoutParams geoLP = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Puts the popup above the marker, as TakeoutShopOverlay does.
		geoLP.x -= mDrawable.getIntrinsicWidth() * 0.3 - 14;
		geoLP.y -= mDrawable.getIntrinsicHeight() - 8;
		mMapView.updateViewLayout(mPopupView, geoLP);
		// Every shop overlay is marked closed before this one opens, so a tap on another shop
		// moves the popup there instead of hiding it.
		if (!tap) {
			mPopupView.setVisibility(View.VISIBLE);
			mMapView.getController().animateTo(point);
			for (Overlay overlay : mMapView.getOverlays()) {
				if (overlay instanceof FoodShopOverlay) {
					((FoodShopOverlay) overlay).setTap(false);
				}
			}
			tap = true;
		} else {
			mPopupView.setVisibility(View.INVISIBLE);
			tap = false;
		}
		mPopupView.setData(mShop);
		return true;
	}

	public void setTap(boolean isTap) {
		tap = isTap;
	}

}
