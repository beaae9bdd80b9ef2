/*
 * Spins a compass bitmap through a Camera-built matrix, driven by orientation sensor readings or,
 * while the sensor is disabled, by taps. The sensor callback stores the reading and invalidates.
 * onDraw passes azimuth and negated pitch to rotate, which updates the arrow direction, notifies
 * the listener on a change, rebuilds mMatrix around the bitmap centre and posts another
 * invalidate. dispatchDraw paints the bitmap with that matrix. While disabled, taps snap
 * mValues[0] to a quarter turn and start a RotateImage thread that steps mValues[0] every 20 ms,
 * and the ongoing redraws show each step.
 */
package com.lanbelia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bririvio.food.R;

public class CubeView extends View {
	public static final byte ARROW_DOWN = 2;
	public static final byte ARROW_LEFT = 3;
	public static final byte ARROW_RIGHT = 1;
	public static final byte ARROW_UP = 0;

	/**
	 * Indexed by the ARROW_ constants, so ARROW_RIGHT (1) sends the second entry to the listener.
	 */
	private static final String[] CARDINAL_POINTS = { "北", "东", "南", "西" };
	
	/* 罗盘视图宽度、高度 */
	private int bWidth, bHeight;

	/* 中心位置x坐标、y坐标 */
	private int centerX, centerY;

	/* 摄像机 */
	private Camera mCamera;

	private Paint mPaint;

	/* 指南针图片 */
	private Bitmap face;

	/**
	 * Latest reading, with azimuth at index 0 and pitch at index 1. It stays null until the first
	 * sensor callback, and adjustAngel and setAngle expect it to be filled already.
	 */
	private float[] mValues;

	/* 当前罗盘箭头方向 */
	private byte arrow_pointing = -1;

	/* 罗盘方向发生改变监听器 */
	OnDirectionChangedListener onDirectionChangeListener;

	private static final String TAG = "CubeView";

	/**
	 * 记录鼠标位置
	 */
	private int mLastMotionX, mLastMotionY;

	boolean userOperation = false;
	private int deltaX;
	private int deltaY;

	private Matrix mMatrix = new Matrix();
	private SensorManager mSensorManager;
	private SensorListener mListener;

	// 是否需要注册监听器
	private boolean disabled = false;
	// 开始旋转时的角度
	private float[] startangels = new float[2];
	// 角度变换切线方向
	boolean clockwise = true;

	// 切换图片任务
	RotateImage rotateImgTask;

	public CubeView(Context context) {
		super(context);
		this.mPaint = new Paint();
		setupView(context);
	}

