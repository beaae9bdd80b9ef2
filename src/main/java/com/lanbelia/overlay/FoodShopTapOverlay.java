package com.lanbelia.overlay;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.bririvio.food.view.FoodShopMapTapPopView;

/**
 * The marker of a long-pressed map point; tapping it shows or hides the popup with that point's
 * address. The caller has already given the popup the point.
 */
public class FoodShopTapOverlay extends ItemizedOverlay<OverlayItem> {
	private OverlayItem mItem;
	private Drawable mDrawable;
	private FoodShopMapTapPopView mPopupView;
	private MapView mMapView;

	public FoodShopTapOverlay(Drawable drawable, GeoPoint point, FoodShopMapTapPopView popView,
			MapView mapView) {
		super(boundCenterBottom(drawable));
		this.mDrawable = drawable;
		this.mPopupView = popView;
		this.mMapView = mapView;
		mItem = new OverlayItem(point, "P", "point");
		populate();
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	protected OverlayItem createItem(int index) {
		return mItem;
	}

	@Override
	protected boolean onTap(int i) {
		setFocus(mItem);
		GeoPoint point = mItem.getPoint();
		MapView.LayoutParams geoLP = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				point, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Puts the popup above the marker, as the shop overlays do.
		geoLP.x -= mDrawable.getIntrinsicWidth() * 0.3 - 14;
		geoLP.y -= mDrawable.getIntrinsicHeight() - 8;
		mMapView.updateViewLayout(mPopupView, geoLP);
		if (mPopupView.getVisibility() == View.VISIBLE) {
			mPopupView.setVisibility(View.INVISIBLE);
		} else {
			mPopupView.setVisibility(View.VISIBLE);
			mMapView.getController().animateTo(point);
		}
		return true;
	}

}
