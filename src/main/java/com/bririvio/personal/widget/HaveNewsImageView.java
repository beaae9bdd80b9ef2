package com.bririvio.personal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bririvio.personal.R;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.MessageDB;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 有新消息时显示的imageview
 * 
 */
public class HaveNewsImageView extends ImageView {

	private int new_flag;
	/**
	 * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	public static long REFRESS_TIME = 2 * 60 * 1000l;
	protected UserInfoSharedPreferences mSPUtil;
	private NetworkManager mNetworkManager;
	private Context context;

	public HaveNewsImageView(Context context) {
		super(context);
		this.context = context;
		mNetworkManager = NetworkManager.getInstance(context);
		init(context);
	}

	public HaveNewsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public HaveNewsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		mSPUtil = UserInfoSharedPreferences.getInstance(context);
		mNetworkManager = NetworkManager.getInstance(context);

		this.setBackgroundResource(R.drawable.news_flag);
		// Visibility is decided during construction, and for a logged-in user this also starts the
		// network request in getFeedBack.
		setIsVisible();
	}

	@Deprecated
	public void getNewsboxMsg() {
		setIsVisible();
	}

	/**
	 * 获取消息条数
	 */
	private void getFeedBack() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", mSPUtil.getMemberId()));
		params.add(new BasicNameValuePair("pmtype", "1"));
		// Asynchronous. The count arrives later through GetNewsBoxFlag and is only stored; it does
		// not change visibility by itself.
		mNetworkManager.asyncPostRequest(APIProtocol.FEEDBACK_GET_URL, params, null, new GetNewsBoxFlag());
	}

	class GetNewsBoxFlag implements JSONInterpret {

		@Override
		public void launchProgress() {
		}

		@Override
		public void cancelProgress() {
		}

		@Override
		public void interpret(String result) {

			JSONObject json_content;
			try {
				json_content = new JSONObject(result);
				// A missing pmnum throws, and the stored count stays unchanged.
				String feednum = json_content.getString("pmnum");
				mSPUtil.setFeedNum(feednum);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Not logged in (empty or "0" member id) means hidden. Otherwise the view is visible unless
	 * the local DB reports no new messages and the stored feed count is exactly "0". That count
	 * comes from an earlier response, because the request started here may not have returned yet.
	 */
	private boolean hasNews() {
		boolean result = true;
		if (TextUtils.isEmpty(mSPUtil.getMemberId()) || "0".equals(mSPUtil.getMemberId())) {
			result = false;
		} else {
			getFeedBack();
			MessageDB messageDB = MessageDB.getInstance(getContext());
			if (messageDB.open().isHaveNew() <= 0) {
				Log.i("db", "mSPUtil.getFeedNum()="+mSPUtil.getFeedNum());
				if ("0".equals(mSPUtil.getFeedNum())) {
					result = false;
				}
			}
		}
		return result;
	}

	public void setIsVisible() {
		if (hasNews()) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}

	}
}
