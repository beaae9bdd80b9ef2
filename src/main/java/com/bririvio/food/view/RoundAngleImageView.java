package com.bririvio.food.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bririvio.food.R;
import com.lanbelia.view.LanbeliaImageView;

/**
 * LanbeliaImageView with rounded corners. The corner radii come from the roundWidth and
 * roundHeight attributes and default to 5dp.
 */
public class RoundAngleImageView extends LanbeliaImageView {
	private int roundWidth;
	private int roundHeight;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int defaultRound = (int) (5 * context.getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, defaultRound);
		roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, defaultRound);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Everything the image view draws is clipped to the rounded rectangle of the view bounds.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, roundWidth, roundHeight, Path.Direction.CW);
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
