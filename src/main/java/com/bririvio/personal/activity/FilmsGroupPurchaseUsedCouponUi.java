/*
 * Shows a paged list of used coupons in a fragment, loaded by pulling up, and lets the user delete
 * a coupon with a long press. onResume clears the list and requests the first page. The fragment
 * is itself the JSONInterpret callback for list requests: it parses each page and appends it to
 * mData, while the inner DeleteJSON handles delete replies. Both callbacks reach the views only by
 * sending codes to mHandler, whose code 33 redraws the list, the count label and the empty-state
 * views. The server's total decides whether a pull-up asks for another page, and the page start is
 * always the current list size.
 */
package com.bririvio.personal.activity;

import android.annotation.SuppressLint;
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
import com.bririvio.personal.adapter.FilmGroupPurchaseUsedCouponsAdapter;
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

public class FilmsGroupPurchaseUsedCouponUi extends Fragment implements
		JSONInterpret {
	private Context mContext;
	/**
	 * The adapter reads this list, so it is changed in place and each change is followed by
	 * notifyDataSetChanged, through message 33 or onResume.
	 */
	private ArrayList<Coupons> mData;
	private FilmGroupPurchaseUsedCouponsAdapter mAdapter;
	private PullToRefreshListView mCouponsListView;
	private ListView mListView;
	private TextView numberTV, numberUnit;
	private ImageView mNoCouponsImage;
	private LinearLayout mNoCouponsLL;
	private ProgressDialog mProgressDialog;
	private NetworkManager mNetworkManager;

	private AlertDialog mFalAlertDialog;

	/**
	 * isLoadMore is true while a pull-up page request is in flight; it suppresses the progress
	 * dialog and tells message 33 to end the pull refresh.
	 */
	private boolean isChange, isLoadMore;
	/**
	 * Kept across onCreateView calls so the layout is inflated once and reused.
	 */
	private View view;

	/**
	 * Page size sent with each list request.
	 */
	private static final int LIMIT = 10;
	/**
	 * mPosition is the list index chosen for deletion and is read when the delete reply arrives;
	 * total is the server's count of used coupons and drops by one on each successful delete.
	 */
	private int mPosition, total;

	private static final int FAL_MESSAGE = 1;
	private static final int MESSAGE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The list and adapter are created once per fragment instance, before any view exists, so
		// later onCreateView calls can reuse them.
		mContext = getActivity();
		mData = new ArrayList<Coupons>();
		mAdapter = new FilmGroupPurchaseUsedCouponsAdapter(mContext, mData);
		mNetworkManager = NetworkManager.getInstance(mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.film_ui_unused_coupon, container,
					false);
			mCouponsListView = (PullToRefreshListView) view
					.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			mListView.setAdapter(mAdapter);
			numberTV = (TextView) view.findViewById(R.id.number);
			numberUnit = (TextView) view.findViewById(R.id.number_unit);
			mNoCouponsImage = (ImageView) view
					.findViewById(R.id.not_coupons_img);
			mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
		} else {
			// A reused view may still be attached to the previous container. Removing it first
			// avoids the IllegalStateException Android throws when a child that already has a
			// parent is added.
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
		// Each resume restarts from an empty list, so returning from the detail screen reloads the
		// first page instead of appending duplicates.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		numberTV.setText("0张");
		numberUnit.setText("已使用");
		// mData is empty here, so this requests start=0.
		initData(mData.size());
		super.onResume();
	}

	/**
	 * Asks for confirmation. Only on confirm is the index saved to mPosition and the delete
	 * request sent, because DeleteJSON removes mData at mPosition when the server reports success.
	 */
	private void chooseOpt(final Coupons coupons, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.msg_operate);
		builder.setMessage(R.string.msg_delete_alert);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPosition = position;
						dialog.dismiss();
						deleteCoupons(coupons.getConsumeid());

					}
				});
		builder.setNegativeButton(R.string.cancel_btn,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	/**
	 * 删除优惠券
	 * 
	 * @param consumeid
	 */
	private void deleteCoupons(String consumeid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("consumeid", consumeid));
		// The DeleteJSON callback keeps its own progress dialog, separate from the one used for
		// list requests.
		mNetworkManager.asyncPostRequest(APIProtocol.DELETE_CONSUME_URL, params,
				null, new DeleteJSON());
	}

	/**
	 * 网络请求获取优惠券列表
	 * 
	 * @param start
	 */
	private void initData(int start) {
		// Besides start and LIMIT, the request carries fixed filters status=1 and type=2, and the
		// reply comes back to this fragment's interpret. For example, with 10 rows loaded the
		// request sends start=10, limit=10.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("start", "" + start));
		params.add(new BasicNameValuePair("limit", "" + LIMIT));
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("type", "2"));
		mNetworkManager.asyncPostRequest(APIProtocol.CONSUME_LIST_URL, params,
				null, this);
	}

	/**
	 * Network callbacks reach the views only through these codes: FAL_MESSAGE shows msg.obj in a
	 * dialog, MESSAGE closes it, 11/22 show and hide progress, 33 redraws the list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FAL_MESSAGE:
				// A new dialog is built for each failure, and mFalAlertDialog points at the latest
				// one, which MESSAGE later dismisses.
				mFalAlertDialog = new AlertDialog.Builder(mContext).create();
				mFalAlertDialog.setCancelable(false);
				mFalAlertDialog.show();
				Window window = mFalAlertDialog.getWindow();
				window.setContentView(R.layout.dlg_login);
				TextView dlg_text = (TextView) window
						.findViewById(R.id.dlg_text);
				dlg_text.setText((String) msg.obj);
				// The dialog is not cancelable, so it closes itself after 1500 ms.
				mHandler.sendEmptyMessageDelayed(MESSAGE, 1500);
				break;
			case MESSAGE:
				mFalAlertDialog.dismiss();

				break;
			case 11:
				// The first show creates the dialog and later shows reuse it.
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
				// Only load-more replies end the pull-up spinner; first-page replies used the
				// progress dialog instead.
				if (isLoadMore) {
					mCouponsListView.onRefreshComplete();
					isLoadMore = false;
				}
				mAdapter.notifyDataSetChanged();

				// A non-empty list shows the count from total and the delete button of
				// FilmGroupPurchaseHeadView. An empty list shows the empty-state image and hides
				// that button.
				if (mData.size() > 0) {
					mNoCouponsLL.setVisibility(View.VISIBLE);
					mNoCouponsImage.setVisibility(View.GONE);
					numberTV.setText(total + "张");
					FilmGroupPurchaseHeadView.buttonDele.setVisibility(View.VISIBLE);

				} else {
					mNoCouponsImage.setVisibility(View.VISIBLE);
					mNoCouponsLL.setVisibility(View.GONE);
					FilmGroupPurchaseHeadView.buttonDele.setVisibility(View.GONE);

				}

				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void setListener() {
		mCouponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
			}

			@Override
			public void onPullUpToRefresh() {
				// Example: with total 23 and 20 loaded, this requests start=20. With 23 loaded it
				// only shows a toast and stops the spinner.
				if (total > mData.size()) {
					isLoadMore = true;
					initData(mData.size());
				} else {
					Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
					mCouponsListView.onRefreshComplete();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Coupons coupons = mData.get(position);
				if (coupons != null) {
					// Opens the detail screen with the tapped coupon and forwards the host
					// activity's int extra params, or 0 if it is absent.
					Intent intent = new Intent(mContext,
							FilmGroupPurchaseOderDetailsUI.class);
					intent.putExtra("content", coupons);
					intent.putExtra("params", getActivity().getIntent()
							.getIntExtra("params", 0));
					startActivity(intent);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int index, long id) {
				final int position = index;
				Coupons coupons = mData.get(index);
				if (coupons != null) {
					chooseOpt(coupons, position);
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	/**
	 * Callback for delete requests. Its progress callbacks post Runnables to mHandler, so the
	 * dialog is shown and dismissed on the handler's looper.
	 */
	private class DeleteJSON implements JSONInterpret {
		private ProgressDialog mPDialog;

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

		@Override
		public void cancelProgress() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mPDialog != null && mPDialog.isShowing()) {
						mPDialog.dismiss();
					}
				}
			});
		}

		@Override
		public void interpret(String jsonStr) {
			try {
				JSONObject jo = new JSONObject(jsonStr);
				String result = jo.getString("result");
				// On success the item at mPosition is removed and total is lowered by one before
				// the redraw, so the count label and the pull-up check stay in step with the list.
				if ("1".equals(result)) {
					isChange = true;
					mData.remove(mPosition);
					total--;
					mHandler.sendEmptyMessage(33);
				} else {
					// On failure the delete-failed string is shown through the FAL_MESSAGE dialog.
					Message msg = new Message();
					msg.what = FAL_MESSAGE;
					msg.obj = getString(R.string.msg_delete_broke);
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void launchProgress() {
		// During a load-more the pull spinner already shows progress, so the dialog codes are
		// skipped.
		if (!isLoadMore) {
			mHandler.sendEmptyMessage(11);
		}
	}

	@Override
	public void cancelProgress() {
		if (!isLoadMore) {
			mHandler.sendEmptyMessage(22);
		}
	}

	@Override
	public void interpret(String jsonStr) {
		try {
			// 解析数据
			JSONObject jo = new JSONObject(jsonStr);
			String result = jo.getString("result");
			if ("1".equals(result)) {
				// total is replaced only when the reply carries it; otherwise the previous value
				// stays.
				JSONObject data = jo.getJSONObject("data");
				if (data.has("total")) {
					total = data.getInt("total");
				}
				// Parsed coupons are appended, so successive pages accumulate in mData in the
				// order they were requested.
				if (data.has("list")) {
					JSONArray ja = data.getJSONArray("list");
					if (ja != null && ja.length() > 0) {
						ArrayList<Coupons> cList = new ArrayList<Coupons>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject couponsObject = ja.optJSONObject(i);
							Coupons coupons = new Coupons();
							coupons.setConsumeid(JSONUtils.getString(
									couponsObject, "couponid"));
							coupons.setModuleid(JSONUtils.getString(
									couponsObject, "moduleid"));
							coupons.setModulename(JSONUtils.getString(
									couponsObject, "modulename"));
							coupons.setContentid(JSONUtils.getString(
									couponsObject, "contentid"));
							coupons.setName(JSONUtils.getString(couponsObject,
									"name"));
							coupons.setDiscount(JSONUtils.getString(
									couponsObject, "discount"));
							coupons.setImage(JSONUtils.getString(couponsObject,
									"image"));
							coupons.setIntroduce(JSONUtils.getString(
									couponsObject, "introduce"));
							coupons.setStarttime(JSONUtils.getLong(
									couponsObject, "starttime"));
							coupons.setEndtime(JSONUtils.getLong(couponsObject,
									"endtime"));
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
							cList.add(coupons);
						}
						if (cList != null) {
							mData.addAll(cList);
						}
					}
				}
			}
			// Message 33 is sent for every interpreted reply, including failures and parse errors,
			// so a pending pull-up spinner is ended either way.
			mHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(33);
		}
	}

}
