/*
 * Lists the shops saved in the local database and lets the user open or delete them. Each load
 * reads the full list from DBUtil and replaces the adapter contents, showing the empty-state view
 * when the list is null or empty. This happens at creation, on every resume and after each delete.
 * The title bar's right button switches the adapter between its check and delete modes, and the
 * adapter reports check events to open a shop's detail page and delete events to remove it.
 */
package com.bririvio.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.db.DBUtil;
import com.lanbelia.utils.DimensionPixelUtil;
import com.bririvio.food.R;
import com.bririvio.food.adapter.CollectListAdapter;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.MyCollectView;

import java.util.ArrayList;

public class MoreMyCollectActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private TextView backGround;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ListView mListView;
	ArrayList<Shop> mList;
	private CollectListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list);
		mList = new ArrayList<Shop>();
		mList = DBUtil.getShops(this);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		backGround = (TextView) findViewById(R.id.text_bg);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		rightButton= (ImageButton) findViewById(R.id.imagebutton_title_nomal_right);
		mListView = (ListView) findViewById(R.id.listview_collect);
		// Divider height of 5 dip converted to pixels for the screen's density.
		int pixelSize = (int) DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP, 5.0F, this);//底部参数采用dip(与dp效果一致)
		mListView.setDividerHeight(pixelSize);
	}

	private void initData() {
		title.setText("我的收藏");
		adapter = new CollectListAdapter(this);
		mListView.setAdapter(adapter);
		refreshData(mList);
	}

	/**
	 * Replaces rather than appends, so the passed list must hold every shop to show.
	 */
	private void refreshData(ArrayList<Shop> list) {
		if (list != null && list.size() != 0) {
			backGround.setVisibility(View.INVISIBLE);
			adapter.addList(list, true);
		} else {
			backGround.setVisibility(View.VISIBLE);
			adapter.addList(new ArrayList<Shop>(), true);
		}
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		adapter.setOnCheckListener(new MyCollectView.OnCheckListener() {
			@Override
			public void onCheck(Shop shop) {
				Intent intent = new Intent(MoreMyCollectActivity.this,
						DetailShopActivity.class);
				// This putExtra overload only compiles because Shop is Serializable or Parcelable,
				// so it must stay one of those.
				intent.putExtra("nearby_shop", shop);
				startActivity(intent);
			}
		});
		adapter.setOnDeleteListener(new MyCollectView.OnDeleteListener() {
			@Override
			public void onDelete(Shop shop) {
				// Re-reads the database after deleting so the list matches what is stored, not
				// just the list minus one row.
				DBUtil.deleteShops(MoreMyCollectActivity.this, shop);
				ArrayList<Shop> list = DBUtil.getShops(MoreMyCollectActivity.this);
				refreshData(list);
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
		case R.id.linear_title_nomal_right:
		case R.id.imagebutton_title_nomal_right:
			// 切换普通模式(1)与删除模式(2)
			if(adapter.getMode() == MyCollectView.CHECKMODE){
				// Mode values other than CHECKMODE or DELMODE are left unchanged.
				adapter.setMode(MyCollectView.DELMODE);
			}else if(adapter.getMode() == MyCollectView.DELMODE){
				adapter.setMode(MyCollectView.CHECKMODE);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made while another screen, such as the shop
		// detail page, was in front; on first launch it repeats the load onCreate just did.
		mList = DBUtil.getShops(this);
		if (mList != null && mList.size() != 0) {
			backGround.setVisibility(View.INVISIBLE);
			adapter.addList(mList, true);
		} else {
			backGround.setVisibility(View.VISIBLE);
			adapter.addList(new ArrayList<Shop>(), true);
		}
	}

}
