/*
 * Lists the user's unused group-purchase coupons in a pull-to-refresh list, fetched in pages of
 * LIMIT items from CONSUME_LIST_URL. onResume clears the list and requests the first page, and
 * pulling up requests the next page starting at the current item count until total is reached.
 * NetworkManager is given this fragment as its callback for launchProgress, interpret and
 * cancelProgress, and each of these posts a code to mHandler, which makes the dialog and view
 * updates. interpret appends parsed Coupons to mData, the same list the adapter holds, and code 33
 * redraws the list, the count and the empty-state image.
 */
package com.bririvio.personal.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.bririvio.personal.adapter.FilmGroupPurchaseUnusedCouponsAdapter;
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
 * 团购券未使用
 * 
 */
public class FilmGroupPurchaseUnusedCouponUi extends Fragment
		implements JSONInterpret {
	/**
	 * Handler code that shows a dialog with msg.obj as its text; the handler then closes it 1500
	 * ms later by sending MESSAGE.
	 */
	private final static int FAL_MESSAGE = 1;

	/**
	 * Page size sent as the limit parameter of each request.
	 */
	private final static int LIMIT = 10;

	private Context mContext;
	/**
	 * Count reported by the server, compared with mData.size() to tell whether more pages remain;
	 * a response without total keeps the previous value.
	 */
	private int total;
	private NetworkManager mNetworkManager;
	private TextView numberTV, numberUnit;
	private LinearLayout mNoCouponsLL;
	private ImageView mNoCouponsImage;
	private PullToRefreshListView mCouponsListView;
	private ListView mListView;
	private FilmGroupPurchaseUnusedCouponsAdapter mAdapter;
	private ArrayList<Coupons> mData;

	/**
	 * Set by a pull-up load and cleared only in onResume; while true, the progress dialog is
	 * skipped and code 33 ends the pull-up animation.
	 */
	private boolean isLoadMore;
	private final static int MESSAGE = 2;

	private AlertDialog mFalAlertDialog;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAL_MESSAGE: {
				mFalAlertDialog = new AlertDialog.Builder(mContext).create();
				mFalAlertDialog.setCancelable(false);
				mFalAlertDialog.show();
				Window window = mFalAlertDialog.getWindow();
				window.setContentView(R.layout.dlg_login);
				TextView text = (TextView) window.findViewById(R.id.dlg_text);
				text.setText((String) msg.obj);
				// The MESSAGE case dismisses whatever mFalAlertDialog refers to when the delay
				// ends.
				mHandler.sendEmptyMessageDelayed(MESSAGE, 1500);
			}
				break;
			case MESSAGE:
				mFalAlertDialog.dismiss();
				break;
			case 11:
				// Code 11 builds the progress dialog once and reuses it, and it cannot be
				// dismissed by back or an outside touch.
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
				// The pull-up indicator is only ended here for load-more requests; first-page
				// loads rely on code 22 to close the progress dialog.
				if (isLoadMore) {
					mCouponsListView.onRefreshComplete();
				}
				mAdapter.notifyDataSetChanged();
				// The count shows the server total, not the loaded size: with total 23 and 10
				// loaded it reads 23张.
				if (mData.size() > 0) {
					mNoCouponsLL.setVisibility(View.VISIBLE);
					mNoCouponsImage.setVisibility(View.GONE);
					numberTV.setText(total + "张");
				} else {
					mNoCouponsImage.setVisibility(View.VISIBLE);
					mNoCouponsLL.setVisibility(View.GONE);
					// 无优惠券时删除按钮不显示
					FilmGroupPurchaseHeadView.buttonDele.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	private ProgressDialog mProgressDialog;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		mData = new ArrayList<Coupons>();
		mAdapter = new FilmGroupPurchaseUnusedCouponsAdapter(mContext, mData);
		mNetworkManager = NetworkManager.getInstance(mContext);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across view recreation, so lookups and listeners are set up
		// only the first time.
		if (view == null) {
			view = inflater.inflate(R.layout.film_ui_unused_coupon, container,
					false);
			mCouponsListView = (PullToRefreshListView) view
					.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			mListView.setAdapter(mAdapter);
			numberTV = (TextView) view.findViewById(R.id.number);
			numberUnit = (TextView) view.findViewById(R.id.number_unit);
			mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
			mNoCouponsImage = (ImageView) view.findViewById(R.id.not_coupons_img);
			setListener();
		} else {
			// A reused view must be detached from its old parent before it is returned, since a
			// view can have only one parent.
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
		// Each resume reloads from scratch: items, count text and load-more state are reset before
		// the first page is requested.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		numberTV.setText("0 ");
		numberUnit.setText("未使用");
		isLoadMore = false;
		initData(mData.size());
		super.onResume();
	}

	private void initData(int start) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// start is the number of items already loaded, e.g. 0, then 10, then 20 with LIMIT 10.
		params.add(new BasicNameValuePair("start", start + ""));
		params.add(new BasicNameValuePair("limit", LIMIT + ""));
		// These filter values are the same for the first page and every later page.
		params.add(new BasicNameValuePair("status", "0"));
		params.add(new BasicNameValuePair("expire", "1"));
		params.add(new BasicNameValuePair("type", "2"));
		mNetworkManager.asyncPostRequest(APIProtocol.CONSUME_LIST_URL, params,
				null, this);
	}

	private void setListener() {
		mCouponsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
					}

					@Override
					public void onPullUpToRefresh() {
						// Example: total 23 and 10 loaded requests start 10; with 23 loaded a pull
						// shows the toast instead.
						if (total > mData.size()) {
							isLoadMore = true;
							initData(mData.size());
						} else {
							Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT)
									.show();
							// No request is made in this branch, so the pull-up animation has to
							// be ended here.
							mCouponsListView.onRefreshComplete();
						}
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen with the tapped coupon and forwards the hosting
				// activity's params int, 0 when absent.
				Coupons coupons = mData.get(position);
				if (coupons != null) {
					Intent intent = new Intent(mContext, FilmGroupPurchaseOderDetailsUI.class);
					intent.putExtra("content", coupons);
					intent.putExtra("params", getActivity().getIntent().getIntExtra("params", 0));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void cancelProgress() {
		// Load-more requests show only the pull-up indicator, so no progress dialog was opened to
		// close.
		if (!isLoadMore) {
			mHandler.sendEmptyMessage(22);
		}
	}

	@Override
	public void interpret(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String result = jsonObj.getString("result");
			// Only result "1" is parsed; any other result still sends code 33 with no new items.
			if ("1".equals(result)) {
				JSONObject jsonObject = jsonObj.getJSONObject("data");
				if (jsonObject.has("total")) {
					total = jsonObject.getInt("total");
				}
				if (jsonObject.has("list")) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (null != jsonArray && jsonArray.length() > 0) {
						ArrayList<Coupons> coupons = new ArrayList<Coupons>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jobj = jsonArray.optJSONObject(i);
							Coupons cou = new Coupons();
							cou.setConsumeid(JSONUtils.getString(jobj,
									"couponid"));
							cou.setModuleid(JSONUtils.getString(jobj,
									"moduleid"));
							cou.setModulename(JSONUtils.getString(jobj,
									"modulename"));
							cou.setContentid(JSONUtils.getString(jobj,
									"contentid"));
							cou.setName(JSONUtils
									.getString(jobj, "name"));
							cou.setDiscount(JSONUtils.getString(jobj,
									"discount"));
							cou.setImage(JSONUtils
									.getString(jobj, "image"));
							cou.setIntroduce(JSONUtils.getString(jobj,
									"introduce"));
							cou.setStarttime(JSONUtils.getLong(jobj,
									"starttime"));
							cou.setEndtime(JSONUtils.getLong(jobj,
									"endtime"));
							// consumeid was first set from couponid; this second call replaces it
							// with the consumeid field.
							cou.setConsumeid(JSONUtils.getString(jobj,
									"consumeid"));
							cou.setConsumecode(JSONUtils.getString(jobj,
									"consumecode"));
							cou.setStatus(JSONUtils
									.getInt(jobj, "status"));
							cou.setExpire(JSONUtils.getInt(jobj, "expire"));
							cou.setUsertime(JSONUtils.getLong(jobj,
									"usertime"));
							cou.setCreatetime(JSONUtils.getLong(jobj,
									"createtime"));
							cou.setExpiretime(JSONUtils.getLong(jobj,
									"expiretime"));
							coupons.add(cou);
						}
						if (coupons != null) {
							// Pages are appended, so mData grows in the order responses arrive.
							mData.addAll(coupons);
						}

					}
				}
			}
			mHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			e.printStackTrace();
			// Code 33 is still sent after a parse error so the view refreshes and a pull-up
			// animation still ends.
			mHandler.sendEmptyMessage(33);
		}
	}

	@Override
	public void launchProgress() {
		// Like cancelProgress, the dialog is only used for non-load-more requests.
		if (!isLoadMore) {
			mHandler.sendEmptyMessage(11);
		}

	}

}
