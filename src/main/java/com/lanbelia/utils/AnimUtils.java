/*
 * Builds view animations from translate, scale, rotate and 3D-rotate parts and starts or attaches
 * them, most of them paired with a visibility change. Most helpers that set a view VISIBLE act
 * only when it is not shown, and most that hide it act only when it is shown, so repeating a call
 * does nothing. RELATIVE_TO_SELF offsets are fractions of the view's own size and ABSOLUTE ones
 * are pixels. Chained effects run through listeners: applyTSFromOneToOther starts its move phase
 * when each scale phase ends, and showViews starts the next view when the current one finishes.
 */
package com.lanbelia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.bririvio.food.R;

public class AnimUtils {
	/**
	 * Hide and show positions share the values 1 to 3, so one int picks the same corner in either
	 * method; show positions 5 and 6 match no case in the show methods, which then start an empty
	 * set and only change visibility.
	 */
	public static final int HIDDEN_POSITION_LEFT_TOP = 1;
	public static final int HIDDEN_POSITION_RIGHT_TOP = 2;
	public static final int HIDDEN_POSITION_CENTER_TOP = 3;
	public static final int SHOW_POSITION_LEFT_TOP = 1;
	public static final int SHOW_POSITION_RIGHT_TOP = 2;
	public static final int SHOW_POSITION_CENTER_TOP = 3;
	public static final int SHOW_POSITION_LEFT_BOTTOM = 4;
	public static final int SHOW_POSITION_RIGHT_BOTTOM = 5;
	public static final int SHOW_POSITION_CENTER_BOTTOM = 6;
	
	/**
	 * Slides the view down into place: it starts one own height above its layout position and ends
	 * there after 300 ms.
	 */
	public static void animationToDown(View v, AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		translate.setDuration(300);
		translate.setAnimationListener(listener);
		set.addAnimation(translate);
		v.startAnimation(set);
	}
	
	/**
	 * Slides the view up by its own height over 300 ms; without fillAfter it returns to its layout
	 * position when the animation ends.
	 */
	public static void animationToUp(View v, AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		translate.setDuration(300);
		translate.setAnimationListener(listener);
		set.addAnimation(translate);
		v.startAnimation(set);
	}
	
