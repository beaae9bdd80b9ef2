// Stand-in for the AMap 2D map SDK (com.amap.mapapi), which cannot be had: only the members the app calls.
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;

/**
 * A set of markers that share one drawable. The subclass names its items through size() and
 * createItem(int), and calls populate() once they are known; a tap on a marker calls onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable mDefaultMarker;
	private final ArrayList<Item> mItems = new ArrayList<Item>();
	private Item mFocus;

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds so that the middle of the drawable's bottom edge lies on the item's point.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	/**
	 * Reads every item from createItem; items are not known before this runs.
	 */
	protected final void populate() {
		mItems.clear();
		int size = size();
		for (int i = 0; i < size; i++) {
			mItems.add(createItem(i));
		}
	}

	public abstract int size();

	protected abstract Item createItem(int i);

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * Called when the marker at index is tapped. Returns whether the tap was handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The focused item is drawn above the others.
	 */
	public void setFocus(Item item) {
		mFocus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point p = new Point();
		for (Item item : mItems) {
			if (item != mFocus) {
				drawMarker(canvas, projection, item.getPoint(), p);
			}
		}
		if (mFocus != null && mItems.contains(mFocus)) {
			drawMarker(canvas, projection, mFocus.getPoint(), p);
		}
	}

	private void drawMarker(Canvas canvas, Projection projection, GeoPoint point, Point p) {
		projection.toPixels(point, p);
		canvas.save();
		canvas.translate(p.x, p.y);
		mDefaultMarker.draw(canvas);
		canvas.restore();
	}

	/**
	 * Finds the topmost marker whose drawable covers the tapped pixel and hands its index to
	 * onTap(int).
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point marker = new Point();
		Rect bounds = mDefaultMarker.getBounds();
		for (int i = mItems.size() - 1; i >= 0; i--) {
			projection.toPixels(mItems.get(i).getPoint(), marker);
			if (bounds.contains(tap.x - marker.x, tap.y - marker.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
