/*
 * Shows one shop's details. onCreate reads the "shopid" extra, builds the shared image options,
 * binds the views and listeners, then starts GetShopDetailInfo with the member id and shop id.
 * When that task succeeds, its onPostExecute stores the result in shopDetial, fills the texts,
 * shows the member, coupon and delivery rows when their data allows, and loads up to three
 * environment and three recipe thumbnails. The click handlers pass shopDetial or its fields on to
 * the navigation, photo list, coupon and delivery screens, and shopDetial stays null until the
 * task succeeds. onPause writes "0" through setFrash, and onResume re-enables the navigation
 * button that a click disables.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.SharedPreferencesUtil;
import com.bririvio.food.LanbeliaApplication;
import com.bririvio.food.R;
import com.bririvio.food.bean.CommentListInfo;
import com.bririvio.food.bean.ShopDetailInfo;
import com.bririvio.food.view.MyFocusedTextView;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * Registered as the click listener for the back button, phone text, navigation button, both photo
 * rows and the coupon and delivery texts; onClick tells them apart by view id.
 */
public class ShopDetialActivity extends BaseActivity implements OnClickListener {

	private UserInfoSharedPreferences mSPUtil;
	private SharedPreferencesUtil sPU;
	/**
	 * Taken from the "shopid" intent extra in onCreate and sent as the second parameter of the
	 * detail request.
	 */
	private String shopid;
	private TextView title_name;

	private TextView shopName;
	private TextView shopPrice;
	private TextView shopAdd;
	private TextView shopTel;
	private TextView shopOpen;
	private MyFocusedTextView tv_juan;
	private ImageButton back;
	private MyFocusedTextView tv_wai;
	private TextView textVip;
	private TextView phone;
	/**
	 * Set in onPostExecute to the first space-separated part of the shop's phone string, or to the
	 * whole string when it has no space.
	 */
	private String tel = null;
	private ImageView shopImag;
	private ImageView envImag1;
	private ImageView envImag2;
	private ImageView envImag3;
	private ImageView foodImag1;
	private ImageView foodImag2;
	private ImageView foodImag3;
	private ImageView vipImag;

	private RelativeLayout envRelative2;
	private RelativeLayout envRelative3;
	private RelativeLayout foodRelative2;
	private RelativeLayout foodRelative3;

	private LinearLayout linearVip;
	private Button navigation;
	private LinearLayout linearFood;
	private LinearLayout linearEnvironment;
	private LinearLayout foodFuRelayout;
	private TextView tuijiancaiTv;

	/**
	 * Built once in onCreate and used for every image load, including the retries in
	 * DownLoadImageSmall.
	 */
	private DisplayImageOptions options;
	/**
	 * Null until GetShopDetailInfo returns a result whose result field is 1; every click handler
	 * that passes shop data reads it.
	 */
	private ShopDetailInfo shopDetial;
	
	private ImageView getMap;

	

	// Unescapes JSON-escaped slashes in the image path.
	private String getImageUrl(String path) {
		if (path.contains("\\/")) {
			path = path.replace("\\/", "/");
		}
		return path;
	}
	
	// Replaces the four-character file extension with the "_small.jpg" thumbnail suffix.
	private String getImageUrlSmall(String path) {
		if (path.contains("\\/")) {
			path = path.replace("\\/", "/");
		}
		
		if(path.length()>4){			
			path = path.substring(0, path.length()-4)+"_small.jpg";
		}
		return path;
	}

