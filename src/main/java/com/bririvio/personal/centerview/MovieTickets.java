/*
 * A coupon row that, when clicked, shows a MovieTicketsChoose popup centred over the window. The
 * popup and its content view are built lazily on the first click and kept in fields, so later
 * clicks reuse the same popup instance.
 */
package com.bririvio.personal.centerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bririvio.personal.R;
import com.bririvio.personal.widget.MovieTicketsChoose;

/***
 * 影票抵扣券 控件，弹出影票抵扣券选择对话框
 * 
 */
public class MovieTickets extends LinearLayout {
	/**
	 * 弹出框
	 */
	private PopupWindow mPopupWindow;
	/**
	 * 上下文
	 */
	private Context context;
	/***
	 * 弹窗View
	 */
	private View popupView;

	public MovieTickets(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public MovieTickets(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/***
	 * 创建的弹窗的视图
	 */
	private void creatPopupWindow() {
		popupView = View.inflate(context, R.layout.layout_movie_tickes_choose,
				null);
		// The popup is sized WRAP_CONTENT in both directions, so its size follows the inflated
		// coupon layout.
		mPopupWindow = new MovieTicketsChoose(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 初始化界面控件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		View.inflate(context, R.layout.cv_movie_tickets_view, this);
		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
	}

	/**
	 * 弹出抵扣券选择对话框
	 */
	private void showPopupWindow() {
		// A null in either field triggers creation; after the first click both are set and
		// creation is skipped.
		if (mPopupWindow == null || popupView == null) {
			creatPopupWindow();
		}
		// getRootView anchors the popup to this view's window, and Gravity.CENTER with zero
		// offsets places it in the middle of that window.
		mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	}
}
