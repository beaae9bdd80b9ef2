/*
 * Shows a shop's comments in a pull-to-refresh list and lets a logged-in member post a new comment
 * with text, per-person cost, an overall rating and three category scores. onCreate reads the Shop
 * from the intent and wires the views; onResume then starts the first page load, and the pull-down
 * and pull-up listeners issue further GetCommentListInfo tasks. All of these share the start
 * offset, the total and the single getCommentTask field, and each new request cancels the previous
 * one first. Posting runs SendCommentInfo, which on success resets the offset, reloads from the
 * first page and clears the form.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.DimensionPixelUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.R;
import com.bririvio.food.adapter.ShopCommentAdapter;
import com.bririvio.food.bean.CommentListInfo;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.view.DialogScore;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.pull.PullToRefreshBase;
import com.bririvio.food.view.pull.PullToRefreshListView;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 点评信息展示页面
 * 
 */
public class ShopCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView refreshlistView;
	private ListView listView;
	private ShopCommentAdapter adapter;
	private LinearLayout sendAfter;// 发表后出现的界面
	private Animation animUP;// 发表后的界面上升动画
	private Animation animDown;// 发表后的界面下降动画
	private Button sendBefore;// 发表评论按钮
	private TextView backGround;// 加载不到数据时的背景文字提示
	private TextView count;// 点评总条数
	private Button sendOk;// 发表完成的按钮
	private Button sendCancle;// 取消的按钮
	public Shop shop;
	private EditText content;// 评论内容
	private EditText cost;// 人均消费
	private UserInfoSharedPreferences mSPUtil;
	private SharedPreferencesUtil sPU;
	/**
	 * The one list request kept at a time; it is cancelled before every replacement is created and
	 * started.
	 */
	private GetCommentListInfo getCommentTask;
	/**
	 * Request code passed with the login screen when a visitor tries to open the comment form.
	 */
	private static final int LOGIN = 1;
	/**
	 * Page size sent as a string with every list request.
	 */
	private final int limit = 20;
	/**
	 * Offset of the next page to request; reset to 0 for pull-down refresh and after a successful
	 * post, and advanced by result.count when a page arrives.
	 */
	private int start = 0;
	/**
	 * Set only after a page loads with result 1, so onResume keeps retrying the first page until
	 * one succeeds.
	 */
	private boolean isCommentLoad;
	private DialogScore dialogScore;
	private LinearLayout envLinearLayout;
	private LinearLayout tasteLinearLayout;
	private LinearLayout serviceLinearLayout;
	private TextView envText;
	private TextView tasteText;
	private TextView serviceText;
	private RatingBar mRating;
	/**
	 * Category scores sent as strings; "0" means not chosen yet and blocks submission, while the
	 * score dialog sets "30", "20" or "10".
	 */
	private String envScore = "0";
	private String tasteScore = "0";
	private String serviceScore = "0";
	/**
	 * Total comment count reported by the server; -1 until the first successful load, which keeps
	 * the pull-up end check from firing.
	 */
	private int total = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_comment_view);
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		sPU = SharedPreferencesUtil.getInstance(this);
		// Every request reads shop.shopid, so this extra must be present before onResume runs.
		shop = (Shop) getIntent().getSerializableExtra("nearby_shop");
		// initView must run before setListener, because the listeners are attached to the views
		// looked up there.
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// start is still 0 whenever this branch runs, since it only advances in the same step that
		// sets isCommentLoad.
		if (!isCommentLoad) {
			if (getCommentTask != null) {
				getCommentTask.cancel(true);
			}
			getCommentTask = new GetCommentListInfo(this, true);
			// Arguments go positionally to getShopCommentListInfo: null, shop id, "0", offset,
			// page size, "1"; true shows the loading dialog, unlike the pull refreshes.
			getCommentTask.execute(null, shop.shopid, "0", "" + start, limit + "", "1");
		}
	}

	private void initView() {
		refreshlistView = (PullToRefreshListView) findViewById(R.id.listview_guide_question);
		listView = refreshlistView.getRefreshableView();
		// 5 dp converted to pixels for the list divider height.
		int dividerHeight = (int) DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP, 5, this);
		listView.setDividerHeight(dividerHeight);
		sendAfter = (LinearLayout) findViewById(R.id.linearlayout_shop_comment_send);
		sendBefore = (Button) findViewById(R.id.button_shop_comment_send);
		count = (TextView) findViewById(R.id.comment_text1);
		sendOk = (Button) findViewById(R.id.send_ok);
		sendCancle = (Button) findViewById(R.id.send_cancle);
		content = (EditText) findViewById(R.id.shop_comment_content);
		cost = (EditText) findViewById(R.id.shop_comment_cost);
		mRating = (RatingBar) findViewById(R.id.shop_env_comment_ratingbar);
		envLinearLayout = (LinearLayout) findViewById(R.id.shop_linearlayout_env);
		envLinearLayout.setOnClickListener(this);
		tasteLinearLayout = (LinearLayout) findViewById(R.id.shop_linearlayout_taste);
		tasteLinearLayout.setOnClickListener(this);
		serviceLinearLayout = (LinearLayout) findViewById(R.id.shop_linearlayout_ser);
		serviceLinearLayout.setOnClickListener(this);
		envText = (TextView) findViewById(R.id.shop_text_env);
		tasteText = (TextView) findViewById(R.id.shop_text_taste);
		serviceText = (TextView) findViewById(R.id.shop_text_ser);
		backGround = (TextView) findViewById(R.id.text_bg);
		adapter = new ShopCommentAdapter(this);
		dialogScore = new DialogScore(this);
	}

	private void initData() {

	}

	private void setListener() {
		// 发表评论
		sendBefore.setOnClickListener(this);
		sendOk.setOnClickListener(this);
		sendCancle.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		refreshlistView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// Resetting the offset makes onPostExecute replace the adapter contents
						// instead of appending.
						start = 0;
						if (getCommentTask != null) {
							getCommentTask.cancel(true);
						}
						getCommentTask = new GetCommentListInfo(ShopCommentActivity
								.this, false);
						getCommentTask.execute(null, shop.shopid, "0", "" + start,
								limit + "", "1");
					}

					@Override
					public void onPullUpToRefresh() {
						// Paging stops once the offset has reached the known total. For
						// example, with total 40 and start 40 after two pages of 20, no further
						// request is sent.
						if (total != -1 && total <= start) {
							// Ends the pull-up indicator here, because no task is started to end
							// it.
							refreshlistView.onRefreshComplete();
							Toast.makeText(ShopCommentActivity.this, "数据已全部加载完成",
									Toast.LENGTH_SHORT).show();
						} else {
							if (getCommentTask != null) {
								getCommentTask.cancel(true);
							}
							getCommentTask = new GetCommentListInfo(ShopCommentActivity
									.this, false);
							// The offset equals the summed counts of pages already loaded, e.g. 20
							// after one full page.
							getCommentTask.execute(null, shop.shopid, "0", ""
									+ start, limit + "", "1");
						}

					}
				});

		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so the submit button stays grey and
				// disabled until real text is typed.
				if (s.toString().trim().length() > 0) {
					sendOk.setTextColor(getResources().getColor(R.color.color_black));
					sendOk.setClickable(true);
					sendOk.setEnabled(true);
				} else {
					sendOk.setTextColor(getResources().getColor(
							R.color.color_darkgray_text));
					sendOk.setClickable(false);
					sendOk.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_shop_comment_send:
				// A member id of "0" is treated as not logged in and opens the login screen;
				// otherwise the form slides up and the open button stops responding so it can't be
				// opened twice.
				if ("0".equals(mSPUtil.getMemberId())) {
					startActivityForResult(new Intent(ShopCommentActivity.this,
							LoginUI.class), LOGIN);
				} else {
					animUP = AnimationUtils.loadAnimation(this, R.anim.menu_up);
					sendAfter.setAnimation(animUP);
					sendAfter.setVisibility(View.VISIBLE);
					sendBefore.setClickable(false);
				}
				break;
			case R.id.send_cancle:
				// Cancelling hides the form and restores every field to its initial state: empty
				// text, grey prompts, rating 3 and all scores "0".
				animDown = AnimationUtils.loadAnimation(this, R.anim.menu_down);
				sendAfter.setAnimation(animDown);
				sendAfter.setVisibility(View.GONE);
				sendBefore.setClickable(true);
				content.setText("");
				cost.setText("");
				envText.setTextColor(getResources().getColor(R.color.color_gray));
				tasteText.setTextColor(getResources().getColor(R.color.color_gray));
				serviceText.setTextColor(getResources().getColor(R.color.color_gray));
				envText.setText("点击选择环境");
				tasteText.setText("点击选择口味");
				serviceText.setText("点击选择服务");
				mRating.setRating(3.0f);
				envScore = tasteScore = serviceScore = "0";
				break;
			case R.id.send_ok:
				// Checks run in order (content, cost, then all three scores); the first failure
				// shows a toast and leaves the form open.
				if ("".equals(content.getText().toString())) {
					FoodToast.showToast(this, "评论内容不能为空");
				} else if ("".equals(cost.getText().toString())) {
					FoodToast.showToast(this, "人均消费不能为空");
				} else if (envScore.equals("0") || tasteScore.equals("0")
						|| serviceScore.equals("0")) {
					FoodToast.showToast(this, "亲，还有选项没有评论哦...");
				} else {
					// Ten values in order: member id, nickname, shop id, shop name, rating as text
					// (4 stars gives "4.0"), content, cost, then environment, taste and service
					// scores. The form hides at once, but its fields are cleared only when the
					// post succeeds.
					new SendCommentInfo(ShopCommentActivity.this).execute(mSPUtil
							.getMemberId(), mSPUtil.getNickName(), shop.shopid, shop.name,
							mRating.getRating() + "", content.getText().toString(),
							cost.getText().toString(), envScore, tasteScore, serviceScore);
					animDown = AnimationUtils.loadAnimation(this, R.anim.menu_down);
					sendAfter.setAnimation(animDown);
					sendAfter.setVisibility(View.GONE);
					sendBefore.setClickable(true);
				}
				break;
			case R.id.shop_linearlayout_env:
				// Options A, B and C set 30, 20 and 10 with labels good, ordinary and poor;
				// cancelling the dialog keeps any earlier choice.
				dialogScore.show("请选择环境", new DialogScore.OnScoreCheckListener() {

					@Override
					public void onCheckA() {
						envScore = "30";
						envText.setTextColor(getResources().getColor(R.color.color_black));
						envText.setText("好");
					}

					@Override
					public void onCheckB() {
						envScore = "20";
						envText.setTextColor(getResources().getColor(R.color.color_black));
						envText.setText("一般");
					}

					@Override
					public void onCheckC() {
						envScore = "10";
						envText.setTextColor(getResources().getColor(R.color.color_black));
						envText.setText("差");
					}

					@Override
					public void onCancel() {

					}
				});
				break;
			case R.id.shop_linearlayout_taste:
				// Same mapping as the environment dialog, applied to the taste score and label.
				dialogScore.show("请选择口味", new DialogScore.OnScoreCheckListener() {

					@Override
					public void onCheckA() {
						tasteScore = "30";
						tasteText.setTextColor(getResources().getColor(R.color.color_black));
						tasteText.setText("好");
					}

					@Override
					public void onCheckB() {
						tasteScore = "20";
						tasteText.setTextColor(getResources().getColor(R.color.color_black));
						tasteText.setText("一般");
					}

					@Override
					public void onCheckC() {
						tasteScore = "10";
						tasteText.setTextColor(getResources().getColor(R.color.color_black));
						tasteText.setText("差");
					}

					@Override
					public void onCancel() {

					}
				});
				break;
			case R.id.shop_linearlayout_ser:
				// Same mapping again, applied to the service score and label.
				dialogScore.show("请选择服务", new DialogScore.OnScoreCheckListener() {

					@Override
					public void onCheckA() {
						serviceScore = "30";
						serviceText.setTextColor(getResources().getColor(R.color.color_black));
						serviceText.setText("好");
					}

					@Override
					public void onCheckB() {
						serviceScore = "20";
						serviceText.setTextColor(getResources().getColor(R.color.color_black));
						serviceText.setText("一般");
					}

					@Override
					public void onCheckC() {
						serviceScore = "10";
						serviceText.setTextColor(getResources().getColor(R.color.color_black));
						serviceText.setText("差");
					}

					@Override
					public void onCancel() {

					}
				});
				break;
		}

	}

	/**
	 * 获取点评数据
	 * 
	 */
	class GetCommentListInfo extends LanbeliaAsyncTask<String, String, CommentListInfo> {
		public GetCommentListInfo(Activity taskContext, boolean showLoadingDialog) {
			// Only the loading-dialog flag varies between callers; the other constructor arguments
			// are fixed.
			super(taskContext, null, false, false, showLoadingDialog, null);
		}

		@Override
		protected CommentListInfo doInBackground(String... params) {
			CommentListInfo commentInfo = null;
			try {
				// Each caught failure stores a matching message in errorStr and leaves the result
				// null; onPostExecute checks errorStr before the result.
				commentInfo = BririVioLib.getInstance(taskContext).getShopCommentListInfo(
						params[0], params[1], params[2], params[3], params[4], params[5]);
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
			return commentInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(CommentListInfo result) {
			super.onPostExecute(result);
			// The pull indicator is ended whatever the outcome, including errors and cancelled-out
			// results.
			refreshlistView.onRefreshComplete();
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				// Only result 1 changes the screen; any other value or a null result leaves list,
				// offset and total untouched.
				if (result.result == 1) {
					// The empty-list hint appears only when the first page has no items; later
					// pages always hide it.
					if (start == 0) {
						if (result.data == null || result.data.size() == 0) {
							backGround.setVisibility(View.VISIBLE);
						} else {
							backGround.setVisibility(View.INVISIBLE);
						}
					} else {
						backGround.setVisibility(View.INVISIBLE);
					}
					if (result.data != null) {
						// Replaces the list for the first page and appends for later ones.
						adapter.addList(result.data, start == 0 ? true : false);
					}
					count.setText("共" + result.total + "条");
					// Example: with total 45, pages add 20, 20 and 5, so start goes 20, 40, 45 and
					// the pull-up check total <= start then stops requesting.
					start += result.count;
					total = result.total;
					isCommentLoad = true;
				}
			}

		}

	}

	/**
	 * 发表点评数据
	 * 
	 */
	class SendCommentInfo extends LanbeliaAsyncTask<String, String, CommentListInfo> {
		public SendCommentInfo(Activity taskContext) {
			// Always shows the loading dialog while the post is sent.
			super(taskContext, null, false, false, true, null);
		}

		@Override
		protected CommentListInfo doInBackground(String... params) {
			CommentListInfo sendComment = null;
			try {
				sendComment = BririVioLib.getInstance(taskContext).SendCommentInfo(
						params[0], params[1], params[2], params[3], params[4], params[5],
						params[6], params[7], params[8], params[9]);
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
			return sendComment;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(CommentListInfo result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				if (result.result == 1) {
					// Reloading from offset 0 replaces the list so the new comment appears; "1" is
					// stored through setFrash before the reload.
					start = 0;
					sPU.setFrash("1");
					if (getCommentTask != null) {
						getCommentTask.cancel(true);
					}
					getCommentTask = new GetCommentListInfo(ShopCommentActivity.this,
							false);
					getCommentTask.execute(null, shop.shopid, "0", "" + start, limit + "", "1");
					FoodToast.showToast(ShopCommentActivity.this, "发表成功");
					// Clears the form exactly as the cancel button does, so the next comment
					// starts empty with rating 3.
					content.setText("");
					cost.setText("");
					envText.setTextColor(getResources().getColor(R.color.color_gray));
					tasteText.setTextColor(getResources().getColor(R.color.color_gray));
					serviceText.setTextColor(getResources().getColor(R.color.color_gray));
					envText.setText("点击选择环境");
					tasteText.setText("点击选择口味");
					serviceText.setText("点击选择服务");
					mRating.setRating(3.0f);
					envScore = tasteScore = serviceScore = "0";
				}
			}
		}

	}

}
