/*
 * Lets the user type one comment and posts it through GetPostComment. The target ids and labels
 * come from Intent extras read in initData, and the author is the stored nickname, or the account
 * when the nickname is empty. ISSUCCESS links the keyboard listener to the request, so hiding the
 * keyboard does not close the screen while a post is pending. A response without error closes the
 * screen, first setting result code 1 if the server reports success, which AllCommentActivity uses
 * to reload its list.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.bean.PostComment;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.KeyboardListenRelativeLayout;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 评论
 */
public class CommentEditTextActivity extends BaseActivity implements View.OnClickListener {
	private KeyboardListenRelativeLayout relativeLayout;
	private EditText editText;
	private LinearLayout comment_layout;
	private Button comment_publish;
	private String contentid;
	private String parentid;
	private String title;
	private String ip;
	private String area;
	/**
	 * True when no post is pending; cleared as soon as a post is sent and set again only when a
	 * response arrives without error, so it stays false after an error.
	 */
	private boolean ISSUCCESS = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edittext);
		initView();
		setLinstener();
		initData();
	}

	private void initView() {
		relativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		editText = (EditText) findViewById(R.id.eatgroup_detail_edittext);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		comment_publish = (Button) findViewById(R.id.comment_publish);
	}

	private void setLinstener() {
		relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
					// Hiding the keyboard closes the editor, except while a post is in flight or
					// after a failed one.
					if (ISSUCCESS) {
						finish();
					}
					break;
				}

			}
		});
		comment_layout.setOnClickListener(this);
		comment_publish.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		contentid = intent.getStringExtra("contentid");
		parentid = intent.getStringExtra("parentid");
		title = intent.getStringExtra("title");
		ip = intent.getStringExtra("ip");
		area = intent.getStringExtra("area");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without posting, so the caller receives no result code 1 and does not reload.
		case R.id.comment_layout:
			finish();
			break;
		case R.id.comment_publish:
			String content = editText.getText().toString().trim();

			// The text was trimmed first, so an entry of only whitespace is rejected too.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "输入内容不能为空", 1000).show();
				return;
			}

			String author;
			if (!TextUtils.isEmpty(UserInfoSharedPreferences.getInstance(this)
					.getNickName())) {
				author = UserInfoSharedPreferences.getInstance(this)
						.getNickName();
			} else {
				author = UserInfoSharedPreferences.getInstance(this)
						.getAccount();
			}

			// Thirteen values go to getPostComment in order; the member id is params[2] and the
			// trimmed text is params[6].
			new GetPostComment(this).execute(contentid, parentid,
					UserInfoSharedPreferences.getInstance(this).getMemberId(),
					author, "", title, content, ip, area, "","", "3","1");
			// Cleared right after execute, before any response, so a keyboard hide during the
			// request keeps the screen open.
			ISSUCCESS = false;
			break;
		default:
			break;
		}
	}

	class GetPostComment extends LanbeliaAsyncTask<String, String, PostComment> {

		public GetPostComment(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected PostComment doInBackground(String... params) {
			PostComment result = null;
			try {
				result = BririVioLib.getInstance(taskContext).getPostComment(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8], params[9],
						params[10], params[11], params[12]);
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

			return result;
		}

		@Override
		protected void onPostExecute(PostComment result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				// On error the screen stays open for another attempt, and ISSUCCESS stays false.
				Toast.makeText(taskContext, errorStr, 0).show();
			} else {
				ISSUCCESS = true;
				if (result != null) {
					if (result.result == 1) {
						// Result code 1 is what AllCommentActivity checks before reloading its
						// list from the first page.
						setResult(1);
						FoodToast.showToast(taskContext, "发布成功");
					} else {
						if (!TextUtils.isEmpty(result.error_msg))
							FoodToast.showToast(taskContext, result.error_msg);
					}
				}
				// Reached for every response without error, including a null result or a server
				// rejection, after any message has been shown.
				finish();
			}
		}
	}
}
