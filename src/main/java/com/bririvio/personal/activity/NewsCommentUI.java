/*
 * Lists comments in a pull-to-refresh list, fetching LIMIT items per request from
 * COMMENT_LIST_URL. The fragment is itself the JSONInterpret callback: launchProgress and
 * cancelProgress show and hide a progress dialog through handler codes 11 and 22. interpret parses
 * the reply into mData and sends code 33, which redraws the list and the count. isRefresh, set
 * before a request, decides whether interpret replaces mData or appends to it. onResume clears the
 * list and loads the first page, a pull-down reloads it, and a pull-up loads the next page while
 * the server total exceeds the loaded count.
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
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.adapter.NewsCommentAdapter;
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

/**
 * 新闻评论界面
 * 
 */
public class NewsCommentUI extends Fragment implements JSONInterpret {
	private Context mContext;

	/**
	 * 布局
	 */
	private View view;

	/**
	 * 下拉刷新ListView 评论数据
	 */
	private PullToRefreshListView mCommentListView;
	private ListView mListView;
	private ImageView mContentNull;

	/**
	 * 评论数据
	 */
	private List<Comment> mData;

	/**
	 * 适配器
	 */
	private NewsCommentAdapter mCommentAdapter;

	/**
	 * 网络请求
	 */
	private NetworkManager mNetworkManager;
	/** 缓存类 */
	private UserInfoSharedPreferences mSPUtil;

	/**
	 * 评论条数
	 */
	private TextView mNumberTV;

	/**
	 * 判断是否是刷新
	 */
	private boolean isRefresh;
	/**
	 * 判断是否是添加
	 */
	private boolean isAdd;

	/**
	 * Total comment count from the reply's "total". It keeps its previous value when a reply lacks
	 * that key, and it drives both pull-up paging and the count label.
	 */
	private int total_comments;

	/**
	 * 进度对话框
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * 消息
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 11:
				// The dialog is created on first use and reused afterwards. It is made
				// non-cancelable, so only code 22 dismisses it.
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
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
				// The label shows the server total, not mData.size(). An empty list hides the list
				// and shows the empty-state image instead.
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

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Page size for every comment request.
	 */
	private final static int LIMIT = 10;

	/**
	 * 加载评论
	 * 
	 * @param start
	 * @param limit
	 */
	private void loadCommentList(int start, int limit) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", BririVioAppConfig.mAppId));
		params.add(new BasicNameValuePair("contentid", ""));
		params.add(new BasicNameValuePair("start", start + ""));
		params.add(new BasicNameValuePair("limit", limit + ""));
		mNetworkManager.asyncPostRequest(APIProtocol.COMMENT_LIST_URL, params, null, mSPUtil.getMemberId(), "4", this);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				isRefresh = true;
				isAdd = false;
				// The list is emptied at once so old rows vanish while the request runs; interpret
				// also clears mData when isRefresh is set.
				mData.clear();
				mCommentAdapter.notifyDataSetChanged();
				loadCommentList(0, LIMIT);
			}

			@Override
			public void onPullUpToRefresh() {
				// For example, with total 25: loaded 10 requests start 10, loaded 20 requests
				// start 20, and at 25 the "no more" toast shows and the spinner stops.
				if (total_comments > mData.size()) {
					isRefresh = false;
					isAdd = true;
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
			JSONObject obj = new JSONObject(json);
			if (obj.has("total")) {
				total_comments = Integer.parseInt(obj.getString("total"));
			}
			if (obj.has("data")) {
				JSONArray array = obj.getJSONArray("data");
				// An empty or missing "data" array leaves mData unchanged, even on a refresh.
				if (array != null && array.length() > 0) {
					if (isRefresh) {
						mData.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						Comment comment = new Comment();
						comment.setCommentid(JSONUtils.getString(item, "commentid"));
						comment.setAppid(JSONUtils.getString(item, "appid"));
						comment.setContentid(JSONUtils.getString(item, "contentid"));
						comment.setUserid(JSONUtils.getString(item, "userid"));
						comment.setUsername(JSONUtils.getString(item, "username"));
						comment.setAvatarurl(JSONUtils.getString(item, "avatarurl"));
						comment.setTitle(JSONUtils.getString(item, "title"));
						comment.setContent(JSONUtils.getString(item, "content"));
						comment.setIp(JSONUtils.getString(item, "ip"));
						comment.setArea(JSONUtils.getString(item, "area"));
						comment.setCreatetime(JSONUtils.getString(item, "createtime"));
						comment.setStatus(JSONUtils.getInt(item, "status"));
						comment.setType(JSONUtils.getInt(item, "type"));
						mData.add(comment);
					}
				}

			}
			// Code 33 is sent on success and on a JSON error, so the refresh indicator is ended
			// either way.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fields are set before super.onCreate; isRefresh starts true so the first reply
		// replaces mData.
		mContext = getActivity();
		mData = new ArrayList<Comment>();
		mCommentAdapter = new NewsCommentAdapter(mContext, mData);
		mNetworkManager = NetworkManager.getInstance(mContext);
		mSPUtil=UserInfoSharedPreferences.getInstance(mContext);
		isRefresh = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls. When reused it is first detached from its old
		// parent, since a view may have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.news_comment, container, false);
			mCommentListView = (PullToRefreshListView) view.findViewById(R.id.refreshlist);
			mListView = mCommentListView.getRefreshableView();
			mListView.setAdapter(mCommentAdapter);
			mContentNull = (ImageView) view.findViewById(R.id.not_comments_img);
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
		setListener();
		mData.clear();
		mCommentAdapter.notifyDataSetChanged();
		// After the clear, mData.size() is 0, so this always loads the first page.
		loadCommentList(mData.size(), LIMIT);
		super.onResume();
	}
}
