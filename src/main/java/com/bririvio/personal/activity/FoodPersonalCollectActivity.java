/*
 * Lists the shops saved as favourites in the local database and lets the user open or delete them.
 * Each load reads DBUtil.getShops and either fills the adapter or, when the result is null or
 * empty, gives it an empty list and shows the "not collected" label. Loading happens in initData
 * during onCreate and again in every onResume, so returning from the detail screen shows current
 * database contents. The delete button switches the adapter's mode, and the adapter's delete
 * callback removes the shop from the database and reloads.
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.adapter.FoodCollectAdapter;
import com.bririvio.personal.bean.Shop;
import com.bririvio.personal.db.DBUtil;
import com.bririvio.personal.util.CacheObject;
import com.bririvio.personal.widget.MyCollectView;

import java.util.ArrayList;

/**
 * 描述： 功能：美食收藏
 * 
 */
public class FoodPersonalCollectActivity extends Activity implements
		View.OnClickListener {

	private FoodCollectAdapter adapter;
	private ListView listview;
	private Button deleteBt, backBt;
	private TextView notCollectTv;
	/**
	 * Last list read from the database; replaced on each load rather than edited in place.
	 */
	ArrayList<Shop> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_food_collect);
		initView();
		initData();
		setListener();
	}

	private void initData() {
		adapter = new FoodCollectAdapter(this);
		listview.setAdapter(adapter);
		mList = DBUtil.getShops(FoodPersonalCollectActivity.this);
		if (mList == null || mList.size() == 0) {
			adapter.addList(new ArrayList<Shop>(), true);
			notCollectTv.setVisibility(View.VISIBLE);
		} else {
			notCollectTv.setVisibility(View.GONE);
			adapter.addList(mList, true);
		}
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		deleteBt = (Button) findViewById(R.id.vouche_delete_btn);
		backBt = (Button) findViewById(R.id.back_btn);
		listview = (ListView) findViewById(R.id.food_collect_refreshlistvew);
		notCollectTv = (TextView) findViewById(R.id.not_collect_tv);
	}

	private void setListener() {
		backBt.setOnClickListener(this);
		deleteBt.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
		adapter.setOnCheckListener(new MyCollectView.OnCheckListener() {
			@Override
			public void onCheck(Shop shop) {
				Toast.makeText(FoodPersonalCollectActivity.this, "子条目被电击了",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(FoodPersonalCollectActivity.this,
						FoodCollectDetails.class);
				// The chosen shop reaches FoodCollectDetails through CacheObject under the key
				// "shop" rather than through intent extras, so it is stored before the activity is
				// started.
				CacheObject.getInance().put("shop", shop);
				startActivity(intent);
			}
		});
		adapter.setOnDeleteListener(new MyCollectView.OnDeleteListener() {

			@Override
			public void onDelete(Shop shop) {
				// The database is the source of truth: the row is removed first and the list is
				// rebuilt from a fresh read, not by removing the item from the adapter.
				DBUtil.deleteShops(FoodPersonalCollectActivity.this, shop);
				refreshData(DBUtil.getShops(FoodPersonalCollectActivity.this));
			}
		});
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first launch the list is read from the
		// database twice.
		mList = DBUtil.getShops(FoodPersonalCollectActivity.this);
		if (mList == null || mList.size() == 0) {
			adapter.addList(new ArrayList<Shop>(), true);
			notCollectTv.setVisibility(View.VISIBLE);
		} else {
			notCollectTv.setVisibility(View.GONE);
			adapter.addList(mList, true);
		}
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private void refreshData(ArrayList<Shop> list) {
		if (list != null && list.size() != 0) {
			notCollectTv.setVisibility(View.GONE);
			adapter.addList(list, true);
		} else {
			adapter.addList(new ArrayList<Shop>(), true);
			notCollectTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any mode other than 1 or 2 is left unchanged by the delete button.
		if (v == backBt) {
			finish();
		} else if (v == deleteBt) {
			// toggles the adapter between mode 1 and mode 2
			if (adapter.getMode() == 1) {
				adapter.setMode(2);
			} else if (adapter.getMode() == 2) {
				adapter.setMode(1);
			}
		}
	}
}
