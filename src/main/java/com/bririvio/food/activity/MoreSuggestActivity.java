/*
 * Lets the member type feedback and send it to the server, closing the screen once the server
 * reports success. The keyboard opens 300 ms after creation. Both leaving and sending hide the
 * keyboard first and then act 300 ms later through the shared Handler. Sending runs
 * SendSuggestInfo with the member id, a fixed title string and the typed text; a timeout, network
 * or parse failure shows an error toast and keeps the screen open.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.bean.SuggestInfo;
import com.bririvio.food.view.FoodToast;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MoreSuggestActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton leftButton;
	private TextView title;
	private UserInfoSharedPreferences mSPUtil;
	private EditText conent;
	private Button send;
	/**
	 * Created with the activity on the main thread, so posted runnables run there and may touch
	 * views.
	 */
	private Handler handler = new Handler();
	private InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_suggest);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		conent = (EditText) findViewById(R.id.suggest_edittext);
		send = (Button) findViewById(R.id.suggest_send);
		conent.setFocusable(true);
		
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		// The runnable reads imm only when it runs, 300 ms later, by which time the assignment
		// below has happened.
		handler.postDelayed(new Runnable() {
			public void run() {
				imm.toggleSoftInput(
						InputMethodManager.SHOW_IMPLICIT, 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void setListener() {
		send.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	private void initData() {
		title.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
		case R.id.linear_title_nomal_left:
			// finish is delayed by 300 ms while the keyboard is hidden at once below, so the
			// keyboard is asked to close before the window does.
			handler.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 300);
			imm.hideSoftInputFromWindow(conent.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;
		case R.id.suggest_send:
			// Whitespace-only input counts as empty and sends nothing.
			if(TextUtils.isEmpty(conent.getText().toString().trim())){
				FoodToast.showToast(this, "内容不能为空");
				break;
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					// The text is read when the delayed runnable runs, so any edit made during the
					// 300 ms is included, and it is sent untrimmed.
					new SendSuggestInfo(MoreSuggestActivity.this).execute(
							mSPUtil.getMemberId(), "title", conent.getText().toString());
				}
			}, 300);
			imm.hideSoftInputFromWindow(conent.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;
		}
	}

	class SendSuggestInfo extends LanbeliaAsyncTask<String, String, SuggestInfo>{

		public SendSuggestInfo(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuggestInfo doInBackground(String... params) {
			SuggestInfo suggestInfo = null;
			try {
				suggestInfo = BririVioLib.getInstance(taskContext).getSuggestInfo(params[0], params[1], params[2]);
			} catch (TimeoutException e) {
				errorStr = getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return suggestInfo;
		}	

		@Override
		protected void onPostExecute(SuggestInfo result) {
			super.onPostExecute(result);
			if(errorStr!=null){
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			}else if(result != null){
				// Any result code other than 1 keeps the screen open with no message.
				if (result.result == 1) {
					FoodToast.showToast(taskContext, "发表成功");
					MoreSuggestActivity.this.finish();
				}
			}
		}
		
	}
	
}
