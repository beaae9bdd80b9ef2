/*
 * Shows the detail page for one recommendation. It reads a FoodieRecommandListItem from
 * CacheObject under Constants.FOODIE_RECOMMENDINFO, fills the header views and loads its comments
 * into a SellerCommentAdapter. A single onClick handles every click: liking, opening the photo
 * preview, toggling the edit/delete popup, publishing a comment and deleting the item. Each
 * network call runs in an inner LanbeliaAsyncTask subclass. Each task's doInBackground sets
 * errorStr when a call fails, and onPostExecute checks it before reading the result.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.PublicUtils;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.adapter.SellerCommentAdapter;
import com.bririvio.food.bean.CommentListInfo;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.bean.LikeCommendBean;
import com.bririvio.food.bean.ZanResult;
import com.bririvio.food.view.FoodToast;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.util.CacheObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

@Deprecated
public class SellerDetilActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Ten fixed image slots. addAllImageView copies them into the static imageviews list, so
	 * setListener can register their clicks in a loop.
	 */
	private LanbeliaImageView image1, image2, image3, image4, image5, image6,
			image7, image8, image9, image10;
	private TextView usernameTv, titleTv, resonsTv, countTv, commentTv;
	private ImageView zanIv, touxiangIv;
	private ListView sellerLv;
	private Button gobackBt, editBt, popEditTv, popDeleteTv, publishBt;
	private View contentView, titleView;
	private PopupWindow popWin;
	private SellerCommentAdapter adapter;
	private FoodieRecommandListItem foodieItemInfo;
	private DisplayImageOptions options;

	/**
	 * These scores go out with every published comment. They start as "0", and nothing in this
	 * class assigns them again.
	 */
	private String envScore = "0";
	private String tasteScore = "0";
	private String serviceScore = "0";
	private UserInfoSharedPreferences spUtil;
	private EditText comment_et;

	/**
	 * This list is static, so every instance shares it. addAllImageView clears it on each create,
	 * so it only holds the image views of the most recently created instance; that instance clears
	 * it again in onDestroy.
	 */
	public static final ArrayList<LanbeliaImageView> imageviews = new ArrayList<LanbeliaImageView>();

	/**
	 * The order matters. initData needs the views and the inflated popup content from initView.
	 * setListener loops over imageviews, which initData fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_seller_detail);

		initView();
		initData();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// The shared list is cleared only while it still holds this instance's image1. If a newer
		// instance has since refilled it, the newer instance's entries are kept.
		if (imageviews.contains(image1)) {
			imageviews.clear();
		}
		super.onDestroy();
	}

	/**
	 * The cached item must be non-null, because its fields are read straight away. The adapter is
	 * created after the comment task starts, but that is fine: the task's onPostExecute runs on
	 * the main thread, and only after onCreate has returned.
	 */
	private void initData() {
		initPopwindow();
		addAllImageView();

		// RGB_565 stores 2 bytes per pixel instead of 4. IN_SAMPLE_INT decodes at a whole-number
		// downsample factor. default_list is shown while an image loads and when the URI is empty.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_list)
				.showStubImage(R.drawable.default_list)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
				.build();

		spUtil = UserInfoSharedPreferences.getInstance(this);

		foodieItemInfo = (FoodieRecommandListItem) CacheObject.getInance().get(
				Constants.FOODIE_RECOMMENDINFO);

		// 获取到评论列表数据
		new GetCommentListInfoTask(this).execute(new String[] { null,
				foodieItemInfo.fid, "0", "0", "20", "1" });

		usernameTv.setText(foodieItemInfo.username);
		resonsTv.setText(foodieItemInfo.reasons);
		// The count is appended with no separator, so a commentnum of 5 follows the label text
		// directly.
		countTv.setText("查看全部评论" + foodieItemInfo.commentnum);
		titleTv.setText(foodieItemInfo.title);
		ImgLoaderUtil.getImageLoader().displayImage(foodieItemInfo.avatarurl,
				touxiangIv, options, new AnimateFirstDisplayListener());

		adapter = new SellerCommentAdapter(this);
		sellerLv.setAdapter(adapter);

	}

	private void initPopwindow() {
		// Passing true makes the popup focusable. With setOutsideTouchable, a touch outside it
		// then dismisses it. contentView must already be inflated by initView.
		popWin = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setOutsideTouchable(true);
	}

	private void initView() {
		image1 = (LanbeliaImageView) findViewById(R.id.seller_image1);
		image2 = (LanbeliaImageView) findViewById(R.id.seller_image2);
		image3 = (LanbeliaImageView) findViewById(R.id.seller_image3);
		image4 = (LanbeliaImageView) findViewById(R.id.seller_image4);
		image5 = (LanbeliaImageView) findViewById(R.id.seller_image5);
		image6 = (LanbeliaImageView) findViewById(R.id.seller_image6);
		image7 = (LanbeliaImageView) findViewById(R.id.seller_image7);
		image8 = (LanbeliaImageView) findViewById(R.id.seller_image8);
		image9 = (LanbeliaImageView) findViewById(R.id.seller_image9);
		image10 = (LanbeliaImageView) findViewById(R.id.seller_image10);
		usernameTv = (TextView) findViewById(R.id.seller_username_tv);
		zanIv = (ImageView) findViewById(R.id.seller_zan_iv);
		sellerLv = (ListView) findViewById(R.id.seller_lv);
		/** 商家名称 **/
		titleTv = (TextView) findViewById(R.id.seller_title_tv);
		/** 评论内容 **/
		resonsTv = (TextView) findViewById(R.id.seller_resons_tv);
		/** 头像 **/
		touxiangIv = (ImageView) findViewById(R.id.seller_touxiang_iv);
		/** 查看全部评论数量 **/
		countTv = (TextView) findViewById(R.id.seller_comment_counttv);
		/** 返回按钮 **/
		gobackBt = (Button) findViewById(R.id.goback);
		/** 编辑按钮 **/
		editBt = (Button) findViewById(R.id.seller_title_editbt);
		/** 编辑框 **/
		comment_et = (EditText) findViewById(R.id.seller_comment_et);
		/** 发布按钮 **/
		publishBt = (Button) findViewById(R.id.seller_publish_btn);
		titleView = findViewById(R.id.includ_layout_main_guidebar);
		// Inflated with no parent, because it only becomes the popup's content in initPopwindow.
		contentView = View.inflate(this, R.layout.seller_edit, null);

		popDeleteTv = (Button) contentView
				.findViewById(R.id.pop_content_deletetv);
		popDeleteTv.setFocusable(true);
		popEditTv = (Button) contentView.findViewById(R.id.pop_content_edittv);
		/** 评论 **/
		commentTv = (TextView) findViewById(R.id.seller_comment_tv);
		popEditTv.setFocusable(true);

		/** 判断是否需要显示编辑按钮 **/
		Boolean isShow = getIntent().getBooleanExtra("show_edit", true);
		// When the caller sets no "show_edit" extra, the default of true applies and the edit
		// button is shown.
		if (isShow) {
			editBt.setVisibility(View.VISIBLE);
			// 设置评论为我的评价
			commentTv.setText("我的评价:");
		} else {
			editBt.setVisibility(View.GONE);
			commentTv.setText("评       价:");
		}
	}

	private void setListener() {
		gobackBt.setOnClickListener(this);
		editBt.setOnClickListener(this);
		popEditTv.setOnClickListener(this);
		popDeleteTv.setOnClickListener(this);
		zanIv.setOnClickListener(this);
		// 设置图片的监听
		for (int i = 0; i < imageviews.size(); i++) {
			// Each of the ten image views in the list gets this activity as its click listener.
			imageviews.get(i).setOnClickListener(this);
		}

		comment_et.setOnFocusChangeListener(onFocusChangeListener);
		publishBt.setOnClickListener(this);
	}

	/**
	 * The publish button is shown on any focus change of the comment box, whether it gains or
	 * loses focus. No branch here hides it again.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.seller_comment_et:
				publishBt.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clearing first keeps exactly ten entries, image1 to image10 in order, so the list does not
	 * grow with each new instance.
	 */
	private void addAllImageView() {
		// 清掉之前界面留下的图片
		imageviews.clear();
		imageviews.add(image1);
		imageviews.add(image2);
		imageviews.add(image3);
		imageviews.add(image4);
		imageviews.add(image5);
		imageviews.add(image6);
		imageviews.add(image7);
		imageviews.add(image8);
		imageviews.add(image9);
		imageviews.add(image10);
	}

	private void startPreviewPhotoActivity() {
		// The intent carries no extras, so the preview screen falls back to its own defaults for
		// "foodie_cover" and "page_position".
		Intent intent = new Intent(this, SellerPreviewPhotoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The popup buttons send their clicks here too,
		// because setListener registers them with this activity.
		switch (v.getId()) {
		case R.id.seller_zan_iv:
			// The values arrive in GetZanResult as param[0], the item fid, and param[1], the
			// member id.
			new GetZanResult(this).execute(foodieItemInfo.fid,
					spUtil.getMemberId());
			break;
		case R.id.seller_image1:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image2:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image3:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image4:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image5:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image6:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image7:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image8:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image9:
			startPreviewPhotoActivity();
			break;
		case R.id.seller_image10:
			startPreviewPhotoActivity();
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.seller_title_editbt:
			// A second tap on the edit button dismisses the popup. Otherwise the popup is anchored
			// below the button, shifted 20 pixels left.
			if (popWin.isShowing()) {
				popWin.dismiss();
			} else {
				int[] location = new int[2];
				titleView.getLocationInWindow(location);
				popWin.showAsDropDown(v, -20, 0);
			}
			break;
		case R.id.seller_publish_btn:
			// There are ten positional values, param[0] to param[9] for SendCommentInfo: member
			// id, nick name, item fid, item username, "1", the typed text, "100" and the three
			// scores.
			new GetSendCommentTask(this).execute(spUtil.getMemberId(),
					spUtil.getNickName(), foodieItemInfo.fid,
					foodieItemInfo.username, "1",
					comment_et.getText().toString(), "100", envScore,
					tasteScore, serviceScore);
			break;
		case R.id.pop_content_deletetv:
			Toast.makeText(this, "被电击到了", 0).show();
			// Executes with no parameters, because doInBackground reads foodieItemInfo.fid
			// directly from the outer activity.
			new GetDeleteResultTask(this).execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a like for the item. onPostExecute reports the outcome with a toast and changes no
	 * views.
	 */
	class GetZanResult extends LanbeliaAsyncTask<String, String, LikeCommendBean> {

		public GetZanResult(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected LikeCommendBean doInBackground(String... param) {
			// Each of the three caught exceptions leaves a resource message in errorStr and
			// returns null. Any other exception is not caught here.
			LikeCommendBean likeCom = null;
			try {
				likeCom = BririVioLib.getInstance(taskContext).getLikeCommend(
						param[0], param[1]);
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
			return likeCom;
		}

		@Override
		protected void onPostExecute(LikeCommendBean result) {
			super.onPostExecute(result);
			// On failure, only the error toast is shown. A null result without errorStr shows
			// nothing.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (result != null) {
				// A result of 1 means success. Any other value shows the error text returned with
				// the result.
				if (result.result == 1) {
					FoodToast.showToast(taskContext, "赞一个成功");
				} else {
					FoodToast.showToast(taskContext, result.error);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Loads the item's comment list and places it in the adapter under the list view.
	 */
	class GetCommentListInfoTask extends
			LanbeliaAsyncTask<String, String, CommentListInfo> {

		public GetCommentListInfoTask(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected CommentListInfo doInBackground(String... param) {
			CommentListInfo data = null;
			try {
				data = BririVioLib.getInstance(taskContext).getCommentListInfo(
						param[0], param[1], param[2], param[3], param[4],
						param[5]);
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
			return data;
		}

		@Override
		protected void onPostExecute(CommentListInfo result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (result != null) {
				if (result.result == 1) {
					// If the data is null or empty, the adapter keeps whatever it already held.
					if (result.data != null && result.data.size() > 0) {
						adapter.setData(result.data);
						// Called after setData, so that it works on the new rows.
						PublicUtils.setListViewHeight(sellerLv);
					}
				} else {
					FoodToast.showToast(SellerDetilActivity.this, "评论失败");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 删除
	 * 
	 */
	class GetDeleteResultTask extends
			LanbeliaAsyncTask<String, String, ZanResult> {

		public GetDeleteResultTask(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected ZanResult doInBackground(String... param) {
			ZanResult data = null;
			try {
				// The fid is taken from the activity's cached item, not from the task parameters.
				data = BririVioLib.getInstance(taskContext)
						.getDeleteRecommandResult(foodieItemInfo.fid);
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
			return data;
		}

		@Override
		protected void onPostExecute(ZanResult result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (result != null) {
				// On success it opens TabRecommentActivity. This activity is not finished here, so
				// it stays on the back stack.
				if (result.result == 1) {
					startActivity(new Intent(SellerDetilActivity.this,
							TabRecommentActivity.class));
				} else {
					FoodToast.showToast(SellerDetilActivity.this, "评论失败");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 发送评论
	 * 
	 */
	class GetSendCommentTask extends
			LanbeliaAsyncTask<String, String, CommentListInfo> {

		public GetSendCommentTask(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected CommentListInfo doInBackground(String... param) {
			CommentListInfo data = null;
			try {
				// The parameters are forwarded in the order built in onClick for the publish
				// button.
				data = BririVioLib.getInstance(taskContext).SendCommentInfo(
						param[0], param[1], param[2], param[3], param[4],
						param[5], param[6], param[7], param[8], param[9]);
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
			return data;
		}

		@Override
		protected void onPostExecute(CommentListInfo result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (result != null) {
				if (result.result == 1) {
					// Like the list task, this calls setListViewHeight after replacing the data.
					if (result.data != null && result.data.size() > 0) {
						adapter.setData(result.data);
						PublicUtils.setListViewHeight(sellerLv);
					}
				} else {
					FoodToast.showToast(SellerDetilActivity.this, "评论失败");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
