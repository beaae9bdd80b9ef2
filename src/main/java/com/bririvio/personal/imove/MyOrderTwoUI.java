/*
 * Shows another tab of the user's orders as a pull-to-refresh list, loading pages of ten from the
 * "order_list" call with status 3 on worker threads and applying each reply on the main thread
 * through mHandler. Replies carry the start they were requested with, and only one that matches
 * mStart changes the list or the paging fields. Tapping a row starts payment through an intent
 * action while the order is within three minutes of its creation time, and the result comes back
 * in onActivityResult as a toast. A long press confirms deletion and calls "close_order", removing
 * the row after the server reports result 1.
 */
package com.bririvio.personal.imove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.MyOrderBean;
import com.bririvio.personal.bean.ResultBean;
import com.bririvio.personal.network.BririVioRequest;
import com.bririvio.personal.AppConfig;
import com.bririvio.personal.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyOrderTwoUI extends Fragment{
	private PullToRefreshListView  mCouponsListView;
	private MyOrder2Adapter mAdapter;
	private ListView mListView;
	private View view;
	/**
	 * Stays -1 until a page arrives, so pull-up before the first reply finds mStart 0 not below it
	 * and shows the no-more toast.
	 */
	private int mTotal = -1;
	/**
	 * Offset of the next page to request, advanced by each accepted page's count and reset to 0 by
	 * pull-down.
	 */
	private int mStart = 0;
	private final String mLimit = "10";
	private Activity mContext;
	private final int RESULT_OK_A = 17;
	private final int RESULT_FAIL_A = 18;
	private final int DELETE_OK = 19;
	/**
	 * Filled by worker threads and onActivityResult, then shown by RESULT_FAIL_A or pointDialog.
	 */
	private String errorStr;
	private ImovieHandler myHandler;
	private ImageView mNoCouponsImage;
	private LinearLayout mNoCouponsLL;
	/**
	 * Shared with the adapter; it is changed only on the main thread, each time followed by
	 * notifyDataSetChanged.
	 */
	private List<MyOrderBean> myOrderBeans;
	private int dialogNo = 0;
	/**
	 * Makes the next accepted page replace the list rather than extend it.
	 */
	private boolean isRefresh = false;
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_OK_A:
				// arg1 is the start the page was requested with. A page that no longer matches
				// mStart is stale and is dropped.
				ResultBean<MyOrderBean> bean = (ResultBean<MyOrderBean>) msg.obj;
				if(msg.arg1 == mStart){
					if(isRefresh){
						myOrderBeans.clear();
						isRefresh = false;
					}
					// Example: total 12 with pages of 10 and 2 moves mStart to 10 and then 12,
					// after which pull-up only shows the no-more toast.
					mTotal = bean.getData().getTotal();
					mStart += bean.getData().getCount();
					myOrderBeans.addAll(bean.getData().getList());
				}
				mCouponsListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
                // The list container and the shared action-bar right button show only while at
                // least one order is loaded; otherwise the empty image is shown.
                if(myOrderBeans.size() > 0){
                	mNoCouponsLL.setVisibility(View.VISIBLE);
                	mNoCouponsImage.setVisibility(View.GONE);
                	MyOrderActionBar.rightButton.setVisibility(View.VISIBLE);
                }else{
                	mNoCouponsImage.setVisibility(View.VISIBLE);
                	mNoCouponsLL.setVisibility(View.GONE);
                	MyOrderActionBar.rightButton.setVisibility(View.GONE);
                }
				
				break;
			case RESULT_FAIL_A:
				// On failure the loaded rows and paging fields stay as they were; only the spinner
				// stops and a toast appears.
				mCouponsListView.onRefreshComplete();
				ToastUtil.shortToast(mContext, errorStr);
				break;
			case DELETE_OK:
				// obj is the order captured when the delete dialog opened. The row is removed
				// only after the server answers with result 1.
				myOrderBeans.remove(msg.obj);
				mAdapter.notifyDataSetChanged();
			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		myHandler = new ImovieHandler(mContext);
		myOrderBeans = new ArrayList<MyOrderBean>();
		// Built in onCreate, before the view, with mode 2 and the dialog handler.
		mAdapter = new MyOrder2Adapter(mContext,myOrderBeans,2, myHandler);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, so listeners and the adapter are attached a single
		// time.
		if (view ==null) {
			view = inflater.inflate(R.layout.layout_myorder_content, container, false);
			mCouponsListView = (PullToRefreshListView)view.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			mListView.setDividerHeight(AppConfig.dipToPx(mContext, 10f));
			mNoCouponsImage = (ImageView)view.findViewById(R.id.not_coupons_img);
			mNoCouponsLL = (LinearLayout)view.findViewById(R.id.not_coupons_ll);
			intData();
			setListener();
		}else {
			// A kept view is removed from its previous parent before being returned, since a view
			// cannot have two parents.
			ViewGroup vg = (ViewGroup)view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}
		}

		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		// Every resume requests the page at the current mStart, so once a page has loaded a later
		// resume appends the following page.
		getOrderList();
		super.onResume();
	}
	private void getOrderList() {
		// Copying mStart lets the reply be matched against the offset actually requested.
		final int start = mStart;
		new Thread(){
			public void run() {
				// SHOW_DIALOG and STOP_DIALOG bracket the request; STOP_DIALOG is sent from finally,
				// so it always follows.
				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> mList    =	new ArrayList<NameValuePair>();
				mList.add(new BasicNameValuePair("status", "3"));
				mList.add(new BasicNameValuePair("start", start + ""));
				mList.add(new BasicNameValuePair("limit", mLimit));
				try {
					BririVioRequest mBririVioRequest = new BririVioRequest(mContext.getApplicationContext());
					// IOException and TimeoutException from this call are given their own messages
					// in the catch below.
					String result = mBririVioRequest.getJSON(mList, "order_list");
					Type type = new TypeToken<ResultBean<MyOrderBean>>() {}.getType();
	                ResultBean<MyOrderBean> bean = new Gson().fromJson(result, type);
	                if(bean == null){
	                        throw new Exception();
	                }
	                if(bean.getResult() == 1){
	                	// A page without data fails here, on this thread.
	                	if(bean.getData() == null || bean.getData().getList() == null){
	                		throw new Exception();
	                	}
	                	// The list and paging fields are updated on the main thread.
	                	Message msg = Message.obtain();
	                	msg.what = RESULT_OK_A;
	                	msg.arg1 = start;
	                	msg.obj = bean;
	                	mHandler.sendMessage(msg);
	                }else{
	                	// Set before sending so the toast shows the server's error text.
	                	errorStr = bean.getError_msg();
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
	                }
				}catch (Exception e) {
					// Network and timeout failures get their own messages. Anything else gets a
					// general one.
					if(e instanceof IOException){
						errorStr = mContext.getResources().getString(R.string.error_network);
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
					}else if(e instanceof TimeoutException){
						errorStr = mContext.getResources().getString(R.string.error_timeout);
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
					}else{
						errorStr = "加载失败";
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
					}
					e.printStackTrace();
				}finally{
					myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
				}
			};
		}.start();
	}
	private void intData() {
		mListView.setAdapter(mAdapter);
	}
	/**
	 * Only the message is shown, as a short toast; the title and icon are not used.
	 */
	private void pointDialog(final String title,int ico,final String message) {
		ToastUtil.shortToast(mContext, message);
	}
	private void setListener(){
		mCouponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						//进行数据清空重新加载
						mStart = 0;
						mTotal = -1;
						isRefresh = true;
						getOrderList();
					}

					@Override
					public void onPullUpToRefresh() {
						// Loads another page only while fewer orders have been counted than the
						// server total.
						if (mStart < mTotal) {
							getOrderList();
						}else {
							mCouponsListView.onRefreshComplete();
							Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
						}
					}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,long id) {
				//去支付
				
				    long times = 1000L*myOrderBeans.get(pos).getCreatetime()+3*60*1000 - System.currentTimeMillis();
					if(times < 0){
						Toast.makeText(mContext, "已过支付时间", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent();
						intent.setAction("com.bririvio.imovie.action_order_to_pay");  
						// The list has no header row, so pos is the myOrderBeans index, like the
						// row id the long-press handler uses.
						intent.putExtra("orderid", myOrderBeans.get(pos).getOrderid()); 
					    // Request code 100 is what onActivityResult checks to handle the payment
					    // result.
					    startActivityForResult(intent, 100);
					}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long id) {
				// The row id is cast to int and used as the index into myOrderBeans.
				showDialog((int)id);
				return true;
			}
		});
		
	}
	// 点击长按列表显示的删除对话框
		private void showDialog(final int position) {
			// The order object is captured now so the confirm button deletes this order even if
			// the list has changed meanwhile.
			final MyOrderBean order = myOrderBeans.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("删除");
			builder.setMessage(R.string.msg_delete_alert);
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Looks the order up again at confirm time; -1 means it has left the
							// list, for example after a refresh, and no request is sent.
							int index = myOrderBeans.indexOf(order);
							if (index >= 0) {
								toCloseOrder(index);
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
			builder.create().show();
		}
		 private void toCloseOrder(final int position){
		 	final MyOrderBean order = myOrderBeans.get(position);
         	new Thread(){
     			public void run() {
     				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
     				List<NameValuePair> mList    =	new ArrayList<NameValuePair>();
     				// The order id comes from the bean captured before the thread started.
     				mList.add(new BasicNameValuePair("orderid", order.getOrderid()));
     				try {
     					BririVioRequest mBririVioRequest = new BririVioRequest(mContext.getApplicationContext());
     					String result = mBririVioRequest.getJSON(mList, "close_order");
     					// 在子线程中将Message对象发出去
     					JSONObject jo = new JSONObject(result);
     					if (jo.getInt("result") == 1) {
     						Message msg = Message.obtain();
     						msg.what = DELETE_OK;
     						msg.obj = order;
     						mHandler.sendMessage(msg);
     					} else {
     						errorStr = "删除失败";
     						mHandler.sendEmptyMessage(RESULT_FAIL_A);
     					}
     				} catch (Exception e) {
     					// An exception here sets errorStr and sends a toast message.
     					errorStr = "删除失败";
     					mHandler.sendEmptyMessage(RESULT_FAIL_A);
     					e.printStackTrace();
     				}finally{
     					myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
     				}
     			};
     		}.start();
         }
         @Override
         public void onActivityResult(int requestCode, int resultCode, Intent data) {
         	super.onActivityResult(requestCode, resultCode, data);
         	// Success sends the user to the unconsumed-orders tab by toast; a cancel shows the
         	// "error_msg" extra, or a fixed text when no data came back.
         	if (requestCode == 100) {
         		if (resultCode == Activity.RESULT_OK) {
         			dialogNo = -1;
         			errorStr = "亲，请到"+ "\"我的订单--未消费\"" + "中，确认是否购票成功！";
         			pointDialog("支付成功!", R.drawable.face_smile, errorStr);
         		} else if (resultCode == Activity.RESULT_CANCELED) {
         			if (data == null) {
         				errorStr = "Sorry,未知错误！";
					}else {
						errorStr = data.getStringExtra("error_msg");
					}
         			dialogNo = 0;
         			pointDialog("购票失败!", R.drawable.face_cry, errorStr);
         		}
         	}
         }
}
