package com.bririvio.personal.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.bean.NewsboxBean;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Badge that becomes visible when the mailbox request and the feedback request together report
 * something new.
 */
public class NewsBoxImageView extends ImageView implements JSONInterpret {
	/**
	 * Counts finished responses for the current getNewsboxMsg call; the handler acts only once it
	 * reaches 2.
	 */
	private int i = 0;
	private NetworkManager mNetworkManager;
	private UserInfoSharedPreferences mSPUtil;
	private List<NewsboxBean> mListData;
	private NewsboxBean bean;

	/**
	 * A no-arg Handler binds to the looper of the thread that builds the view, so visibility
	 * changes run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case NEWS_FLAG:
				// show the badge once both requests have answered
				if (i >= 2) {
					// A positive count shows the badge and zero hides it; a negative total leaves
					// visibility unchanged.
					if (news_flag > 0) {

						NewsBoxImageView.this.setVisibility(View.VISIBLE);
					} else if (news_flag == 0) {
						NewsBoxImageView.this.setVisibility(View.GONE);
					}

				}
				break;
			}

		}
	};

	public NewsBoxImageView(Context context) {
		super(context);
		init(context);
	}

	public NewsBoxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewsBoxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private static final int NEWS_FLAG = 0x00;
	private int news_flag = 0;

	private String appid = null;

	/**
	 * A null or empty appid falls back to BririVioAppConfig.mAppId. Both counters are reset before
	 * the two requests go out.
	 */
	public void getNewsboxMsg(String appid) {
		this.appid = appid;
		if (TextUtils.isEmpty(appid)) {
			this.appid = BririVioAppConfig.mAppId;
		}

		news_flag = 0;
		i = 0;

		// 信箱和意见反馈获取
		List<NameValuePair> params0 = new ArrayList<NameValuePair>();
		params0.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		params0.add(new BasicNameValuePair("appid", this.appid));
		// This view parses the mailbox answer; GetNewsBoxFlag parses the feedback answer.
		mNetworkManager.asyncPostRequest(APIProtocol.NEWSBOX_PUSH_URL, params0, null, this);

		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		params1.add(new BasicNameValuePair("pmtype", "1"));
		mNetworkManager.asyncPostRequest(APIProtocol.FEEDBACK_GET_URL, params1,
				null, new GetNewsBoxFlag());
	}

	public void init(Context context) {
		this.mNetworkManager = NetworkManager.getInstance(context);
		this.mSPUtil = UserInfoSharedPreferences.getInstance(context);
		this.mListData = new ArrayList<NewsboxBean>();
	}

	@Override
	public void cancelProgress() {

	}

	@Override
	public void interpret(String str) {

		try {
			if (null == str || "".equals(str)) {
				// Returning here still runs the finally block, so an empty answer still counts as
				// one response.
				return;
			}

			JSONObject obj = new JSONObject(str);
			String result = obj.getString("result");
			if ("1".equals(result) && obj.has("data")) {
				JSONArray array = obj.getJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj0 = array.optJSONObject(i);
						String type = obj0.getString("type");
						if ("1".equals(appid)) {
							if (type != null && !"".equals(type)) {
								if (type.equals("0") || type.equals("1")) {
									String isnew = obj0.getString("isnew");
									if ("1".equals(isnew)) {
										news_flag++;
									}
								}
							}
						} else if ("2".equals(appid)) {
							if (type != null && !"".equals(type)) {
								if (type.equals("0") || type.equals("8")) {
									String isnew = obj0.getString("isnew");
									if ("1".equals(isnew)) {
										news_flag++;
									}
								}
							}
						} else if ("6".equals(appid)) {
							if (type != null && !"".equals(type)) {
								if (type.equals("0") || type.equals("4") || type.equals("5") || type.equals("10")) {
									String isnew = obj0.getString("isnew");
									if ("1".equals(isnew)) {
										news_flag++;
									}
								}
							}
						}

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Done in finally so that bad JSON still counts toward the two responses.
			i++;
			mHandler.sendEmptyMessage(NEWS_FLAG);

		}
	}

	@Override
	public void launchProgress() {
	}

	class GetNewsBoxFlag implements JSONInterpret {

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(22);
		}

		@Override
		public void interpret(String str) {
			try {
				JSONObject obj = new JSONObject(str);
				int result = obj.optInt("result");

				// Any non-zero result adds pmnum; a missing pmnum adds 0.
				if (result != 0) {
					news_flag = news_flag + obj.optInt("pmnum");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				i++;
				mHandler.sendEmptyMessage(NEWS_FLAG);
			}
		}

		@Override
		public void launchProgress() {
			mHandler.sendEmptyMessage(11);
		}

	}
}
