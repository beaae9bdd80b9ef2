/*
 * Full-screen viewer for an image passed in as encoded bytes and titled with the D2CodeBean's
 * name. A top bar and a bottom bar slide in or out on each tap of the image, and a download action
 * writes the image as a PNG under the external storage directory. onCreate reads the bean and
 * fixes the save path before calling super.onCreate. initData decodes the bytes and binds the back
 * button, which setListener then wires to finish().
 */
package com.bririvio.personal.imove;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.D2CodeBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 电影二维码页<br>
 * 
 * 
 * <br>
 */
public class TDCodeImageActivity extends BaseActivity {
	private ImageView mImageView, barakBtn;
	private D2CodeBean mD2CodeBean;
	private TextView titalName;
	private Bitmap mBitmap;

	private RelativeLayout rellTitle, rellShareDown;

	@Override
	public void findViewById() {
		mImageView = (ImageView) findViewById(R.id.iamgeview);
		titalName = (TextView) findViewById(R.id.tvTitle);
		rellTitle = (RelativeLayout) findViewById(R.id.rellTitle);
		rellShareDown = (RelativeLayout) findViewById(R.id.rellShareDown);
	}

	/**
	 * Decides by the share bar alone: if it is shown, both bars slide out, otherwise both slide
	 * in; isShown also requires every ancestor to be visible.
	 */
	public void iamgeview(View view) {
		if (rellShareDown.isShown()) {
			setOut();
		} else {
			setIn();
		}
	}
	/**
	 * Has the public void (View) shape that a layout android:onClick attribute requires; saves the
	 * bitmap decoded in initData.
	 */
	public void imavDownload(View view) {
		saveFile(mBitmap);
	}

	private void setIn() {
		// The bars are made visible before animating so the slide-in is drawn; each starts 150 px
		// off its resting place (title above, share bar below) and moves to 0 over 200 ms.
		rellShareDown.setVisibility(View.VISIBLE);
		rellTitle.setVisibility(View.VISIBLE);
		// 入场动画
		TranslateAnimation animation = new TranslateAnimation(0, 0, -150, 0);
		animation.setDuration(200);
		rellTitle.startAnimation(animation);

		TranslateAnimation animation2 = new TranslateAnimation(0, 0, 150, 0);
		animation2.setDuration(200);
		rellShareDown.startAnimation(animation2);
	}

	private void setOut() {
		// 出场动画
		TranslateAnimation animationOut = new TranslateAnimation(0, 0, 0, -150);
		animationOut.setDuration(200);
		animationOut.setAnimationListener(animationOutListener);
		rellTitle.startAnimation(animationOut);
		TranslateAnimation animationOut2 = new TranslateAnimation(0, 0, 0, 150);
		animationOut2.setDuration(200);
		animationOut2.setAnimationListener(animationOutListener);
		rellShareDown.startAnimation(animationOut2);

	}

	/**
	 * A TranslateAnimation moves only the drawing, so without this the bars would jump back into
	 * place at the end; both animations share this listener, so GONE is set twice and the second
	 * call changes nothing.
	 */
	private Animation.AnimationListener animationOutListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			rellShareDown.setVisibility(View.GONE);
			rellTitle.setVisibility(View.GONE);
		}
	};

	@Override
	public void initData() {
		// Requires the BITMAP extra: if it is absent, byteArray is null and the length access
		// throws.
		byte[] byteArray = getIntent().getByteArrayExtra("BITMAP");
		mBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		mImageView.setImageBitmap(mBitmap);
		titalName.setText(mD2CodeBean.getName());
		// barakBtn is bound here rather than in findViewById, so setListener must run after
		// initData.
		barakBtn = (ImageView) findViewById(R.id.imavStillsBack);
	}

	@Override
	public void setListener() {
		barakBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private boolean canShare = false;
	private String ALBUM_PATH;
	private String allNamePath;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_code_image);
		mD2CodeBean = (D2CodeBean) getIntent()
				.getSerializableExtra("image");
		// Storage is checked once here; saveFile relies on this snapshot and on ALBUM_PATH and
		// allNamePath, which are set only when it is true.
		canShare = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (canShare) {
			ALBUM_PATH = Environment.getExternalStorageDirectory()
					.getPath() + "/BririVio/movice/";
			// The file name comes from the bean's name: name "A" gives ".../BririVio/movice/A.png".
			// A later save with the same name overwrites it.
			allNamePath = ALBUM_PATH
					+ mD2CodeBean.getName()
					+ ".png";
		}
		super.onCreate(savedInstanceState);
	}

	public void saveFile(Bitmap bm) {
		if (!canShare) {
			Toast.makeText(this, "请先插入内存卡", Toast.LENGTH_SHORT).show();
		} else {
			File dirFile = new File(ALBUM_PATH);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			Bitmap resultBitmap = null;
			// Drawing onto a white ARGB_8888 canvas of the same size makes transparent pixels
			// white in the saved PNG.
			resultBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bm, 0, 0, null);
			canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.restore();
			File myCaptureFile = new File(allNamePath); 
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				// PNG is lossless, so the quality value 100 has no effect on the output.
				resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				
			} catch (IOException e) {
				e.printStackTrace();
				// A write failure returns before the success toast and leaves any partly written
				// file in place.
				return;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Toast.makeText(getApplicationContext(), "请到内存卡的"
					+ "\"/BririVio/movice/\"" + "目录下查看", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
