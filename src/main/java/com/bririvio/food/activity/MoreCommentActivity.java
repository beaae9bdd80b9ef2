/*
 * Shows the current member's comments in a pull-to-refresh list, loaded from the server one page
 * at a time. onCreate and the pull gestures start a GetCommentListInfo task with the member id, a
 * page offset and the page size of 20. The task's onPostExecute updates the shared start and total
 * fields, the count label and the adapter. A pull down always asks for offset 0, while a pull up
 * asks for the current offset unless the known total has been reached. The empty-state view is
 * shown when a response carries no rows.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.adapter.MoreCommentAdapter;
import com.bririvio.food.bean.CommentListInfo;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MoreCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton leftButton;
	private TextView title;
	private TextView backGround;
	private TextView count;
	private MoreCommentAdapter adapter;
	private PullToRefreshListView refreshlistView;
	private ListView listView;
	private UserInfoSharedPreferences mSPUtil;
	
	private final int limit = 20;//每页条项
	/**
	 * Offset of the next page. It grows by the item count each successful response returns, and
	 * a successful first-page response resets it to 0.
	 */
	private int start =0;//本地缓存数据请求服务器结果记录，分页
	/**
	 * Total reported by the last successful non-empty response; -1 means none has arrived yet, so
	 * pull-up keeps sending requests.
	 */
	private int total = -1;//本地缓存数据总数	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_comment);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		initView();
		setListener();
		initData();
		// The offset comes from start, which is still 0 here, so this loads the first page.
		new GetCommentListInfo(this, true).execute(null, mSPUtil.getMemberId(), "0", start+"", limit+"", "1");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.text_title_nomal);
		backGround = (TextView) findViewById(R.id.text_bg);
		count = (TextView) findViewById(R.id.comment_text1);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		adapter = new MoreCommentAdapter(this);
		refreshlistView = (PullToRefreshListView) findViewById(R.id.listview_guide_question);
		listView = refreshlistView.getRefreshableView();
		listView.setAdapter(adapter);
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
		refreshlistView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Asks for the first page again; `start` is reset once the response
						// succeeds.
						new GetCommentListInfo(
								MoreCommentActivity.this, false)
								.execute(null, mSPUtil.getMemberId(),
										"0", "0", limit + "", "1");
					}

					@Override
					public void onPullUpToRefresh() {
						// Stops once the offset has reached the known total. With total 40, start
						// is 40 after two pages and no third request is sent.
						if (total != -1 && total <= start) {
							refreshlistView.onRefreshComplete();
							Toast.makeText(MoreCommentActivity.this, "数据已全部加载完成", 0)
									.show();
						} else {
							new GetCommentListInfo(
									MoreCommentActivity.this, false)
									.execute(null, mSPUtil.getMemberId(),
											"0", start + "", limit + "", "1");
						}

					}

				});
	}

	private void initData() {
		title.setText("我的评论");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
		case R.id.linear_title_nomal_left:
			finish();
			break;
		}
	}

	
	class GetCommentListInfo extends LanbeliaAsyncTask<String, String, CommentListInfo>{

		/**
		 * Offset this request asked for, kept so onPostExecute can tell a first-page response from
		 * a later page even if start has changed in the meantime.
		 */
		private int requestStart;

		public GetCommentListInfo(Activity activity, boolean isShowProgress) {
			super(activity, null, false, false, isShowProgress, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CommentListInfo doInBackground(String... params) {
			CommentListInfo commentListInfo = null;
			// Parsed on the worker thread from the offset string the caller built.
			requestStart = Integer.parseInt(params[3]);
			// Each failure kind leaves the result null and sets errorStr to a matching message,
			// which onPostExecute shows instead of touching the list.
			try {
				commentListInfo = BririVioLib.getInstance(taskContext)
						.getCommentListInfo(params[0], params[1], params[2], params[3], params[4], params[5]);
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
			return commentListInfo;
		}	

		@Override
		protected void onPostExecute(CommentListInfo result) {
			super.onPostExecute(result);
			// Ends the pull animation on every outcome, including errors and a result code other
			// than 1.
			refreshlistView.onRefreshComplete();
			if(errorStr!=null){
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			}else if(result != null){
				// A result code other than 1 changes nothing: rows, offset and total stay as they
				// were.
				if(result.result !=1)
					return;
				// Resetting here and not at pull time keeps the old offset when a refresh fails.
				// Example: start is 40, a pull down returns 20 rows, start becomes 0 and then 20.
				if (requestStart == 0)
					start = 0;
				if (result.data != null && result.total != 0 ) {
					count.setText("共" + result.total + "条");
					// A first page replaces the rows, a later one adds to them.
					adapter.addList(result.data, start == 0);
					start += result.count;
					total =result.total;
					backGround.setVisibility(View.INVISIBLE);
				} else {
					backGround.setVisibility(View.VISIBLE);
					// An empty first page clears the rows; an empty later page leaves them as they
					// are, and start and total do not advance.
					adapter.addList(new ArrayList<>() , (start == 0 ? true : false));
				}
			}
		}
		
	}

}