	public CubeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mPaint = new Paint();
		setupView(context);

	}

	public CubeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mPaint = new Paint();
		setupView(context);
	}
	
	/**
	 * 对角度进行调整，使他处于某个值的范围内
	 */
	private void adjustAngel() {
		// Snaps to the nearest quarter turn: deltaX 100 gives 90 and 330 gives 0. Exactly 45, 135,
		// 225 or 315 match no branch and leave mValues[0] unchanged.
		if ((deltaX < 45) || (360 - deltaX < 45)) {
			mValues[0] = 0.0F;
		} else if ((45 < deltaX) && (deltaX < 135)) {
			mValues[0] = 90.0F;
		} else if ((deltaX > 135) && (deltaX < 225)) {
			mValues[0] = 180.0F;
		} else if ((deltaX > 225) && (deltaX < 315)) {
			mValues[0] = 270.0F;
		}
		// The snapped azimuth is the base that RotateImage adds its steps to.
		startangels[0] = mValues[0];
		startangels[1] = mValues[1];
	}

	private int measureHeight(int measureSpec) {
		int result = this.bHeight;
		int mode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);
		// EXACTLY takes the parent size, AT_MOST caps the bitmap size at it, and UNSPECIFIED keeps
		// the bitmap size. For example, a 400-pixel bitmap under AT_MOST 300 measures 300.
		if (mode == View.MeasureSpec.EXACTLY) {
			result = size;
		} else {
			if (mode == View.MeasureSpec.AT_MOST && result >= size) {
				result = size;
			}
		}
		return result;
	}
	
	private int measureWidth(int measureSpec) {
		int result = this.bWidth;
		int mode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);
		if (mode == View.MeasureSpec.EXACTLY) {
			result = size;
		} else {
			if (mode == View.MeasureSpec.AT_MOST && result >= size) {
				result = size;
			}
		}
		return result;
	}

	private void resetCurrentArrow() {
		// Uses the same bands as adjustAngel: 100 maps to ARROW_RIGHT, and below 45 or above 315
		// maps to ARROW_UP. An exact boundary keeps the previous arrow.
		if ((deltaX < 45) || (360 - deltaX < 45)) {
			setArrow_pointing(ARROW_UP);
		} else if ((45 < deltaX) && (deltaX < 135)) {
			setArrow_pointing(ARROW_RIGHT);
		} else if ((deltaX > 135) && (deltaX < 225)) {
			setArrow_pointing(ARROW_DOWN);
		} else if ((deltaX > 225) && (deltaX < 315)) {
			setArrow_pointing(ARROW_LEFT);
		}
	}

	private void rotate(float azimuth, float pitch,
			Canvas canvas) {
		float x = azimuth;
		float y = pitch;
		// Pitch is clamped to plus or minus 55 degrees, so the tilt stays well short of edge-on.
		// The int casts drop fractions.
		if (y > 55) {
			y = 55;
		}
		if (y < -55) {
			y = -55;
		}
		rotate((int) x, (int) y);
	}
	
	private void rotateAngle(int angle, int time) {
		// Snapping first makes the animation start on a quarter turn, so a 90 tap at azimuth 100
		// animates from 90 to 180.
		adjustAngel();
		rotateImgTask = new RotateImage(angle, time);
		new Thread(rotateImgTask).start();
	}

	/**
	 * 当前指向改变时，调用此方法，验证是否调用监听器
	 * 
	 * @param dir
	 */
	private void setArrow_pointing(byte dir) {
		// 如果箭头方向改变
		if (this.arrow_pointing != dir) {
			if (onDirectionChangeListener != null) {
				onDirectionChangeListener.onDirectionChange(dir,
						CARDINAL_POINTS[dir]);
			}
		}
		this.arrow_pointing = dir;
	}

	private void setCenter() {
		this.bWidth = this.face.getWidth();
		this.bHeight = this.face.getHeight();
		// A shift halves the size, so a 301-pixel width gives centre 150.
		this.centerX = (this.bWidth >> 1);
		this.centerY = (this.bHeight >> 1);
	}
	
	private void setupView(Context context) {
		setWillNotDraw(false);
		this.mCamera = new Camera();
		this.mPaint.setAntiAlias(true);
		// The bitmap is decoded before setCenter reads its size, and initView registers the sensor
		// last.
		this.face = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass_bg);
		setCenter();
		initView(context);
	}
	
	/**
	 * 取消方向监听器
	 */
	public void disableSensor() {
		this.mSensorManager.unregisterListener(this.mListener,
				SensorManager.SENSOR_ORIENTATION);
		// While disabled, onTouchEvent turns taps into animated rotations.
		disabled = true;
	}

	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawBitmap(this.face, this.mMatrix, this.mPaint);
	}

	/**
	 * 注册监听器
	 */
	public void enableSensor() {
		// The listener is created once and reused across enable and disable cycles.
		if(mListener == null){
			mListener = new SensorListener() {
				public void onAccuracyChanged(int sensor,
						int accuracy) {
				}

				public void onSensorChanged(int sensor,
						float[] values) {
					CubeView.this.mValues = values;
					CubeView.this.invalidate();
				}
			};
		}
		// A running tap animation is stopped so it no longer overwrites the sensor azimuth.
		if(rotateImgTask != null){
			rotateImgTask.stop();
		}
		this.mSensorManager.registerListener(this.mListener,
				SensorManager.SENSOR_ORIENTATION,
				SensorManager.SENSOR_DELAY_GAME);
		disabled = false;
	}

	/**
	 * 取得监听器
	 */
	public OnDirectionChangedListener getOnDirectionChangeListener() {
		return this.onDirectionChangeListener;
	}

	protected void initView(Context context) {
		// The sensor manager has to exist before enableSensor registers with it, so the sensor
		// starts enabled at construction.
		this.mSensorManager = ((SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE));
		enableSensor();
	}

	protected void onDraw(Canvas canvas) {
		if (this.mValues != null) {
			rotate(this.mValues[0], -(this.mValues[1]), canvas);
		}
		super.onDraw(canvas);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
		// The face is rescaled to the measured size and its centre recomputed, so the matrix pivot
		// follows the drawn size.
		this.face = Bitmap.createScaledBitmap(this.face, width, height, false);
		setCenter();
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// While the sensor is on, touches get default handling. Otherwise only ACTION_UP acts, and
		// other actions return true so the rest of the gesture keeps arriving.
		if (!disabled) {
			result = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				Rect localRect = new Rect();
				getLocalVisibleRect(localRect);
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (localRect.contains(x, y)) {
					int w = localRect.width();
					int h = localRect.height();
					// The left third turns -90, the right third +90, the top third only snaps, and
					// the bottom third does a half turn. Left and right are tested first, so
					// corners count as sides, and the centre does nothing.
					if ((x > localRect.left) && (x < localRect.left + w / 3)) {
						rotateAngle(-90, 300);
					} else if ((x < localRect.right) && (x > localRect.right - w / 3)) {
						rotateAngle(90, 300);
					} else if ((y > localRect.top) && (y < localRect.top + h / 3)) {
						rotateAngle(0, 300);
					} else if ((y < localRect.bottom) && (y > localRect.bottom - h / 3)) {
						// Bottom taps alternate between +180 and -180, so successive half turns
						// sweep in opposite directions.
						if(clockwise){
							rotateAngle(180, 300);
							clockwise = false;
						}else{
							rotateAngle(-180, 300);
							clockwise = true;
						}
					}
				} else {
					result = super.onTouchEvent(event);
				}
				break;
			}
		}
		return result;
	}

	/**
	 * 清空指南针
	 */
	public void reset() {
		// Clearing the values stops onDraw from rotating, and -1 lets the next direction reach the
		// listener again.
		this.mValues = null;
		this.arrow_pointing = -1;
		this.mMatrix.reset();
	}

	void rotate(int angleX, int angleY) {
		deltaX = angleX;
		deltaY = angleY;
		resetCurrentArrow();
		// Save and restore keep rotations from building up in the Camera between frames. rotateX
		// tilts by pitch and rotateZ spins by azimuth.
		this.mCamera.save();
		this.mCamera.rotateX(deltaY);
		this.mCamera.rotateZ(deltaX);
		this.mCamera.translate(0.0F, 0.0F, 0.0F);
		this.mCamera.getMatrix(this.mMatrix);
		this.mCamera.restore();
		// Shifting the pivot to the centre and back makes the bitmap turn around its middle rather
		// than its top-left corner.
		this.mMatrix.preTranslate(-this.centerX, -this.centerY);
		this.mMatrix.postTranslate(this.centerX, this.centerY);
		// Posting another invalidate keeps onDraw running each frame, which is what displays
		// RotateImage's steps.
		postInvalidate();
	}

	/**
	 * 直接设置指南针方向角度
	 * 
	 * @param angle
	 */
	public void setAngle(int angle) {
		// Called from the RotateImage thread; it writes the azimuth without requesting a redraw.
		mValues[0] = angle;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnDirectionChangeListener(OnDirectionChangedListener listener) {
		this.onDirectionChangeListener = listener;
	}

	/**
	 * 事件监听器，当方向发生改变时，调用
	 *
	 */
	public interface OnDirectionChangedListener {
		/**
		 * 回调方法
		 * 
		 * @param direction
		 */
		void onDirectionChange(byte direction, String cardinalPoints);
	}
	
	/**
	 * 旋转图片
 	 *
	 */
	class RotateImage implements Runnable{
		public volatile boolean stop = false;

		public int unit = 20;
		
		public int angle;
		
		public int time;
		
		public RotateImage(int angle, int time){
			this.angle = angle;
			this.time = time;
		}
		

		@Override
		public void run() {
			// With time 300 and unit 20 there are 15 steps, and angle 90 gives 6 degrees a step. i
			// runs from 0 to 15, so 16 writes end at the start plus 90.
			int step = time / unit;
			int nowAngle = 0;
			int angleAdd = angle / step;
			for(int i = 0; i <= step && !stop; i ++){
				nowAngle = (int) (startangels[0] + i * angleAdd);
				// Wraps into 0 to 359: a 270 start plus 90 ends at 0, and 0 minus 90 gives 270.
				if(nowAngle >= 360){
					nowAngle = nowAngle - 360;
				}else if(nowAngle < 0){
					nowAngle = nowAngle + 360;
				}
				CubeView.this.setAngle(nowAngle);
				try {
					Thread.sleep(unit);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * The loop reads the volatile flag on each step, so it ends within about one 20 ms sleep.
		 */
		public void stop(){
			this.stop = true;
		}
	}
}
