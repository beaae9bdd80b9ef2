/*
 * Lists one shop's environment photos in a waterfall view, built from the ShopDetailInfo in the
 * "SHOPDETIAL" extra. Tapping a photo opens ShopPicDetialActivity at that index with the same
 * data. Children are recycled or reloaded through the waterfall's callback, and the activity's
 * pause and resume are passed on to it.
 */
package com.bririvio.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbelia.utils.DimensionPixelUtil;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ShopPicListAdapter;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.ShopPicListView;

/**
 * 门店环境图片列表
 */
public class ShopPicListActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton leftButton;
	private ShopDetailInfo shopDetial;

	private TextView title;

	private LanbeliaWaterView waterView;
	private ShopPicListAdapter adapter;

	@Override
	public void onClick(View v) {
		// The title's left container and its image button both close the page.
		switch (v.getId()) {
		case R.id.linear_title_nomal_left:
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void initView() {
		waterView = (LanbeliaWaterView) findViewById(R.id.pic_list_grid);
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
	}

	/**
	 * Needs the views and shopDetial; the list items come from env_photos.
	 */
	private void initData() {

		title.setText("门店环境");
		
		// Sets a 10dp gap between items, converted to pixels for this screen.
		int space =  (int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 10, this);
		waterView.setSpaceVertical(space);
		
		adapter = new ShopPicListAdapter(this);
		waterView.setAdapter(adapter);
		adapter.addList(shopDetial.env_photos);
		adapter.setOnItemClickListener(new ShopPicListAdapter.OnItemClickListener() {

			@Override
			public void OnItemClick(int position) {
				Intent intent = new Intent(ShopPicListActivity.this,
						ShopPicDetialActivity.class);
				// Sends the whole ShopDetailInfo and the tapped index, the two extras the detail
				// page reads.
				intent.putExtra("SHOPDETIAL", shopDetial);
				intent.putExtra("POSITION", position);
				startActivity(intent);
			}
		});

		
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
		waterView.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {
			
			@Override
			public void onRecycleData(View child) {
				// Only ShopPicListView children are recycled or reloaded; any other child view is
				// left alone.
				if(child instanceof ShopPicListView){
					
					((ShopPicListView)child).recycle();
				}
			}
			
			@Override
			public void onLoadData(View child) {
				if(child instanceof ShopPicListView){
					
					((ShopPicListView)child).reload();
				}
				
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_pic_list);
		shopDetial = (ShopDetailInfo) getIntent().getSerializableExtra(
				"SHOPDETIAL");

		// The recycle and reload listener is registered before the adapter gets its data.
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
