/*
 * Shows the user's unused, unexpired coupons in a pull-up paged list. onResume empties the shared
 * list and asks for the first page. A pull-up asks for the next page, using the number of loaded
 * rows as the offset, for as long as the server's total is larger. NetworkManager hands each
 * response to interpret, which appends the parsed Coupons to mData, the same list the adapter
 * reads. It then sends message 33 so mHandler refreshes the views on the thread that created the
 * handler. launchProgress and cancelProgress show a blocking progress dialog for the first page
 * only, not for load-more pages.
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
import com.bririvio.personal.adapter.UnusedCouponsAdapter;
import com.bririvio.personal.bean.Coupons;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Describe(描述):未使用优惠  
 */
public class UnusedCouponUi extends Fragment implements JSONInterpret{
	private Context mContext;
	/**
	 * FAL_MESSAGE shows a message dialog with the text in msg.obj, and MESSAGE closes it; the
	 * first schedules the second 1.5 seconds later.
	 */
	private static final int FAL_MESSAGE = 1;
	private static final int MESSAGE = 2;
	private NetworkManager mNetworkManager;
	private ProgressDialog mProgressDialog;
	private AlertDialog mFalAlertDialog;
	private ArrayList<Coupons> mData;
	private TextView numberTV, numberUnit;
	private ImageView mNoCouponsImage;
	private LinearLayout mNoCouponsLL;
	/**
	 * Taken from the server's "total" field and compared with mData.size() to decide whether
	 * another page exists; it stays 0 until a response carries it.
	 */
	private int total; //总条数
	
	private PullToRefreshListView mCouponsListView;
	private ListView mListView;
	private UnusedCouponsAdapter mAdapter;
	/**
	 * Example with total 25: the first page fills 10 rows, pull-ups send start 10 and then start
	 * 20, and at 25 rows the "no more" toast shows instead of a request.
	 */
	private static final int LIMIT = 10; //每页条数
	public static final String mAppID = "2";
	/**
	 * Set true when a pull-up starts a request; it suppresses the progress dialog and makes
	 * message 33 close the pull indicator, and onResume sets it back to false.
	 */
	private boolean isLoadMore;
	
	/**
	 * The root view is kept across onCreateView calls so the list, adapter and found views survive
	 * when the fragment's view is recreated.
	 */
	private View view;
	/**
	 * Message codes: 11 shows the progress dialog, 22 hides it, and 33 redraws the list and
	 * switches between the count header and the empty image.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// The dialog is built once and reused, and it is made non-cancelable so the user
				// cannot dismiss it while the first page loads.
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
				if(isLoadMore){
					mCouponsListView.onRefreshComplete();
				}
				// interpret has already appended to mData, which the adapter holds, so this
				// notification is what makes the new rows appear.
				mAdapter.notifyDataSetChanged();
				if(mData.size() > 0){
					mNoCouponsLL.setVisibility(View.VISIBLE);
					mNoCouponsImage.setVisibility(View.GONE);
					// This shows the server's total, not the loaded count; with total 25 and 10
					// rows loaded it still shows 25.
					numberTV.setText(total + "张");
				}else{
					mNoCouponsImage.setVisibility(View.VISIBLE);
					mNoCouponsLL.setVisibility(View.GONE);
				}
				break;
			case FAL_MESSAGE:
				mFalAlertDialog = new AlertDialog.Builder(mContext).create();
				mFalAlertDialog.setCancelable(false);
				mFalAlertDialog.show();
				Window window = mFalAlertDialog.getWindow();
				window.setContentView(R.layout.dlg_login);
				TextView loginMsg = (TextView) window.findViewById(R.id.dlg_text);
				loginMsg.setText((String)msg.obj);
				mHandler.sendEmptyMessageDelayed(MESSAGE, 1500);
				break;
			case MESSAGE:
				mFalAlertDialog.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The data list and adapter are created here, before onCreateView, because onCreateView
		// attaches the adapter to the ListView.
		mContext = getActivity();
		mData = new ArrayList<Coupons>();
		mAdapter = new UnusedCouponsAdapter(mContext, mData);
		mNetworkManager = NetworkManager.getInstance(mContext);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so on later calls the cached view is detached from its
		// old container before it is returned again.
		if (view == null) {  
			view = inflater.inflate(R.layout.ui_unused_coupon, container, false);
			
			mCouponsListView = (PullToRefreshListView) view.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			mListView.setAdapter(mAdapter);

			numberTV = (TextView) view.findViewById(R.id.number);
			numberUnit = (TextView) view.findViewById(R.id.number_unit);
			mNoCouponsImage = (ImageView) view.findViewById(R.id.not_coupons_img);
			mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
			
			setListener();
        }else {  
            ViewGroup parent = (ViewGroup) view.getParent();  
            if (parent != null) {
                parent.removeView(view);
            }
        }  
		return view;
	}	
	
	/**
	 * 初始化数据
	 * @param start
	 */
	private void initData(int start){
		// start is the row offset and limit is the page size; status, expire and type are fixed
		// filters for this list. Passing this as the callback routes the response to interpret and
		// the progress hooks.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("start",start + ""));
		params.add(new BasicNameValuePair("limit",LIMIT + ""));
		params.add(new BasicNameValuePair("status","0"));
		params.add(new BasicNameValuePair("expire","1"));
		params.add(new BasicNameValuePair("type","1"));
		mNetworkManager.asyncPostRequest(APIProtocol.CONSUME_LIST_URL, params, null, this);
	}
	
