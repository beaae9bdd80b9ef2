/*
 * Hosts a shop's screens as three tabbed child activities (details, offers, comments) under custom
 * tab buttons, with a favourite toggle and a share dialog. onCreate reads the Shop from the
 * "nearby_shop" extra and its favourite state from the database. It then builds the views, tabs
 * and dialog before attaching listeners, because setListener configures the dialog that initData
 * creates. A click changes the favourite flag only in memory, and onPause writes it to the
 * database. Email and SMS sharing also start SendScoreTask to report a score action for the stored
 * member.
 */
package com.bririvio.food.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanbelia.db.DBUtil;
import com.lanbelia.network.BririVioLib;
import com.bririvio.food.R;
import com.bririvio.food.bean.CommentListInfo;
import com.bririvio.food.bean.Shop;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.ShareDialog;
import com.bririvio.personal.db.UserInfoSharedPreferences;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 
 *  Title:DetailShopActivity.java
 *  Description:商家的详情页面
 */
public class DetailShopActivity extends TabActivity implements View.OnClickListener {
	public TabHost mTabHost;

	private RelativeLayout buttonDetail;
	private RelativeLayout buttonPre;
	private RelativeLayout buttonComment;
	private RelativeLayout buttonCollect;
	private RelativeLayout buttonShare;
	private ImageButton leftButton;
	private TextView title;

	/**
	 * In-memory favourite state: loaded in onCreate, flipped by the collect button, saved in
	 * onPause.
	 */
	private boolean isFav;
	private ImageView imageView_detail;
	private ImageView imageView_pre;
	private ImageView imageView_comment;
	private ImageView imageView_fav;
	private ImageView imageView_share;
	private ShareDialog sDialog;

	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static DetailShopActivity instance;
	public CommentListInfo comment;
	public Shop shop;
	public ShopDetailInfo result;
	private UserInfoSharedPreferences mSPUtil;
	
	/**
	 * 创建评论页面
	 * @return
	 */
	private TabHost.TabSpec createCommentTab() {
		// The comment tab's child activity receives the whole Shop, the detail tab only shopid,
		// and the offer tab no extras.
		TabHost.TabSpec spec = null;
		spec = mTabHost.newTabSpec("TAB_COMMENT");
		Intent intent = new Intent(DetailShopActivity.this, ShopCommentActivity.class);
		intent.putExtra("nearby_shop", shop);
		spec.setIndicator("TAB_COMMENT").setContent(intent);
		return spec;
	}
	
	/**
	 * 创建商家详细信息页面
	 * @return
	 */
	private TabHost.TabSpec createDetialTab() {
		TabHost.TabSpec spec = null;
		spec = mTabHost.newTabSpec("TAB_DETAIL");
		Intent intent = new Intent(DetailShopActivity.this, ShopDetialActivity.class);
		intent.putExtra("shopid", shop.shopid);
		spec.setIndicator("TAB_DETAIL").setContent(intent);
		return spec;
	}
	
	/**
	 * 创建商家优惠问页面
	 * @return
	 */
	private TabHost.TabSpec createPreferentTab() {
		TabHost.TabSpec spec = null;
		spec = mTabHost.newTabSpec("TAB_PRE");
		Intent intent = new Intent(DetailShopActivity.this, ShopPreferentActivity.class);
		spec.setIndicator("TAB_PRE").setContent(intent);
		return spec;
	}
	
	/**
	 * 添加所有的tab，即所有页面
	 */
	private void initData() {
		// Dereferences shop, so the activity needs the "nearby_shop" extra in order to start. The
		// tabs get indices 0, 1 and 2 in the order they are added here, and onClick relies on that
		// order.
		title.setText(shop.name);
		mTabHost.addTab(createDetialTab());
		mTabHost.addTab(createPreferentTab());
		mTabHost.addTab(createCommentTab());
		// Created here because setListener, called next in onCreate, attaches the share actions to
		// this dialog.
		sDialog = new ShareDialog(this);
		// 初始化收藏按钮
		if (isFav) {
			imageView_fav.setImageResource(R.drawable.image_collect_bg_2);
		} else {
			imageView_fav.setImageResource(R.drawable.image_collect_bg_1);
		}
		// SendScoreTask reads this, so it must be set before any share action runs.
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
	}

