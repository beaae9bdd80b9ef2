/*
 * Shows orders (requested with status "1") in a pull-to-refresh list, fetching on background
 * threads and applying every list change on the main thread through mHandler. getOrderList loads
 * pages of 20 from mStart. flushOrderList is driven by a FLUSH_ORDER message repeating every 3000
 * ms while resumed, and reloads all loaded rows from offset 0. A long press confirms and then
 * calls toCloseOrder, which posts the removed bean back on success. onResume starts loading, the
 * flush loop and a receiver that toggles delete markers, and onPause stops the loop and
 * unregisters the receiver.
 */
package com.bririvio.personal.imove;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class MyOrderOneUI extends Fragment {
	private PullToRefreshListView mCouponsListView;
	private ListView mListView;
	private MyOrderAdapter mAdapter;
	private View view;
	private Activity mContext;

	/**
	 * Total count reported by the server, or -1 while unknown. With -1, pull-up sees 0 < -1 as
	 * false and loads nothing until a reply sets it.
	 */
	private int mTotal = -1;
	/**
	 * Offset of the next page, equal to the number of rows accepted so far. It is also the key
	 * that replies are checked against.
	 */
	private int mStart = 0;
	private final String mLimit = "20";
	private List<MyOrderBean> myOrderBeans;
	/**
	 * Written by background threads just before they post RESULT_FAIL or RESULT_FAIL_A, and read
	 * by the handler when it shows the toast.
	 */
	private String errorStr;

	private ImageView mNoCouponsImage;
	private LinearLayout mNoCouponsLL;
	private ImovieHandler myHandler;

	/**
	 * Message codes for mHandler. They must stay distinct from each other and from the SHOW_DIALOG
	 * (10) and STOP_DIALOG (11) sent to myHandler.
	 */
	private final short RESULT_OK = 17;
	private final short RESULT_FAIL = 18;
	private final short FLUSH_ORDER=19;
	private final int RESULT_FAIL_A = 20;
	private final short DELETE_OK=21;
	private final short FLUSH_OK=22;
	private final int FLUSH_TIME=3000;
	private DeleteBroadCastReceiver mReceiver;
	/**
	 * Set by pull-down so that the next accepted reply replaces the list rather than appending to
	 * it.
	 */
	private boolean isRefresh = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLUSH_OK:
			case RESULT_OK:
				// arg1 is mStart as it was when the page or flush was requested. A reply that no
				// longer matches mStart is stale and is dropped.
				ResultBean<MyOrderBean> mResultBean = (ResultBean<MyOrderBean>) msg.obj;
				if (msg.arg1 == mStart) {
					// The clear waits until a reply arrives, so old rows stay visible while the
					// request runs. A flush reloads every loaded row from 0, so it always replaces
					// the list and restarts paging.
					if(isRefresh || msg.what == FLUSH_OK){
						myOrderBeans.clear();
						isRefresh = false;
						mStart = 0;
					}
					mTotal = mResultBean.getData().getTotal();
					// Paging example: total 45 and pages of 20 move mStart 0→20→40→45. At 45,
					// pull-up finds 45 < 45 false and shows the "no more" toast.
					mStart += mResultBean.getData().getCount();
					myOrderBeans.addAll(mResultBean.getData().getList());
				}
				mCouponsListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				// A non-empty list shows the list container and the action bar's right button and
				// hides the empty image. An empty list does the reverse.
				if (myOrderBeans.size() > 0) {
					mNoCouponsLL.setVisibility(View.VISIBLE);
					mNoCouponsImage.setVisibility(View.GONE);
					MyOrderActionBar.rightButton.setVisibility(View.VISIBLE);
				}else{
					mNoCouponsImage.setVisibility(View.VISIBLE);
					mNoCouponsLL.setVisibility(View.GONE);
					MyOrderActionBar.rightButton.setVisibility(View.GONE);
				}
				break;
			// Ends the pull spinner so the list can be pulled again, then shows the error.
			case RESULT_FAIL:
				mCouponsListView.onRefreshComplete();
				ToastUtil.shortToast(mContext, errorStr);
				break;
				
			// Starts one flush and schedules the next. The loop ends only when a flush thread
			// removes the pending message after an update, or when onPause removes it.
			case FLUSH_ORDER:
				flushOrderList();
				
				mHandler.sendEmptyMessageDelayed(FLUSH_ORDER, FLUSH_TIME);
				
				break;
				
			// Used for delete failures. It only shows a toast because no pull refresh is running.
			case RESULT_FAIL_A:
				ToastUtil.shortToast(mContext, errorStr);
				break;	
				
			case DELETE_OK:
				
				// obj is the order captured when the delete was confirmed, so this removes by
				// object, not by index.
				myOrderBeans.remove(msg.obj);
				mAdapter.notifyDataSetChanged();
				
				break;
			}

		};
	};

	/**
	 * 定时刷新订单列表
	 */
	private void flushOrderList() {
		// start is captured for the staleness check in the handler, and limit covers every row
		// loaded so far. Example: with 40 rows, the request is start 0, limit 40, and arg1 is 40.
		// If mStart is still 40, the handler clears the list and sets mStart to 0 plus the reply's
		// count.
		final int start = mStart;
		final int limit = myOrderBeans.size();
		Thread mThread = new Thread() {
			public void run() {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("status", "1"));
				valuePairs.add(new BasicNameValuePair("start", "0"));
				valuePairs.add(new BasicNameValuePair("limit", limit+""));
				try {
					
					BririVioRequest mIMoveRequest = new BririVioRequest(
							mContext.getApplicationContext());
					String result = mIMoveRequest.getJSON(valuePairs, "order_list");
					Type type = new TypeToken<ResultBean<MyOrderBean>>() {
					}.getType();
					ResultBean<MyOrderBean> mResultBean = new Gson().fromJson(
							result, type);
					if (mResultBean != null && mResultBean.getResult() == 1) {
						// Returning here posts nothing and leaves FLUSH_ORDER scheduled, so
						// polling continues while any order has mtxstatus 0. Exceptions are only
						// printed, so polling continues after them as well.
						for (MyOrderBean b : mResultBean.getData().getList()) {
							//有等待状态的订单时不更新列表
							if(b.getMtxstatus()==0){
								return;
							}
						}
						// The list and paging fields are replaced on the main thread.
						Message msg = Message.obtain();
						msg.what = FLUSH_OK;
						msg.arg1 = start;
						msg.obj = mResultBean;
						mHandler.sendMessage(msg);
						// The loop is stopped only after a reply has been handed to the main
						// thread.
						mHandler.removeMessages(FLUSH_ORDER);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		mThread.start();
	}

	/**
	 * 分页加载订单列表
	 */
	private void getOrderList() {
		// Captured on the main thread so that a reply arriving after a pull-down reset or a newer
		// page can be recognized as stale.
		final int start = mStart;
		Thread mThread = new Thread() {
			public void run() {
				// Every SHOW_DIALOG sent to myHandler is matched by a STOP_DIALOG in the finally
				// block, even when the request throws.
				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("status", "1"));
				valuePairs.add(new BasicNameValuePair("start", start + ""));
				valuePairs.add(new BasicNameValuePair("limit", mLimit));
				try {
					BririVioRequest mIMoveRequest = new BririVioRequest(
							mContext.getApplicationContext());
					String result = mIMoveRequest.getJSON(valuePairs,
							"order_list");
					Type type = new TypeToken<ResultBean<MyOrderBean>>() {
					}.getType();
					ResultBean<MyOrderBean> mResultBean = new Gson().fromJson(
							result, type);
					// Gson gives null for an empty reply. The throw sends that case to the generic
					// failure text in the catch block.
					if (mResultBean == null) {
						throw new Exception();
					} else {
						if (mResultBean.getResult() == 1) {
							// A page without data fails here, on this thread.
							if (mResultBean.getData() == null || mResultBean.getData().getList() == null) {
								throw new Exception();
							}
							// The list and paging fields are updated on the main thread.
							Message msg = Message.obtain();
							msg.what = RESULT_OK;
							msg.arg1 = start;
							msg.obj = mResultBean;
							mHandler.sendMessage(msg);
						} else {
							errorStr = mResultBean.getError_msg();
							mHandler.sendEmptyMessage(RESULT_FAIL);
						}
					}

				} catch (Exception e) {

					// IOException and TimeoutException map to string resources, and anything else
					// maps to the fixed failure text. Each of the three branches posts
					// RESULT_FAIL.
					if (e instanceof IOException) {
						errorStr = mContext.getResources().getString(
								R.string.error_network);
						mHandler.sendEmptyMessage(RESULT_FAIL);
					} else if (e instanceof TimeoutException) {
						errorStr = mContext.getResources().getString(
								R.string.error_timeout);
						mHandler.sendEmptyMessage(RESULT_FAIL);
					} else {
						errorStr = "加载失败";
						mHandler.sendEmptyMessage(RESULT_FAIL);
					}
					e.printStackTrace();
				} finally {
					myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
				}
			};
		};
		mThread.start();
	}

	/**
	 * 显示订单内容
	 */
	private void intData() {
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Only the message is used: it is shown as a short toast, and title and ico are ignored.
	 */
	private void pointDialog(String title, int ico, String message) {
		ToastUtil.shortToast(mContext, message);
	}

	private void setListener() {
		mCouponsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Resets paging immediately but defers the clear, through isRefresh, until
						// the reply is accepted.
						mStart = 0;
						mTotal = -1;
						isRefresh = true;
						getOrderList();
					}

					@Override
					public void onPullUpToRefresh() {
						if (mStart < mTotal) {
							getOrderList();
						} else {
							mCouponsListView.onRefreshComplete();
							Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Orders with mtxstatus 0 only show a prompt. Any other order opens the detail
				// screen with the bean passed as the "orderBean" extra.
				if(myOrderBeans.get((int) id).getMtxstatus()==0){
					pointDialog("友情提示!",
							R.drawable.face_smile, getResources().getString(
									R.string.buy_ticket_dialog_prompt));
				}else{
    				Intent mIntent = new Intent(mContext, MyOrderDetailActivity.class);
    				mIntent.putExtra("orderBean", (Serializable) myOrderBeans.get((int) id));
    				startActivity(mIntent);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
		    	
				// The list has no header row, so the position is the index into
				// myOrderBeans.
				final MyOrderBean bean = myOrderBeans.get(position);
				AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
            	builder.setTitle("删除");
            	builder.setMessage(R.string.msg_delete_alert);
            	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// The index is looked up again at confirmation because a flush may have
						// replaced the list while the dialog was open. If indexOf finds no equal
						// element, no request is sent.
						int index = myOrderBeans.indexOf(bean);
						if (index >= 0)
							toCloseOrder(index);
					}
				});
            	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
            	
            	Dialog dialog=builder.create();
            	dialog.show();
				
				
				// Returning true consumes the long press, so no item click follows on release.
				return true;
			}
		});
	}
	
