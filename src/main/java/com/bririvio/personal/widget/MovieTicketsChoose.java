package com.bririvio.personal.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bririvio.personal.R;
import com.bririvio.personal.activity.FilmsGroupPurchaseOderUI;
import com.bririvio.personal.imove.MyOrderActivity;

/**
 * Popup with two purchase buttons; each button starts its activity and then dismisses the popup.
 */
public class MovieTicketsChoose extends PopupWindow {

	public MovieTicketsChoose(Context context) {
		super(context);
	}

	public MovieTicketsChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MovieTicketsChoose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor applies the popup settings and wires the buttons; the other three
	 * leave the popup bare.
	 */
	public MovieTicketsChoose(View contentView, int width, int height) {
		super(contentView, width, height);
		initView();
		findView(contentView);
	}

	private void findView(View contentView) {
		Button groupsBuyBt = (Button) contentView.findViewById(R.id.groups_buy_bt);
		Button onlineBuyBt = (Button) contentView.findViewById(R.id.online_buy_bt);
		
		groupsBuyBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), FilmsGroupPurchaseOderUI.class);
				view.getContext().startActivity(intent);
				dismiss();
			}
		});
		
		onlineBuyBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), MyOrderActivity.class);
				view.getContext().startActivity(intent);
				dismiss();
			}
		});
	}

	private void initView() {
		setOutsideTouchable(true);
		setTouchable(true);
		// PopupWindow relies on a background drawable to dismiss on outside touches; color 0 keeps
		// that background fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.movie_ticket_popwindow_anim_style);
	}
}