	// 初始化ui组件
	private void initView() {
		mTabHost = getTabHost();
		title = (TextView) findViewById(R.id.text_title_nomal);
		buttonDetail = (RelativeLayout) findViewById(R.id.button_shop_detail);
		buttonPre = (RelativeLayout) findViewById(R.id.button_shop_preferent);
		buttonComment = (RelativeLayout) findViewById(R.id.button_shop_comment);
		buttonCollect = (RelativeLayout) findViewById(R.id.button_shop_collect);
		buttonShare = (RelativeLayout) findViewById(R.id.button_shop_share);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		imageView_detail = (ImageView) findViewById(R.id.detail_shop_imageView_detail);
		imageView_pre = (ImageView) findViewById(R.id.detail_shop_imageView_preferent);
		imageView_comment = (ImageView) findViewById(R.id.detail_shop_imageView_comment);
		imageView_fav = (ImageView) findViewById(R.id.detail_shop_imageView_fav);
		imageView_share = (ImageView) findViewById(R.id.detail_shop_imageView_share);
	}

	// 高亮选中的标签按钮
	private void resetArrows(int type) {
		// type is the tab index plus one. The selected button gets the _2 background and icon, the
		// other two get the _1 versions, and any other value changes nothing.
		switch (type) {
		case 1:
			buttonDetail.setBackgroundResource(R.drawable.food_type_2);
			buttonPre.setBackgroundResource(R.drawable.food_type_1);
			buttonComment.setBackgroundResource(R.drawable.food_type_1);
			imageView_detail.setImageResource(R.drawable.image_detail_bg_2);
			imageView_pre.setImageResource(R.drawable.image_preferent_bg_1);
			imageView_comment.setImageResource(R.drawable.image_comment_bg_1);
			break;
		case 2:
			buttonDetail.setBackgroundResource(R.drawable.food_type_1);
			buttonPre.setBackgroundResource(R.drawable.food_type_2);
			buttonComment.setBackgroundResource(R.drawable.food_type_1);
			imageView_detail.setImageResource(R.drawable.image_detail_bg_1);
			imageView_pre.setImageResource(R.drawable.image_preferent_bg_2);
			imageView_comment.setImageResource(R.drawable.image_comment_bg_1);
			break;
		case 3:
			buttonDetail.setBackgroundResource(R.drawable.food_type_1);
			buttonPre.setBackgroundResource(R.drawable.food_type_1);
			buttonComment.setBackgroundResource(R.drawable.food_type_2);
			imageView_detail.setImageResource(R.drawable.image_detail_bg_1);
			imageView_pre.setImageResource(R.drawable.image_preferent_bg_1);
			imageView_comment.setImageResource(R.drawable.image_comment_bg_2);
			break;
		default:
			break;
		}
	}

	// 设置监听事件
	private void setListener() {
		buttonDetail.setOnClickListener(this);
		buttonPre.setOnClickListener(this);
		buttonComment.setOnClickListener(this);
		buttonCollect.setOnClickListener(this);
		buttonShare.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		imageView_share.setOnClickListener(this);
		sDialog.setWeiboAction(new ShareDialog.WeiboAction() {
			
			@Override
			public void doAction() {
				Intent intent = new Intent(DetailShopActivity.this, ShareActivity.class);
				// This action passes the shop text to ShareActivity and starts no score task here,
				// unlike the email and SMS actions.
				String content = shop.name + "\n地址：" + shop.address + "\n电话：" + shop.tel + "\n本信息发送自【昆山美食】客户端";

				intent.putExtra("SHARE_CONTENT", content);
				startActivity(intent);
			}
		});
		
		sDialog.setEmailAction(new ShareDialog.EmailAction() {
			
			@Override
			public void doAction() {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);     
				intent.setType("plain/text");     
				String content = shop.name + "\n地址：" + shop.address + "\n电话：" + shop.tel + "\n本邮件发送自【昆山美食】客户端";
				intent.putExtra(android.content.Intent.EXTRA_TEXT, content);      
				startActivity(intent);
				
				// 增加积分
				new SendScoreTask().execute("sharecontent", "");
			}
		});
		
