/*
 * Shows a five-page image guide in a ViewPager. The guide closes when the user taps the last image
 * or swipes on past the last page. Both exits call setHelpCanShow(false) and then finish. When the
 * intent's "from" extra is 0, which is also its default, they first start TabBaseActivity;
 * otherwise the guide just closes and returns to whatever opened it. Tapping any of the first four
 * images moves to the next page.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.R;

public class GuideActivity extends Activity{
	private ViewPager viewPager;
	/**
	 * Page that was current at the previous idle state. It is compared with the current page to
	 * detect a swipe on the last page that goes nowhere.
	 */
	private int beforePage = 0;
	private SharedPreferencesUtil sPU;
	private final int GUIDE_COUNT = 5;
	private int from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		sPU = SharedPreferencesUtil.getInstance(this);
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		from = getIntent().getIntExtra("from", 0);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// 在最后一页继续滑动时结束引导
				if (state == 0) {
					if (viewPager.getCurrentItem() == GUIDE_COUNT - 1 && beforePage == GUIDE_COUNT - 1) {
						if (from == 0) {
							//从首界面切换，启动主界面
							Intent intent = new Intent(GuideActivity.this, TabBaseActivity.class);
							startActivity(intent);
						}
						// HomeActivity's lanchMain reads getHelpCanShow to choose between this
						// guide and the main tabs, so clearing it sends later starts straight to
						// the tabs.
						sPU.setHelpCanShow(false);
						finish();
					}else{
						beforePage = viewPager.getCurrentItem();
					}
				}
			}
		});
		
		viewPager.setAdapter(new GuideAdapter(this));
		viewPager.setCurrentItem(0,false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds one full-screen ImageView per page on demand. The view itself is the page key, so
	 * isViewFromObject compares identity and destroyItem removes that same view.
	 */
	class GuideAdapter extends PagerAdapter{

		Context mContext;
		public GuideAdapter(Context context){
			mContext = context;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			ImageView v = (ImageView)object;
			((ViewPager)container).removeView(v);
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public int getCount() {
			return GUIDE_COUNT;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Pages 0 to 3 advance to the next page on tap. Page 4 uses a selector drawable, and
			// its tap exits the guide the same way as the swipe past the last page.
			switch (position) {
			case 0:
				image.setImageDrawable(getResources().getDrawable(R.drawable.help01));
				image.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(1, true);
					}
					
				});
				break;
			case 1:
				image.setImageDrawable(getResources().getDrawable(R.drawable.help02));
				image.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(2, true);
					}
					
				});
				break;
			case 2:
				image.setImageDrawable(getResources().getDrawable(R.drawable.help03));
				image.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(3, true);
					}
					
				});
				break;
			case 3:
				image.setImageDrawable(getResources().getDrawable(R.drawable.help04));
				image.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(4, true);
					}
					
				});
				break;
			case 4:
				image.setImageDrawable(getResources().getDrawable(R.drawable.help05selector));
				image.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if (from == 0) {
							//从首界面切换，启动主界面
							Intent intent = new Intent(GuideActivity.this, TabBaseActivity.class);
							startActivity(intent);
						}
						sPU.setHelpCanShow(false);
						finish();
					}
					
				});
				break;
			default:
				break;
			}
			
			((ViewPager)container).addView(image);
			return image;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			// Returning null here, with an empty restoreState, means no adapter state is kept
			// across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
		
	}
}
