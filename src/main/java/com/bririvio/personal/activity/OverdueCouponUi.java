/*
 * Shows the user's expired discount coupons as a paged list and lets a long press delete one.
 * onResume clears the list and requests the first page; each page comes back through the
 * JSONInterpret callbacks, which parse it into mData and post message codes to mHandler. mHandler
 * then makes every UI change: the loading dialog, the list refresh and the count or empty view. A
 * pull-up requests the next page from the current list size until total is reached. Deletes go
 * through the inner DeleteJSON callback and the shared mPosition field.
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
import com.bririvio.personal.adapter.OverdueCouponsAdapter;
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
 * 过期优惠券
 */
public class OverdueCouponUi extends Fragment implements JSONInterpret {

    private static final int FAL_MESSAGE = 0X1;    //接口调用反馈的Message信号
    private static final int MESSAGE = 0X2;        //Message信号

    private Context mContext;
    private ListView mListView;
    private PullToRefreshListView mCouponsListView;
    private ArrayList<Coupons> mData;    //用于装载余券数据
    private OverdueCouponsAdapter mAdapter;
    private NetworkManager mNetworkManager;
    private ProgressDialog mProgressDialog;
    private AlertDialog mFalAlertDialog;
    private TextView numberTV, numberUnit;
    private ImageView mNoCouponsImage;
    private LinearLayout mNoCouponsLL;
    private CouponsUI couponActivity;
    private static final int LIMIT = 10;    // 每次获取的消息数量
    /**
     * Set true by a pull-up and reset only in onResume; while true, the page callbacks skip the
     * blocking loading dialog and case 33 closes the pull-up indicator.
     */
    private boolean isLoadMore;    //加载更多
    /**
     * Taken from the server's "total" on each page response and lowered by one per successful
     * delete; it is compared with mData.size() to decide whether more pages exist.
     */
    private int total;   //数据总条目
    private View view;
    private boolean isChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        // The host activity must be a CouponsUI; otherwise this cast throws. Case 33 later uses
        // its rightButton.
        couponActivity = (CouponsUI) mContext;
        mData = new ArrayList<>();
        // The adapter keeps the same mData list, so later changes only need notifyDataSetChanged,
        // not a new adapter.
        mAdapter = new OverdueCouponsAdapter(mContext, mData);
        mNetworkManager = NetworkManager.getInstance(mContext);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is created
        // again, so the widget lookups run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.ui_unused_coupon, container, false);
            mCouponsListView = (PullToRefreshListView) view.findViewById(R.id.refreshlist);
            mListView = mCouponsListView.getRefreshableView();
            mListView.setAdapter(mAdapter);

