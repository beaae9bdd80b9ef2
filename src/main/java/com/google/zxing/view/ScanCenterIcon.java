/*
 * Compound view that inflates a scan frame image and a scan line, then, straight from its XML
 * constructor, switches the frame to its active drawable and starts the line's translate
 * animation.
 */
package com.google.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririvio.food.R;

public class ScanCenterIcon extends RelativeLayout {
	private ImageView scanLine;
	private ImageView scanBoxIcon;
	private Context context;

	public ScanCenterIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(context, R.layout.view_layout_scan_center_icon, this);
		scanLine = (ImageView) findViewById(R.id.active_scan_line);
		scanBoxIcon = (ImageView) findViewById(R.id.active_scan_box_icon);
		// The animation starts as part of construction, so the line moves as soon as the view is
		// inflated; calling startAnim again restarts it.
		startAnim();
	}

	public void startAnim() {
		scanBoxIcon.setImageResource(R.drawable.active_scan_box_on);
		Animation anim = AnimationUtils.loadAnimation(context,R.anim.scan_center_line_translate);
		scanLine.startAnimation(anim);
	}
}
