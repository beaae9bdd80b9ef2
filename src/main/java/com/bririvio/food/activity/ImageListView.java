package com.bririvio.food.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanbelia.utils.DataUtils;
import com.bririvio.food.R;
import com.bririvio.food.adapter.GridViewAdapter;
import com.bririvio.food.bean.ImageCommon;
import com.bririvio.food.bean.ImageData;
import com.bririvio.food.view.FoodToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 相册选图: lists the albums of the device's images stored under the "path" extra, then the images
 * of the album tapped. Tapping an image picks it or drops it again; the picks go straight into
 * DataUtils.checkedIms, which holds at most nine photos together with those the caller already
 * had, and show in a strip at the bottom. The "n/9" button returns RESULT_OK.
 */
public class ImageListView extends BaseActivity implements View.OnClickListener {

	private static final int MAX_COUNT = 9;

	private ImageButton leftButton;
	private TextView title;
	private ViewSwitcher switcher;
	private ListView albumListView;
	private GridView gridView;
	private LinearLayout checkedLayout;
	private Button okButton;

	private GridViewAdapter gridViewAdapter;
	/** Album name to its images as "id&path", from ImageCommon.getAlbumsInfo. */
	private HashMap<String, LinkedList<String>> albums;
	private ArrayList<String> albumNames;
	/** Image id to path for the album on show. */
	private HashMap<String, String> paths = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_path);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		leftButton = (ImageButton) findViewById(R.id.imagebutton_title_nomal_left);
		title = (TextView) findViewById(R.id.text_title_nomal);
		switcher = (ViewSwitcher) findViewById(R.id.switcher);
		albumListView = (ListView) findViewById(R.id.listView);
		gridView = (GridView) findViewById(R.id.gridview);
		checkedLayout = (LinearLayout) findViewById(R.id.linearLayout_9);
		okButton = (Button) findViewById(R.id.button);
		// DataUtils updates this count when a thumbnail in the strip is tapped away.
		DataUtils.button = okButton;
	}

	private void initData() {
		title.setText("相册");
		gridViewAdapter = new GridViewAdapter(this);
		gridViewAdapter.addData(null, new String[0]);
		gridView.setAdapter(gridViewAdapter);

		ContentResolver resolver = getContentResolver();
		String path = getIntent().getStringExtra("path");
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				MediaStore.Images.Media.DATA + " like ?", new String[] { path + "%" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// The query answers null when no media provider is there.
		if (cursor != null) {
			albums = ImageCommon.getAlbumsInfo(cursor, checkedLayout, this, resolver, gridViewAdapter);
			cursor.close();
		} else {
			albums = new HashMap<String, LinkedList<String>>();
		}
		albumNames = new ArrayList<String>(albums.keySet());
		Collections.sort(albumNames);
		albumListView.setAdapter(new AlbumAdapter());

		// Photos picked earlier show in the strip too. Camera shots unknown to the media store
		// and the photos of an edited recommendation have no image id to draw from.
		for (ImageData image : DataUtils.checkedIms) {
			if (!image.isFromEdit() && image.getId() != null) {
				addThumbnail(image.getId());
			}
		}
		okButton.setText(DataUtils.checkedIms.size() + "/" + MAX_COUNT);
	}

	private void setListener() {
		leftButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAlbum(albumNames.get(position));
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle((String) gridViewAdapter.getItem(position));
			}
		});
	}

	private void showAlbum(String album) {
		LinkedList<String> images = albums.get(album);
		String[] ids = new String[images.size()];
		paths.clear();
		for (int i = 0; i < ids.length; i++) {
			String image = images.get(i);
			int split = image.indexOf('&');
			ids[i] = image.substring(0, split);
			paths.put(ids[i], image.substring(split + 1));
		}
		gridViewAdapter.addData(album, ids);
		gridViewAdapter.notifyDataSetChanged();
		title.setText(album);
		switcher.setDisplayedChild(1);
	}

	/**
	 * Picks the image, or drops it when it is already picked. A tenth photo is refused.
	 */
	private void toggle(String id) {
		ImageData checked = DataUtils.isContains(id);
		if (checked != null) {
			DataUtils.checkedIms.remove(checked);
			View thumbnail = checkedLayout.findViewWithTag(id);
			if (thumbnail != null) {
				checkedLayout.removeView(thumbnail);
			}
			gridViewAdapter.deleteId(id);
		} else if (DataUtils.checkedIms.size() >= MAX_COUNT) {
			FoodToast.showToast(this, "最多只能选择" + MAX_COUNT + "张图片");
			return;
		} else {
			ImageData image = new ImageData(getApplicationContext());
			image.setId(id);
			image.setPath(paths.get(id));
			DataUtils.checkedIms.add(image);
			addThumbnail(id);
			gridViewAdapter.addId(id);
		}
		okButton.setText(DataUtils.checkedIms.size() + "/" + MAX_COUNT);
	}

	private void addThumbnail(String id) {
		ImageView imageView = DataUtils.getImageView(id, checkedLayout, this, getContentResolver(),
				gridViewAdapter);
		// DataUtils' click handler finds the picked image by this tag.
		imageView.setTag(id);
		checkedLayout.addView(imageView);
	}

	/**
	 * From an album's images, back and the title button return to the album list; from the list
	 * they close the screen.
	 */
	private void back() {
		if (switcher.getDisplayedChild() == 1) {
			switcher.setDisplayedChild(0);
			title.setText("相册");
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_title_nomal_left:
			back();
			break;
		case R.id.button:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataUtils.button = null;
	}

	/**
	 * One row per album: the first image's thumbnail, the name and the image count.
	 */
	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albumNames.size();
		}

		@Override
		public Object getItem(int position) {
			return albumNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_row, null);
			}
			String album = albumNames.get(position);
			LinkedList<String> images = albums.get(album);
			String first = images.getFirst();
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			icon.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
					Long.parseLong(first.substring(0, first.indexOf('&'))),
					MediaStore.Images.Thumbnails.MICRO_KIND, null));
			((TextView) convertView.findViewById(R.id.title)).setText(album);
			((TextView) convertView.findViewById(R.id.picturecount)).setText("(" + images.size() + ")");
			return convertView;
		}
	}
}
