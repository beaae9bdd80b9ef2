/*
 * Lists coupons fetched from the consume-list endpoint with type 2, status 0 and expire 0, page by
 * page, and lets the user open one or delete it by long press. onResume clears the list and
 * requests offset 0; pull-up requests the next page at mData.size() while total says more rows
 * exist. Server replies reach interpret here or DeleteJSON for deletes, and all UI changes go
 * through mHandler messages: 11 and 22 for the progress dialog, 33 to redraw, 1 and 2 for a timed
 * alert. mData, total, isLoadMore and mPosition are shared between those callbacks and the
 * handler.
 */
package com.bririvio.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.bririvio.personal.R;
import com.bririvio.personal.adapter.FilmGroupPurchaseOverdueCouponsAdapter;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.widget.FilmGroupPurchaseHeadView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购观影页面，已过期优惠券
 */
public class FilmGroupPurchaseOverdueCouponUi extends Fragment implements
		JSONInterpret {

	private PullToRefreshListView mCouponsListView;

	/**
	 * 点击弹出框
	 */
	private AlertDialog mFalAlertDialog;

	/**
	 * FAL_MESSAGE shows an alert whose text comes from msg.obj and schedules MESSAGE 1.5 seconds
	 * later to dismiss it.
	 */
	private static final int FAL_MESSAGE = 1;

	private static final int MESSAGE = 2;

	/**
	 * 加载提示
	 */
	private ProgressDialog mProgressDialog;

	private NetworkManager mNetworkManager;

	/**
	 * True while a pull-up page request is in progress; it suppresses the blocking progress dialog
	 * and tells message 33 to end the pull-up animation. onResume resets it to false.
	 */
	private boolean isLoadMore;

	private ArrayList<Coupons> mData;

	private Context mContext;

	private ListView mListView;

	private FilmGroupPurchaseOverdueCouponsAdapter mAdapter;

	/**
	 * Server-reported count of all matching coupons, read from data.total; it is compared with
	 * mData.size() to decide whether another page exists, shown in numberTV, and reduced by one
	 * after each successful delete.
	 */
	private int total;

	/**
	 * Page size, sent as limit on every list request.
	 */
	private static final int LIMIT = 10;
	
	
	private ImageView mNoCouponsImage;
	
	/**
	 * 如果不存在优惠券时显示
	 * */
	private LinearLayout mNoCouponsLL;
	/**
	 * Root view, inflated once and reused across onCreateView calls.
	 */
	private View view;
	private boolean isChange;//标志有没有执行过删除操作
	/**
	 * Set only when the user confirms a delete; DeleteJSON reads it on success to remove that row
	 * from mData.
	 */
	private int mPosition;//删除的坐标
	private TextView numberTV;
	private TextView numberUnit;
	/**
	 * Built with the Looper of the thread that constructs the fragment; every view change
	 * requested by the network callbacks is done here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAL_MESSAGE://弹出提示框
				// A new dialog is built for each failure; show() comes before
				// getWindow().setContentView so the custom dlg_login layout replaces the dialog's
				// default content.
				mFalAlertDialog = new AlertDialog.Builder(mContext).create();
				// 设置对话框不可取消
				mFalAlertDialog.setCancelable(false);
				mFalAlertDialog.show();
				Window window = mFalAlertDialog.getWindow();
				window.setContentView(R.layout.dlg_login);
				TextView msgText = (TextView) window.findViewById(R.id.dlg_text);
				msgText.setText((String) msg.obj);
				// 1.5秒后关闭提示框
				mHandler.sendEmptyMessageDelayed(MESSAGE, 1500);
				break;
			case MESSAGE:
				mFalAlertDialog.dismiss();
				break;
			// 11 and 22 open and close one progress dialog, created on first use and reused
			// afterwards.
			case 11://显示进度框
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_process), true, true);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
				} else {
					mProgressDialog.show();
				}
				break;
			case 22://关闭进度框
				if (null != mProgressDialog && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			// 33 redraws after a page load or a delete. The pull-up animation is ended only for
			// load-more, because the first page used the progress dialog instead. With rows, the
			// count layout shows total, e.g. 12 gives "12张", and the static delete button in
			// FilmGroupPurchaseHeadView is shown; with no rows, the empty image is shown and the
			// button hidden.
			case 33://加载完成
				// 刷新结束
				if(isLoadMore){
					mCouponsListView.onRefreshComplete();
				}
				mAdapter.notifyDataSetChanged();
				if(mData.size() > 0){
					mNoCouponsLL.setVisibility(View.VISIBLE);
					mNoCouponsImage.setVisibility(View.GONE);
					numberTV.setText(total+"张");
					FilmGroupPurchaseHeadView.buttonDele.setVisibility(View.VISIBLE);
				}else{
					mNoCouponsImage.setVisibility(View.VISIBLE);
					mNoCouponsLL.setVisibility(View.GONE);
					FilmGroupPurchaseHeadView.buttonDele.setVisibility(View.GONE);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Confirmation dialog for a long press; the position is stored only when the user confirms,
	 * and the delete request sends the coupon's consume id.
	 */
	private void chooseOpt(final Coupons coupons,final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.msg_operate);
		builder.setMessage(R.string.msg_delete_alert);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPosition = position;
				dialog.dismiss();
				deleteCoupons(coupons.getConsumeid());
			}
		});

		builder.setNegativeButton(R.string.cancel_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 删除优惠券
	 * */
	private void deleteCoupons(String couponid) {
		// The reply goes to a new DeleteJSON rather than to this fragment's interpret, so list
		// parsing and delete parsing stay separate.
		List<NameValuePair> paramValues = new ArrayList<NameValuePair>();
		paramValues.add(new BasicNameValuePair("consumeid", couponid));
		mNetworkManager.asyncPostRequest(APIProtocol.DELETE_CONSUME_URL,
				paramValues, null, new DeleteJSON());

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list and adapter are made here, before onCreateView, because the inflated ListView
		// is given this adapter; the adapter holds the same mData list that interpret appends to.
		mContext = getActivity();
		mData = new ArrayList<Coupons>();
		mAdapter = new FilmGroupPurchaseOverdueCouponsAdapter(mContext, mData);

		mNetworkManager = NetworkManager.getInstance(mContext);
		super.onCreate(savedInstanceState);
	}

	/**
	 * start is a zero-based offset: onResume passes 0 after clearing, and pull-up passes the
	 * current row count, e.g. 10 after a first page of 10. The reply is handled by interpret.
	 */
	private void initData(int start) {
		List<NameValuePair> paramValues = new ArrayList<NameValuePair>();
		paramValues.add(new BasicNameValuePair("start", "" + start));
		paramValues.add(new BasicNameValuePair("limit", "" + LIMIT));
		paramValues.add(new BasicNameValuePair("status", "" + 0));
		paramValues.add(new BasicNameValuePair("expire", "" + 0));
		paramValues.add(new BasicNameValuePair("type", "" + 2));
		mNetworkManager.asyncPostRequest(APIProtocol.CONSUME_LIST_URL,
				paramValues, null, this);
	}

	private void setListener() {
		mCouponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {

			}

			@Override
			public void onPullUpToRefresh() {
				// 还有未加载的数据时从当前条数开始加载
				if (total > mData.size()) {
					isLoadMore = true;
					initData(mData.size());
				} else {
					// With all total rows already loaded, no request is sent and so no 33 arrives,
					// so the animation is closed here.
					Toast.makeText(mContext,"无更多内容", Toast.LENGTH_SHORT).show();
					mCouponsListView.onRefreshComplete();
				}
				
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Coupons coupons = mData.get(position);
				if(coupons != null){
					// The Coupons goes as the Serializable "content" extra that
					// FilmGroupPurchaseOderDetailsUI reads back.
					Intent intent = new Intent(mContext,FilmGroupPurchaseOderDetailsUI.class);
					intent.putExtra("content", coupons);
					intent.putExtra("params", getActivity().getIntent().getIntExtra("params", 0));
					startActivity(intent);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupons coupons = mData.get(position);
				if(coupons != null){
					chooseOpt(coupons, position);
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view is detached from its old parent first, because a view
		// cannot be attached to a second parent while it still has one.
		if (view == null) {
			view = inflater.inflate(R.layout.film_ui_unused_coupon,container, false);
			mCouponsListView = (PullToRefreshListView) view
					.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			mListView.setAdapter(mAdapter);
			numberTV = (TextView) view.findViewById(R.id.number);
			numberUnit = (TextView) view.findViewById(R.id.number_unit);
			mNoCouponsImage = (ImageView) view.findViewById(R.id.not_coupons_img);
			mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}

		return view;
	}

	@Override
	public void onResume() {
		// Each resume starts over from the first page: the listeners are set again, the rows are
		// cleared, the count shows 0 until message 33 replaces it, and offset 0 is requested.
		setListener();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		numberTV.setText("0张");
		numberUnit.setText("已过期");
		isLoadMore = false;
		initData(mData.size());
		super.onResume();
	}

	/**
	 * Items are added only when result is "1". Message 33 is still sent for other results so the
	 * UI leaves its loading state. A JSONException sends it too.
	 */
	@Override
	public void interpret(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			if ("1".equals(result)) {
				jsonObject = jsonObject.getJSONObject("data");
				// total changes only when the key is present, so a reply without it keeps the
				// previous count.
				if (jsonObject.has("total")) {
					total = jsonObject.getInt("total");
				}
				if (jsonObject.has("list")) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null && jsonArray.length() > 0) {
						List<Coupons> mCouponsList = new ArrayList<Coupons>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject couponsObject = jsonArray
									.optJSONObject(i);
							Coupons coupons = new Coupons();
							coupons.setConsumeid(JSONUtils.getString(
									couponsObject, "couponid"));
							coupons.setModuleid(JSONUtils.getString(
									couponsObject, "moduleid"));
							coupons.setModulename(JSONUtils.getString(
									couponsObject, "modulename"));
							coupons.setContentid(JSONUtils.getString(couponsObject,
									"contentid"));
							coupons.setName(JSONUtils.getString(
									couponsObject, "name"));
							coupons.setDiscount(JSONUtils.getString(
									couponsObject, "discount"));
							coupons.setImage(JSONUtils.getString(
									couponsObject, "image"));
							coupons.setIntroduce(JSONUtils.getString(
									couponsObject, "introduce"));
							coupons.setStarttime(JSONUtils.getLong(
									couponsObject, "starttime"));
							coupons.setEndtime(JSONUtils.getLong(
									couponsObject, "endtime"));
							coupons.setConsumeid(JSONUtils.getString(
									couponsObject, "consumeid"));
							coupons.setConsumecode(JSONUtils.getString(
									couponsObject, "consumecode"));
							coupons.setStatus(JSONUtils.getInt(couponsObject,
									"status"));
							coupons.setExpire(JSONUtils.getInt(couponsObject,
									"expire"));
							coupons.setUsertime(JSONUtils.getLong(
									couponsObject, "usertime"));
							coupons.setCreatetime(JSONUtils.getLong(
									couponsObject, "createtime"));
							coupons.setExpiretime(JSONUtils.getLong(
									couponsObject, "expiretime"));
							mCouponsList.add(coupons);
						}

						if (mCouponsList != null) {
							// New rows are appended to the list the adapter holds; the adapter is
							// notified only when message 33 runs on the handler.
							mData.addAll(mCouponsList);
						}
					}
				}
			}
			mHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(33);
		}
	}

	@Override
	public void cancelProgress() {
		// 非加载更多时关闭进度框
		if(!isLoadMore)
			mHandler.sendEmptyMessage(22);
	}

	@Override
	public void launchProgress() {
		// 非加载更多时显示进度框
		if(!isLoadMore)
			mHandler.sendEmptyMessage(11);
	}
	/**
	 * 返回删除操作返回的数据
	 * */
	private class DeleteJSON implements JSONInterpret{
		/**
		 * 删除优惠券对话框
		 */
		private ProgressDialog mPDialog;
		/**
		 * DeleteJSON keeps its own progress dialog, shown and hidden through mHandler.post, apart
		 * from mProgressDialog and from isLoadMore.
		 */
		@Override
		public void cancelProgress() {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (null != mPDialog && mPDialog.isShowing()) {
						mPDialog.dismiss();
					}
				}
			});
		}

		@Override
		public void interpret(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String result = jsonObject.getString("result");
				// On success the stored row is removed and total reduced, e.g. 12 rows with total
				// 12 become 11 and 11, then 33 redraws. Otherwise the delete-failure text is shown
				// through FAL_MESSAGE for 1.5 seconds, and a parse error only prints the trace,
				// leaving the list unchanged.
				if("1".equals(result)){
					isChange = true;
					mData.remove(mPosition);
					total--;
					mHandler.sendEmptyMessage(33);
				}else{
					Message msg = new Message();
					msg.what = FAL_MESSAGE;
					msg.obj = getString(R.string.msg_delete_broke);
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void launchProgress() {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (mPDialog == null) {
						mPDialog = ProgressDialog.show(mContext, null,
								getString(R.string.dlg_process), true, true);
					} else {
						mPDialog.show();
					}
				}
			});
			
		}
		
	}
}
