/*
 * Shows one tab of the user's orders as a pull-to-refresh list, loading pages of ten from the
 * "order_list" call with status 2 on worker threads and applying each reply on the main thread
 * through mHandler. The paging fields mStart, mTotal and isRefresh are changed only from the pull
 * listeners and mHandler, and each request carries the start it was made with so that a reply for
 * an outdated offset is ignored. Tapping a row opens the order detail screen, while a long press
 * asks for confirmation and then calls "close_order", removing the row once the server reports
 * result 1. Between onResume and onPause a broadcast receiver sets the delete markers on every
 * loaded order.
 */
package com.bririvio.personal.imove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyOrderThreeUI extends Fragment{
	private PullToRefreshListView  mCouponsListView;
	private MyOrder2Adapter mAdapter;
	private ListView mListView;
	private View view;
	/**
	 * Stays -1 until a page arrives, so a pull-up before then finds mStart 0 not below it and only
	 * shows the no-more toast.
	 */
	private int mTotal = -1;
	/**
	 * Offset of the next page, equal to the sum of the counts of all pages accepted since the last
	 * reset.
	 */
	private int mStart = 0;
	private final String mLimit = "10";
	private Activity mContext;
	private final int RESULT_OK_A = 17;
	private final int RESULT_FAIL_A = 18;
	private final int DELETE_OK = 19;
	/**
	 * Written by worker threads just before they send RESULT_FAIL_A; the handler toasts whatever
	 * it holds when that message is handled.
	 */
	private String errorStr;
	/**
	 * Shows and hides the loading dialog and is also handed to the adapter.
	 */
	private ImovieHandler myHandler;
	private ImageView mNoCouponsImage;
	private LinearLayout mNoCouponsLL;
	/**
	 * The same list instance the adapter reads, so every change here is followed by
	 * notifyDataSetChanged on the main thread.
	 */
	private List<MyOrderBean> myOrderBeans;
	private DeleteBroadCastReceiver mReceiver;
	/**
	 * Set by pull-down so that the next accepted page replaces the list instead of being appended.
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
					// Example: with a total of 25 and pages of 10, 10 and 5, mStart goes 10, 20,
					// 25, after which pull-up stops requesting.
					mTotal = bean.getData().getTotal();
					mStart += bean.getData().getCount();
					myOrderBeans.addAll(bean.getData().getList());
				}
				mCouponsListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
                // The list container is shown only while orders exist, otherwise the empty image;
                // the static action-bar right button follows the same rule.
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
			// A failure only ends the refresh animation and toasts; the loaded list and the paging
			// fields are left unchanged.
			case RESULT_FAIL_A:
				mCouponsListView.onRefreshComplete();
				ToastUtil.shortToast(mContext, errorStr);
				break;
			case DELETE_OK:
				// obj is the order captured when the delete was confirmed. The row is removed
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
		// Kept for the worker threads, which use it for resources and the application context.
		mContext = getActivity();
		myHandler = new ImovieHandler(mContext);
		myOrderBeans = new ArrayList<MyOrderBean>();
		// The adapter is built before any view exists, with mode 3 and myHandler.
		mAdapter = new MyOrder2Adapter(mContext,myOrderBeans,3, myHandler);
					super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so the lookups, adapter and listeners are set up only once
		// for the fragment's lifetime.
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
			// A reused view is detached from its old parent first, because a view can have only
			// one parent.
			ViewGroup vg = (ViewGroup)view.getParent();
			if (vg != null) {
				vg.removeView(view);
			}
		}
		return view;
	}
	@Override
	public void onPause() {
		// Paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}
	@Override
	public void onResume() {
		// Each resume requests the page at the current mStart, so after the first page a later
		// resume appends the next page rather than reloading from 0.
		getOrderList();
		// 注册删除广播
					mReceiver = new DeleteBroadCastReceiver();
					IntentFilter filter = new IntentFilter("com.bririvio.myorder");
					mContext.registerReceiver(mReceiver, filter);
		super.onResume();
	}
	private void getOrderList() {
		// The offset is copied before the thread starts so the request and the arg1 of its reply
		// agree even if a pull-down resets mStart meanwhile.
		final int start = mStart;
		new Thread(){
			public void run() {
				// SHOW_DIALOG and STOP_DIALOG bracket each request. STOP_DIALOG is sent from finally,
				// so it follows SHOW_DIALOG even when the request fails.
				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> mList    =	new ArrayList<NameValuePair>();
				mList.add(new BasicNameValuePair("status", "2"));
				mList.add(new BasicNameValuePair("start", start + ""));
				mList.add(new BasicNameValuePair("limit", mLimit));
				try {
					BririVioRequest mBririVioRequest = new BririVioRequest(mContext.getApplicationContext());
					// getJSON may throw IOException or TimeoutException, which the catch below
					// maps to their own messages.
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
	                	// errorStr is set before the message is sent so the handler reads the
	                	// server's text.
	                	errorStr = bean.getError_msg();
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
	                }
				}catch (Exception e) {
					// Network and timeout failures get their own message. A null bean or a parse
					// error gets a general one.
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
						// Example: after one page with a total of 25, mStart is 10, so another
						// page is requested; once mStart reaches 25 the refresh ends with a toast
						// instead.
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
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long id) {
				    Intent intent=new Intent(mContext,MyOrderDetailActivity.class);
				    // The row id is cast to int and used as the index into myOrderBeans; the order
				    // is passed to the detail screen as a Serializable extra.
				    intent.putExtra("orderBean",(Serializable)myOrderBeans.get((int)id));
				    startActivity(intent);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long id) {
				showDialog((int)id);
				// The long press is consumed by this handler.
				return true;
			}
		});
	}
	// 点击长按列表显示的删除对话框
		private void showDialog(final int position) {
			// The order is captured when the dialog opens, so the confirm button acts on that
			// order even if rows shift before it is pressed.
			final MyOrderBean bean = myOrderBeans.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("删除");
			builder.setMessage(R.string.msg_delete_alert);
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The index is looked up again at confirm time; if a refresh removed
							// the order meanwhile, indexOf gives -1 and no request is sent.
							int index = myOrderBeans.indexOf(bean);
							if (index >= 0)
								toCloseOrder(index);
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
		final MyOrderBean bean = myOrderBeans.get(position);
    	new Thread(){
			public void run() {
				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> mList    =	new ArrayList<NameValuePair>();
				// The bean is read on the main thread, before the request starts.
				mList.add(new BasicNameValuePair("orderid", bean.getOrderid()));
				try {
					BririVioRequest mBririVioRequest = new BririVioRequest(mContext.getApplicationContext());
					String result = mBririVioRequest.getJSON(mList, "close_order");
					// 在子线程中将Message对象发出去
					JSONObject jo = new JSONObject(result);
					if (jo.getInt("result") == 1) {
						Message msg = Message.obtain();
						msg.what = DELETE_OK;
						msg.obj = bean;
						mHandler.sendMessage(msg);
					} else {
						errorStr = "删除失败";
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
					}
				} catch (Exception e) {
					// An exception here sets errorStr and sends the toast message.
					errorStr = "删除失败";
					mHandler.sendEmptyMessage(RESULT_FAIL_A);
					e.printStackTrace();
				}finally{
					myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
				}
			};
		}.start();
    }
		private void toCloseOrder(final String orderid){
	    	new Thread(){
				public void run() {
					myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
					List<NameValuePair> mList    =	new ArrayList<NameValuePair>();
					mList.add(new BasicNameValuePair("orderid", orderid));
					try {
						BririVioRequest mBririVioRequest = new BririVioRequest(mContext.getApplicationContext());
						mBririVioRequest.getJSON(mList, "close_order");

					} catch (IOException e) {
						e.printStackTrace();
					} catch (TimeoutException e) {
						e.printStackTrace();
					}finally{
						myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
					}
				};
			}.start();

	}
		/**
		 * Listens for the "com.bririvio.myorder" action while resumed and sets the delete marker on
		 * every loaded order.
		 */
		public class DeleteBroadCastReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// A missing extra counts as 0, which also clears each row's delete-button
					// flag.
					int isShow = intent.getIntExtra("isShow", 0);
					// 遍历显示删除按钮的项，使所有显示删除按钮的不显示
					for (MyOrderBean coupons : myOrderBeans) {
						coupons.setShowDeleTag(isShow);
						if(isShow == 0)
							coupons.setShowDeleBT(false);
					}

					// The adapter is redrawn once after all orders are updated.
					mAdapter.notifyDataSetChanged();
				}

				abortBroadcast();

			}

		}
}