	/**
	 * Must run after setContentView so the ids resolve, and before setListener, which dereferences
	 * these fields.
	 */
	private void initView() {

		linearFood = (LinearLayout) findViewById(R.id.linear_shop_detail_recomand);
		linearEnvironment = (LinearLayout) findViewById(R.id.linear_shop_detail_environment);

		title_name = (TextView) this.findViewById(R.id.text_title_nomal);
		shopName = (TextView) this.findViewById(R.id.shop_detial_name);
		shopPrice = (TextView) this.findViewById(R.id.shop_detial_price);
		shopAdd = (TextView) this.findViewById(R.id.shop_detial_open_address);
		shopTel = (TextView) this.findViewById(R.id.shop_detial_tel);
		shopOpen = (TextView) this.findViewById(R.id.shop_detial_open_hours);
		tv_juan = (MyFocusedTextView) this
				.findViewById(R.id.tv_juan);
		tv_wai = (MyFocusedTextView) this
				.findViewById(R.id.tv_wai);
		back = (ImageButton) this.findViewById(R.id.imagebutton_title_nomal_left);
		phone=(TextView) this.findViewById(R.id.tv_phone);
		shopImag = (ImageView) this
				.findViewById(R.id.imgview_deatil_shop);

		navigation = (Button) this.findViewById(R.id.navigation_button);
		envRelative2 = (RelativeLayout) this
				.findViewById(R.id.relative_env2);
		envRelative3 = (RelativeLayout) this
				.findViewById(R.id.relative_env3);
		foodRelative2 = (RelativeLayout) this
				.findViewById(R.id.relative_food2);
		foodRelative3 = (RelativeLayout) this
				.findViewById(R.id.relative_food3);

		foodFuRelayout = (LinearLayout) this.findViewById(R.id.show_food_layout);
		tuijiancaiTv = (TextView) this.findViewById(R.id.tuijiancai_tv);
		envImag1 = (ImageView) this.findViewById(R.id.env_shop_imag1);
		envImag2 = (ImageView) this.findViewById(R.id.env_shop_imag2);
		envImag3 = (ImageView) this.findViewById(R.id.env_shop_imag3);

		foodImag1 = (ImageView) this
				.findViewById(R.id.food_shop_imag1);
		foodImag2 = (ImageView) this
				.findViewById(R.id.food_shop_imag2);
		foodImag3 = (ImageView) this
				.findViewById(R.id.food_shop_imag3);

		vipImag = (ImageView) this
				.findViewById(R.id.image_shop_detial_shop_vip);
		linearVip = (LinearLayout) this
				.findViewById(R.id.linear_shop_detail_shop_vip);
		textVip = (TextView) this
				.findViewById(R.id.text_shop_detail_shop_vip);
		getMap= (ImageView) this.findViewById(R.id.get_map);

	}

