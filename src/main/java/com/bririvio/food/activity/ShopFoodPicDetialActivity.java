/*
 * Shows one shop's recommended dishes as a swipeable, zoomable picture view with a thumbnail strip
 * underneath, starting at the dish index passed in the intent. onCreate reads the ShopDetailInfo
 * and the start position, then binds the views. initData fills the name and price labels, the
 * thumbnail Gallery and the ZoomGallery, and setListener wires up selection handling. The two
 * galleries keep each other in step: tapping a thumbnail moves the zoom view, and swiping the zoom
 * view selects the thumbnail. Both paths rewrite the name and price from recipes_list at the same
 * index. hideToolsBar and showToolsBar animate the title bar and bottom panel out of view or back
 * into it.
 */
package com.bririvio.food.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.bririvio.food.adapter.ShopFoodPicDetailGalleryAdapter;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.FoodToast;
import com.talleza.gallery.lib.ViewSwitcher;
import com.talleza.gallery.lib.ZoomGallery;

/**
 * 店铺推荐菜图片详情页面
 */
public class ShopFoodPicDetialActivity extends BaseActivity implements View.OnClickListener {
	private boolean isInforSho = true;
	private RelativeLayout layoutBottom;
	/** 跟随的退出键 */
	private LinearLayout layout_title;
	private RelativeLayout rl_infor;
	private TextView tv_name;
	private TextView tv_price;
	/**
	 * Deserialized from the "SHOPDETIAL" extra. recipes_list supplies the labels and thumbnails
	 * and getPicPathList the full-size pictures, and one position indexes both.
	 */
	private ShopDetailInfo shopDetial;
	private ZoomGallery mGallery;
	private LinearLayout layout_gallery;
	private TextView title;
	private ImageButton leftButton;
	private Gallery gallery;
	private ShopFoodPicDetailGalleryAdapter adapter;
	private ImageView rightImag;
	private ImageView leftImag;
	/**
	 * Index of the dish currently shown. It starts from the "POSITION" extra (0 if absent) and is
	 * updated on every thumbnail selection.
	 */
	private int mPosition;
	/**
	 * Stays true until the first thumbnail selection is reported, so the initial selection made
	 * from the intent position pops no first/last-picture toast.
	 */
	private boolean firstLoad=true;
	private boolean isShowToolsBar;

