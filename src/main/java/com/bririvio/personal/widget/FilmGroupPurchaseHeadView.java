package com.bririvio.personal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.personal.R;

/**
 * Same three-tab bar as CouponHeadView, inflated from layout_film_group_view and showing the film
 * delete prompt. The hosting Context must implement this class's nested OnTabClickListener.
 */
public class FilmGroupPurchaseHeadView extends RelativeLayout implements
		View.OnClickListener {
	private static final int UNUSED_TAB = 0;
	private static final int USED_TAB = 1;
	private static final int EXPIRED_TAB = 2;
	private static final int DIALOG_SHOW = 3;
	private static final int DIALOG_DISMISS = 4;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button buttonBack;
	/**
	 * Static, so it holds the delete button of the most recently constructed instance. resetFocus
	 * in every instance acts on that one button; onClick matches the delete button by its id.
	 */
	public static Button buttonDele;
	private OnTabClickListener mTabClick;
	public Context context;
	private AlertDialog mFailAlertDialog;

	public FilmGroupPurchaseHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mTabClick = (OnTabClickListener) context;
		this.context = context;
		LayoutInflater lf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lf.inflate(R.layout.layout_film_group_view, this);

		button1 = (Button) findViewById(R.id.unused_btn);
		button2 = (Button) findViewById(R.id.used_btn);
		button3 = (Button) findViewById(R.id.expired_btn);
		buttonBack = (Button) findViewById(R.id.back_btn);
		buttonDele = (Button) findViewById(R.id.vouche_delete_btn);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		buttonDele.setOnClickListener(this);
		// Hands the delete button to the host so the host can show it. Every tab switch here hides
		// it.
		mTabClick.getDeleButton(buttonDele);
	}

	@Override
	public void onClick(View v) {
		if (button1 == v) {
			resetFocus(UNUSED_TAB);
			mTabClick.onTabClick(0);
		} else if (button2 == v) {
			resetFocus(USED_TAB);
			mTabClick.onTabClick(1);
		} else if (button3 == v) {
			resetFocus(EXPIRED_TAB);
			mTabClick.onTabClick(2);
		} else if (buttonBack == v) {
			mTabClick.toFinish();
		} else if (v.getId() == R.id.vouche_delete_btn) {
			mHandler.sendEmptyMessage(DIALOG_SHOW);
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_SHOW:
				mFailAlertDialog = new AlertDialog.Builder(context).create();
				mFailAlertDialog.setCancelable(true);
				mFailAlertDialog.setCanceledOnTouchOutside(true);
				mFailAlertDialog.show();
				Window window = mFailAlertDialog.getWindow();
				// Content is replaced only after show(). If it were set earlier, AlertDialog would
				// put its own layout over it when the dialog is created.
				window.setContentView(R.layout.dlg_login);
				TextView msgTxt = (TextView) window.findViewById(R.id.dlg_text);// 更改layout中布局显示的内容
				msgTxt.setText(context.getString(R.string.msg_delete_film_prompt));
				// The dialog closes itself after 5000 ms. The user may have cancelled it first,
				// hence the isShowing check.
				mHandler.removeMessages(DIALOG_DISMISS);
				mHandler.sendEmptyMessageDelayed(DIALOG_DISMISS, 5000);
				break;
			case DIALOG_DISMISS:
				if (mFailAlertDialog != null && mFailAlertDialog.isShowing())
					mFailAlertDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Index values match those passed to onTabClick: 0, 1, 2. Exactly one tab ends up selected,
	 * and the static delete button is hidden on every switch.
	 */
	private void resetFocus(int index) {
		switch (index) {
		case UNUSED_TAB:
			button1.setTextColor(context.getResources().getColor(R.color.color_white));
			button2.setTextColor(context.getResources().getColor(R.color.color_gray));
			button3.setTextColor(context.getResources().getColor(R.color.color_gray));
			button1.setBackgroundResource(R.drawable.coupon_button);
			button2.setBackgroundResource(0);
			button3.setBackgroundResource(0);
			button1.setSelected(true);
			button2.setSelected(false);
			button3.setSelected(false);
			buttonDele.setVisibility(View.GONE);
			break;
		case USED_TAB:
			button1.setTextColor(context.getResources().getColor(R.color.color_gray));
			button2.setTextColor(context.getResources().getColor(R.color.color_white));
			button3.setTextColor(context.getResources().getColor(R.color.color_gray));
			button1.setBackgroundResource(0);
			button2.setBackgroundResource(R.drawable.coupon_button);
			button3.setBackgroundResource(0);
			button1.setSelected(false);
			button2.setSelected(true);
			button3.setSelected(false);
			buttonDele.setVisibility(View.GONE);
			break;
		case EXPIRED_TAB:
			button1.setTextColor(context.getResources().getColor(R.color.color_gray));
			button2.setTextColor(context.getResources().getColor(R.color.color_gray));
			button3.setTextColor(context.getResources().getColor(R.color.color_white));
			button1.setBackgroundResource(0);
			button2.setBackgroundResource(0);
			button3.setBackgroundResource(R.drawable.coupon_button);
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(true);
			buttonDele.setVisibility(View.GONE);
			break;
		}
	}

	public interface OnTabClickListener {
		public void onTabClick(int index);

		public void toFinish();
		
		public void getDeleButton(Button btn);
	}
}
