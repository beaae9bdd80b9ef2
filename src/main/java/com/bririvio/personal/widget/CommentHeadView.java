package com.bririvio.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bririvio.personal.R;

/**
 * Two-tab title bar (news, culture) with a back button. The hosting Context must implement this
 * class's nested OnTabClickListener, or construction fails with ClassCastException.
 */
public class CommentHeadView extends RelativeLayout implements View.OnClickListener {
	private static final int CULTURE_TAB = 1;
	private static final int NEWS_TAB = 0;
	private Button button_news;
	private Button button_culture;
	private Button buttonBack;
	private OnTabClickListener mTabClick;
	public Context context;

	public CommentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		mTabClick = (OnTabClickListener) context;
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lf.inflate(R.layout.layout_comment_view, this);

		button_news = (Button) findViewById(R.id.news_btn);
		button_culture = (Button) findViewById(R.id.culture_btn);
		buttonBack = (Button) findViewById(R.id.back_btn);
		button_news.setOnClickListener(this);
		button_culture.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (button_news == v) {
			resetFocus(NEWS_TAB);
			// The index given to the listener equals NEWS_TAB here and CULTURE_TAB in the next
			// branch.
			mTabClick.onTabClick(0);
		} else if (button_culture == v) {
			resetFocus(CULTURE_TAB);
			mTabClick.onTabClick(1);
		} else if (buttonBack == v) {
			mTabClick.toFinish();
		}
	}

	/**
	 * Gives the chosen tab white text and the coupon_button background, and the other gray text
	 * with no background. Only one tab stays selected. Any index other than the two tabs changes
	 * nothing.
	 */
	private void resetFocus(int index) {
		switch (index) {
		case NEWS_TAB:
			button_news.setTextColor(context.getResources().getColor(R.color.color_white));
			button_culture.setTextColor(context.getResources().getColor(R.color.color_gray));
			button_news.setBackgroundResource(R.drawable.coupon_button);
			button_culture.setBackgroundResource(0);
			button_news.setSelected(true);
			button_culture.setSelected(false);
			break;
		case CULTURE_TAB:
			button_news.setTextColor(context.getResources().getColor(R.color.color_gray));
			button_culture.setTextColor(context.getResources().getColor(R.color.color_white));
			button_news.setBackgroundResource(0);
			button_culture.setBackgroundResource(R.drawable.coupon_button);
			button_news.setSelected(false);
			button_culture.setSelected(true);
			break;
		}
	}

	public interface OnTabClickListener {
		void onTabClick(int index);

		void toFinish();

		public void getDeleButton(Button btn);
	}
}