	/**
	 * With isLeft the view spins four turns clockwise while flying in from the offset (left, top)
	 * to its place; otherwise it spins four turns the other way while flying from its place out to
	 * that offset. Both parts run 800 ms under one accelerating interpolator, and null or hidden
	 * views are ignored.
	 */
	public static void applyFastRotatePutAnim(View v, int left, int top, boolean isLeft){
		if (v == null || !v.isShown()) 
			return;
		
		v.clearAnimation();
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		RotateAnimation rotateAnimation = null;
		if (isLeft) {
			rotateAnimation = new RotateAnimation(0, 360 * 4,
				    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotateAnimation = new RotateAnimation(0, -360 * 4,
				    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		rotateAnimation.setDuration(800);
		animationSet.addAnimation(rotateAnimation);
		
		TranslateAnimation translateAnimation = null;
		if (isLeft) {
			 translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, left,
				        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top,
				        Animation.ABSOLUTE, 0);
		} else {
			 translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				        Animation.ABSOLUTE, left, Animation.ABSOLUTE, 0,
				        Animation.ABSOLUTE, top);
		}
		translateAnimation.setDuration(800);
		animationSet.addAnimation(translateAnimation);
		v.startAnimation(animationSet);
	}
	
	/**
	 * Starts the shrink-away set and sets INVISIBLE in the same call, so the view stays hidden
	 * once the set finishes; the listener, if given, gets the set's events. Null or already hidden
	 * views are ignored, and a position outside 1 to 3 starts an empty set.
	 */
	public static void applyHiddenAnim(View v, int position, boolean isScale, long millTime, AnimationListener l) {
		if (v == null || !v.isShown()) 
			return;
		
		v.clearAnimation();
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		switch (position) {
		case HIDDEN_POSITION_CENTER_TOP:
			// Center top moves the view right by half its width and up by its height while it
			// shrinks to nothing about its top center; for a 200 x 100 view that is 100 px right
			// and 100 px up.
			TranslateAnimation translateAnim0 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1);
			translateAnim0.setDuration(millTime);
			set.addAnimation(translateAnim0);
			ScaleAnimation scaleAnim0 = new ScaleAnimation(
					1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f
					, Animation.RELATIVE_TO_SELF, 0);
			scaleAnim0.setDuration(millTime);
			set.addAnimation(scaleAnim0);
			break;
		case HIDDEN_POSITION_LEFT_TOP:
			// Left top keeps x and shrinks about the top-left corner.
			TranslateAnimation translateAnim1 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1);
			translateAnim1.setDuration(millTime);
			set.addAnimation(translateAnim1);
			ScaleAnimation scaleAnim1 = new ScaleAnimation(
					1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0
					, Animation.RELATIVE_TO_SELF, 0);
			scaleAnim1.setDuration(millTime);
			set.addAnimation(scaleAnim1);
			break;
		case HIDDEN_POSITION_RIGHT_TOP:
			// Right top moves a full width right and shrinks about the top-right corner.
			TranslateAnimation translateAnim2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1);
			translateAnim2.setDuration(millTime);
			set.addAnimation(translateAnim2);
			ScaleAnimation scaleAnim2 = new ScaleAnimation(
					1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1
					, Animation.RELATIVE_TO_SELF, 0);
			scaleAnim2.setDuration(millTime);
			set.addAnimation(scaleAnim2);
			break;
		}
		if (l != null)
			set.setAnimationListener(l);
		v.startAnimation(set);
		v.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Offsets are in pixels.
	 */
	public static void applyPutAnim(View v, int fromX, int toX, int fromY, int toY) {
		// Two turns, a shrink to 20% about the top-left corner and a move from (fromX, fromY) to
		// (toX, toY) all last 800 ms; the view is set GONE at once, so it is gone when the
		// animation ends.
		if (v == null || !v.isShown()) 
			return;
		
		v.clearAnimation();
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360 * 2,
			    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(800);
		animationSet.addAnimation(rotateAnimation);
		
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);//从大到小,围绕(0,0)缩放  
		scaleAnimation.setDuration(800);//任务大小变化的动画持续的时间  
		animationSet.addAnimation(scaleAnimation);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromX,
			        Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
		
		
		translateAnimation.setDuration(800);
		animationSet.addAnimation(translateAnimation);
		
		v.startAnimation(animationSet);
		v.setVisibility(View.GONE);
	}
	
	public static void applyRotateDownAnim(View view) {
	    if(null == view || !view.isShown()) return;

	    view.clearAnimation();

	    // Turns the view from upside down back to upright in 250 ms; fillAfter holds the final
	    // angle.
	    RotateAnimation rotateAnimation = new RotateAnimation(-180f, 0,
	            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    rotateAnimation.setDuration(250);
	    rotateAnimation.setFillAfter(true);

	    view.startAnimation(rotateAnimation);
	}
	
	public static void applyRotation(View view, float start, float end) {
		view.clearAnimation();
		// The pivot values are half the current width and height, so before layout both are 0.
		final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        final float depthZ = 0.0f;    //这个数可以改变你在Z轴上的移动，会发现缩放
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, depthZ, true);
		rotation.setDuration(1200);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());//设置动画执行速度处理器
		// A repeat count of 3 plays the rotation four times, 4.8 s in total.
		rotation.setRepeatCount(3);
		view.startAnimation(rotation);
	}
	
	/**
	 * Bobs between 0.3 of its height above and 0.1 below its place, reversing every 500 ms with no
	 * end; nothing here stops it, clearAnimation on the view does.
	 */
	public static void applyShakeAnim(View view) {
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -0.3f,
				Animation.RELATIVE_TO_SELF, 0.1f);
		translate.setDuration(500);
		translate.setFillAfter(true);
		translate.setRepeatCount(Animation.INFINITE);
		translate.setRepeatMode(Animation.REVERSE);
		translate.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(translate);
	}

	/**
	 * Sets VISIBLE right after start. Each position slides the view into place from outside its
	 * own bounds and, with isScale, grows it from nothing about the matching corner; positions
	 * other than 1 to 4 start an empty set.
	 */
	public static void applyShowAnim(View v, int position, boolean isScale, long millTime, AnimationListener l) {
		if (v == null || v.isShown())
			return;
		
		v.clearAnimation();
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		switch (position) {
		case SHOW_POSITION_CENTER_TOP:
			// Center top starts half a width right and one height up, e.g. 100 px right and 100 px
			// up for a 200 x 100 view.
			TranslateAnimation translateAnim0 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnim0.setDuration(millTime);
			set.addAnimation(translateAnim0);
			if (isScale) {
				ScaleAnimation scaleAnim0 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f
						, Animation.RELATIVE_TO_SELF, 0);
				scaleAnim0.setDuration(millTime);
				set.addAnimation(scaleAnim0);
			}
			break;
		case SHOW_POSITION_LEFT_TOP:
			TranslateAnimation translateAnim1 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnim1.setDuration(millTime);
			set.addAnimation(translateAnim1);
			if (isScale) {
				ScaleAnimation scaleAnim1 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0
						, Animation.RELATIVE_TO_SELF, 0);
				scaleAnim1.setDuration(millTime);
				set.addAnimation(scaleAnim1);
			}
			break;
		case SHOW_POSITION_RIGHT_TOP:
			TranslateAnimation translateAnim2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnim2.setDuration(millTime);
			set.addAnimation(translateAnim2);
			if (isScale) {
				ScaleAnimation scaleAnim2 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1
						, Animation.RELATIVE_TO_SELF, 0);
				scaleAnim2.setDuration(millTime);
				set.addAnimation(scaleAnim2);
			}
			break;
		case SHOW_POSITION_LEFT_BOTTOM:
			// Left bottom rises from one own height below and grows about the bottom-left corner.
			TranslateAnimation translateAnim3 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnim3.setDuration(millTime);
			set.addAnimation(translateAnim3);
			if (isScale) {
				ScaleAnimation scaleAnim3 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0
						, Animation.RELATIVE_TO_SELF, 1);
				scaleAnim3.setDuration(millTime);
				set.addAnimation(scaleAnim3);
			}
			break;
		}
		if (l != null)
			set.setAnimationListener(l);
		v.startAnimation(set);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Like applyShowAnim, but the top corners use the parent: right top enters from one parent
	 * width to the right, e.g. 1080 px for a 1080 px parent, growing about a point that far right.
	 * With isScale false, left top and right top add nothing, so the view just appears.
	 */
	public static void applyShowAnimRelParent(View v, int position, boolean isScale, long millTime, AnimationListener l) {
		if (v == null || v.isShown())
			return;
		
		v.clearAnimation();
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		switch (position) {
		case SHOW_POSITION_CENTER_TOP:
			TranslateAnimation translateAnim0 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnim0.setDuration(millTime);
			set.addAnimation(translateAnim0);
			if (isScale) {
				ScaleAnimation scaleAnim0 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f
						, Animation.RELATIVE_TO_SELF, 0);
				scaleAnim0.setDuration(millTime);
				set.addAnimation(scaleAnim0);
			}
			break;
		case SHOW_POSITION_LEFT_TOP:{
			if (isScale) {
				// A parent fraction of 0 is an offset of 0, so this move is empty and the effect
				// comes from the scale about the view's top-left corner.
				TranslateAnimation translateAnim1 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_SELF, 0);
				translateAnim1.setDuration(millTime);
				set.addAnimation(translateAnim1);
				
				ScaleAnimation scaleAnim1 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0
						, Animation.RELATIVE_TO_PARENT, 0);
				scaleAnim1.setDuration(millTime);
				set.addAnimation(scaleAnim1);
			}
			break;
		}	
		case SHOW_POSITION_RIGHT_TOP:{
			if (isScale) {
				TranslateAnimation translateAnim1 = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 1,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_SELF, 0);
				translateAnim1.setDuration(millTime);
				set.addAnimation(translateAnim1);
				
				ScaleAnimation scaleAnim1 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 1
						, Animation.RELATIVE_TO_PARENT, 0);
				scaleAnim1.setDuration(millTime);
				set.addAnimation(scaleAnim1);
			}
			break;
		}
		case SHOW_POSITION_LEFT_BOTTOM:
			TranslateAnimation translateAnim3 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnim3.setDuration(millTime);
			set.addAnimation(translateAnim3);
			if (isScale) {
				ScaleAnimation scaleAnim3 = new ScaleAnimation(
						0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0
						, Animation.RELATIVE_TO_SELF, 1);
				scaleAnim3.setDuration(millTime);
				set.addAnimation(scaleAnim3);
			}
			break;
		}
		if (l != null)
			set.setAnimationListener(l);
		v.startAnimation(set);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Start values are fractions of the parent's size and end values fractions of the view's own
	 * size; the view grows from nothing about its start point. With startX 0.5 in an 800 px parent
	 * and endX 0 it enters from 400 px right and stops at its place.
	 */
	public static void applyShowAnimRelParent(View v, boolean isScale, long millTime, AnimationListener l, 
			float startX, float endX, float startY, float endY) {
		if (v == null || v.isShown())
			return;
		
		v.clearAnimation();
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
			 		TranslateAnimation translateAnim1 = new TranslateAnimation(
			 				Animation.RELATIVE_TO_PARENT, startX,
							Animation.RELATIVE_TO_SELF, endX,
							Animation.RELATIVE_TO_PARENT, startY,
							Animation.RELATIVE_TO_SELF, endY);
			 		translateAnim1.setDuration(millTime);
			 		set.addAnimation(translateAnim1);
			
					ScaleAnimation scaleAnim1 = new ScaleAnimation(
							0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, startX, Animation.RELATIVE_TO_PARENT, startY);
					scaleAnim1.setDuration(millTime);
					set.addAnimation(scaleAnim1);
		if (l != null)
			set.setAnimationListener(l);
		v.startAnimation(set);
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Animates two views as if they traded places: their left and top are read once up front, then
	 * each runs a 300 ms scale phase whose end starts a 300 ms move to the other's saved position.
	 * myView swells to 1.5 and settles at 1.2; otherView shrinks to 0.5 and settles at 0.8. Layout
	 * positions never change, and both views are set unclickable here.
	 */
	public static void applyTSFromOneToOther(final View myView, final View otherView, AnimationListener l) {
		final int left = otherView.getLeft();
		final int top = otherView.getTop();
		final int myLeft = myView.getLeft();
		final int myTop = myView.getTop();
		final ScaleAnimation scaleAnim0 = new ScaleAnimation(
				1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim0.setDuration(300);
		scaleAnim0.setInterpolator(new DecelerateInterpolator());
		// fillAfter holds myView at 1.5 until the second phase replaces this animation.
		scaleAnim0.setFillAfter(true);
		scaleAnim0.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				myView.setClickable(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationSet set1 = new AnimationSet(true);
				set1.setInterpolator(new DecelerateInterpolator());
				
				ScaleAnimation scaleAnim = new ScaleAnimation(
						1.5f, 1.2f, 1.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f
						, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(300);
				scaleAnim.setFillAfter(true);
				set1.addAnimation(scaleAnim);
				
				// Offsets are differences of the saved positions: with myView at left 100 and
				// otherView at left 300, myView moves 200 px right while otherView moves 200 px
				// left.
				TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, left - myLeft,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, top - myTop);
				translate.setDuration(300);
				translate.setFillAfter(true);
				set1.addAnimation(translate);
				
				// The caller's listener is attached only to myView's second phase, so it hears
				// when that move ends.
				if (l != null)
					set1.setAnimationListener(l);
				myView.clearAnimation();
				myView.startAnimation(set1);
			}
		});
		myView.clearAnimation();
		myView.startAnimation(scaleAnim0);
		final ScaleAnimation scaleAnim1 = new ScaleAnimation(
				1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
				, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim1.setDuration(300);
		scaleAnim1.setInterpolator(new DecelerateInterpolator());
		scaleAnim1.setFillAfter(true);
		scaleAnim1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				otherView.setClickable(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationSet set = new AnimationSet(true);
				set.setInterpolator(new DecelerateInterpolator());
				
				ScaleAnimation scaleAnim = new ScaleAnimation(
						0.5f, 0.8f, 0.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f
						, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setDuration(300);
				scaleAnim.setFillAfter(true);
				set.addAnimation(scaleAnim);
				
				TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, myLeft - left,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, myTop - top);
				translate.setDuration(300);
				translate.setFillAfter(true);
				set.addAnimation(translate);
				
				otherView.clearAnimation();
				otherView.startAnimation(set);
			}
		});
		otherView.clearAnimation();
		otherView.startAnimation(scaleAnim1);
	}
	
	/**
	 * The three hide helpers act only on shown views; each attaches a resource animation and sets
	 * GONE in the same step.
	 */
	public static void setDownOutAnim(View v, Context ctx){
		if (v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_out_down);
			v.setAnimation(anim);
			v.setVisibility(View.GONE);
		}
	}
	
	public static void setGoneAnim(View v, Context ctx){
		if (v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.animation_slide_out_up);
			v.setAnimation(anim);
			v.setVisibility(View.GONE);
		}
	}
	
	public static void setGoneRightAnim(View v, Context ctx){
		if (v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.outtoright);
			v.setAnimation(anim);
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike applyRotateDownAnim, this neither clears nor starts the animation; it only attaches
	 * it to the view.
	 */
	public static void setRotateDownAnim(View view) {
	    if(null == view || !view.isShown()) return;

	    RotateAnimation rotateAnimation = new RotateAnimation(-180f, 0,
	            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    rotateAnimation.setDuration(250);
	    rotateAnimation.setFillAfter(true);
	    view.setAnimation(rotateAnimation);
	}
	
	/**
	 * Flips the view to upside down in 250 ms and holds it there; both rotate-down helpers start
	 * from that -180 angle.
	 */
	public static void setRotateUpAnim(View view) {
	    if(null == view || !view.isShown()) return;

	    RotateAnimation rotateAnimation = new RotateAnimation(0, -180f,
	            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    rotateAnimation.setInterpolator(new LinearInterpolator());
	    rotateAnimation.setDuration(250);
	    rotateAnimation.setFillAfter(true);
	    view.setAnimation(rotateAnimation);
	}
	
	/**
	 * The show helpers act only on views that are not shown, attaching a resource animation and
	 * setting VISIBLE together.
	 */
	public static void setUpInAnim(View v, Context ctx) {
		if (!v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_up);
			v.setAnimation(anim);
			v.setVisibility(View.VISIBLE);
		}
	}
	public static void setVisibleAnim(View v, Context ctx) {
		if (!v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.animation_slide_in_up);
			v.setAnimation(anim);
			v.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * v is set GONE at once, while mainLayout is set GONE only when the animation ends.
	 */
	public static void setlayoutGoneAnim(final View v, Context ctx, final LinearLayout mainLayout){
		if (v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_bottomout_up);
			anim.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mainLayout.setVisibility(View.GONE);
				}
			});
			v.setAnimation(anim);
			v.setVisibility(View.GONE);
		}
	}
	
	public static void setlayoutVisibleAnim(View v, Context ctx) {
		if (!v.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_bottomin_up);
			v.setAnimation(anim);
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public static void showTouchAnim(final View view, final View touchImg) {
		// A Handler built without a looper binds to the calling thread's looper, so this must run
		// on a thread that has one, such as the main thread; each message hides touchImg.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				touchImg.setVisibility(View.INVISIBLE);
			}
		};
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.3f);
		translate.setDuration(500);
		// Ten repeats mean eleven 500 ms passes, 5.5 s in all, each moving the view down by 0.3 of
		// its height and jumping back.
		translate.setRepeatCount(10);
		translate.setRepeatMode(Animation.RESTART);
		translate.setInterpolator(new AccelerateInterpolator());
		translate.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				// Each restart shows touchImg for about 100 ms; the view itself is hidden once all
				// passes end.
				touchImg.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(1, 100);
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
		});
		view.startAnimation(translate);
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reveals views one after another: each hidden view grows over 300 ms from half width and zero
	 * height, anchored at its top center, and its end starts the next index. Null or already shown
	 * views are skipped at once, so for hidden A, shown B and hidden C, C starts as soon as A
	 * ends. An index outside the array ends the chain.
	 */
	public static void showViews(final int begin, View... views) {
		int len = views.length;
		if (begin < 0 || begin >= len)
			return;
		final View view = views[begin];
		if (view != null && !view.isShown()) {
			final ScaleAnimation scaleAnim0 = new ScaleAnimation(
					0.5f, 1f, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f
					, Animation.RELATIVE_TO_SELF, 0);
			scaleAnim0.setDuration(300);
			scaleAnim0.setFillAfter(true);
			scaleAnim0.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					showViews(begin + 1, views);
				}
			});
			view.startAnimation(scaleAnim0);
			view.setVisibility(View.VISIBLE);
		} else {
			showViews(begin + 1, views);
		}
		
	}
}
