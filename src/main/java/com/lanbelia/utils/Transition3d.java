/*
 * Swaps two views with a two-stage 3D flip. The public executeRotation turns the outgoing view
 * through 90 degrees on an accelerating curve. When that ends, DisplayNextView posts SwapViews,
 * which turns the incoming view from the opposite 90 degrees back to 0 on a decelerating curve.
 * Each half lasts 500 ms, so a flip takes about a second. The outgoing view, the direction and the
 * disabled view live in static fields shared by all calls, so a flip started before another ends
 * overwrites them.
 */
package com.lanbelia.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 使用旋转动画，实现展示前后View,Transition3d 为旋转工具类
 * */
public class Transition3d {
	/**
	 * Set by the public executeRotation so that DisplayNextView can clear the outgoing view's
	 * animation.
	 */
	static View gone1View;
	static boolean isShowed = false;
	private static View eventView;// 旋转期间禁用的view
	private static View addressView;
	/**
	 * Direction of the current flip, read by SwapViews to pick second-half angles that match the
	 * first half.
	 */
	private static boolean curRotation;// 当前在3d的那一面

	/**
	 * 
	 * @param gone
	 *            被覆盖的View
	 * @param visible
	 *            显示的View
	 * @param isBackRotation
	 *            是否为从后往前转
	 * */

	private static void executeRotation(View gone, View visible,
			boolean isBackRotation) {
		// The pivot is the view's center; for example, a 300x200 view turns about (150, 100).
		float centerX = gone.getWidth() / 2.0f;
		float centerY = gone.getHeight() / 2.0f;
		curRotation = isBackRotation;
		Rotate3dAnimation rotation;
		if (curRotation) {
			// A back rotation turns from 0 to 90 degrees and a forward one from 0 to -90, with 310
			// and true passed through to Rotate3dAnimation.
			rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 310, true);
		} else {
			rotation = new Rotate3dAnimation(0, -90, centerX, centerY, 310,
					true);
		}
		rotation.setDuration(500);
		// Keeps the final rotated state after the animation ends, until onAnimationEnd clears it.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(visible));
		gone.startAnimation(rotation);
		// Hidden at once, so the view stays hidden once its animation has been cleared.
		gone.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @param gone
	 *            被覆盖的View
	 * @param visible
	 *            显示的View
	 * @param isBackRotation
	 *            是否为从后往前转
	 * @param eventView
	 *            旋转期间禁用的view，可为null
	 * */
	public static void executeRotation(View gone, View visible,
			boolean isBackRotation, View eventView) {
		gone1View = gone;
		// eventView is disabled once the first half starts and re-enabled when SwapViews begins,
		// not when the whole flip finishes.
		executeRotation(gone, visible, isBackRotation);
		Transition3d.eventView = eventView;
		if (Transition3d.eventView != null)
			Transition3d.eventView.setEnabled(false);
	}

	// 旋转运动监听
	private static final class DisplayNextView implements
			Animation.AnimationListener {
		private View visibleView;

		private DisplayNextView(View visible) {
			visibleView = visible;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting to the visible view's queue runs the second half on the UI thread after this
			// callback returns.
			visibleView.post(new SwapViews(visibleView));
			gone1View.clearAnimation();
		}

		public void onAnimationRepeat(Animation animation) {
		}

	}

	private static final class SwapViews implements Runnable {
		View visibleView;

		public SwapViews(View visible) {
			visibleView = visible;
		}

		public void run() {
			float centerX = visibleView.getWidth() / 2.0f;
			float centerY = visibleView.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			if (curRotation) {
				// Continues the turn in the same direction: a back flip goes 0 to 90 on the old
				// view, then -90 to 0 on the new one.
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310,
						false);
			} else {
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310,
						false);
			}
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			visibleView.startAnimation(rotation);
			visibleView.setVisibility(View.VISIBLE);
			// Attached after startAnimation; AnimListener clears the animation once this half
			// ends.
			rotation.setAnimationListener(new AnimListener(visibleView));
			if (Transition3d.eventView != null)
				Transition3d.eventView.setEnabled(true);
		}

	}

	static class AnimListener implements Animation.AnimationListener {
		View view;

		public AnimListener(View v) {
			view = v;
		}

		public void onAnimationEnd(Animation animation) {
			// Clearing removes the fill-after transformation, so the view returns to its normal
			// drawing.
			view.clearAnimation();

		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

	}

}
