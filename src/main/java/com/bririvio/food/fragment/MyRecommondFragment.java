/*
 * Shows a pull-to-refresh list of recommendations, 20 per page, and opens a detail screen for a
 * tapped row. onActivityCreated wires the views, the adapter and the listeners. onResume and
 * pull-down reload from offset 0, and pull-up asks for the next page while total is above the
 * current offset. Each request runs in GetReommendList with the arguments "0", member id, offset,
 * "20", "2", "1". Its onPostExecute then replaces or extends the adapter's list, drops stale
 * pages, and rolls the offset back when a page fails.
 */
package com.bririvio.food.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.activity.EatGroupDetailRecommentActivity;
import com.bririvio.food.adapter.EatGroupRecommendAdapter;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.bean.RecommandItem;
import com.bririvio.food.bean.ReommendList;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.util.CacheObject;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MyRecommondFragment extends  Fragment {
	
	private View rootView;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Offset sent with the next page request. It is reset to 0 on resume and on pull-down,
	 * advanced by 20 per page, and moved back when that page fails.
	 */
	private int eatgroup_start = 0;
	//推荐列表
	private EatGroupRecommendAdapter adapter;
	/**
	 * Starts at 1, so a pull-up before any data has loaded still passes the total > offset check;
	 * only a non-empty first page overwrites it.
	 */
	private int total = 1;
	private int start = 0;
	
	private void initView(){
		
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.fr_myrecommond_relistview);
		// The inner ListView receives the adapter and the item-click listener, while pull events
		// go to the wrapper.
		listView = refreshListView.getRefreshableView();
	}
	
	private void initData(){
		adapter = new EatGroupRecommendAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	private void setListener(){
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						EatGroupDetailRecommentActivity.class);
				// Copies every field of the tapped row into a new FoodieRecommandListItem; cover
				// is added item by item into the new object's own list.
				FoodieRecommandListItem foodieRecommandListItem = new FoodieRecommandListItem();
				RecommandItem recommandItem = (RecommandItem) adapter
						.getData().get(position);
				foodieRecommandListItem.address = recommandItem.address;
				foodieRecommandListItem.avatarurl = recommandItem.avatarurl;
				foodieRecommandListItem.circle = recommandItem.circle;
				foodieRecommandListItem.commentnum = recommandItem.commentnum;
				foodieRecommandListItem.cover.addAll(recommandItem.cover);
				foodieRecommandListItem.createtime = recommandItem.createtime;
				foodieRecommandListItem.fid = recommandItem.fid;
				foodieRecommandListItem.ishot = recommandItem.isHot;
				foodieRecommandListItem.isposition = recommandItem.isposition;
				foodieRecommandListItem.like = recommandItem.like;
				foodieRecommandListItem.liked = recommandItem.liked;
				foodieRecommandListItem.listorder = recommandItem.listorder;
				foodieRecommandListItem.my = recommandItem.my;
				foodieRecommandListItem.reasons = recommandItem.reasons;
				foodieRecommandListItem.region = recommandItem.region;
				foodieRecommandListItem.status = recommandItem.status;
				foodieRecommandListItem.street = recommandItem.street;
				foodieRecommandListItem.title = recommandItem.title;
				foodieRecommandListItem.userid = recommandItem.userid;
				foodieRecommandListItem.username = recommandItem.username;
				foodieRecommandListItem.views = recommandItem.views;

				// The intent carries no extras, so the chosen row reaches the next screen only
				// through this CacheObject entry under FOODIE_RECOMMENDINFO.
				CacheObject.getInance().put(Constants.FOODIE_RECOMMENDINFO,
						foodieRecommandListItem);
				getActivity().startActivity(intent);

			}
		});

		// 下拉刷新、上拉加载更多
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {

						eatgroup_start = 0;
						new GetReommendList(getActivity()).execute("0",
								UserInfoSharedPreferences.getInstance(getActivity())
										.getMemberId(), eatgroup_start + "",
								20 + "", "2", "1");

					}

					@Override
					public void onPullUpToRefresh() {

						// With total 45, successive pull-ups request offsets 20, 40 and 60; the
						// next pull-up, at 60, fails the check and shows the toast.
						if (total > eatgroup_start) {
							eatgroup_start = eatgroup_start + 20;
							new GetReommendList(getActivity()).execute("0",
									UserInfoSharedPreferences
									.getInstance(getActivity()).getMemberId(),
									eatgroup_start + "", 20 + "", "2", "1");
						} else {

							Toast.makeText(getActivity(), "数据已经加载完", Toast.LENGTH_SHORT).show();
							// Ends the pull animation here because no request is started, so
							// onPostExecute will not end it.
							refreshListView.onRefreshComplete();
						}
					}
				});

	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fr_myrecommond, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, since initData and setListener both use the listView it looks
		// up.
		initView();
		initData();
		setListener();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	


	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads from offset 0; that first page replaces the
		// adapter's list rather than appending.
		eatgroup_start = 0;
		new GetReommendList(getActivity()).execute("0",
				UserInfoSharedPreferences.getInstance(getActivity()).getMemberId(),
				eatgroup_start + "", 20 + "", "2", "1");
	}
	
	class GetReommendList extends LanbeliaAsyncTask<String, String, ReommendList> {
		private int requestStart;

		public GetReommendList(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ReommendList doInBackground(String... param) {
			// The offset is saved before the call so onPostExecute can compare it with
			// eatgroup_start even when the request throws.
			requestStart = Integer.parseInt(param[2]);
			try {
				return BririVioLib.getInstance(taskContext).getReommendList(
						param[0], param[1], param[2], param[3], param[4],
						param[5]);
			} catch (TimeoutException e) {
				// errorStr is a field of the base task that onPostExecute checks; each of the
				// three failures sets a message and returns null.
				errorStr = taskContext.getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = taskContext.getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = taskContext.getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ReommendList result) {
			super.onPostExecute(result);
			// 停止刷新
			refreshListView.onRefreshComplete();
			// A later page asked for before the latest reload from offset 0 is dropped.
			if (requestStart > eatgroup_start) {
				// If offset 40 is still loading when a pull-down resets eatgroup_start to 0, the
				// late result has 40 > 0 and is discarded.
				return;
			}
			if (errorStr != null) {
				// The failed page is asked for again on the next pull-up.
				if (requestStart > 0 && requestStart == eatgroup_start) {
					// Only the newest page rolls back: if the page at 40 fails while
					// eatgroup_start is 40, it drops to 20, and the next pull-up asks for 40
					// again.
					eatgroup_start = requestStart - 20;
				}
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					if (result.result == 1) {
						// Only a non-empty first page (offset 0) takes total from the server; a
						// first page replaces the list and a later one is appended.
						if (result.list != null && result.list.size() > 0
								&& requestStart == 0) {
							total = result.total;
							adapter.addList(result.list, true);
							adapter.notifyDataSetChanged();

						} else {
							// An empty first page clears the list, while a later page is appended;
							// in both cases total keeps its previous value.
							adapter.addList(result.list, requestStart == 0);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any result code other than 1 replaces the whole list with the returned
						// list.
						adapter.addList(result.list, true);
						adapter.notifyDataSetChanged();

					}
				} else {
					adapter.addList(result.list, true);
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

}