//撤销订单
	@SuppressWarnings("unused")
	private void toBackTicket(final String orderid) {

		// Sends "close_order" for the given id and ignores the reply. Only the loading dialog is
		// shown and stopped.
		Thread mThread = new Thread() {
			public void run() {

				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("orderid", orderid));
				try {
					BririVioRequest mIMoveRequest = new BririVioRequest(
							mContext.getApplicationContext());
					mIMoveRequest.getJSON(valuePairs, "close_order");

				} catch (IOException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				} finally {
					myHandler
							.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
				}
			};
		};
		mThread.start();

	
}
	/**
	 * Resolves the bean on the caller's thread, then sends "close_order" with its order id in the
	 * background. Success posts DELETE_OK carrying that bean, and any other outcome posts
	 * RESULT_FAIL_A.
	 */
	private void toCloseOrder(final int position){
		final MyOrderBean bean = myOrderBeans.get(position);
		Thread mThread = new Thread() {
			public void run() {

				myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				// The bean is read on the main thread, before the request starts.
				valuePairs.add(
						new BasicNameValuePair(
								"orderid",
								bean.getOrderid()));
				try {
					String result;
					BririVioRequest mIMoveRequest = new BririVioRequest(
							mContext.getApplicationContext());
					result = mIMoveRequest.getJSON(valuePairs, "close_order");
					
					// A reply that is not JSON, or lacks "result", throws a JSONException, which
					// the catch below reports as a failed delete.
					JSONObject json= new JSONObject(result);
					if(json.getInt("result")==1){
						Message msg=Message.obtain();
						msg.what=DELETE_OK;
						msg.obj=bean;
						
						mHandler.sendMessage(msg);
						
					}else{
						errorStr="删除失败";
						System.out.println(result);
						mHandler.sendEmptyMessage(RESULT_FAIL_A);
					}
					

				} catch (Exception e) {
					// An exception here sets errorStr and sends the toast message.
					errorStr="删除失败";
					mHandler.sendEmptyMessage(RESULT_FAIL_A);
					e.printStackTrace();
				} finally {
					myHandler
							.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
				}
			};
		};
		mThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter is given the same list instance that the handler mutates, so
		// notifyDataSetChanged is enough to show changes. This happens before any view exists.
		mContext = getActivity();
		myHandler = new ImovieHandler(mContext);
		myOrderBeans = new ArrayList<MyOrderBean>();
		mAdapter = new MyOrderAdapter(mContext, myOrderBeans, 1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across calls. A reused view is detached from its old parent
		// first because a view can have only one parent.
		if (view == null) {
			view = inflater
					.inflate(R.layout.layout_myorder_content, container, false);
			mCouponsListView = (PullToRefreshListView) view
					.findViewById(R.id.refreshlist);
			mListView = mCouponsListView.getRefreshableView();
			// 10 dp is converted to pixels for the divider height.
			int pix=AppConfig.dipToPx(mContext, 10);
			mListView.setDividerHeight(pix);
			mNoCouponsImage = (ImageView) view.findViewById(R.id.not_coupons_img);
			mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
			intData();
			setListener();
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onPause() {
		// Balances onResume: this cancels the pending flush and unregisters the receiver created
		// there.
		mHandler.removeMessages(FLUSH_ORDER);
		this.mContext.unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Requests the page starting at the current mStart, so on a return visit it asks for rows
		// after those already loaded.
		getOrderList();
		mHandler.sendEmptyMessageDelayed(FLUSH_ORDER, FLUSH_TIME);
		mReceiver = new DeleteBroadCastReceiver();
		IntentFilter mFilter=new IntentFilter("com.bririvio.myorder");
		
		this.mContext.registerReceiver(mReceiver, mFilter);
		super.onResume();
	}

	/**
	 * Copies the "isShow" extra (default 0) to every loaded bean. When it is 0, it also hides each
	 * bean's delete button, then redraws the list and aborts the broadcast.
	 */
	public class DeleteBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int isShow = intent.getIntExtra("isShow", 0);
				for (MyOrderBean data : myOrderBeans) {
					data.setShowDeleTag(isShow);
					if (isShow == 0)
						data.setShowDeleBT(false);
				}
				mAdapter.notifyDataSetChanged();
			}
			//发送广播之后，第一时间获得，终止他的继续广播
			this.abortBroadcast();
		}

	}

}
