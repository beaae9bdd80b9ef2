/*
 * Shows the current member's comments in a pull-to-refresh list, paged from the comment list
 * endpoint ten at a time. Requests go through NetworkManager with this fragment as the
 * JSONInterpret callback. interpret parses each reply into mData, and all view work is posted to
 * mHandler as a message code: 11 shows progress, 22 hides it, and 33 refreshes the list and
 * counters. The shared isRefresh flag tells interpret whether a reply replaces mData or is
 * appended to it. total_comments from the last reply decides whether a pull-up may load more.
 */
package com.bririvio.personal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.bririvio.personal.R;
import com.bririvio.personal.adapter.CultureCommentAdapter;
import com.bririvio.personal.bean.Comment;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CultureCommentUI extends Fragment implements JSONInterpret {

	private List<Comment> mData;
	private CultureCommentAdapter mCommentAdapter;
	private NetworkManager mNetworkManager;
	private Context mContext;
	private UserInfoSharedPreferences mSPUtil;
	private ProgressDialog mProgressDialog;
	private PullToRefreshListView mCommentListView;
	private ListView mListView;
	/**
	 * Count taken from the server's total field, compared with mData.size() to decide whether more
	 * pages exist.
	 */
	private int total_comments;
	/**
	 * True when the next reply should replace the list, false when it should be appended as the
	 * next page.
	 */
	private boolean isRefresh;
	private static final int LIMIT = 10;
	private View view;
	private ImageView mContentNull;
	private TextView mNumberTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mData = new ArrayList<Comment>();
		mContext = getActivity();
		mCommentAdapter = new CultureCommentAdapter(mContext, mData);
		mSPUtil = UserInfoSharedPreferences.getInstance(mContext);
		mNetworkManager = NetworkManager.getInstance(mContext);
		isRefresh = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. On reuse it is first detached from
		// its previous parent, because a View can have only one parent and adding it again would
		// throw.
		if (view == null) {
			view = inflater.inflate(R.layout.culture_comment, container, false);
			mCommentListView = (PullToRefreshListView) view
					.findViewById(R.id.refreshlist);
			mListView = mCommentListView.getRefreshableView();
			mListView.setAdapter(mCommentAdapter);
			mContentNull = (ImageView) view
					.findViewById(R.id.not_comments_img);
			mNumberTV = (TextView) view.findViewById(R.id.number);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		// Every resume clears the list and reloads from the first page; mData.size() is 0 after
		// the clear, so the request starts at offset 0.
		setListener();
		mData.clear();
		mCommentAdapter.notifyDataSetChanged();
		loadCommentList(mData.size(), LIMIT);
		super.onResume();
	}

	/**
	 * Builds the POST parameters for one page: start is the offset into the member's comments and
	 * limit is the page size.
	 */
	private void loadCommentList(int start, int limit) {
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("appid", "7"));
		paramslist.add(new BasicNameValuePair("userid", mSPUtil.getMemberId()));
		paramslist.add(new BasicNameValuePair("showall", "0"));
		paramslist.add(new BasicNameValuePair("start", start + ""));
		paramslist.add(new BasicNameValuePair("limit", limit + ""));
		paramslist.add(new BasicNameValuePair("moduleid", "7"));
		mNetworkManager.asyncPostRequest(APIProtocol.COMMENT_LIST_URL, paramslist, null,
				mSPUtil.getMemberId(), "7", this);
	}

	private void setListener() {
		mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				isRefresh = true;
				mData.clear();
				mCommentAdapter.notifyDataSetChanged();
				loadCommentList(0, LIMIT);
			}

			@Override
			public void onPullUpToRefresh() {
				// Loads the next page only while the server total exceeds what is held. For
				// example, total 25 with 20 loaded requests start 20, limit 10, while total 20
				// with 20 loaded shows a toast and ends the refresh animation at once.
				if (total_comments > mData.size()) {
					isRefresh = false;
					loadCommentList(mData.size(), LIMIT);
				} else {
					Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
					mCommentListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}

	@Override
	public void interpret(String json) {
		try {
			JSONObject js = new JSONObject(json);
			// When total is missing, the previous count is kept.
			if (js.has("total")) {
				total_comments = Integer.parseInt(js.getString("total"));
			}
			if (js.has("data")) {
				JSONArray data = js.getJSONArray("data");
				// An empty or missing data array leaves mData untouched, so the handler then shows
				// the empty-state image if nothing was loaded before.
				if (data != null && data.length() > 0) {
					// On a refresh, existing items are dropped before the new page is added; on a
					// page load, the new items are appended after those already shown.
					if (isRefresh) {
						mData.clear();
					}
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObject = data.optJSONObject(i);
						Comment comment = new Comment();
						comment.setCommentid(JSONUtils.getString(jsonObject,
								"commentid"));
						comment.setAppid(JSONUtils
								.getString(jsonObject, "appid"));
						comment.setContentid(JSONUtils.getString(jsonObject,
								"contentid"));
						comment.setUsername(JSONUtils.getString(jsonObject,
								"username"));
						comment.setTitle(JSONUtils.getString(jsonObject,
								"title"));
						comment.setContent(JSONUtils.getString(jsonObject,
								"content"));
						comment.setCreatetime(JSONUtils.getString(jsonObject,
								"createtime"));
						comment.setStatus(JSONUtils.getInt(jsonObject, "status"));
						comment.setType(JSONUtils.getInt(jsonObject, "type"));
						mData.add(comment);
					}
				}
			}
			// Message 33 is sent on both the success path and the JSONException path, so the
			// refresh spinner is stopped in either case.
			mHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(33);
		}
	}

	@Override
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// The dialog is built once and reshown afterwards. It cannot be cancelled by back
				// or an outside touch, so only message 22 closes it.
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_process), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}
				break;
			case 22:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;

			case 33:
				mCommentListView.onRefreshComplete();
				mCommentAdapter.notifyDataSetChanged();
				// With items present, the list and the total count are shown; otherwise the list
				// is hidden behind the empty image and the count reads zero.
				if (mData.size() > 0) {
					mCommentListView.setVisibility(View.VISIBLE);
					mContentNull.setVisibility(View.INVISIBLE);
					mNumberTV.setText("共" + total_comments + "条");
				} else {
					mCommentListView.setVisibility(View.INVISIBLE);
					mContentNull.setVisibility(View.VISIBLE);
					mNumberTV.setText("共0条");
				}
				break;
			}
			super.handleMessage(msg); 
		}

	};
}
