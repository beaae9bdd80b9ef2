/*
 * Displays an image that can be pinch-zoomed, zoomed in steps by double tap, and panned when
 * enlarged, while also driving the horizontal paging of the ViewSwitcher two levels above it. Each
 * touch event first updates the switcher's velocity tracker and touch state; on release it snaps
 * to the previous or next screen, settles back, or reports a screen click. The same event then
 * goes to the scale detector and, unless a pinch is in progress, to the gesture detector. The
 * gesture detector's callbacks zoom, pan and change the switcher's shared static SNAP_VELOCITY.
 * The zooming flag is the state both paths share.
 */
package com.talleza.gallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {
	
	/**
	 * A pinch may shrink the image to 0.9; a release below scale 1 zooms it back to 1.
	 */
	public static final float 	MIN_ZOOM = 0.9f;
	public ScaleGestureDetector mScaleDetector;
	public GestureDetector 	mGestureDetector;
	public int 				mTouchSlop;
	public float 				mCurrentScaleFactor;
	public float 				mScaleFactor;
	public int 				mDoubleTapDirection;
	public GestureListener 	mGestureListener;
	public ScaleListener 		mScaleListener;
	/**
	 * Set by a pinch or by scrolling while zoomed in, and cleared on release or by a scroll at
	 * scale 1 or less. While it is set, a release neither turns the page nor counts as a click,
	 * unless nextPic is set.
	 */
	Boolean zooming = false;
	
	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void init() {
		super.init();
		mTouchSlop = ViewConfiguration.getTouchSlop();
		mGestureListener = new GestureListener();
		mScaleListener = new ScaleListener();
		mScaleDetector = new ScaleGestureDetector(getContext(), mScaleListener);
		mGestureDetector = new GestureDetector(getContext(), mGestureListener, null, true);
		mCurrentScaleFactor = 1f;
		mDoubleTapDirection = 1;
	}

	/**
	 * Double-tap zoom cycle. While direction is 1, each tap adds mScaleFactor as long as two more
	 * steps still fit under maxZoom; otherwise it jumps to maxZoom and flips the direction so the
	 * next tap returns to 1. Example with maxZoom 3 and mScaleFactor 1: scale 1 gives 2, then 2 +
	 * 2 exceeds 3 so it goes to 3, then 1.
	 */
	protected float onDoubleTapPost(float scale, float maxZoom) {
		if (mDoubleTapDirection == 1) {
			if ((scale + (mScaleFactor * 2)) <= maxZoom) {
				return scale + mScaleFactor;
			} else {
				mDoubleTapDirection = -1;
				return maxZoom;
			}
		} else {
			mDoubleTapDirection = 1;
			return 1f;
		}
	}

	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			zooming = true;

			float span = detector.getCurrentSpan()- detector.getPreviousSpan();
			// The detector's factor is relative to the previous scale event, so it multiplies the
			// running scale: 2 times 1.1 gives 2.2, clamped to between 0.9 and maxZoom.
			float targetScale =	mCurrentScaleFactor *detector.getScaleFactor();
			targetScale = Math.min(getMaxZoom(),Math.max(targetScale, MIN_ZOOM));
			zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
			mCurrentScaleFactor = Math.min(getMaxZoom(),Math.max(targetScale, MIN_ZOOM));
			// After a pinch, the next double tap starts by zooming in.
			mDoubleTapDirection = 1;
			invalidate();
			return true;
		}
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float scale = getScale();
			float targetScale = scale;
			targetScale = onDoubleTapPost(scale, getMaxZoom());
			targetScale = Math.min(getMaxZoom(), Math.max(targetScale, MIN_ZOOM));
			mCurrentScaleFactor = targetScale;
			zoomTo(targetScale, e.getX(), e.getY(), 200);
			invalidate();
			return super.onDoubleTap(e);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			ViewSwitcher.SNAP_VELOCITY = 200;
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			if (getScale() > 1f) {
				// While zoomed in, a much faster fling is needed to turn the page. The flag and
				// threshold are set before the checks below can return early.
				ViewSwitcher.SNAP_VELOCITY = 1000;
				zooming = true;
				
			    if (e1 == null || e2 == null) 
			    	return false;

				if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) 
					return false;
				
				if (mScaleDetector.isInProgress()) 
					return false;
				
				if (getScale() == 1f) 
					return false;
				
				
				scrollBy(-distanceX, -distanceY);
				invalidate();
			}
			else{
				zooming = false;
				nextPic = false;
				ViewSwitcher.SNAP_VELOCITY = 150;
			}
			
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The grandparent must be a ViewSwitcher. Its velocity tracker, touch state and last x are
		// updated here so paging still works, since this view returns true for every event.
		final ViewSwitcher parent = ((ViewSwitcher)getParent().getParent());
	
	
	        if (parent.mVelocityTracker == null) {
	        	parent.mVelocityTracker = VelocityTracker.obtain();
	        }
	        parent.mVelocityTracker.addMovement(event);

	        final int action = event.getAction();
	        final float x = event.getX();

	        // Touch state of the parent switcher: 0 = at rest, 1 = scrolling
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:

	            	if (!parent.mScroller.isFinished()) {
	                	
	                }

	                // Remember where the motion event started
	                parent.mLastMotionX = x;
	                parent.mTouchState = parent.mScroller.isFinished() ? 0 : 1;
	                break;
	                
	            case MotionEvent.ACTION_MOVE:
	            	final int xDiff = (int) Math.abs(x - parent.mLastMotionX);
	            	boolean xMoved = xDiff > parent.mTouchSlop;

	                if (xMoved) {
	                    // Scroll if the user moved far enough along the X axis
	                	parent.mTouchState = 1;
	                }
	                
	                if (parent.mTouchState == 1 && !zooming) {
	                    // Track the touch
	                	parent.mLastMotionX = x;
	                }
	                break;
	                
	            case MotionEvent.ACTION_CANCEL:
	            	parent.mTouchState = 0;
	                break;
	                
	            case MotionEvent.ACTION_UP:
	                // Parsed as (scrolling and not zooming) or nextPic.
	                if (parent.mTouchState == 1 && !zooming|| nextPic) {
	                	final VelocityTracker velocityTracker = parent.mVelocityTracker;
	                    velocityTracker.computeCurrentVelocity(1000, parent.mMaximumVelocity);
	                    int velocityX = (int) velocityTracker.getXVelocity();

	                    // A positive x velocity, meaning the finger moved right, goes to the
	                    // previous screen.
	                    if (velocityX > ViewSwitcher.SNAP_VELOCITY && parent.mCurrentScreen > 0) {
	                        // Fling hard enough to move left
	                    	parent.snapToScreen(parent.mCurrentScreen - 1);
	                    } else if (velocityX < -ViewSwitcher.SNAP_VELOCITY && parent.mCurrentScreen < parent.getChildCount() - 1) {
	                        // Fling hard enough to move right
	                    	parent.snapToScreen(parent.mCurrentScreen + 1);
	                    } else {
	                    	parent.snapToDestination();
	                    }

	                    if (parent.mVelocityTracker != null) {
	                    	parent.mVelocityTracker.recycle();
	                    	parent.mVelocityTracker = null;
	                    }

	                } else if (!zooming) {
	                	parent.mOnScreenClickListener.onScreenClicked(parent.getCurrentScreen());
	                }

	                parent.mTouchState = 0;
	                zooming = false;
	                break;
	        }

		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				if (getScale() < 1f) 
					{
					zoomTo(1f,50);
					}
				break;
		}
		return true;
	}
	
	@Override
	protected void onZoom(float scale) {
		super.onZoom(scale);
		if (!mScaleDetector.isInProgress()) {
			mCurrentScaleFactor = scale;
		}
	}
	
	/**
	 * Double-tap steps become a third of the new bitmap's maximum zoom, for example 1 when the
	 * maximum is 3.
	 */
	@Override
	public void setImageRotateBitmapReset(RotateBitmap bitmap, boolean reset) {
		super.setImageRotateBitmapReset(bitmap, reset);
		mScaleFactor = getMaxZoom() / 3;
	}
}