		sDialog.setSmsAction(new ShareDialog.SmsAction() {
			
			@Override
			public void doAction() {
				Intent intent = new Intent(Intent.ACTION_VIEW);                         
				// ACTION_VIEW with this type and the sms_body extra opens an SMS composer with the
				// shop text already filled in.
				intent.setType("vnd.android-dir/mms-sms");         
				intent.putExtra("android.intent.extra.SUBJECT", "分享");         
				String content = shop.name + "\n地址：" + shop.address + "\n电话：" + shop.tel + "\n本短信发送自【昆山美食】客户端";
				intent.putExtra("sms_body", content);
				startActivity(intent);
				
				// 增加积分
				new SendScoreTask().execute("sharecontent", "");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
		case R.id.linear_title_nomal_left:
			finish(); //结束这个activity
			break;
		case R.id.button_shop_detail:
			// Tab index and highlight type differ by one: tab 0 pairs with resetArrows(1), and so
			// on.
			mTabHost.setCurrentTab(0);
			resetArrows(1);
			break;
		case R.id.button_shop_preferent:
			mTabHost.setCurrentTab(1);
			resetArrows(2);
			break;
		case R.id.button_shop_comment:
			mTabHost.setCurrentTab(2);
			resetArrows(3);
			break;
		case R.id.button_shop_collect:
			// Toggling only updates the icon and shows a toast. The database is written in
			// onPause, so repeated toggles persist only their final state.
			if (shop != null) {
				isFav = !isFav;
				if (isFav) {
					imageView_fav.setImageResource(R.drawable.image_collect_bg_2);
					FoodToast.showToast(this, "收藏成功");
				} else {
					imageView_fav.setImageResource(R.drawable.image_collect_bg_1);
					FoodToast.showToast(this, "取消收藏成功");
				}
			}
			break;
		case R.id.button_shop_share:
		case R.id.detail_shop_imageView_share:
			// The share button and its icon both toggle the same dialog.
			if (sDialog.isShowing()) {
				sDialog.dismiss();
			} else {
				sDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detial_shop);//取得展示这个activity的布局文件
		Bundle bundle = getIntent().getExtras(); //获得容器中的信息
		if (bundle!=null) {
			shop = (Shop) bundle.get("nearby_shop");
			// shop and isFav are read only when extras exist; otherwise shop stays null, and the
			// collect and onPause paths skip it.
			isFav = DBUtil.isFavShop(this, shop);
		}
		instance = this;
		// Order matters: initView finds the views, initData fills them and creates sDialog, and
		// setListener needs both.
		initView();  //初始化ui组件
		initData();  //初始化数据
		setListener(); //设置监听事件
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Brings the favourite table in line with isFav on every pause, adding the shop when it is
		// a favourite and deleting it when it is not.
		if (shop != null) {
			if (isFav) {
				DBUtil.addShop(this, shop);
			} else {
				DBUtil.deleteShops(this, shop);
			}
		}
	}
	
	// 增加积分
	class SendScoreTask extends AsyncTask<String, String, String> {

		/**
		 * Makes no call when no member id is stored, and only logs timeouts and I/O errors. The
		 * two params go to sendScoreAction unchanged, so a share never waits on or reports the
		 * result.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String memberID = mSPUtil.getMemberId();
				if (!TextUtils.isEmpty(memberID)) {
					BririVioLib.getInstance(DetailShopActivity.this).sendScoreAction(memberID, params[0], params[1]);
				}
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}
	}
}
