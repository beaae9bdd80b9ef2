/*
 * Lists the user's movie orders with status 4, ten per page, with pull-down to reload and pull-up
 * for more. Worker threads call "order_list" and "close_order" and post results to mHandler on the
 * main thread, which alone changes myOrderBeans, mStart and mTotal. myHandler shows a progress
 * dialog around each request. onResume requests a page and registers a receiver that toggles
 * delete markers on every row, and onPause unregisters it, so the two must stay paired. Tapping a
 * row sends "close_order" for it and opens MyOrderErrorDetailActivity; a long press asks for
 * confirmation and then deletes the order.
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

/**
 * <p>
 * Description: 我的-电影订单
 * </p>
 */
public class MyOrderFourUI extends Fragment {

    /** 下拉刷新列表  */
    private PullToRefreshListView mCouponsListView;
    /** 显示列表  */
    private ListView mListView;
    /** 订单适配器 */
    private MyOrderAdapter mAdapter;
    /** 订单列表 */
    private List<MyOrderBean> myOrderBeans;
    /** 订单总数 */
    private int mTotal = -1;
    /** 分页起始位置 */
    private int mStart = 0;
    /** 每页条数 */
    private final String mLimit = "10";
    /** 获取列表成功 */
    private final int RESULT_OK = 11;
    /** 获取列表失败 */
    private final int RESULT_FAIL = 12;
    /** 删除失败 */
    private final int RESULT_FAIL_A = 18;
    /** 删除成功 */
    private final int DELETE_OK = 19;
    /** 没有订单时显示的图片 */
    private ImageView mNoCouponsImage;
    /**
     * This layout is shown while orders exist, and the empty-state image is shown when there are
     * none.
     */
    private LinearLayout mNoCouponsLL;

    /** 上下文对象 */
    private Activity mContext;
    /** 错误信息 */
    private String errorStr;
    /** 视图 */
    private View view;
    /** 异步处理 */
    private ImovieHandler myHandler;
    /** 是否是刷新，如果是则清空原有数据 */
    private boolean isRefresh = false;
    /** 注册广播接受者 */
    private DeleteBroadCastReceiver mReceiver;

