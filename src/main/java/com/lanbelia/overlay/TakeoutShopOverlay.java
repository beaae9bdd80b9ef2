/*
 * Shows one shop as a map marker whose tap toggles a popup with that shop's details. The
 * constructor parses the shop's latitude and longitude strings into a single item; if parsing
 * fails the list stays empty. A tap moves the popup to the marker, centers the map there and
 * clears the tap flag on every overlay of this type before setting this one's, so a second tap on
 * the same marker hides the popup.
 */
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
import com.bririvio.food.bean.TakeoutListItem;
import com.bririvio.food.view.TakeoutShopMapPopView;

import java.util.ArrayList;

public class TakeoutShopOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mGeoList;
	private TakeoutListItem mShop;
	private Drawable mDrawable;
	private TakeoutShopMapPopView mPopupView;
	private MapView mMapView;
	private boolean tap;
	
	public TakeoutShopOverlay(Drawable drawable, TakeoutListItem shop, TakeoutShopMapPopView popView
			, MapView mapView) {
		super(boundCenterBottom(drawable));
		this.mDrawable = drawable;
		this.mShop = shop;
		this.mPopupView = popView;
		this.mMapView = mapView;
		
		mGeoList = new ArrayList<OverlayItem>();
		try {
			double lat = Double.parseDouble(mShop.latitude);
			double lon = Double.parseDouble(mShop.longitude);
			// GeoPoint takes microdegrees, so a latitude string of "30.5" becomes 30500000; the
			// int cast drops any fraction past six decimals.
			GeoPoint p = new GeoPoint((int)(lat * 1e6), (int)(lon * 1e6));
			mGeoList.add(new OverlayItem(p, "P", "point"));
			// populate runs after the add so the base overlay reads size and createItem; it is
			// skipped when parsing throws.
			populate();
		} catch (NumberFormatException e) {			
		}
	}
	
	@Override
	public int size(){
		return mGeoList.size();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return mGeoList.get(index);
	}
	
	/**
	 * A shop without usable coordinates has no marker; its point is then the user's stored
	 * location, as in FoodShopOverlay.
	 */
	public GeoPoint getPoint(int i) {
		if (mGeoList.isEmpty()) {
			SharedPreferencesUtil sPU = SharedPreferencesUtil.getInstance(mMapView.getContext());
			return new GeoPoint(sPU.getLat(), sPU.getLong());
		}
		OverlayItem item = mGeoList.get(i);
		return item.getPoint();
	}
	
	public boolean isTaped() {
		return tap;
	}
	
	@Override
	protected boolean onTap(int i) {
		setFocus(mGeoList.get(i));
		GeoPoint point = mGeoList.get(i).getPoint();
		MapView.LayoutParams geoLP = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Compound assignment truncates the double to int: an intrinsic width of 40 gives
		// 40*0.3-14 = -2, moving the popup 2 px right, and a height of 40 lifts it 32 px.
		geoLP.x -= mDrawable.getIntrinsicWidth() * 0.3 - 14;
		geoLP.y -= mDrawable.getIntrinsicHeight() - 8;
		mMapView.updateViewLayout(mPopupView, geoLP);
		if (!tap) {
			mPopupView.setVisibility(View.VISIBLE);
			mMapView.getController().animateTo(point);
			// Every overlay's flag, this one's included, is cleared before this one is set, so a
			// later tap on another marker reopens the popup there instead of hiding it.
			for (Overlay overlay : mMapView.getOverlays()) {
				if (overlay instanceof TakeoutShopOverlay) {
					((TakeoutShopOverlay)overlay).setTap(false);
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
