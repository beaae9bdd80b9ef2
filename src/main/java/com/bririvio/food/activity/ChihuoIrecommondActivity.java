/*
 * Switches one container between two fragments using two TextViews as tabs. Each tab click sets
 * the title text, swaps the selected and plain background drawables on the tabs, and replaces the
 * content of fragment_view_place. Both fragments are created once in initData, and the first tab's
 * fragment is shown at start.
 */
package com.bririvio.food.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.fragment.IComeRecommondFragment;
import com.bririvio.food.fragment.MyRecommondFragment;

public class ChihuoIrecommondActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView mycommond_tv;
	private TextView icomeRecommond_tv;
	/**
	 * Both fragments are created once and reused on every tab switch, so replace attaches the same
	 * instance again instead of a new one.
	 */
	private IComeRecommondFragment iComeRecommondFragment;
	private MyRecommondFragment myRecommondFragment;
	private Button gobackBt;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chihuo_myrecommond);
		initView();
		initData();
		setListener();
	}

	private void initData() {
		titleTv.setText("我来推荐");
		iComeRecommondFragment = new IComeRecommondFragment();
		myRecommondFragment = new MyRecommondFragment();
		// Commits the starting tab's fragment to match the title set just above; the tab
		// backgrounds come from the layout.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_view_place, iComeRecommondFragment)
				.commit();
	}

	private void initView() {
		mycommond_tv = (TextView) findViewById(R.id.tuijian_irecommond_tv);
		icomeRecommond_tv = (TextView) findViewById(R.id.tuijian_icome_tv);
		gobackBt = (Button) findViewById(R.id.chihuo_title_manbt);
		titleTv = (TextView) findViewById(R.id.text_title_nomal);
	}

	private void setListener() {
		gobackBt.setOnClickListener(this);
		mycommond_tv.setOnClickListener(this);
		icomeRecommond_tv.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chihuo_title_manbt:
			finish();
			break;
		case R.id.tuijian_icome_tv:
			titleTv.setText("我来推荐");
			// The "_s" drawable marks the selected tab and the plain one the other; the other case
			// swaps them.
			mycommond_tv.setBackgroundResource(R.drawable.chttj_wodetuijian);
			icomeRecommond_tv.setBackgroundResource(R.drawable.chttj_wolaituijian_s);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_view_place, iComeRecommondFragment)
					.commit();
			break;
		case R.id.tuijian_irecommond_tv:
			titleTv.setText("我的推荐");
			mycommond_tv.setBackgroundResource(R.drawable.chttj_wodetuijian_s);
			icomeRecommond_tv.setBackgroundResource(R.drawable.chttj_wolaituijian);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_view_place, myRecommondFragment)
					.commit();
			break;
		default:
			break;
		}
	}
}
