/*
 * Shows a gallery of help images and closes itself when the fifth entry is selected. initView must
 * run before initData, which fills the list and adapter that initView creates.
 */
package com.bririvio.food.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bririvio.food.R;
import com.bririvio.food.adapter.MoreHelpGalleryAdapter;
import com.lanbelia.view.ScrollViewGallery;

import java.util.ArrayList;

public class MoreHelpActivity extends BaseActivity {

	private ScrollViewGallery scrollViewGallery;
	private ArrayList<Integer> helpList;
	private MoreHelpGalleryAdapter helpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main_more_help);
		initView();
		initData();
		setListener();
	}

	private void initData() {
		helpList.add(R.drawable.help01);
		helpList.add(R.drawable.help02);
		helpList.add(R.drawable.help03);
		helpList.add(R.drawable.help04);
		// The first image again as a fifth entry; selecting it at position 4 finishes the
		// activity.
		helpList.add(R.drawable.help01);
		helpAdapter.add(helpList);
		scrollViewGallery.setAdapter(helpAdapter);
	}

	private void initView() {
		scrollViewGallery = (ScrollViewGallery) findViewById(R.id.gallery_main_guide);
		helpAdapter = new MoreHelpGalleryAdapter(this);
		helpList = new ArrayList<Integer>();
	}

	private void setListener() {
		scrollViewGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 4 is the last of the five entries added in initData, so
						// changing that count means changing this value too.
						if (position == 4) {
							finish();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

}
