/*
 * Shows every comment on one recommended item in a pull-to-refresh list and pages through them
 * from the server. onCreate wires the views, then the listeners, then initData, which either shows
 * a list handed over in the launching Intent or starts the first request. Each GetCommentList
 * request sends the current offset eatgroup_start. Its onPostExecute adds the results, advances
 * the offset by the returned count and records the server total, which pull-up compares against to
 * stop loading. Tapping the input box opens CommentEditTextActivity, and a successful post
 * reported back through onActivityResult reloads from the first page.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.adapter.AllCommentAdapter;
import com.bririvio.food.bean.CommentItem;
import com.bririvio.food.bean.CommentList;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.food.wheel.DimensionPixelUtil;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class AllCommentActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Item whose comments are listed, read from the "recommanditem" extra; its fid goes with every
	 * request, so it must be set before getCommentListData runs.
	 */
	private FoodieRecommandListItem recommanditem = null;
	private TextView all_comment_edittext;
	private PullToRefreshListView refreshlistView;
	public AllCommentAdapter adapter;

	/**
	 * Server-reported comment count; -1 means unknown, and the pull-up check stops paging only
	 * once this holds a real value.
	 */
	private int total = -1;

	private ArrayList<CommentItem> list;

	private ImageButton imagebutton_title_nomal_left;

	/**
	 * Offset of the next page to request; reset to DEFAULT_START for a full reload and advanced by
	 * each response's count.
	 */
	private int eatgroup_start = 0;

	/*
	 * 下拉刷新起始传值
	 */
	private final int DEFAULT_START = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_comment);
		initView();
		setLinstener();
		initData();
	}



	private void initView() {
		refreshlistView = (PullToRefreshListView) findViewById(R.id.all_comment_pulltorefreshlistview);
		all_comment_edittext = (TextView) findViewById(R.id.all_comment_edittext);
		imagebutton_title_nomal_left = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		adapter = new AllCommentAdapter(this);
		final ListView listview = refreshlistView.getRefreshableView();
		listview.setDividerHeight((int) DimensionPixelUtil.getDimensionPixelSize(TypedValue.COMPLEX_UNIT_DIP, 5, this));
		listview.setAdapter(adapter);
	}

	private void setLinstener() {
		refreshlistView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					// 下拉刷新
					@Override
					public void onPullDownToRefresh() {
						// Resetting the offset first makes the response be treated as a first
						// page.
						eatgroup_start = DEFAULT_START;
						getCommentListData();
					}

					// 上拉刷新
					@Override
					public void onPullUpToRefresh() {
						// Example: a total of 45 served in pages of 20, 20 and 5 leaves the offset
						// at 45, so the next pull-up only ends the spinner and shows the "all
						// loaded" toast, with no request.
						if (total != -1 && total <= eatgroup_start) {
							refreshlistView.onRefreshComplete();
							Toast.makeText(AllCommentActivity.this, "数据已全部加载完成",
									Toast.LENGTH_SHORT).show();

						} else {
							getCommentListData();
						}
					}
				});
		all_comment_edittext.setOnClickListener(this);
		imagebutton_title_nomal_left.setOnClickListener(this);
	}

	private void getCommentListData() {
		new GetCommentList(this).execute(recommanditem.fid, "", "", "1", "3", "", "1", eatgroup_start
				+ "", "20", "1","1");
	}


	private void initData() {
		refreshlistView.onRefreshComplete();
		Intent intent = getIntent();
		recommanditem = (FoodieRecommandListItem) intent.getSerializableExtra("recommanditem");
		// A missing extra yields 0 rather than -1, so until a response sets total, the pull-up
		// check treats everything as loaded.
		total = intent.getIntExtra("total", 0);
		try {
			// Any exception from the cast is swallowed, leaving list null, so the first page is
			// fetched instead.
			list = (ArrayList<CommentItem>) intent.getSerializableExtra("list");
		} catch (Exception e) {

		}
		if (list == null) {
			getCommentListData();
		} else {
			// A handed-over list counts as already loaded, so paging continues after its last
			// item.
			eatgroup_start = list.size();
			adapter.addList(list, true);
			// Pulling is enabled only when the caller passes isAll as true; otherwise the
			// handed-over list is shown as it is.
			boolean isAll = intent.getBooleanExtra("isAll", false);
			if (!isAll) {
				refreshlistView.setPullToRefreshEnabled(false);
			} else {
				refreshlistView.setPullToRefreshEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_comment_edittext:
			// A member id of "0" sends the user to LoginUI instead of to the comment editor.
			if ("0".equals(UserInfoSharedPreferences.getInstance(this)
					.getMemberId())) {
				startActivity(new Intent(this, LoginUI.class));
				return;
			}
			Intent intent = new Intent(this, CommentEditTextActivity.class);
			intent.putExtra("contentid", recommanditem.fid);
			intent.putExtra("parentid", "0");
			intent.putExtra("title", recommanditem.title);
			intent.putExtra("ip", "");
			intent.putExtra("area", recommanditem.region);
			// Request code 1 is matched in onActivityResult together with result code 1, which
			// CommentEditTextActivity sets after a successful post.
			startActivityForResult(intent, 1);
			break;
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as the editor closing without a post, leaves the list as it is.
		if (1 == requestCode && 1 == resultCode) {
			eatgroup_start = DEFAULT_START;
			getCommentListData();
		}
	}

	class GetCommentList extends LanbeliaAsyncTask<String, String, CommentList> {

		public GetCommentList(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CommentList doInBackground(String... params) {
			CommentList result = null;
			try {
				// The eleven parameters pass through in order; a timeout, network or JSON failure
				// stores a message in errorStr and returns null.
				result = BririVioLib.getInstance(taskContext).getCommentList(
						params[0], params[1], params[2], params[3], params[4],
						params[5], params[6], params[7], params[8], params[9],params[10]);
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
		protected void onPostExecute(CommentList result) {
			// The spinner is stopped first so that it also ends on errors and empty results.
			refreshlistView.onRefreshComplete();
			super.onPostExecute(result);
			// On error only a toast is shown; the offset, total and list stay as they were.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, 0).show();
			} else {

				if (result != null) {
					if (result.result == 1) {
						// A null or empty page changes nothing, so the offset and total keep their
						// previous values.
						if (result.list != null && result.list.size() > 0) {
							list = result.list;
							adapter.addList(result.list,
									eatgroup_start == DEFAULT_START);
							// Advances by the server's count; for example, an offset of 20 plus a
							// count of 20 gives 40 for the next request.
							eatgroup_start += result.count;
							total = result.total;
						}
					}
				}

			}
		}

	}

}
