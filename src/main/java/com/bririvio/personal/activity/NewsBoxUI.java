/*
 * Shows a message inbox in a pull-to-refresh list. The list is read from the local MessageDB, and
 * for members a header row shows an unread feedback badge. onCreate builds the views, loads the
 * local rows, asks the server for the feedback count and starts a GetMessageBoxTask. A receiver
 * registered in onResume and unregistered in onPause reloads the list when the
 * get_message_broadcast action arrives. Network callbacks pass their results to mHandler, which
 * updates the views. Tapping a row marks it read and opens content chosen by its type and the app
 * id. A long press offers to delete the row.
 */
package com.bririvio.personal.activity;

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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.R;
import com.bririvio.personal.adapter.NewsBoxAdapter;
import com.bririvio.personal.bean.MessageBean;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.FeedMessageDB;
import com.bririvio.personal.db.MessageDB;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.food.FoodMessageBoxClick;
import com.bririvio.personal.imove.MovieMessageBoxClick;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.network.GetMessageBoxTask;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.talent.TalentMessageBoxClick;
import com.bririvio.personal.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBoxUI extends Activity implements View.OnClickListener {

	private PullToRefreshListView mListView;
	private ListView listView;
	private NewsBoxAdapter mAdapter;
	private Button back_btn, dele_btn;
	/**
	 * 数据
	 */
	private List<MessageBean> mListData;
	/**
	 * 管理类
	 */
	private NetworkManager mNetworkManager;
	private Context mContext;

	private UserInfoSharedPreferences mSPUtil;
	private BroadcastReceiver broadcastReceiver;
	private AlertDialog mFailAlertDialog;

	/**
	 * Handler message code for applying new_flag to the header badge.
	 */
	private static final int NEWS_FLAG = 123;
	/**
	 * Request code for FeedBackUI; onActivityResult matches it to refresh the badge.
	 */
	private static final short FEED_REQUESTCODE = 16;
	/**
	 * Handler code that reruns initData, reloading rows from MessageDB and the badge from the
	 * server.
	 */
	private static final short FULSH_VIEW = 17;
	/**
	 * List row index of the header, kept as a string for comparison with the tapped position.
	 */
	private String position = "0";
	private View newsboxHeadView;
	private TextView news_info_flag;
	private RelativeLayout mNews_layout_flag;
	private MessageDB messageDB;
	private int mPosition;
	private FeedMessageDB feedMessageDB;
	private int headerOffset = 0;
	/**
	 * Unread feedback count parsed from "pmnum" by GetNewsBoxFlag and read by the NEWS_FLAG case.
	 */
	private int new_flag = 0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case NEWS_FLAG:
				// Zero hides the badge and a positive count shows it. For example, "pmnum" of 3
				// shows "3" and stores "3". A negative count leaves visibility unchanged but is
				// still stored.
				if (new_flag == 0) {
					mNews_layout_flag.setVisibility(View.GONE);
				} else if (new_flag > 0) {
					mNews_layout_flag.setVisibility(View.VISIBLE);
					news_info_flag.setText(new_flag + "");
				}
				mSPUtil.setFeedNum("" + new_flag);
				break;
			case FULSH_VIEW:
				initData();
				break;
			// Code 1 shows the String in msg.obj as a short toast.
			case 1:
				ToastUtil.shortToast(mContext, (String) msg.obj);
				break;
			// Code 1989 is sent by the delete-all button. It shows a cancelable dialog with the
			// delete prompt and then queues code 1990 after 5000 ms.
			case 1989:
				mFailAlertDialog = new AlertDialog.Builder(mContext).create();
				mFailAlertDialog.setCancelable(true);
				mFailAlertDialog.setCanceledOnTouchOutside(true);
				mFailAlertDialog.show();
				Window windows = mFailAlertDialog.getWindow();
				// AlertDialog builds its own content when shown, so the custom layout is set after
				// show(); the following findViewById then searches dlg_login.
				windows.setContentView(R.layout.dlg_login);
				TextView mText = (TextView) windows.findViewById(R.id.dlg_text);
				mText.setText(mContext.getString(R.string.msg_delete_newsbox_prompt));
				mHandler.sendEmptyMessageDelayed(1990, 5000);
				break;
			}
		};
	};

	/**
	 * Asks the user to confirm deletion. position is already an index into mListData, with the
	 * header offset removed; confirming deletes on the server by the bean's plid.
	 */
	private void chooseOpt(final MessageBean newsboxBean, final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.msg_operate);
		builder.setMessage(R.string.msg_delete_alert);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mPosition = position;
				arg0.dismiss();
				deleteNewsboxMsg(newsboxBean.getPlid() + "");
			}
		});

		builder.setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 删除所有的消息
	 */
	private void deleteAllMsg() {
		// Posts the member id with pmtype "2" and hands the reply to deleteAll.
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		requestParams.add(new BasicNameValuePair("pmtype", "2"));
		mNetworkManager.asyncPostRequest(APIProtocol.NEWSBOX_MSG_DELETE_ALL, requestParams, null, new deleteAll());
	}

	/**
	 * 设置已阅读
	 * 
	 * @param position
	 */
	private void setMessageReaded(int position) {
		// position is a data index, not a list row. The server call has no reply handler, and the
		// local row is marked read whatever the server answers.
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		requestParams.add(new BasicNameValuePair("plid", mListData.get(position).getPlid() + ""));
		mNetworkManager.asyncPostRequest(APIProtocol.NEWSBOX_MSG_READED, requestParams, null, null);
		messageDB.setMessageHasRead(mListData.get(position));
	}

	/**
	 * 根据id删除消息
	 * 
	 * @param plid
	 */
	private void deleteNewsboxMsg(final String plid) {
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		requestParams.add(new BasicNameValuePair("plid", plid));
		// Only a "result" of "1" removes the row from MessageDB and reloads. Any other result
		// shows the delete-failed toast, and malformed JSON is only logged.
		mNetworkManager.asyncPostRequest(APIProtocol.NEWSBOX_MSG_DELETE, requestParams, null, new JSONInterpret() {

			@Override
			public void launchProgress() {

			}

			@Override
			public void interpret(String jsonStr) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					String result = json.getString("result");
					if ("1".equals(result)) {
						messageDB.deleItemMessage(plid);
						// The reload goes through mHandler, so initData runs in the handler's
						// message loop rather than inside this callback.
						mHandler.sendEmptyMessage(FULSH_VIEW);
					} else {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = getString(R.string.msg_delete_broke);
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void cancelProgress() {

			}
		});
	}

	@Override
	public void onClick(View view) {
		// The buttons are matched by identity against the fields set in initView.
		if (dele_btn == view) {
			mHandler.sendEmptyMessage(1989);
		} else if (back_btn == view) {
			NewsBoxUI.this.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_news_box);
		mListData = new ArrayList<MessageBean>();
		mAdapter = new NewsBoxAdapter(mContext, mListData);
		mSPUtil = UserInfoSharedPreferences.getInstance(mContext);
		mNetworkManager = NetworkManager.getInstance(mContext);
		broadcastReceiver = new OnGetMessageFinishReceive();
		messageDB = MessageDB.getInstance(mContext);
		// The database is opened before initData, because getNewsboxMsg reads messageDB.getAll().
		messageDB.open();
		feedMessageDB = FeedMessageDB.getInstance(mContext);
		// Order matters: initView creates the views that setListener wires, and it attaches the
		// adapter that initData notifies.
		initView();
		setListener();
		initData();
		// Local rows appear at once. The task runs afterwards, and the refresh indicator is ended
		// by the broadcast receiver.
		mListView.setRefreshing(false);
		new GetMessageBoxTask(mContext).execute();
	}

	private void initView() {
		dele_btn = (Button) this.findViewById(R.id.newsbox_delete_all_btn);
		back_btn = (Button) this.findViewById(R.id.back_btn);
		mListView = (PullToRefreshListView) this.findViewById(R.id.refreshlist);
		listView = mListView.getRefreshableView();
		// The header is always inflated, so the badge lookups below succeed even when it is not
		// attached.
		newsboxHeadView = View.inflate(this, R.layout.newsbox_list_head_item, null);
		if (!"0".equals(mSPUtil.getMemberId())) {
			listView.addHeaderView(newsboxHeadView);
			dele_btn.setVisibility(View.VISIBLE);
		}
		mNews_layout_flag = (RelativeLayout) newsboxHeadView.findViewById(R.id.news_layout_flag);
		news_info_flag = (TextView) newsboxHeadView.findViewById(R.id.news_info_flag);
		// The adapter is set after addHeaderView, because older ListView versions reject header
		// views added after the adapter.
		listView.setAdapter(mAdapter);
	}

	private void setListener() {
		dele_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// A pull-down starts another server fetch, and the indicator stays on until the
				// receiver calls onRefreshComplete.
				new GetMessageBoxTask(mContext).execute();

			}

			@Override
			public void onPullUpToRefresh() {
				// A pull-up only rereads the local database, so the refresh is completed at once.
				getNewsboxMsg();
				mListView.onRefreshComplete();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refreshable view adds no rows, so only the newsbox header comes first. With a
				// member, row 0 opens FeedBackUI and row 1 maps to mListData[0] (offset 1). Without
				// one there is no header: no row opens FeedBackUI and the offset is 0.
				if (!"0".equals(mSPUtil.getMemberId())) {
					NewsBoxUI.this.position = "0";
					headerOffset = 1;
				} else {
					NewsBoxUI.this.position = "-1";
					headerOffset = 0;
				}
				if (NewsBoxUI.this.position.equals(String.valueOf(position))) {
					Intent intent = new Intent(NewsBoxUI.this, FeedBackUI.class);
					startActivityForResult(intent, FEED_REQUESTCODE);
				} else {
					// For example, a member tapping row 3 clears the new flag on mListData[2],
					// redraws the list and marks index 2 read.
					mListData.get(position - headerOffset).setIsnew(0);
					mAdapter.notifyDataSetChanged();
					setMessageReaded(position - headerOffset);
					// Type 0 and type 7 do nothing beyond marking the row read. Type 1 opens the
					// article through an implicit intent with MIME type "news/ui", or shows a
					// toast when contentid is 0. Other types are handed to the app-specific
					// handler for app ids "2", "6" or "11"; any other app id does nothing.
					if (mListData.get(position - headerOffset).getType() == 0) {

					} else if (1 == mListData.get(position - headerOffset).getType()) {//新闻
						if (0L == mListData.get(position - headerOffset).getContentid()) {
							Toast.makeText(getApplicationContext(), "无文章内容", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setType("news/ui");
							intent.putExtra("NEWS_ID", mListData.get(position - headerOffset).getContentid() + "");
							intent.putExtra("UUID", "1");
							intent.putExtra("TYPE", "5");
							startActivity(intent);
						}
					} else if (7 == mListData.get(position - headerOffset).getType()) {

					} else {
						if (BririVioAppConfig.mAppId.equals("2")) {
							FoodMessageBoxClick fmbc = new FoodMessageBoxClick(mContext, mListData.get(position - headerOffset));
							fmbc.jumpToActivity();
						} else if (BririVioAppConfig.mAppId.equals("6")) {
							//利用id跳转到指定的电影界面
							MovieMessageBoxClick mmbc = new MovieMessageBoxClick(mContext,mListData.get(position - headerOffset));
							mmbc.onClickFinish();
						}else if (BririVioAppConfig.mAppId.equals("11")) {
							//开启站内信
							TalentMessageBoxClick tmbc = new TalentMessageBoxClick(mContext, mListData.get(position - headerOffset));
							tmbc.toManagerLetter();
						}
					}
				}

			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long press works only for members. The header row at position 0 is excluded, and
				// the same offset of 1 applies.
				if (!"0".equals(mSPUtil.getMemberId())) {
					NewsBoxUI.this.position = "0";
					headerOffset = 1;
					if (!NewsBoxUI.this.position.equals(String.valueOf(position))) {
						// Without a member no header exists and nothing happens, so non-members
						// cannot delete rows.
						final MessageBean newsboxBean = mListData.get(position - headerOffset);
						if (newsboxBean != null) {
							chooseOpt(newsboxBean, position - headerOffset);
						}
					}
				}
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same touch.
				return true;
			}
		});

	}

	/**
	 * Reloads the rows from the local database and requests a fresh badge count from the server.
	 */
	private void initData() {
		getNewsboxMsg();
		getFeedBack();
	}

	private void getNewsboxMsg() {
		// mListData is the list given to the adapter, so it is refilled in place rather than
		// replaced.
		mListData.clear();
		mListData.addAll(messageDB.getAll());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Posts the member id with pmtype "1"; GetNewsBoxFlag turns the reply into a badge update.
	 */
	private void getFeedBack() {
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		requestParams.add(new BasicNameValuePair("pmtype", "1"));
		mNetworkManager.asyncPostRequest(APIProtocol.FEEDBACK_GET_URL, requestParams, null, new GetNewsBoxFlag());
	}

	/**
	 * Parses "pmnum" into new_flag and then sends NEWS_FLAG so the handler applies it. A reply
	 * without "pmnum" is only logged.
	 */
	class GetNewsBoxFlag implements JSONInterpret {

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}

		@Override
		public void interpret(String jsonStr) {
			try {
				JSONObject mJson = new JSONObject(jsonStr);
				String num = mJson.getString("pmnum");
				new_flag = Integer.parseInt(num);
				mHandler.sendEmptyMessage(NEWS_FLAG);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}
	}

	/**
	 * A "result" of "1" empties the in-memory rows.
	 */
	class deleteAll implements JSONInterpret {

		@Override
		public void launchProgress() {

		}

		@Override
		public void interpret(String jsonStr) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				String result = json.getString("result");
				if ("1".equals(result)) {
					mListData.clear();
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = getString(R.string.msg_delete_broke);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void cancelProgress() {

		}

	}

	/**
	 * Ends any running pull-to-refresh and reloads both the rows and the badge.
	 */
	private class OnGetMessageFinishReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mListView.onRefreshComplete();
			initData();
		}

	}

	@Override
	protected void onPause() {
		// Unregistering here pairs with the registration in onResume, so the receiver is active
		// only while the activity is in the foreground.
		unregisterReceiver(broadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The badge count is refreshed each time the activity comes back to the front.
		getFeedBack();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.get_message_broadcast));
		registerReceiver(broadcastReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Returning from FeedBackUI refreshes the badge whatever resultCode it returns.
		case FEED_REQUESTCODE:
			getFeedBack();
			break;

		default:
			break;
		}
	}

}
