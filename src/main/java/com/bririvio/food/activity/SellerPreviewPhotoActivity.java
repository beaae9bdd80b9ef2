/*
 * Shows a swipeable pager of photos. It builds one PhotoView placeholder for each URL in the
 * "foodie_cover" extra and gives the views and URLs to SellerPreviewAdapter. A PreviewPageListener
 * keeps the count title in step as pages change.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.adapter.SellerPreviewAdapter;
import com.bririvio.food.listener.PreviewPageListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class SellerPreviewPhotoActivity extends Activity {

	private ViewPager viewpage;
	private Button editBt, backBt;
	private TextView countTv;
	private int pageposition;
	private ArrayList<PhotoView> views;
	private DisplayMetrics outMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_preview_photo);

		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		initView();
		initData();
		// Built after initData, because it needs the final number of views.
		PreviewPageListener listener = new PreviewPageListener(views.size(),
				countTv);
		listener.setSellerPreview(true, views.size());
		viewpage.setOnPageChangeListener(listener);

		editBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pager's current index selects which entry of views is removed.
				int position = viewpage.getCurrentItem();
				/**
				 * 删除当前页的图片
				 */
				if (views != null) {
					views.remove(position);
					return;
				}

			}
		});

	}

	private void initView() {
		viewpage = (ViewPager) findViewById(R.id.preview_vp);
		editBt = (Button) findViewById(R.id.seller_title_editbt);
		countTv = (TextView) findViewById(R.id.text_title_nomal);
		backBt = (Button) findViewById(R.id.goback);
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 每张图片先用静态图片占位
	 */
	private void initData() {

		ArrayList<String> images = getIntent().getStringArrayListExtra(
				"foodie_cover");
		// page_position is treated as 1-based. For example, 3 with five images shows "3/5" as the
		// title and selects pager index 2.
		pageposition = getIntent().getIntExtra("page_position", 0);
		views = new ArrayList<PhotoView>();

		// A missing extra leaves the list empty instead of failing.
		for (int i = 0; images != null && i < images.size(); i++) {
			PhotoView imageView = new PhotoView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Every page starts with the same static drawable, and the URLs go to the adapter
			// alongside the views.
			imageView.setImageResource(R.drawable.image);
			views.add(imageView);
		}
		viewpage.setAdapter(new SellerPreviewAdapter(this, views, images));
		countTv.setText(pageposition + "/" + views.size());
		viewpage.setCurrentItem(pageposition - 1);
	}

}
