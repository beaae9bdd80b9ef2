/*
 * Full-screen pager over the shared static list DataUtils.checkedIms, opened at the intent's
 * "gv_item_position" and showing an "n/m" counter. onCreate runs initView, then initData, then
 * setListener in that order, because setListener reads the views list that initData builds. When
 * the cached "show_delete" flag is true, the edit button removes the current image from that
 * shared list, rebuilds the adapter and closes the screen once the list is empty.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.utils.DataUtils;
import com.lanbelia.view.HackyViewPager;
import com.lanbelia.view.gustureimage.GestureImageView;
import com.bririvio.food.R;
import com.bririvio.food.adapter.PreviewAdapter;
import com.bririvio.food.listener.PreviewPageListener;
import com.bririvio.personal.util.CacheObject;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图预览界面
 */
public class PreviewPhotoActivity extends Activity {
	private DisplayMetrics outMetrics;
	private ArrayList<PhotoView> views;
	private HackyViewPager viewpage;
	private GestureImageView image;

	private Button backBt;
	private Button editBt;

	private TextView countTv;
	int pageposition;
	private PreviewAdapter previewAdapter;
	private PreviewPageListener previewPageListener;

	/** 初始化数据 */
	private void initData() {
		// The cached flag is unboxed directly, so "show_delete" has to hold a Boolean before this
		// screen opens.
		if (((Boolean) CacheObject.getInance().get("show_delete")).booleanValue()) {
			editBt.setVisibility(View.VISIBLE);
		}
		views = new ArrayList<PhotoView>();
		// One PhotoView per checked image; the size of this list sets the counter total and the
		// page listener's count.
		for (int i = 0; i < DataUtils.checkedIms.size(); i++) {
			PhotoView image = new PhotoView(PreviewPhotoActivity.this);
			views.add(image);
		}
		previewAdapter = new PreviewAdapter(PreviewPhotoActivity.this, DataUtils.checkedIms);
		viewpage.setAdapter(previewAdapter);
		// The position is zero-based, so adding 1 gives the counter; e.g. position 0 of 3 shows
		// "1/3".
		countTv.setText(pageposition + 1 + "/" + views.size());
		viewpage.setCurrentItem(pageposition);
	}

	private void initView() {
		viewpage = (HackyViewPager) findViewById(R.id.preview_vp);
		countTv = (TextView) findViewById(R.id.text_title_nomal);
		backBt = (Button) findViewById(R.id.goback);
		editBt = (Button)findViewById(R.id.seller_title_editbt);
		editBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int itemposition = viewpage.getCurrentItem();
				if (DataUtils.checkedIms.size()==0) {
					finish();
				} else {
					// Removing from the shared list changes the selection for every other user of
					// DataUtils.checkedIms too.
					DataUtils.checkedIms.remove(itemposition);
				}
				
				// Setting a new adapter resets the pager, so the current item has to be restored
				// afterwards.
				previewAdapter = new PreviewAdapter(PreviewPhotoActivity.this, DataUtils.checkedIms);
				viewpage.setAdapter(previewAdapter);
				previewAdapter.setdata(DataUtils.checkedIms);
				if (DataUtils.checkedIms.size()==0) {
					finish();
				}else{
					// Deleting the last page steps back one. E.g. with 3 images, deleting index 2
					// leaves size 2, so the position becomes 1 and the counter reads "2/2".
					if (itemposition==DataUtils.checkedIms.size()) {
						itemposition = itemposition - 1;
					}
					 viewpage.setCurrentItem(itemposition);
					  countTv.setText(viewpage.getCurrentItem() + 1 + "/" + DataUtils.checkedIms.size());
				}
				
				
			}
		});
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// The listener receives the image count at creation time; later deletions update the
		// counter directly in the edit handler.
		previewPageListener = new PreviewPageListener(views.size(), countTv);
		viewpage.setOnPageChangeListener(previewPageListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_preview_photo);
		Intent intent = getIntent();
		pageposition = intent.getIntExtra("gv_item_position", 0);
		initView();
		initData();
		setListener();
	}
}
