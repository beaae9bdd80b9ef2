/*
 * Five-tab bottom navigation bar in which each tab has a clickable icon and a matching highlight
 * image. A tap maps the icon's id to a tab index, moves the highlight through resetFocus, then
 * reports the index to the hosting context, which the constructor casts to OnTabClickListener.
 * resetFocus can also be called directly to move the selection without any callback. The
 * constructor does this to start on the nearby tab.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririvio.food.R;

public class BottomActionBar extends RelativeLayout implements View.OnClickListener
	{

	/**
	 * Exposed so users of the bar can reach the context it was built with.
	 */
	public Context context;
	/**
	 * Tab indices 0 to 4, passed to both resetFocus and onTabClick. Each value matches one case in
	 * both switches.
	 */
	public static final int NEARBY_TAB = 0;
	public static final int RECOMMENT_TAB = 1;
	public static final int PREFERENT_TAB = 2;
	public static final int MY_TAB = 3;
	public static final int MORE_TAB = 4;
	/**
	 * tab_imageView1 to 5 are the clickable icons for nearby, recomment, shop, coupon and more, in
	 * that order.
	 */
	private ImageView tab_imageView1;
	private ImageView tab_imageView2;
	private ImageView tab_imageView3;
	private ImageView tab_imageView4;
	private ImageView tab_imageView5;
	/**
	 * Selected-state images. resetFocus keeps only the selected tab's one visible.
	 */
	private ImageView tab_imageView_bk_1;
	private ImageView tab_imageView_bk_2;
	private ImageView tab_imageView_bk_3;
	private ImageView tab_imageView_bk_4;
	private ImageView tab_imageView_bk_5;
	/**
	 * Taken from the constructor's context, so every tap reaches the host.
	 */
	private OnTabClickListener mTabClick;

	public BottomActionBar(Context context, AttributeSet attrs)
		{
		super(context, attrs);

		// The hosting context must implement OnTabClickListener, or this cast throws
		// ClassCastException when the layout inflates the bar.
		mTabClick = (OnTabClickListener) context;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout, so the findViewById calls below find
		// its children on this view.
		inflater.inflate(R.layout.layout_bottom_action_bar, this);

		tab_imageView1 = (ImageView) this.findViewById(R.id.tab_imageView_nearby);
		tab_imageView1.setOnClickListener(this);

		tab_imageView2 = (ImageView) this.findViewById(R.id.tab_imageView_recomment);
		tab_imageView2.setOnClickListener(this);

		tab_imageView3 = (ImageView) this.findViewById(R.id.tab_imageView_shop);
		tab_imageView3.setOnClickListener(this);

		tab_imageView4 = (ImageView) this.findViewById(R.id.tab_imageView_coupon);
		tab_imageView4.setOnClickListener(this);

		tab_imageView5 = (ImageView) this.findViewById(R.id.tab_imageView_more);
		tab_imageView5.setOnClickListener(this);

		tab_imageView_bk_1 = (ImageView) this.findViewById(R.id.tab_imageView_bk_1);

		tab_imageView_bk_2 = (ImageView) this.findViewById(R.id.tab_imageView_bk_2);

		tab_imageView_bk_3 = (ImageView) this.findViewById(R.id.tab_imageView_bk_3);

		tab_imageView_bk_4 = (ImageView) this.findViewById(R.id.tab_imageView_bk_4);

		tab_imageView_bk_5 = (ImageView) this.findViewById(R.id.tab_imageView_bk_5);
		// Starts on the nearby tab without calling the listener.
		resetFocus(NEARBY_TAB);
		}

	public void onClick(View v)
		{
		// The selection changes before the listener runs, so the bar already shows the new tab by
		// the time the host reacts. The shop icon maps to PREFERENT_TAB and the coupon icon to
		// MY_TAB.
		switch (v.getId())
			{
			case R.id.tab_imageView_nearby:
				resetFocus(NEARBY_TAB);
				mTabClick.onTabClick(NEARBY_TAB);
				break;
			case R.id.tab_imageView_recomment:
				resetFocus(RECOMMENT_TAB);
				mTabClick.onTabClick(RECOMMENT_TAB);
				break;
			case R.id.tab_imageView_shop:
				resetFocus(PREFERENT_TAB);
				mTabClick.onTabClick(PREFERENT_TAB);
				break;
			case R.id.tab_imageView_coupon:
				resetFocus(MY_TAB);
				mTabClick.onTabClick(MY_TAB);
				break;
			case R.id.tab_imageView_more:
				resetFocus(MORE_TAB);
				mTabClick.onTabClick(MORE_TAB);

				break;

			default:
				break;
			}
		}

	/**
	 * Shows the chosen tab's highlight and hides its icon, while hiding the other highlights and
	 * showing the other icons. INVISIBLE rather than GONE keeps every image's space, so nothing
	 * shifts. Example: resetFocus(2) shows tab_imageView_bk_3 and hides tab_imageView3. An index
	 * outside 0 to 4 changes nothing.
	 */
	public void resetFocus(int tabIndex)
		{
		switch (tabIndex)
			{
			case NEARBY_TAB:
				tab_imageView_bk_1.setVisibility(View.VISIBLE);
				tab_imageView_bk_2.setVisibility(View.INVISIBLE);
				tab_imageView_bk_3.setVisibility(View.INVISIBLE);
				tab_imageView_bk_4.setVisibility(View.INVISIBLE);
				tab_imageView_bk_5.setVisibility(View.INVISIBLE);
				tab_imageView1.setVisibility(View.INVISIBLE);
				tab_imageView2.setVisibility(View.VISIBLE);
				tab_imageView3.setVisibility(View.VISIBLE);
				tab_imageView4.setVisibility(View.VISIBLE);
				tab_imageView5.setVisibility(View.VISIBLE);
				break;
			case RECOMMENT_TAB:
				tab_imageView_bk_1.setVisibility(View.INVISIBLE);
				tab_imageView_bk_2.setVisibility(View.VISIBLE);
				tab_imageView_bk_3.setVisibility(View.INVISIBLE);
				tab_imageView_bk_4.setVisibility(View.INVISIBLE);
				tab_imageView_bk_5.setVisibility(View.INVISIBLE);
				tab_imageView1.setVisibility(View.VISIBLE);
				tab_imageView2.setVisibility(View.INVISIBLE);
				tab_imageView3.setVisibility(View.VISIBLE);
				tab_imageView4.setVisibility(View.VISIBLE);
				tab_imageView5.setVisibility(View.VISIBLE);
				break;
			case PREFERENT_TAB:
				tab_imageView_bk_1.setVisibility(View.INVISIBLE);
				tab_imageView_bk_2.setVisibility(View.INVISIBLE);
				tab_imageView_bk_3.setVisibility(View.VISIBLE);
				tab_imageView_bk_4.setVisibility(View.INVISIBLE);
				tab_imageView_bk_5.setVisibility(View.INVISIBLE);
				tab_imageView1.setVisibility(View.VISIBLE);
				tab_imageView2.setVisibility(View.VISIBLE);
				tab_imageView3.setVisibility(View.INVISIBLE);
				tab_imageView4.setVisibility(View.VISIBLE);
				tab_imageView5.setVisibility(View.VISIBLE);
				break;
			case MY_TAB:
				tab_imageView_bk_1.setVisibility(View.INVISIBLE);
				tab_imageView_bk_2.setVisibility(View.INVISIBLE);
				tab_imageView_bk_3.setVisibility(View.INVISIBLE);
				tab_imageView_bk_4.setVisibility(View.VISIBLE);
				tab_imageView_bk_5.setVisibility(View.INVISIBLE);
				tab_imageView1.setVisibility(View.VISIBLE);
				tab_imageView2.setVisibility(View.VISIBLE);
				tab_imageView3.setVisibility(View.VISIBLE);
				tab_imageView4.setVisibility(View.INVISIBLE);
				tab_imageView5.setVisibility(View.VISIBLE);
				break;
			case MORE_TAB:
				tab_imageView_bk_1.setVisibility(View.INVISIBLE);
				tab_imageView_bk_2.setVisibility(View.INVISIBLE);
				tab_imageView_bk_3.setVisibility(View.INVISIBLE);
				tab_imageView_bk_4.setVisibility(View.INVISIBLE);
				tab_imageView_bk_5.setVisibility(View.VISIBLE);
				tab_imageView1.setVisibility(View.VISIBLE);
				tab_imageView2.setVisibility(View.VISIBLE);
				tab_imageView3.setVisibility(View.VISIBLE);
				tab_imageView4.setVisibility(View.VISIBLE);
				tab_imageView5.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		}

	/**
	 * Implemented by the hosting context, which receives one of the index constants after each
	 * tap.
	 */
	public interface OnTabClickListener
		{
		public void onTabClick(int tabIndex);
		}
	}
