/*
 * Shows the user's used coupons in a pull-up paged list and lets a long press delete one. Paging
 * follows the same path as the unused list: onResume clears mData and requests offset 0, pull-ups
 * request from mData.size() while total is larger, and interpret appends rows and sends message
 * 33. Message 33 also shows or hides the hosting CouponsUI's rightButton depending on whether any
 * rows remain. A delete runs long press, then a confirm dialog, then deleteCoupons. Its DeleteJSON
 * callback removes the row at the saved mPosition, lowers total by one and sends message 33 again,
 * so no reload is needed.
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
import com.bririvio.personal.adapter.UsedCouponsAdapter;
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
 *Describe(描述): 已使用优惠   
 */
public class UsedCouponUi extends Fragment implements JSONInterpret{
	private Context mContext;
	private TextView numberTV,numberUnit;
	private static final int FAL_MESSAGE = 1;
	private static final int MESSAGE = 2;
	private NetworkManager mNetworkManager;
	private ProgressDialog mProgressDialog;
	private AlertDialog mFalAlertDialog;
	private PullToRefreshListView mCouponsListView;
	private ListView mListView;
	private UsedCouponsAdapter mAdapter;
	private ArrayList<Coupons> mData;
	private static final int LIMIT = 10; //每页条数
	private int total; //总条数
	private View view;
	private CouponsUI couponActivity;
	private ImageView mNoCouponsImage;
	private LinearLayout mNoCouponsLL;
	/**
	 * isLoadMore works as in paging: it skips the progress dialog and closes the pull indicator.
	 * isChange is set to true after a successful delete.
	 */
	private boolean isLoadMore,isChange;
	/**
	 * Written when the user confirms a delete and read by DeleteJSON when the server reports
	 * success, so it must still point at the same row when the response arrives.
	 */
	private int mPosition; //删除优惠时，优惠对象位置
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// Unlike the other progress dialogs, this one is left cancelable by the user,
				// because the show call passes cancelable as true and nothing changes it
				// afterwards.
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
				} else {
					mProgressDialog.show();
				}
				break;
			case 22:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case FAL_MESSAGE:
				mFalAlertDialog = new AlertDialog.Builder(mContext).create();
				mFalAlertDialog.setCancelable(false);
				mFalAlertDialog.show();
				Window window = mFalAlertDialog.getWindow();
				window.setContentView(R.layout.dlg_login);
				TextView loginMsg = (TextView) window.findViewById(R.id.dlg_text);
				loginMsg.setText((String) msg.obj);
				mHandler.sendEmptyMessageDelayed(MESSAGE, 1500);
				break;
			case MESSAGE:
				mFalAlertDialog.dismiss();
				break;
			case 33:
				if(isLoadMore){
					mCouponsListView.onRefreshComplete();
				}
				mAdapter.notifyDataSetChanged();
				if(mData.size() > 0){
					mNoCouponsLL.setVisibility(View.VISIBLE);
					mNoCouponsImage.setVisibility(View.GONE);
					numberTV.setText(total + "张");
					// The host activity's rightButton is shown only while the list has rows and is
					// hidden when the list becomes empty, for example after the last delete.
					couponActivity.rightButton.setVisibility(View.VISIBLE);
				}else{
					mNoCouponsImage.setVisibility(View.VISIBLE);
					mNoCouponsLL.setVisibility(View.GONE);
					couponActivity.rightButton.setVisibility(View.GONE);
				}
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity(); 
		// The hosting activity must be a CouponsUI, otherwise this cast throws ClassCastException;
		// message 33 relies on the stored reference.
		couponActivity = (CouponsUI) mContext;
		mData = new ArrayList<Coupons>();
		mAdapter = new UsedCouponsAdapter(mContext, mData);
		mNetworkManager = NetworkManager.getInstance(mContext);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {  
			// Uses the same layout and view ids as the unused list. Listeners are not attached
			// here but in onResume, which runs after this method.
			view = inflater.inflate(R.layout.ui_unused_coupon, container, false);
			
			mCouponsListView = (PullToRefreshListView)  view.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			mListView.setAdapter(mAdapter);

			numberTV = (TextView) view.findViewById(R.id.number);
			numberUnit = (TextView) view.findViewById(R.id.number_unit);
			mNoCouponsImage = (ImageView) view.findViewById(R.id.not_coupons_img);
			mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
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
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("start",start + ""));
		params.add(new BasicNameValuePair("limit",LIMIT + ""));
		// Requests rows with status 1 and type 1; unlike the unused list it sends no expire
		// filter.
		params.add(new BasicNameValuePair("status","1"));
		params.add(new BasicNameValuePair("type","1"));
		mNetworkManager.asyncPostRequest(APIProtocol.CONSUME_LIST_URL, params, null, this);
	}

	/**
	 * 长按，是否删除
	 */
	private void chooseOpt(final Coupons coupons,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.msg_operate);
		builder.setMessage(R.string.msg_delete_alert);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position is saved before the request starts so DeleteJSON knows which row to
				// remove when the response arrives.
				mPosition = position;
				dialog.dismiss();
				// Sends the coupon's consumeid, as set by interpret, as the server-side key for
				// the delete.
				deleteCoupons(coupons.getConsumeid());
			}
		});
		builder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		builder.create().show();
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener(){
		mCouponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				
			}

			@Override
			public void onPullUpToRefresh() {
				if(total > mData.size()){
					isLoadMore = true;
					initData(mData.size());
				}else{
					Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
					mCouponsListView.onRefreshComplete();
				}
			}
		});
		
		//点击进入优惠详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupons coupons  = mData.get(position);
				if(coupons != null){
					Intent intent = new Intent(mContext, CouponsDetailsUI.class);
					intent.putExtra("content", coupons);
					intent.putExtra("params", getActivity().getIntent().getIntExtra("params", 0));
					startActivity(intent);
				}	
			}
		});
		
		//长按删除优惠
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupons coupons = mData.get(position);
				if(coupons != null){
					chooseOpt(coupons, position);
				}
				// Returning true consumes the long press, so the item click does not also open the
				// details screen.
				return true;
			}
		});
	}
	
	/**
	 * 删除优惠
	 */
	private void deleteCoupons(String consumeID){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("consumeid",consumeID));
		// A separate DeleteJSON callback is used so a delete response is not parsed as a list page
		// and does not trigger this fragment's paging progress logic.
		mNetworkManager.asyncPostRequest(APIProtocol.DELETE_CONSUME_URL, params, null, new DeleteJSON());
	}
	
	@Override
	public void interpret(String json) {
		try {
			JSONObject root = new JSONObject(json);
			String result = root.getString("result");
			if ("1".equals(result)) {
				JSONObject data = root.getJSONObject("data"); 
				if(data.has("total")){
					// When "total" is missing the old value stays; DeleteJSON later adjusts it by
					// hand.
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
							// Appends to the list the adapter holds; message 33 then redraws it.
							mData.addAll(couponsLsit);
						}
					}
				}
			}
			// This is sent even when result is not "1", so the pull-up indicator is closed and the
			// empty view is shown. A parse error also sends it, so the indicator is closed.
			mHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(33);
		}
	}

	@Override
	public void cancelProgress() {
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
	
	/**
	 *删除优惠 
	 */
	private class DeleteJSON implements JSONInterpret{
		/**
		 * A new DeleteJSON is created for each delete, so this dialog starts null and is built
		 * fresh for every request.
		 */
		private ProgressDialog mPDialog;
		
		@Override
		public void interpret(String json) {
			try {
				JSONObject root = new JSONObject(json);
				String result = root.getString("result");
				if("1".equals(result)){
					isChange = true;
					// Removes the row locally instead of reloading. Example: with total 12 the
					// header drops to 11 and the row at mPosition disappears when message 33
					// redraws.
					mData.remove(mPosition);
					total-=1;
					mHandler.sendEmptyMessage(33);
				}else {
					// When result is not "1", the row stays and the delete-failed text appears in
					// a dialog that closes itself after 1.5 seconds.
					Message msg = new Message();
					msg.what = FAL_MESSAGE;
					msg.obj = getString(R.string.msg_delete_broke);
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				// A parse error is only logged: the list is unchanged and the user sees no
				// message.
				e.printStackTrace();
			}
		}

		@Override
		public void cancelProgress() {
			// Both progress hooks post to mHandler so the dialog is shown and dismissed on the
			// handler's thread.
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
		public void launchProgress() {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (mPDialog == null) {
						mPDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
					} else {
						mPDialog.show();
					}
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		// Each resume attaches the listeners again, drops the loaded rows and reloads from offset
		// 0, with the dialog enabled by resetting isLoadMore first; the header shows a zero count
		// until message 33.
		setListener();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		numberTV.setText("0张");
		numberUnit.setText("已使用");
		isLoadMore = false;
		initData(mData.size());
		super.onResume();
	}
	
	
	
}
