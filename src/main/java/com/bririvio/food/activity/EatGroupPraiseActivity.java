/*
 * Shows a paged list of praise entries for the item named by the "fid" intent extra, fetched 20 at
 * a time by the CommendLikeList background task. Pulling down resets the offset to DEFAULT_START
 * and reloads. Pulling up fetches the next page unless the server-reported total has been reached.
 * The task's onPostExecute hands each page to the adapter, then advances eatgroup_start and stores
 * total, so the refresh listeners and the task share those two fields. Pause and resume are
 * forwarded to the water view.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.view.waterfall.LanbeliaWaterView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.EatGroupPraiseAdapter;
import com.bririvio.food.bean.CommendLikeListBean;
import com.bririvio.food.view.EatGroupPraiseItemView;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshWaterView;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class EatGroupPraiseActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton imagebutton_title_nomal_left;
	private PullToRefreshWaterView refreshlistView;
	private EatGroupPraiseAdapter adapter;
	/**
	 * Offset of the next page to request. Each non-empty page advances it by that page's count,
	 * and a pull-down resets it to DEFAULT_START.
	 */
	private int eatgroup_start = 0;
	private final int DEFAULT_START = 0;
	private String fid;
	/**
	 * Total reported by the last non-empty response. It stays -1 until then, so a pull-up always
	 * fetches at least once.
	 */
	private int total = -1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eatgroup_praise);
		initView();
		setLinstener();
		initData();
	}

	private void initData() {
		fid = getIntent().getStringExtra("fid");
		getCommendLikeList();
	}

	private void initView() {
		imagebutton_title_nomal_left = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		refreshlistView = (PullToRefreshWaterView) findViewById(R.id.eatgroup_praise_pulltorefreshlistview);
		adapter = new EatGroupPraiseAdapter(this);
		refreshlistView.setAdapter(adapter);
	}

	private void setLinstener() {
		imagebutton_title_nomal_left.setOnClickListener(this);
		refreshlistView
				.setOnResetViewDataListener(new LanbeliaWaterView.OnResetViewDataListener() {

					@Override
					public void onRecycleData(View view) {
						// Only item views of this type are recycled or reloaded; other views are
						// left untouched.
						if (view != null && view instanceof EatGroupPraiseItemView) {
							((EatGroupPraiseItemView) view).recycle();
						}
					}

					@Override
					public void onLoadData(View view) {
						if (view != null && view instanceof EatGroupPraiseItemView) {
							((EatGroupPraiseItemView) view).reload();
						}
					}
				});
		refreshlistView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						eatgroup_start=DEFAULT_START;
						getCommendLikeList();
					}

					@Override
					public void onPullUpToRefresh() {
						//判断数据是否已经全部显示完成
						if(total != -1 && total <= eatgroup_start){
							refreshlistView.onRefreshComplete();
							Toast.makeText(EatGroupPraiseActivity.this, "数据已全部加载完成", Toast.LENGTH_SHORT).show();
						}else{
							getCommendLikeList();	
						}
					}
				});
	}

	/**
	 * 显示美食团详情点赞列表
	 */
	private void getCommendLikeList() {
		// Arguments are the item id, the offset and the page size, all as strings; doInBackground
		// reads them as params[0], params[1] and params[2].
		new CommendLikeList(this).execute(fid,eatgroup_start+"","20");
	}
	
	class CommendLikeList extends LanbeliaAsyncTask<String, String, CommendLikeListBean>{
		
		public CommendLikeList(Activity context) {
			super(context, null, false, false, true, null);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected CommendLikeListBean doInBackground(String... params) {
			CommendLikeListBean listBean = null;
			try {
				// Each caught exception sets errorStr to a localized message and leaves listBean
				// null.
				listBean = BririVioLib.getInstance(taskContext).getCommendLikeList(params[0], params[1], params[2]);
			} catch (TimeoutException e) {
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return listBean;
		}
		
		@Override
		protected void onPostExecute(CommendLikeListBean result) {
			super.onPostExecute(result);
			// The pull indicator is ended before any check, so it also stops on errors and empty
			// results.
			refreshlistView.onRefreshComplete();
			if(errorStr != null){
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
				return;
			}
			if(result != null && result.result == 1){
				if(result.list != null && result.list.size() > 0){
					// The second argument is true only for the first page, when the offset still
					// equals DEFAULT_START. An empty list leaves the offset and total unchanged.
					adapter.addList(result.list,(eatgroup_start==DEFAULT_START));
					// Example: an offset of 20 plus a count of 20 gives 40 for the next request.
					eatgroup_start = eatgroup_start + result.count;
					total = result.total;
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		// The view is paused before super.onPause and resumed before super.onResume.
		refreshlistView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		refreshlistView.onResume();
		super.onResume();
	}

}
