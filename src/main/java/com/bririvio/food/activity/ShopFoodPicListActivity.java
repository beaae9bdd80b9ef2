/*
 * Lists one shop's recommended dishes as pictures in a waterfall view, built from the
 * ShopDetailInfo passed in the "SHOPDETIAL" extra. Tapping an item opens ShopFoodPicDetialActivity
 * with the same ShopDetailInfo and the tapped index. The waterfall calls back into the page to
 * recycle or reload child views, and it receives the activity's pause and resume.
 */
package com.bririvio.food.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbelia.utils.DimensionPixelUtil;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ShopFoodPicListAdapter;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.ShopFoodPicListView;

/**
 * 门店推荐菜图片列表
 */
public class ShopFoodPicListActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton leftButton;
	private ShopDetailInfo shopDetial;

	private TextView title;
	private ShopFoodPicListAdapter adapter;
	private LanbeliaWaterView waterView;

	/**
	 * Needs shopDetial and the views from initView; the list items come from recipes_list.
	 */
	private void initData() {

		title.setText("推荐菜");
		// Sets 10dp of vertical spacing between items, converted to pixels for this screen.
		int space =  (int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 10, this);
		waterView.setSpaceVertical(space);
		adapter = new ShopFoodPicListAdapter(this);
		waterView.setAdapter(adapter);
		adapter.addList(shopDetial.recipes_list);
		adapter.setOnItemClickListener(new ShopFoodPicListAdapter.OnItemClickListener() {

			@Override
			public void OnItemClick(int position) {
				Intent intent = new Intent(ShopFoodPicListActivity.this,
						ShopFoodPicDetialActivity.class);
				// The whole ShopDetailInfo travels in the intent with the index, the two extras
				// the detail page reads, so it can show every dish without another lookup.
				intent.putExtra("SHOPDETIAL", shopDetial);
				intent.putExtra("POSITION", position);
				startActivity(intent);
			}
		});

		
	}

	private void initView() {
		waterView = (LanbeliaWaterView) findViewById(R.id.pic_list_grid);
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
		
		waterView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
			
			@Override
			public void onRecycleData(View child) {
				// Only ShopFoodPicListView children are released or reloaded; any other child view
				// is left alone.
				if(child instanceof ShopFoodPicListView){
					
					((ShopFoodPicListView)child).recycle();
				}
			}
			
			@Override
			public void onLoadData(View child) {
				if(child instanceof ShopFoodPicListView){
					
					((ShopFoodPicListView)child).reload();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_title_nomal_left:
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. At density 1.5, 3dp gives 4.5 + 0.5 =
	 * 5.0, which is 5 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_pic_list);
		shopDetial = (ShopDetailInfo) getIntent().getSerializableExtra(
				"SHOPDETIAL");
		// setListener runs before initData here, so the waterfall's recycle and reload callbacks
		// are in place before the adapter receives data.
		initView();
		setListener();
		initData();
	}
	
	/**
	 * Passes the activity's pause and resume on to the waterfall view.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		waterView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		waterView.onResume();
	}
}