	private void setListener() {
		back.setOnClickListener(this);
		shopTel.setOnClickListener(this);
		navigation.setOnClickListener(this);
		linearFood.setOnClickListener(this);
		linearEnvironment.setOnClickListener(this);
		tv_juan.setOnClickListener(this);
		tv_wai.setOnClickListener(this);
		// Dials whatever the phone view shows, which onPostExecute sets to the first number only;
		// ACTION_VIEW with a tel: URI opens the dialer rather than placing the call.
		phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String num=phone.getText().toString();
				Intent dialIntent =  new Intent(Intent.ACTION_VIEW,
						Uri.parse("tel:"+num));
				startActivity(dialIntent);
			}
		});
		
		// Opens the same NavigationActivity as the navigation button, but without disabling the
		// view first.
		getMap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplication(),NavigationActivity.class);
				intent.putExtra("NAVIGATION", shopDetial);
				startActivity(intent);
			}
		});
	}

	/**
	 * Resumes the shared loader first so a paused loader still serves this request, then loads the
	 * full-size image and fades it in once the bitmap arrives.
	 */
	protected void DownLoadImage(final ImageView imageView, String imag,
			final Activity activity) {
		ImgLoaderUtil.getImageLoader().resume();
		String path = getImageUrl(imag);
		if (null != path && URLUtil.isHttpUrl(path)) {
			ImgLoaderUtil.getImageLoader().displayImage(path, imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedBitmap) {

							Animation mAnimation = AnimationUtils
									.loadAnimation(ShopDetialActivity.this,
											R.anim.fade_in);
							imageView.setAnimation(mAnimation);
							mAnimation.start();
						}
					});
		}

	}
	
	/**
	 * Loads the thumbnail form of the path. On cancel or failure it calls displayImage again for
	 * the same thumbnail URI without a listener, so a second failure ends there rather than
	 * retrying again.
	 */
	protected void DownLoadImageSmall(final ImageView imageView, String imag,
			final Activity activity) {
		String path = getImageUrlSmall(imag);
		if (null != path && URLUtil.isHttpUrl(path)) {
			ImgLoaderUtil.getImageLoader().displayImage(path, imageView,
					options, new SimpleImageLoadingListener(){

						@Override
						public void onLoadingCancelled(String pathUri,
								View view) {
							Log.i("imageLoader","onLoadingCancelled");
							// Retries with pathUri, the thumbnail address, not the full-size one.
							ImgLoaderUtil.getImageLoader().displayImage(pathUri, (ImageView)view, options);
							super.onLoadingCancelled(pathUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedBitmap) {
							Log.i("imageLoader","onLoadingComplete");
							Animation mAnimation = AnimationUtils
									.loadAnimation(ShopDetialActivity.this,
											R.anim.fade_in);
							imageView.setAnimation(mAnimation);
							mAnimation.start();
						}

						@Override
						public void onLoadingFailed(String pathUri, View view,
								FailReason reason) {
							ImgLoaderUtil.getImageLoader().displayImage(pathUri, (ImageView)view, options);
							Log.i("imageLoader","onLoadingFailed  "+pathUri);
							super.onLoadingFailed(pathUri, view, reason);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.i("imageLoader","onLoadingStarted  "+imageUri);
							super.onLoadingStarted(imageUri, view);
						}
						
						
					});
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			finish();
			break;
		case R.id.navigation_button:
			// Disabled so repeated taps cannot start several navigation screens; onResume enables
			// it again when the user comes back.
			navigation.setEnabled(false);
			Intent inte = new Intent(this,NavigationActivity.class);
			inte.putExtra("NAVIGATION", shopDetial);
			startActivity(inte);
			break;

		case R.id.linear_shop_detail_recomand:
			Intent intent2 = new Intent(this, ShopFoodPicListActivity.class);
			intent2.putExtra("SHOPDETIAL", shopDetial);
			startActivity(intent2);
			break;

		case R.id.tv_juan:
			Intent coupon = new Intent(this, DetailShopCouPonActivity.class);
			// Only the shop name goes as an extra; the coupon list is handed over through the
			// coupon_list field of LanbeliaApplication.
			coupon.putExtra("shopname", shopDetial.name);
			
			((LanbeliaApplication)getApplication()).coupon_list = shopDetial.coupon_list;
			startActivity(coupon);
			break;
		case R.id.tv_wai:
			Intent shop = new Intent(this, DetailDeliveryShopActivity.class);
			// Only the shop id is passed; the delivery screen receives no other shop data from
			// here.
			shop.putExtra("shop_id", shopDetial.shopid);
			
			startActivity(shop);
			break;

		case R.id.linear_shop_detail_environment:
			Intent intent3 = new Intent(this, ShopPicListActivity.class);
			intent3.putExtra("SHOPDETIAL", shopDetial);
			startActivity(intent3);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detial_view);

		// Source of the member id sent with the detail request.
		mSPUtil = UserInfoSharedPreferences.getInstance(this);
		sPU = SharedPreferencesUtil.getInstance(this);
		shopid = getIntent().getStringExtra("shopid");
		// Shows the default_list drawable while loading and for an empty URI, decodes with RGB_565
		// (two bytes per pixel instead of four for ARGB_8888), downsamples by an integer factor,
		// and caches to disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_list)
		.showImageForEmptyUri(R.drawable.default_list)
			.bitmapConfig(Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc()
			.build();
		initView();
		setListener();
		navigation.setEnabled(true);
		// Parameter order matters: the member id becomes params[0] and the shop id params[1] in
		// doInBackground.
		new GetShopDetailInfo(this).execute(mSPUtil.getMemberId(), shopid);
	}

	/**
	 * Takes six string parameters, passed in order to getShopCommentListInfo, and maps timeout,
	 * network and JSON failures to error strings like the detail task does.
	 */
	class GetCommentListInfo extends
			LanbeliaAsyncTask<String, String, CommentListInfo> {

		public GetCommentListInfo(Activity context) {
			super(context, null, false, false, false, null);
		}

		@Override
		protected CommentListInfo doInBackground(String... params) {
			CommentListInfo result = null;
			try {
				result = BririVioLib.getInstance(taskContext)
						.getShopCommentListInfo(params[0], params[1],
								params[2], params[3], params[4], params[5]);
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
		protected void onPostExecute(CommentListInfo result) {
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					if (result.result == 1) {
						if (result.data != null) {

						} else {

						}
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	class GetShopDetailInfo extends
			LanbeliaAsyncTask<String, String, ShopDetailInfo> {

		public GetShopDetailInfo(Activity context) {
			super(context, null, false, false, true, null);
		}

		@Override
		protected ShopDetailInfo doInBackground(String... params) {
			ShopDetailInfo result = null;
			// Each of the three caught exceptions sets errorStr from a string resource and leaves
			// result null; errorStr is then checked first in onPostExecute.
			try {
				result = BririVioLib.getInstance(taskContext)
						.getShopDetailInfo(params[0], params[1]);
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
		protected void onPostExecute(ShopDetailInfo result) {
			super.onPostExecute(result);
			// An error wins over everything else: the toast is shown and no view is updated.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (result != null) {
					// Only a result field of 1 updates the screen; a null result or any other
					// value leaves the layout's placeholders in place.
					if (result.result == 1) {
						shopDetial = result;
						// As the shop page's first tab, hands the shop on to its coupons tab.
						if (getParent() instanceof DetailShopActivity) {
							((DetailShopActivity) getParent()).result = result;
						}
						// tel must not be null here. With a space, only the first number is shown;
						// for example "010-1234 010-5678" shows "010-1234".
						if(shopDetial.tel.contains(" ")){
							phone.setText(shopDetial.tel.split(" ")[0]);
						}else{
							phone.setText(shopDetial.tel);
						}
						title_name.setText(shopDetial.name);
						// The discount row needs both a non-empty union_discount and is_union
						// equal to "1", while the badge below needs only is_union equal to "1".
						if (!TextUtils.isEmpty(shopDetial.union_discount)) {
							if("1".equals(shopDetial.is_union)){								
								linearVip.setVisibility(View.VISIBLE);
								textVip.setText(shopDetial.union_discount);
							}
						}
						if("1".equals(shopDetial.is_union)){						
							vipImag.setVisibility(View.VISIBLE);
						}
						// The coupon text appears only when coupon_list has at least one entry and
						// shows couponname, not a count.
						if (shopDetial.coupon_list != null&&shopDetial.coupon_list.size()>0) {
							tv_juan.setVisibility(View.VISIBLE);
							tv_juan.setText(shopDetial.couponname);
						}
						
						// is_take is compared as an int, unlike is_union, which is compared as the
						// string "1".
						if (shopDetial.is_take==1) {
							tv_wai.setVisibility(View.VISIBLE);
							tv_wai.setText(shopDetial.take_privilege);
						}
						
						DownLoadImageSmall(shopImag, shopDetial.cover,
								ShopDetialActivity.this);
						shopName.setText(shopDetial.name);
						// Drops everything from the first dot and appends 元, so "58.50" shows
						// "58元" and "60" shows "60元"; an empty price leaves the layout text.
						if(!TextUtils.isEmpty(shopDetial.price)&&shopDetial.price.length()>0){
						if(shopDetial.price.contains(".")){
							String temp = shopDetial.price.substring(0, shopDetial.price.indexOf("."));
							shopPrice.setText(temp + "元");
						}else{
						shopPrice.setText(shopDetial.price + "元");
						}
						}
						shopAdd.setText(shopDetial.address);
						// An empty or null open_hours shows the fixed text 暂无数据 instead.
						if (!TextUtils.isEmpty(shopDetial.open_hours)) {
							shopOpen.setText(shopDetial.open_hours);
						}else{
							shopOpen.setText("暂无数据");
						}
						// Repeats the split done for the phone view so that shopTel and the tel
						// field hold the same first number.
						if(shopDetial.tel.contains(" ")){
							String[] tels = shopDetial.tel.split(" ");
							tel=tels[0];
							shopTel.setText(tels[0]);
						}else{
						shopTel.setText(shopDetial.tel);
						tel=shopDetial.tel;
						}

						// Three or more photos fill all three slots from the first three; two hide
						// the third slot; one hides the second and third. INVISIBLE keeps their
						// space, so the filled slots keep their positions. A null or empty list
						// hides the whole row with GONE.
						if (shopDetial.env_photos != null
								&& shopDetial.env_photos.size() != 0) {
							linearEnvironment.setVisibility(View.VISIBLE);
							if (shopDetial.env_photos.size() >= 3) {
									DownLoadImageSmall(envImag1,
											shopDetial.env_photos.get(0).image,
											ShopDetialActivity.this);
									DownLoadImageSmall(envImag2,
											shopDetial.env_photos.get(1).image,
											ShopDetialActivity.this);
									DownLoadImageSmall(envImag3,
											shopDetial.env_photos.get(2).image,
											ShopDetialActivity.this);
							} else if (shopDetial.env_photos.size() == 2) {

								DownLoadImageSmall(envImag1,
										shopDetial.env_photos.get(0).image,
										ShopDetialActivity.this);
								DownLoadImageSmall(envImag2,
										shopDetial.env_photos.get(1).image,
										ShopDetialActivity.this);
								envRelative3.setVisibility(View.INVISIBLE);
							} else if (shopDetial.env_photos.size() == 1) {
								DownLoadImageSmall(envImag1,
										shopDetial.env_photos.get(0).image,
										ShopDetialActivity.this);
								envRelative2.setVisibility(View.INVISIBLE);
								envRelative3.setVisibility(View.INVISIBLE);
							}
						} else {
							linearEnvironment.setVisibility(View.GONE);
						}
						// Uses the same slot scheme as the environment photos, but a null or empty
						// recipe list changes no visibility here, so the layout's defaults apply.
						if (shopDetial.recipes_list != null
								&& shopDetial.recipes_list.size() > 0) {
							foodFuRelayout.setVisibility(View.VISIBLE);
							tuijiancaiTv.setVisibility(View.VISIBLE);
							if (shopDetial.recipes_list.size() >= 3) {
									DownLoadImageSmall(foodImag1,
											shopDetial.recipes_list.get(0).photo,
											ShopDetialActivity.this);
									DownLoadImageSmall(foodImag2,
											shopDetial.recipes_list.get(1).photo,
											ShopDetialActivity.this);
									DownLoadImageSmall(foodImag3,
											shopDetial.recipes_list.get(2).photo,
											ShopDetialActivity.this);
							} else if (shopDetial.recipes_list.size() == 2) {
								DownLoadImageSmall(foodImag1,
										shopDetial.recipes_list.get(0).photo,
										ShopDetialActivity.this);
								DownLoadImageSmall(foodImag2,
										shopDetial.recipes_list.get(1).photo,
										ShopDetialActivity.this);
								foodRelative3.setVisibility(View.INVISIBLE);
							} else if(shopDetial.recipes_list.size() == 1) {
								DownLoadImageSmall(foodImag1,
										shopDetial.recipes_list.get(0).photo,
										ShopDetialActivity.this);
								foodRelative2.setVisibility(View.INVISIBLE);
								foodRelative3.setVisibility(View.INVISIBLE);
							}
						} 
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including when this screen opens the navigation or photo screens.
		sPU.setFrash("0");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the disable done when the navigation button was tapped, so the button works again
		// after returning.
		navigation.setEnabled(true);
	}
}