            numberTV = (TextView) view.findViewById(R.id.number);
            numberUnit = (TextView) view.findViewById(R.id.number_unit);
            mNoCouponsImage = (ImageView) view.findViewById(R.id.not_coupons_img);
            mNoCouponsLL = (LinearLayout) view.findViewById(R.id.not_coupons_ll);
        } else {
            // A reused view may still be attached to its old container, and adding a view that
            // already has a parent throws, so it is detached first.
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
        // Each resume starts from an empty list, so returning from the details screen reloads page
        // one instead of appending to stale rows.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        numberTV.setText("0张");
        numberUnit.setText("已过期");
        isLoadMore = false;
        // After the clear, mData.size() is 0, so this always requests the first page.
        initData(mData.size());
        super.onResume();
    }

    /**
     * Pages by offset: start is the number of rows already held and limit is LIMIT, so the server
     * returns the next block of up to 10 rows.
     */
    private void initData(int start) {
        List<NameValuePair> netParams = new ArrayList<>();
        netParams.add(new BasicNameValuePair("start", start + ""));
        netParams.add(new BasicNameValuePair("limit", LIMIT + ""));  // 每次获取 10 条数据
        netParams.add(new BasicNameValuePair("status", "0"));//优惠卷状态，0：未使用 1：使用
        netParams.add(new BasicNameValuePair("expire", "0"));//是否过期，1：未过期 0：过期
        netParams.add(new BasicNameValuePair("type", "1"));  //优惠卷类型，0是代金卷，1是折扣卷
        // This fragment is the callback, so launchProgress, interpret and cancelProgress below
        // handle the response.
        mNetworkManager.asyncPostRequest(APIProtocol.CONSUME_LIST_URL, netParams, null, this);//获取消息数据接口
    }

    private void setListener() {
        mCouponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: total 25 and 10 rows loaded gives a request from start 10, then from
                // 20; once 25 rows are held, the else branch runs.
                if (total > mData.size()) {
                    isLoadMore = true;
                    initData(mData.size());
                } else {
                    Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
                    // No request is made here, so the pull indicator has to be closed directly, or
                    // it would keep spinning.
                    mCouponsListView.onRefreshComplete();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Coupons coupons = mData.get(position);
                if (coupons != null) {
                    Intent intent = new Intent(mContext, CouponsDetailsUI.class);
                    intent.putExtra("content", coupons);
                    // Passes the host activity's "params" extra on to the details screen, using 0
                    // when the host was started without one.
                    intent.putExtra("params", OverdueCouponUi.this.getActivity().getIntent()
                            .getIntExtra("params", 0));
                    startActivity(intent);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Coupons coupons = mData.get(position);
                if (coupons != null) {
                    chooseOpt(coupons, position);
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * 删除信息的弹窗
     *
     * @param coupons
     * @param position
     */
    private void chooseOpt(final Coupons coupons, final int position) {
        // Asks for confirmation before deleting; cancelling only closes the dialog and leaves the
        // list untouched.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.msg_operate);
        builder.setMessage(R.string.msg_delete_alert);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //执行数据删除操作
                mPosition = position;
                dialog.dismiss();
                deleteCoupons(coupons.getConsumeid());  //将对应的优惠券移除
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
     * Holds only the most recently confirmed position; DeleteJSON removes whatever index it holds
     * when the response arrives.
     */
    private int mPosition;    //指定要删除的条目

    /**
     * 实现回调接口监听
     */
    @Override
    public void launchProgress() {
        // Code 11 opens the blocking loading dialog, but only for first-page loads; pull-up loads
        // rely on the pull indicator.
        if (!isLoadMore)
            mHandler.sendEmptyMessage(11);
    }

    @Override
    public void interpret(String context) {
        try {
            JSONObject jsonObject = new JSONObject(context);
            // getString throws when "result" is missing, which goes to the catch below.
            String result = jsonObject.getString("result");
            if ("1".equals(result)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // "total" is updated only when present, so a response without it keeps the
                // previous count.
                if (dataObject.has("total")) {
                    total = dataObject.getInt("total");
                }
                if (dataObject.has("list")) {
                    JSONArray listArray = dataObject.getJSONArray("list");
                    // An empty or missing list adds nothing, but the refresh is still posted
                    // below.
                    if (null != listArray && listArray.length() > 0) {
                        List<Coupons> temp = new ArrayList();
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject json = listArray.optJSONObject(i);
                            Coupons consume = new Coupons();
                            // The couponid value is stored through setConsumeid here.
                            consume.setConsumeid(JSONUtils.getString(json, "couponid"));//优惠卷consumefk
                            consume.setModuleid(JSONUtils.getString(json, "moduleid"));//优惠卷所在栏目id
                            consume.setModulename(JSONUtils.getString(json, "modulename"));//优惠栏目名称
                            consume.setContentid(JSONUtils.getString(json, "contentid"));//优惠卷文章id
                            consume.setName(JSONUtils.getString(json, "name"));
                            consume.setDiscount(JSONUtils.getString(json, "discount"));//优惠额度,免费券则为"免费"
                            consume.setImage(JSONUtils.getString(json, "image"));//优惠图片
                            consume.setIntroduce(JSONUtils.getString(json, "introduce"));//描述
                            consume.setStarttime(JSONUtils.getLong(json, "starttime"));//优惠卷开始时间 (有效期)
                            consume.setEndtime(JSONUtils.getLong(json, "endtime"));//优惠卷结束时间 (有效期)

                            // This second setConsumeid call runs after the couponid one, so the
                            // consumeid value is the one the setter last receives.
                            consume.setConsumeid(JSONUtils.getString(json, "consumeid"));//消费码消费fk
                            consume.setConsumecode(JSONUtils.getString(json, "consumecode"));//消费码
                            consume.setStatus(JSONUtils.getInt(json, "status")); // 0：未使用 , 1使用，
                            consume.setExpire(JSONUtils.getInt(json, "expire"));// 是否过期，1：未过期 0：过期
                            consume.setUsertime(JSONUtils.getLong(json, "usertime"));//使用时间
                            consume.setCreatetime(JSONUtils.getLong(json, "createtime"));//创建时间
                            consume.setExpiretime(JSONUtils.getLong(json, "expiretime"));//过期时间
                            temp.add(consume);
                        }
                        // Rows are appended, not replaced, which is how pull-up pages build on the
                        // earlier ones.
                        if (null != temp)
                            mData.addAll(temp);
                    }
                }
            }
            // The list refresh is posted for any response that parses, even when result is not
            // "1". A JSONException also posts it, so a pull-up indicator is still completed.
            mHandler.sendEmptyMessage(33);
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(33);
        }
    }


    @Override
    public void cancelProgress() {
        // Code 22 closes the loading dialog; it is skipped for pull-up loads, which never opened
        // it.
        if (!isLoadMore)
            mHandler.sendEmptyMessage(22);
    }

    /**
     * Response callback for a single delete request: it shows and hides its own progress dialog
     * and updates mData and total only when the server returns result "1".
     */
    private class DeleteJSON implements JSONInterpret {
        private ProgressDialog mPDialog;

        @Override
        public void launchProgress() {
            // The dialog work is posted to mHandler, so it runs on the handler's thread rather
            // than on the thread that invokes the callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null == mPDialog) {
                        // This dialog is separate from the page-loading one and can be cancelled,
                        // whereas the loading dialog is made non-cancelable.
                        mPDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
                    } else {
                        mPDialog.show();
                    }
                }
            });
        }

        @Override
        public void interpret(String context) {
            try {
                JSONObject jsonObject = new JSONObject(context);
                String result = jsonObject.getString("result");
                if ("1".equals(result)) {
                    isChange = true;
                    // Removes the row at the index saved when the delete was confirmed. Example:
                    // with 10 rows shown and total 25, a successful delete leaves 9 rows, and case
                    // 33 shows 24张.
                    mData.remove(mPosition);
                    total--;
                    mHandler.sendEmptyMessage(33);
                } else {
                    // A rejected delete leaves the list unchanged and shows the failure text
                    // through the handler's FAL_MESSAGE case.
                    Message msg = new Message();
                    msg.what = FAL_MESSAGE;
                    msg.obj = getString(R.string.msg_delete_broke);
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // A response that fails to parse is only logged: no row is removed and no message
                // is shown.
                e.printStackTrace();
            }
        }

        @Override
        public void cancelProgress() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mPDialog && mPDialog.isShowing())
                        mPDialog.dismiss();
                }
            });

        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; every widget change from the network callbacks is routed through
     * it. Codes 11, 22 and 33 show the loading dialog, hide it and refresh the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAL_MESSAGE:    //显示提示对话框
                    // The alert is shown before setContentView is called on its window, which
                    // fills it with the dlg_login layout holding the message text.
                    mFalAlertDialog = new AlertDialog.Builder(mContext).create();
                    mFalAlertDialog.setCancelable(false);
                    mFalAlertDialog.show();
                    Window mWindow = mFalAlertDialog.getWindow();
                    mWindow.setContentView(R.layout.dlg_login);
                    TextView mDlgText = (TextView) mWindow.findViewById(R.id.dlg_text);
                    mDlgText.setText((String) msg.obj);
                    // Schedules MESSAGE, which closes this alert about 1.5 seconds later, so it
                    // needs no button.
                    mHandler.sendEmptyMessageDelayed(MESSAGE, 1500);
                    break;
                case MESSAGE:    //边框提示对话框消息队列
                    mFalAlertDialog.dismiss();
                    break;
                case 11:
                    if (null == mProgressDialog) {
                        mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.dlg_process), true, true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                    } else {
                        mProgressDialog.show();
                    }
                    break;
                case 22:
                    if (null != mProgressDialog) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                    break;
                case 33:
                    //刷新列表
                    int size = mData.size();
                    // Closes the pull-up indicator; a pull-up sets this flag before its request,
                    // so the indicator is finished once the data arrives.
                    if (isLoadMore) {    //是否来自加载更多
                        mCouponsListView.onRefreshComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                    if (size > 0) {
                        mNoCouponsLL.setVisibility(View.VISIBLE);
                        mNoCouponsImage.setVisibility(View.GONE);
                        numberTV.setText(total + "张");
                        // The host activity's right button is shown only while there are coupons
                        // to list, and hidden again when the list is empty.
                        couponActivity.rightButton.setVisibility(View.VISIBLE);
                    } else {
                        mNoCouponsImage.setVisibility(View.VISIBLE);
                        mNoCouponsLL.setVisibility(View.GONE);
                        couponActivity.rightButton.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 删除优惠券
     *
     * @param consumeId
     */
    private void deleteCoupons(String consumeId) {
        List<NameValuePair> netParams = new ArrayList<>();//存放请求的参数
        netParams.add(new BasicNameValuePair("consumeid", consumeId));  //优惠码Id
        // Each delete gets a new DeleteJSON, so its progress dialog belongs to that one request.
        mNetworkManager.asyncPostRequest(APIProtocol.DELETE_CONSUME_URL, netParams, null, new DeleteJSON());
    }
}