	private void setListener() {
		mCouponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {

			}

			@Override
			public void onPullUpToRefresh() {
				// The offset is the number of rows already loaded, so pages follow on without
				// overlap as long as onResume has cleared the list first.
				if (total > mData.size()) {
					isLoadMore = true;
					initData(mData.size());
				} else {
					Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
					// The indicator must be closed here because no request follows that would end
					// in message 33.
					mCouponsListView.onRefreshComplete();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupons coupons = mData.get(position);
				if (coupons != null) {
					Intent intent = new Intent(mContext, CouponsDetailsUI.class);
					intent.putExtra("content", coupons);
					// Forwards the hosting activity's "params" int extra to the details screen,
					// using 0 when it is absent.
					intent.putExtra("params", getActivity().getIntent().getIntExtra("params", 0));
					startActivity(intent);
				}
			}
		});

	}
	
	@Override
	public void interpret(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// A missing "result" key throws JSONException, which leads to the catch block.
			String result = root.getString("result");
			if ("1".equals(result)) {
				JSONObject data = root.getJSONObject("data");
				// When "total" is absent, the previous value is kept.
				if(data.has("total")){
					total = data.getInt("total");
				}
				if (data.has("list")) {
					JSONArray array = data.getJSONArray("list");
					if (array != null && array.length() > 0) {
						ArrayList<Coupons> couponsLsit = new ArrayList<Coupons>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject couponJSON = array.optJSONObject(i);
							Coupons coupons = new Coupons();
							coupons.setConsumeid(JSONUtils.getString(couponJSON, "couponid"));
							coupons.setModuleid(JSONUtils.getString(couponJSON, "moduleid"));
							coupons.setModulename(JSONUtils.getString(couponJSON, "modulename"));
							coupons.setContentid(JSONUtils.getString(couponJSON, "contentid"));
							coupons.setName(JSONUtils.getString(couponJSON, "name"));
							coupons.setDiscount(JSONUtils.getString(couponJSON, "discount"));
							coupons.setImage(JSONUtils.getString(couponJSON, "image"));
							coupons.setIntroduce(JSONUtils.getString(couponJSON, "introduce"));
							coupons.setStarttime(JSONUtils.getLong(couponJSON, "starttime"));
							coupons.setEndtime(JSONUtils.getLong(couponJSON, "endtime"));
							coupons.setConsumeid(JSONUtils.getString(couponJSON, "consumeid"));
							coupons.setConsumecode(JSONUtils.getString(couponJSON, "consumecode"));
							coupons.setStatus(JSONUtils.getInt(couponJSON, "status"));
							coupons.setExpire(JSONUtils.getInt(couponJSON, "expire"));
							coupons.setUsertime(JSONUtils.getLong(couponJSON, "usertime"));
							coupons.setCreatetime(JSONUtils.getLong(couponJSON, "createtime"));
							coupons.setExpiretime(JSONUtils.getLong(couponJSON, "expiretime"));
							couponsLsit.add(coupons);
						}
						if (couponsLsit != null) {
							// Pages accumulate in mData; onResume is what clears it.
							mData.addAll(couponsLsit);
						}
					}
				}
			}
			// This is sent even when result is not "1", so the pull-up indicator is closed and the
			// empty view is shown. A parse error sends it too, so the indicator is closed as well.
			mHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(33);
		}
	}

	@Override
	public void cancelProgress() {
		// The progress dialog is skipped for load-more pages because the pull indicator already
		// shows activity.
		if (!isLoadMore) {
			mHandler.sendEmptyMessage(22);
		}
	}

	@Override
	public void launchProgress() {
		if (!isLoadMore) {
			mHandler.sendEmptyMessage(11);
		}
	}
	
	@Override
	public void onResume() {
		// Every resume, including a return from the details screen, throws away the loaded rows
		// and reloads from offset 0. isLoadMore is reset before initData so the first page shows
		// the dialog, and the count text is a placeholder until message 33 replaces it.
		setListener();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		numberTV.setText("0 ");
		numberUnit.setText("未使用");
		isLoadMore = false;
		initData(mData.size());
		super.onResume();
	}
	
	
	
	
}