    /**
     * These what codes are read only by mHandler, so RESULT_OK can share the value 11 with codes
     * sent to myHandler. The handler binds to the looper of the thread that constructs the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RESULT_OK:
                // arg1 is the start the page was requested with. A page that no longer matches
                // mStart is stale and is dropped.
                ResultBean<MyOrderBean> orderBeans = (ResultBean<MyOrderBean>) msg.obj;
                if (msg.arg1 == mStart) {
                    // The reset happens only when a page is applied here. If the request fails,
                    // isRefresh stays true, so the next successful load still clears the old rows.
                    if (isRefresh) {
                        // 清空数据
                        myOrderBeans.clear();
                        isRefresh = false;
                    }
                    // Paging advances by the count the server returned. For example, with a total
                    // of 23, pages of 10, 10 and 3 bring mStart to 23, after which pull-up stops
                    // because 23 < 23 is false.
                    mTotal = orderBeans.getData().getTotal();
                    mStart += orderBeans.getData().getCount();
                    myOrderBeans.addAll(orderBeans.getData().getList());
                }
                // The refresh spinner is stopped even when a stale page is dropped.
                mCouponsListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
                if (myOrderBeans.size() > 0) {
                    mNoCouponsLL.setVisibility(View.VISIBLE);
                    mNoCouponsImage.setVisibility(View.GONE);
                    // The shared action-bar right button, used for editing, is visible only while
                    // the list has orders.
                    MyOrderActionBar.rightButton.setVisibility(View.VISIBLE);
                } else {
                    mNoCouponsImage.setVisibility(View.VISIBLE);
                    mNoCouponsLL.setVisibility(View.GONE);
                    MyOrderActionBar.rightButton.setVisibility(View.GONE);
                }
                // 数据显示
                break;
            case RESULT_FAIL:
                // 没有请求到数据或其他错误
                mCouponsListView.onRefreshComplete();
                // errorStr is written on the worker thread just before this message is sent, and
                // is read here on the main thread.
                ToastUtil.shortToast(mContext, errorStr);
                break;
            case RESULT_FAIL_A:
                // 删除失败
                ToastUtil.shortToast(mContext, errorStr);
                break;
            case DELETE_OK:
                // 删除数据
                myOrderBeans.remove(msg.obj);
                mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }

    };

    /**
     * <p>
     * Description: 获取数据
     * </p>
     */
    private void getOrderList() {
        // The start offset is captured on the main thread and sent back in arg1, which lets the
        // handler detect a response for an outdated offset.
        final int start = mStart;
        Thread thread = new Thread() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                // The status filter is fixed at 4, and the page size comes from mLimit.
                list.add(new BasicNameValuePair("status", "4"));
                list.add(new BasicNameValuePair("start", start + ""));
                list.add(new BasicNameValuePair("limit", mLimit));
                ResultBean<MyOrderBean> orderBeans = null;
                try {
                    String jSON = new BririVioRequest(mContext
                            .getApplicationContext()).getJSON(list,
                            "order_list");
                    // 构建Gson
                    Type type = new TypeToken<ResultBean<MyOrderBean>>() {
                    }.getType();
                    // The TypeToken keeps the generic type, so Gson builds ResultBean<MyOrderBean>
                    // rather than raw maps.
                    orderBeans = new Gson().fromJson(jSON, type);

                    if (orderBeans != null) {
                        // Only result 1 is treated as success; any other value shows the server's
                        // error_msg.
                        if (orderBeans.getResult() == 1) {
                            // A page without data fails here, on this thread.
                            if (orderBeans.getData() == null || orderBeans.getData().getList() == null) {
                                throw new Exception();
                            }
                            // The list and paging fields are updated on the main thread.
                            Message obtain = Message.obtain();
                            obtain.what = RESULT_OK;
                            obtain.arg1 = start;
                            obtain.obj = orderBeans;
                            mHandler.sendMessage(obtain);
                        } else {
                            // 没有数据或其他错误
                            errorStr = orderBeans.getError_msg();
                            mHandler.sendEmptyMessage(RESULT_FAIL);
                        }
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    // Network and timeout failures get their own message. A null parse result or
                    // any other exception gets a general one.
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
                    // SHOW_DIALOG is sent before each request and STOP_DIALOG in finally, so every
                    // start is paired with an end on all paths. These go to myHandler, not mHandler,
                    // so STOP_DIALOG (11) does not clash with RESULT_OK (11).
                    myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
                }
            }

        };
        // The request runs off the main thread, and its results come back only through mHandler.
        thread.start();
    }

    /**
     * <p>
     * Description:加载数据
     * </p>
     */
    private void intData() {
        // 绑定适配器
        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        // 列表刷新监听器
        mCouponsListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh() {
                        // Pull-down restarts from offset 0 and sets isRefresh, so the next page
                        // that is applied replaces the old rows instead of appending to them.
                        mStart = 0;
                        mTotal = -1;
                        isRefresh = true;
                        getOrderList();
                    }

                    @Override
                    public void onPullUpToRefresh() {

                        // More is loaded only while mStart < mTotal. mTotal starts at -1, so
                        // before any page arrives this check fails and the user gets the "no more"
                        // toast.
                        if (mStart < mTotal) {
                            getOrderList();
                        } else {
                            mCouponsListView.onRefreshComplete();
                            Toast.makeText(mContext, "无更多内容",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // 列表子项点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // 关闭订单
                toBackTicket(myOrderBeans.get((int) id).getOrderid());
                Intent intent = new Intent(mContext,
                        MyOrderErrorDetailActivity.class);
                // The detail activity reads the bean back with getSerializableExtra under this
                // same key.
                intent.putExtra("orderBean", (Serializable) myOrderBeans
                        .get((int) id));
                intent.putExtra("orderListStatus", 4);
                startActivity(intent);
            }
        });
        // 列表子项长按事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Returning true consumes the long press, so no click is delivered for the same
                // touch.
                showDialog((int) id);
                return true;
            }
        });
    }

    /**
     * <p>
     * Description:显示删除确认dialog
     * </p>
     */
    private void showDialog(final int position) {
        // The bean is captured when the dialog opens. At confirmation it is looked up again with
        // indexOf, because a reload may have moved or removed it; an index of -1 means nothing is
        // deleted.
        final MyOrderBean bean = myOrderBeans.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除");
        builder.setMessage(R.string.msg_delete_alert);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 调用删除接口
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
        builder.create().show();
    }

    /**
     * <p>
     * Description:点击时关闭订单
     * </p>
     * 
     * @param orderId
     *            订单id
     */
    private void toBackTicket(final String orderId) {
        // The response is ignored. Only network and timeout errors are caught, and the finally
        // block still closes the dialog.
        Thread thread = new Thread() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("orderid", orderId));
                try {
                    new BririVioRequest(mContext
                            .getApplicationContext()).getJSON(list,
                            "close_order");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } finally {
                    myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
                }
            }
        };
        thread.start();
    }

    /**
     * <p>
     * Description:删除订单
     * </p>
     * 
     * @param post
     *            位置
     */
    private void toCloseOrder(final int post) {
        final MyOrderBean bean = myOrderBeans.get(post);
        Thread thread = new Thread() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(ImovieHandler.SHOW_DIALOG);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                // The bean is read on the main thread, before the request starts.
                list.add(new BasicNameValuePair("orderid",
                        bean.getOrderid()));
                try {
                    String jSON = new BririVioRequest(mContext
                            .getApplicationContext()).getJSON(list,
                            "close_order");
                    // A response without a "result" key makes getInt throw; the catch block below
                    // then reports the failed delete.
                    JSONObject jsonObject = new JSONObject(jSON);
                    if (jsonObject.getInt("result") == 1) {
                        Message obtain = Message.obtain();
                        obtain.what = DELETE_OK;
                        // The same bean object is sent, so DELETE_OK removes exactly this order.
                        obtain.obj = bean;
                        mHandler.sendMessage(obtain);
                    } else {
                        errorStr = "删除失败";
                        mHandler.sendEmptyMessage(RESULT_FAIL_A);
                    }
                } catch (Exception e) {
                    // Any exception sets the message and sends the toast message.
                    errorStr = "删除失败";
                    mHandler.sendEmptyMessage(RESULT_FAIL_A);
                    e.printStackTrace();
                } finally {
                    myHandler.sendEmptyMessage(ImovieHandler.STOP_DIALOG);
                }
            }
        };
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter shares the myOrderBeans list, so notifyDataSetChanged shows every change the
        // handler makes to it. The handler, list and adapter are created before any view is
        // created.
        mContext = getActivity();
        myHandler = new ImovieHandler(mContext);
        myOrderBeans = new ArrayList<MyOrderBean>();
        mAdapter = new MyOrderAdapter(mContext, myOrderBeans, 4);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated once and kept. Listeners and the adapter are bound only on this
        // first pass, so later calls return the same view with its state intact.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_myorder_content,
                    container, false);
            mCouponsListView = (PullToRefreshListView) view
                    .findViewById(R.id.refreshlist);
            mListView = mCouponsListView.getRefreshableView();
            // 设置间隔高度
            mListView.setDividerHeight(AppConfig.dipToPx(mContext, 10));
            // 图片显示
            mNoCouponsImage = (ImageView) view
                    .findViewById(R.id.not_coupons_img);
            mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
            // 加载数据
            intData();
            // 为列表添加监听器
            setListener();
        } else {
            // 复用已创建的视图前，先从原父容器中移除
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        // 注销广播接收者
        mContext.unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume requests the page at the current mStart, without setting isRefresh.
        getOrderList();
        // A new receiver is created on each resume and replaces the one that onPause unregistered.
        mReceiver = new DeleteBroadCastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.bririvio.myorder");
        // 注册广播
        mContext.registerReceiver(mReceiver, myIntentFilter);
        super.onResume();
    }

    /**
     * <p>
     * ClassName:DeleteBroadCastReceiver <br>
     * Description: 处理删除按钮广播接收者
     * </p>
     */
    public class DeleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // isShow defaults to 0 when the extra is missing. A value of 0 also hides the
                // delete button on every row, not just the delete marker.
                int isShow = intent.getIntExtra("isShow", 0);
                for (MyOrderBean bean : myOrderBeans) {
                    bean.setShowDeleTag(isShow);
                    if (isShow == 0) {
                        bean.setShowDeleBT(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
