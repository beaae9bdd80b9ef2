/*
 * Shows one shop's environment photos as a zoomable, swipeable picture view with a thumbnail
 * strip, opening on the photo index passed in the intent. onCreate reads the ShopDetailInfo and
 * the start position and binds the views. initData then fills the name label, the thumbnail
 * Gallery and the ZoomGallery, and setListener handles selection, edge arrows and toasts. Tapping
 * a thumbnail moves the zoom view and swiping the zoom view selects the thumbnail; both paths read
 * the name from env_photos at the same index. hideToolsBar and showToolsBar animate the title bar
 * and bottom panel out of view and back.
 */
package com.bririvio.food.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.adapter.ShopPicDetailGalleryAdapter;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.FoodToast;
import com.talleza.gallery.lib.ViewSwitcher;
import com.talleza.gallery.lib.ZoomGallery;

/**
 * 门店环境图片页面
 */
public class ShopPicDetialActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout layoutBottom;
	/** 跟随的退出键 */
	private LinearLayout layout_title;

	/**
	 * env_photos supplies the names and thumbnails and getShopPicPathList the full-size pictures;
	 * one index addresses both.
	 */
	private ShopDetailInfo shopDetial;

	private ZoomGallery mGallery;
	private LinearLayout layout_gallery;
	private TextView title;
	private TextView tv_name;
	private TextView tvprice;
	private ImageButton leftButton;
	private Gallery gallery;
	private ShopPicDetailGalleryAdapter adapter;
	private ImageView rightImag;
	private ImageView leftImag;
	/**
	 * Index of the current photo. It is seeded from "POSITION" (default 0) and refreshed on each
	 * thumbnail selection.
	 */
	private int mPosition;
	private boolean isShowToolsBar;
	/**
	 * Suppresses the first/last toast for the initial selection only.
	 */
	private boolean firstLoad=true;

	/**
	 * Each view gets its animation before it goes INVISIBLE, so the change is animated.
	 */
	public void hideToolsBar() {
		isShowToolsBar = false;
		Animation anmi = AnimationUtils.loadAnimation(this, R.anim.outtoup);
		anmi.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		Animation a = AnimationUtils.loadAnimation(this, R.anim.outtodown);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Detaches the finished animation from the bottom panel.
				layoutBottom.clearAnimation();
			}
		});
		layoutBottom.setAnimation(a);// 开始动画
		layoutBottom.setVisibility(View.INVISIBLE);
		layout_title.setAnimation(anmi);// 开始动画
		layout_title.setVisibility(View.INVISIBLE);
	}

	/**
	 * Assumes env_photos has an entry at mPosition. Unlike the recipe page, only the name label is
	 * filled and no price is set.
	 */
	private void initData() {

		tv_name.setText(shopDetial.env_photos.get(mPosition).name);
		isShowToolsBar = true;

		adapter = new ShopPicDetailGalleryAdapter(this);
		gallery.setAdapter(adapter);
		adapter.add(shopDetial.env_photos);
		// The selection made here reaches the listener from setListener, whose firstLoad check
		// keeps it from showing a toast.
		gallery.setSelection(mPosition);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mGallery is created further down in this method; taps only arrive after it is
				// assigned.
				mGallery.goToPic(position);
				tv_name.setText(shopDetial.env_photos.get(position).name);

			}
		});

		mGallery = new ZoomGallery(ShopPicDetialActivity.this,
				shopDetial.getShopPicPathList(), imageLoader);
		ViewSwitcher layout = mGallery.getLayout();
		layout_gallery.addView(layout);
		// Opens the zoom view on the same photo as the thumbnail strip.
		mGallery.goToPic(mPosition);
		mGallery.setOnScreenChangedListener((new ZoomGallery.OnScreenChangedListener() {
			@Override
			public void onScreenChanged(int currentScreen) {
				// Selecting the thumbnail also fires onItemSelected, which updates mPosition and
				// the edge arrows.
				gallery.setSelection(currentScreen);
				tv_name.setText(shopDetial.env_photos.get(currentScreen).name);
			}
		}));
		// Taps on the zoom view are received and do nothing.
		mGallery.setOnClickListener(new ZoomGallery.OnScreenClickListener() {
			
			@Override
			public void onScreenClicked(int position) {
			}
		});

	}

	/**
	 * Looks up all the view fields. It must come before initData and setListener.
	 */
	private void initView() {
		rightImag = (ImageView) findViewById(R.id.image_view_arrow_right);
		leftImag = (ImageView) findViewById(R.id.image_view_arrow_left);
		layoutBottom = (RelativeLayout) findViewById(R.id.linearlayout_search_car_pic_bottom);
		gallery = (Gallery) findViewById(R.id.gallery_search_car_pic_detail);
		tv_name = (TextView) findViewById(R.id.tv_name);
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		layout_title = (LinearLayout) findViewById(R.id.includ_layout_main_guidebar);
		layout_gallery = (LinearLayout) findViewById(R.id.gallery_layout_view);
		tvprice = (TextView) findViewById(R.id.tv_price);
	}

	/**
	 * Sets the back button and title, then handles each thumbnail selection by updating mPosition,
	 * the arrows and the toasts.
	 */
	private void setListener() {
		leftButton.setOnClickListener(this);
		title.setText("门店环境");
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition=position;
				// With 3 photos, position 0 hides the left arrow, position 2 hides the right one,
				// and position 1 shows both.
				if (position == 0) {
					leftImag.setVisibility(View.INVISIBLE);
				} else {
					leftImag.setVisibility(View.VISIBLE);
				}

				if (position == shopDetial.env_photos.size() - 1) {
					rightImag.setVisibility(View.INVISIBLE);
				} else {
					rightImag.setVisibility(View.VISIBLE);
				}
				// 首次选中不提示
				if(!firstLoad){

				// After the first selection, reaching either end shows a toast; with one photo
				// both conditions hold.
				if (position == adapter.getCount() - 1) {
					FoodToast.showToast(ShopPicDetialActivity.this, "这是最后一张图片");
				}
				if (position == 0) {
					FoodToast.showToast(ShopPicDetialActivity.this, "这是第一张图片");
				}
				}else{
					firstLoad=false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The title's left container and its image button both close the page.
		switch (v.getId()) {
		case R.id.linear_title_nomal_left:
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the lookups, and initData runs before setListener so the
		// adapter exists when selections arrive.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_pic_detail);
		shopDetial = (ShopDetailInfo) getIntent().getSerializableExtra(
				"SHOPDETIAL");
		mPosition = getIntent().getIntExtra("POSITION", 0);
		initView();
		initData();
		setListener();
	}

	/**
	 * Mirrors hideToolsBar: it attaches the in-animations and makes both bars VISIBLE.
	 */
	public void showToolsBar() {
		isShowToolsBar = true;

		Animation anmi = AnimationUtils.loadAnimation(this, R.anim.infromup);
		anmi.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		Animation a = AnimationUtils.loadAnimation(this, R.anim.outtodown);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutBottom.clearAnimation();
			}
		});
		layoutBottom.setAnimation(a);// 开始动画
		layoutBottom.setVisibility(View.VISIBLE);
		layout_title.setAnimation(anmi);// 开始动画
		layout_title.setVisibility(View.VISIBLE);
	}

}