	/**
	 * Each view gets its out-animation attached before it is made INVISIBLE, so the animation
	 * plays as the visibility changes.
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
		Animation a = AnimationUtils.loadAnimation(this, R.anim.informdown);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the finished animation keeps it from staying attached to the bottom
				// panel.
				layoutBottom.clearAnimation();
			}
		});
		layoutBottom.setAnimation(a);// 开始动画
		layoutBottom.setVisibility(View.INVISIBLE);
		layout_title.setAnimation(anmi);// 开始动画
		layout_title.setVisibility(View.INVISIBLE);
	}

	/**
	 * Needs initView to have run, shopDetial to be non-null and mPosition to fall inside
	 * recipes_list, because the first get is unguarded.
	 */
	private void initData() {
		tv_name.setText(shopDetial.recipes_list.get(mPosition).name);
		// An empty price leaves the label untouched; a price of "28" is shown as "28元".
		if (!TextUtils.isEmpty(shopDetial.recipes_list.get(mPosition).price)) {

			tv_price.setText(shopDetial.recipes_list.get(mPosition).price+"元");
		}
		isShowToolsBar = true;
		adapter = new ShopFoodPicDetailGalleryAdapter(this);
		gallery.setAdapter(adapter);
		adapter.add(shopDetial.recipes_list);
		// Selects the starting thumbnail. The selection this produces reaches the listener from
		// setListener, where firstLoad suppresses its toast.
		gallery.setSelection(mPosition);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mGallery is only assigned further down in this method, but this listener runs on
				// a later tap, after it exists.
				mGallery.goToPic(position);
				tv_name.setText(shopDetial.recipes_list.get(position).name);
				if (!TextUtils.isEmpty(shopDetial.recipes_list.get(position).price)) {

					tv_price.setText(shopDetial.recipes_list.get(position).price+"元");
				} else {

					// Clearing the price stops the previous dish's price from showing under a dish
					// that has none.
					tv_price.setText("");
				}

			}
		});

		// The zoom view's screen index is used directly as an index into recipes_list.
		mGallery = new ZoomGallery(ShopFoodPicDetialActivity.this,
				shopDetial.getPicPathList(), imageLoader);
		ViewSwitcher layout = mGallery.getLayout();
		layout_gallery.addView(layout);
		// Opens the zoom view on the same dish as the thumbnail strip.
		mGallery.goToPic(mPosition);
		mGallery.setOnScreenChangedListener((new ZoomGallery.OnScreenChangedListener() {
			@Override
			public void onScreenChanged(int currentScreen) {
				// Any exception while updating, such as an index outside recipes_list, is caught
				// and ignored, and the labels keep their old text.
				try {
					// Selecting the thumbnail also fires onItemSelected, which updates mPosition
					// and the edge arrows.
					gallery.setSelection(currentScreen);
					tv_name.setText(shopDetial.recipes_list.get(currentScreen).name);
					if (!TextUtils.isEmpty(shopDetial.recipes_list.get(currentScreen).price)) {

						tv_price.setText(shopDetial.recipes_list.get(currentScreen).price+"元");
					} else {

						tv_price.setText("");
					}
				} catch (Exception e) {

				}
			}
		}));

	}

	/**
	 * Looks up every view field. It must run before initData and setListener, which dereference
	 * them.
	 */
	private void initView() {
		rightImag = (ImageView) findViewById(R.id.image_view_arrow_right);
		leftImag = (ImageView) findViewById(R.id.image_view_arrow_left);
		layoutBottom = (RelativeLayout) findViewById(R.id.linearlayout_search_car_pic_bottom);
		gallery = (Gallery) findViewById(R.id.gallery_search_car_pic_detail);
		title = (TextView) findViewById(R.id.text_title_nomal);
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		layout_title = (LinearLayout) findViewById(R.id.includ_layout_main_guidebar);
		layout_gallery = (LinearLayout) findViewById(R.id.gallery_layout_view);
		rl_infor = (RelativeLayout) findViewById(R.id.rl_infor);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price=(TextView)findViewById(R.id.tv_price);

	}

	/**
	 * Sets the back button and title, then reacts to each thumbnail selection by updating
	 * mPosition, the labels, the edge arrows and the toasts.
	 */
	private void setListener() {
		leftButton.setOnClickListener(ShopFoodPicDetialActivity.this);
		title.setText("推荐菜");

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					mPosition = position;
					tv_name.setText(shopDetial.recipes_list.get(position).name);
					if (!TextUtils.isEmpty(shopDetial.recipes_list.get(position).price)) {

						tv_price.setText(shopDetial.recipes_list.get(position).price+"元");
					} else {

						tv_price.setText("");
					}
					// The arrows show whether a picture exists to either side. With 5 dishes,
					// position 0 hides the left arrow and position 4 hides the right one; a single
					// dish hides both.
					if (position == 0) {
						leftImag.setVisibility(View.INVISIBLE);
					} else {
						leftImag.setVisibility(View.VISIBLE);
					}

					if (position == shopDetial.recipes_list.size() - 1) {
						rightImag.setVisibility(View.INVISIBLE);
					} else {
						rightImag.setVisibility(View.VISIBLE);
					}
					// 首次选中不提示
					if(!firstLoad){

					// After the first selection, landing on the last or first thumbnail shows a
					// toast; with one dish both conditions hold and both toasts fire.
					if (position == adapter.getCount() - 1) {
						FoodToast.showToast(ShopFoodPicDetialActivity.this,
								"这是最后一张图片");
					}
					if (position == 0) {
						FoodToast.showToast(ShopFoodPicDetialActivity.this,
								"这是第一张图片");
					}}else{
						firstLoad=false;
					}
				} catch (Exception e) {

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
		// The layout must be set before the views are looked up, and initData runs before
		// setListener.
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
	 * Mirrors hideToolsBar: it attaches the in-animations and makes the title bar and bottom panel
	 * VISIBLE again.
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
