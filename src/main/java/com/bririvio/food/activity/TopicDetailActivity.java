/*
 * Shows one topic's title and picture, looked up by the "id" string extra of the launching intent.
 * onCreate builds the image options, binds the views and wires the back button, in that order.
 * Each onResume starts a new GetDetailTopicInfoTask, so coming back to the screen reloads the
 * topic. The task fetches a DetailTopicInfo off the main thread through BririVioLib. onPostExecute
 * then either toasts the error text the task recorded, or fills in the title and starts the image
 * load, which fades the picture in once it arrives.
 */
package com.bririvio.food.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.R;
import com.bririvio.food.bean.DetailTopicInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TopicDetailActivity extends BaseActivity {

	private ImageButton ib_back;
	private TextView mtitle;
	private ImageView mTopick;
	private String id;
	/**
	 * Built once in onCreate and reused for every image load on this screen.
	 */
	private DisplayImageOptions options;

	// Unescapes JSON-escaped slashes ("\/") in the image URL
	private String getImageUrl(String url) {
		if (url.contains("\\/")) {
			return url.replace("\\/", "/");
		}
		return url;
	}

	public void initView() {

		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mTopick = (ImageView) findViewById(R.id.lv_topic);
		mtitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail__topic_activity);
		// default_recommend is both the stub shown while loading and the fallback for an empty
		// URI; RGB_565 with IN_SAMPLE_INT keeps each decoded bitmap smaller, and disk caching is
		// on.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.default_recommend)
				.showStubImage(R.drawable.default_recommend)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Null if the intent has no "id" extra; the value is passed to the task as it is.
		id = getIntent().getStringExtra("id");
		// initView must run before setListener, which uses ib_back.
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the details are fetched again after
		// returning from another screen.
		new GetDetailTopicInfoTask(this).execute(id);
	}

	public void setListener() {
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class GetDetailTopicInfoTask extends
			LanbeliaAsyncTask<String, String, DetailTopicInfo> {

		public GetDetailTopicInfoTask(Activity c) {
			super(c, null, false, false, true, null);
		}

		@Override
		protected DetailTopicInfo doInBackground(String... params) {
			DetailTopicInfo info = null;
			// Any of the three exceptions leaves info null and sets errorStr, which onPostExecute
			// then shows to the user.
			try {
				info = BririVioLib.getInstance(TopicDetailActivity.this)
						.getDetailTopicInfo(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.error_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.error_timeout);
			} catch (JSONException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.error_json);
			}
			return info;
		}

		@Override
		protected void onPostExecute(DetailTopicInfo result) {
			super.onPostExecute(result);
			// An error wins over any result; a null result with no error, or a result whose result
			// field is not 1, leaves the views as they were.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else if (result != null && result.result == 1) {
				mtitle.setText(result.name);
				// The load is skipped for an empty photo or for a URL that URLUtil.isHttpUrl
				// rejects, such as an https address, so the layout's own drawable stays in place.
				if (!TextUtils.isEmpty(result.photo)) {
					String imgUrl = getImageUrl(result.photo);
					if (imgUrl != null && URLUtil.isHttpUrl(imgUrl)) {
						ImgLoaderUtil.getImageLoader().displayImage(imgUrl,
								mTopick, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// The fade-in runs only after a successful load, not when
										// the stub or the fallback image is shown.
										Animation anim = AnimationUtils
												.loadAnimation(
														TopicDetailActivity.this,
														R.anim.fade_in);
										mTopick.setAnimation(anim);
										anim.start();
									}
								});

					}
				}
			}
		}
	}
}
