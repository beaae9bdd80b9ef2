/*
 * Lets a signed-in user edit a message of up to 140 characters and post it, with an optional
 * image, to a share endpoint. onCreate fills the editor from the SHARE_CONTENT extra. initData
 * then sends the user through login and account binding in child activities, and the screen closes
 * if either is abandoned. The release button runs share(), which posts form fields through
 * NetworkManager with this activity as the JSONInterpret callback. Those callbacks only post codes
 * to mHandler, which shows or hides the progress dialog, reports failures by server status, or on
 * success starts SendScoreTask and finishes.
 */
package com.bririvio.food.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.view.FoodToast;
import com.bririvio.personal.AppConfig;
import com.bririvio.personal.activity.BindAccountUI;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享页面
 * */
public class ShareActivity extends BaseActivity implements View.OnClickListener,
		JSONInterpret, TextWatcher {
	private Context mContext;
	private Button mBackBtn;
	private Button mReleaseBtn;
	private EditText mContentEdit;
	private ImageView mShareImage;
	private RelativeLayout mShareView;
	private ImageView mQBZ;
	private TextView mTxtLimit;

	/**
	 * Upper bound on the trimmed message length. The counter shows LIMIT minus the raw length, so
	 * 150 characters display "-10".
	 */
	private static final int LIMIT = 140;
	String mStr;
	private String mThumb;
	private File mFile;
	private InputMethodManager mImm;

	private UserInfoSharedPreferences mSPUtil;
	/**
	 * Handler message codes. The codes 11 and 22, used by launchProgress and cancelProgress, go
	 * through the same switch and must stay distinct from these.
	 */
	static final int COMMIT_FAILED = 0;
	static final int COMMIT_SUCCESS = 1;

	private ProgressDialog mProgressDialog;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int LOGIN = 1;
	private static final int BIND = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		mContext = this;
		// Must be non-null, because initData calls mStr.length() without a check.
		mStr = (String) getIntent().getSerializableExtra("SHARE_CONTENT");
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mReleaseBtn = (Button) findViewById(R.id.release_btn);
		mReleaseBtn.setOnClickListener(this);
		mContentEdit = (EditText) findViewById(R.id.share_content);
		mContentEdit.addTextChangedListener(this);
		// setText fires afterTextChanged before mTxtLimit is looked up below, which is why that
		// callback checks for null. initData then sets the counter.
		mContentEdit.setText(mStr);
		mShareView = (RelativeLayout) findViewById(R.id.share_view);
		mShareImage = (ImageView) findViewById(R.id.share_image);
		mQBZ = (ImageView) findViewById(R.id.qbz);
		mTxtLimit = (TextView) findViewById(R.id.limit);

		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initData();
	}

	private void initData() {
		int len = mStr.length();
		mTxtLimit.setText((LIMIT - len) + "");
		// The preview appears only when mThumb names a file already cached under
		// IMAGE_SD_CACHE_PATH. The text after the last '/' is used as the file name.
		if (mThumb != null && !"".equals(mThumb)) {
			String shareImgUrl = mThumb.substring(mThumb.lastIndexOf("/") + 1);
			mFile = new File(AppConfig.IMAGE_SD_CACHE_PATH + shareImgUrl);
			if (mFile.exists()) {
				mShareView.setVisibility(View.VISIBLE);
				mQBZ.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapFactory.decodeFile(mFile
						.getAbsolutePath());
				mShareImage.setImageBitmap(FileTools.getRoundedCornerBitmap(
						bitmap, 5));
			}
		}

		// A member id of "0" means not logged in, so LoginUI starts first and onActivityResult
		// chains to BindAccountUI after it succeeds. A logged-in user who is not bound goes
		// straight to binding.
		if ("0".equals(mSPUtil.getMemberId())) {
			Intent intent = new Intent(this, LoginUI.class);
			startActivityForResult(intent, LOGIN);
		} else {
			if (!"true".equals(mSPUtil.getBindSina())) {
				Intent intent = new Intent(this, BindAccountUI.class);
				startActivityForResult(intent, BIND);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the bind, or any login result other than OK, closes this screen. A successful
		// login always opens binding, even when the account is already bound.
		if (requestCode == BIND) {
			if (resultCode == RESULT_CANCELED) {
				finish();
			}
		} else if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, BindAccountUI.class);
				startActivityForResult(intent, BIND);
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			mImm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.release_btn:
			share();
			break;
		default:
			break;
		}
	}

	private void share() {
		// Text is trimmed before checking, so whitespace-only text counts as empty. The LIMIT
		// also applies to the trimmed text, whereas the counter counts raw text: 140 characters
		// plus two trailing spaces show "-2" but still send.
		String content = mContentEdit.getText().toString().trim();
		if ("".equals(content)) {
			FoodToast.showToast(this, "分享内容不能为空哦~");
		} else if (content.length() > LIMIT) {
			FoodToast.showToast(this, "分享内容太多了哦~");
		} else {
			// The userid sent is the bound Sina uid, not the member id. pic is added only when a
			// thumbnail path is set.
			List<NameValuePair> queryValues = new ArrayList<NameValuePair>();
			queryValues.add(new BasicNameValuePair("userid", mSPUtil
					.getSinaUid()));
			queryValues.add(new BasicNameValuePair("type", "1"));
			queryValues.add(new BasicNameValuePair("message", content));
			if (mThumb != null && !"".equals(mThumb)) {
				queryValues.add(new BasicNameValuePair("pic", mThumb));
			}

			// The post is asynchronous. This activity is passed as the callback, and its
			// launchProgress, cancelProgress and interpret methods only post messages to mHandler.
			NetworkManager.getInstance(this).asyncPostRequest(
					APIProtocol.SHARE_URL, queryValues, null,
					this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();
		if (mTxtLimit != null) {
			mTxtLimit.setText((LIMIT - len) + "");
		}
	}

	@Override
	public void launchProgress() {
		mHandler.sendEmptyMessage(11);
	}

	@Override
	public void cancelProgress() {
		mHandler.sendEmptyMessage(22);
	}

	@Override
	public void interpret(String result) {
		// A "result" field of 1 means success. Any other value, including a missing field (optInt
		// gives 0), goes to the handler as arg1. A parse failure sends arg1 0, which falls to the
		// generic failure toast. For example, {"result":20019} shows the repeated-content message.
		try {
			JSONObject jsonObj = new JSONObject(result);
			int status = jsonObj.optInt("result");
			if (1 == status) {
				mHandler.sendEmptyMessage(COMMIT_SUCCESS);
			} else {
				Message msg = new Message();
				msg.what = COMMIT_FAILED;
				msg.arg1 = status;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(COMMIT_FAILED);
		}
	}

	/**
	 * Built during activity construction on the main thread, so the toasts, dialog and finish()
	 * triggered by network callbacks run on the main looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:
				FoodToast.showToast(mContext, "分享成功");
				mImm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
				// Score reporting runs in the background and is not awaited, and finish() follows
				// at once.
				new SendScoreTask().execute("sharecontent", "");
				finish();
				break;
			case COMMIT_FAILED:
				int errorCode = msg.arg1;
				// Only these two server statuses get specific toasts. Every other status,
				// including 0 from a parse failure, shows the generic failure.
				if (20019 == errorCode) {
					FoodToast.showToast(mContext, "相同内容请间隔10分钟再进行发布哦！");
				} else if (21327 == errorCode) {
					FoodToast.showToast(mContext, "授权已过期，请重新绑定新浪微博！");
				} else {
					FoodToast.showToast(mContext, "分享失败");
				}
				break;
			case 11:
				// The dialog is created once, indeterminate and cancelable, and reused for later
				// requests.
				if (mProgressDialog == null) {
					mProgressDialog = ProgressDialog.show(mContext, null,
							getString(R.string.dlg_process), true, true);
				} else {
					mProgressDialog.show();
				}
				break;
			case 22:
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	class SendScoreTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String memberId;
			try {
				memberId = mSPUtil.getMemberId();
				// Only an empty id skips the call. "0" is not empty, so it is still sent. Timeout
				// and IO errors are only printed, and the task always returns null.
				if (!TextUtils.isEmpty(memberId)) {
					BririVioLib.getInstance(ShareActivity.this)
							.sendScoreAction(memberId, params[0], params[1]);
				}
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
