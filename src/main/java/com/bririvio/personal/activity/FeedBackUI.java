/*
 * Shows the member's feedback messages in a list and lets the member post new ones. On create it
 * fetches the messages with getFeedback as the callback; send checks the input and posts it with
 * SendFeedback as the callback. Both callbacks only parse JSON and post message codes to mHandler.
 * The handler shows or hides the progress dialog (11, 22), shows a failure toast (FAL_MESSAGE),
 * refreshes the list (33), or, after a successful send, clears mData, refetches the messages and
 * empties the input (SUCCESS).
 */
package com.bririvio.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.adapter.FeedbackAdapter;
import com.bririvio.personal.bean.FeedbackMsgBean;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.json.JSONUtils;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackUI extends Activity implements View.OnClickListener {
	private Button back_btn;
	private Button send_btn;
	private EditText mEditTextContent;
	private ListView mListView;
	private FeedbackAdapter mAdapter;
	private List<FeedbackMsgBean> mData;
	private Context mContext;
	private UserInfoSharedPreferences mSPUtil;
	private String contentString = null;
	private NetworkManager mNetworkManager;
	private ProgressDialog mProgressDialog;
	/**
	 * Reused for each parsed message; it is only a temporary holder inside getFeedback.interpret.
	 */
	private FeedbackMsgBean bean;
	private final static int FAL_MESSAGE = 1;
	private final static int SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = FeedBackUI.this;
		setContentView(R.layout.newsbox_feedback);
		// initView must run before the adapter is built, because it creates the mData list that
		// the adapter is given.
		initView();
		setListener();
		mSPUtil = UserInfoSharedPreferences.getInstance(mContext);
		mNetworkManager = NetworkManager.getInstance(mContext);
		mAdapter = new FeedbackAdapter(mContext, mData);
		mListView.setAdapter(mAdapter);
		getFeedbackMsg();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getFeedbackMsg() {
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		// Messages are requested by member id with pmtype 1 and type 1; the reply goes to
		// getFeedback.
		paramslist.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		paramslist.add(new BasicNameValuePair("pmtype", "1"));
		paramslist.add(new BasicNameValuePair("type", "1"));
		String url = APIProtocol.FEEDBACK_GET_URL;
		mNetworkManager.asyncPostRequest(url, paramslist, null,
				new getFeedback());
	}

	/**
	 * Clears before refetching because getFeedback only appends to mData, so skipping the clear
	 * would show every message twice.
	 */
	private void initData() {
		mData.clear();
		getFeedbackMsg();
	}

	private void initView() {
		mData = new ArrayList<FeedbackMsgBean>();
		back_btn = (Button) findViewById(R.id.back_btn);
		send_btn = (Button) findViewById(R.id.feedback_btn_send);
		mEditTextContent = (EditText) findViewById(R.id.feedback_content);
		mListView = (ListView) findViewById(R.id.feedback_lv);
	}

	private void setListener() {
		back_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (back_btn == v) {
			onBackPressed();
		}
		if (send_btn == v) {
			send();
			PublicUtil.hideSoftMethod(this);
		}

	}

	private void send() {
		contentString = mEditTextContent.getText().toString();
		// Only non-empty input is sent; text made only of spaces passes this check, since it is
		// not trimmed.
		if (contentString != null && !"".equals(contentString)
				&& contentString.length() > 0) {
			sendFeedbackMsg();
		} else {
			Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendFeedbackMsg() {
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		// Posts the message with the member id as aid; SendFeedback handles the reply.
		paramslist.add(new BasicNameValuePair("aid", mSPUtil.getMemberId()));
		paramslist.add(new BasicNameValuePair("message", contentString));
		paramslist.add(new BasicNameValuePair("pmtype", "1"));
		String url = APIProtocol.FEEDBACK_SEDN_URL;
		mNetworkManager.asyncPostRequest(url, paramslist, null,
				new SendFeedback());
	}

	class SendFeedback implements JSONInterpret {

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);

		}

		@Override
		public void interpret(String json) {
			try {
				JSONObject js = new JSONObject(json);
				// A result of "1" counts as success and triggers a reload; any other value shows
				// the error toast, and a reply without a result field sends no message at all.
				if (js.has("result")) {
					if ("1".equals(JSONUtils.getString(js, "result"))) {
						mHandler.sendEmptyMessage(SUCCESS);
					} else {
						mHandler.sendEmptyMessage(FAL_MESSAGE);

					}
				}
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(FAL_MESSAGE);
				e.printStackTrace();
			}

		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(11);

		}

	}

	class getFeedback implements JSONInterpret {

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}

		@Override
		public void interpret(String json) {
			try {
				// A null or empty reply is ignored entirely, so message 33 is not sent and the
				// list stays as it was.
				if (json != null && !"".equals(json)) {
					JSONObject jo = new JSONObject(json);
					if (jo.has("list")) {
						JSONArray ja = jo.getJSONArray("list");
						if (ja != null) {
							if (ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jsonObject = ja
											.optJSONObject(i);
									bean = new FeedbackMsgBean();
									bean.setMessage(jsonObject
											.getString("message"));
									bean.setDateline(jsonObject
											.getString("dateline"));
									// comMeg is false for messages written by the current member
									// and true for everyone else's. The inner check is the
									// negation of the outer one, so it holds whenever the else
									// branch runs.
									if (mSPUtil.getMemberId().equals(
											jsonObject.getString("authorid"))) {
										bean.setComMeg(false);
									} else {
										if (!mSPUtil
												.getMemberId()
												.equals(jsonObject
														.getString("authorid"))) {
											bean.setComMeg(true);
										}
									}
									mData.add(bean);
								}

							}
						}
					}
					mHandler.sendEmptyMessage(33);
				}
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(33);
				mHandler.sendEmptyMessage(FAL_MESSAGE);
				e.printStackTrace();
			}
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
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
			case SUCCESS:
				// initData starts an asynchronous refetch, so message 33 here redraws the
				// now-empty list before the new messages arrive.
				initData();
				mHandler.sendEmptyMessage(33);
				mEditTextContent.setText("");
				break;
			case FAL_MESSAGE:

				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			case 33:
				mAdapter.notifyDataSetChanged();
				// Scrolls to the last row so the newest message is visible.
				mListView.setSelection(mListView.getCount() - 1);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
