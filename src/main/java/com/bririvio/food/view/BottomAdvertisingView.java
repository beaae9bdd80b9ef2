/*
 * Bottom banner that rotates through a list of ads, each with its own display time and
 * click-through address. setADList starts one background download per ad and stores each finished
 * image by index. Unless the user has closed the banner, the first image to arrive reveals it and
 * starts the rotation timer. Each NEXT_AD message advances position cyclically, shows that ad's
 * image if it has arrived, and schedules the next message after that ad's adtime seconds. Closing
 * slides the banner down and cancels the timer. removeMessages and sendMessages let the host pause
 * and resume rotation, and destroyBitmap recycles the downloads.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbelia.network.BaseRequest;
import com.bririvio.food.R;
import com.bririvio.food.bean.ADBean;

import java.io.InputStream;
import java.util.List;

public class BottomAdvertisingView extends RelativeLayout implements View.OnClickListener
	{

	private Context mContext;
	private ImageView adBG;
	/**
	 * Message code used by the rotation timer.
	 */
	private final int NEXT_AD = 11;
	private Handler mHandler;
	/**
	 * One slot per ad, with the same indices as ads. A slot stays null until its download
	 * finishes, and remains null if the download fails.
	 */
	private Bitmap[] bitmaps;
	private List<ADBean> ads;

	public BottomAdvertisingView(Context context, AttributeSet attrs)
		{
		super(context, attrs);
		// The handler binds to the looper of the thread that builds the view, so rotation runs
		// there.
		mHandler = new myHandler();
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ms_layout_sore_advertising, this);
		ImageButton close = (ImageButton) findViewById(R.id.layout_sore_advertisin_close);
		adBG = (ImageView) findViewById(R.id.layout_sore_advertisin_bg);
		close.setOnClickListener(this);
		adBG.setOnClickListener(this);
		}

	private void setImage(int index)
		{
		// A missing image leaves the previous one on screen.
		if (bitmaps[index] != null)
			adBG.setImageBitmap(bitmaps[index]);

		}

	public void closeadview(View v)
		{
		this.setVisibility(View.GONE);
		}

	/**
	 * Recycled bitmaps can no longer be drawn, so call this only once the banner no longer shows
	 * them. Before setADList the array is null, and the resulting exception is caught and printed.
	 */
	public void destroyBitmap()
		{
		try
			{
			for (int i = 0; i < bitmaps.length; i++)
				{
				if (bitmaps[i] != null)
					bitmaps[i].recycle();
				}
			}
		catch (Exception e)
			{
			e.printStackTrace();

			}
		}

	/**
	 * position is the index of the ad on screen. closedByUser stops late downloads from reopening
	 * the banner after a close.
	 */
	private int position = 0;
	private boolean closedByUser = false;

	@Override
	public void onClick(View v)
		{
		switch (v.getId())
			{
			case R.id.layout_sore_advertisin_bg:

				// Opens the current ad's address with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is
				// needed because mContext need not be an Activity.
				if (ads != null && !TextUtils.isEmpty(ads.get(position).getUrl()))
					{
					Uri uri = Uri.parse(ads.get(position).getUrl());
					if (uri != null)
						{
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						}
					}

				break;
			case R.id.layout_sore_advertisin_close:
				closedByUser = true;
				// Slides down 150 px over 200 ms. Only when the animation ends is the view hidden
				// and the timer cancelled.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 150);

				animation.setDuration(200);
				animation.setAnimationListener(new Animation.AnimationListener()
					{

					@Override
					public void onAnimationStart(Animation animation)
						{
						}

					@Override
					public void onAnimationRepeat(Animation animation)
						{
						}

					@Override
					public void onAnimationEnd(Animation animation)
						{
						BottomAdvertisingView.this.setVisibility(View.GONE);
						mHandler.removeMessages(NEXT_AD);
						}
					});
				this.startAnimation(animation);
				break;

			default:
				break;
			}

		}

	public void removeMessages()
		{
		if (mHandler != null)
			mHandler.removeMessages(NEXT_AD);
		}

	/**
	 * Restarts the timer with the current ad's delay; adtime 5 gives 5000 ms.
	 */
	public void sendMessages()
		{
		if (mHandler != null && ads != null&&ads.get(position)!=null)
			mHandler.sendEmptyMessageDelayed(NEXT_AD, ads.get(position).getAdtime() * 1000);
		}

	class myHandler extends Handler
		{
		@Override
		public void handleMessage(android.os.Message msg)
			{
			switch (msg.what)
				{
				case NEXT_AD:

					// Wraps to the start: with 3 ads, position 2 becomes 0.
					position = position + 1 >= ads.size() ? 0 : position + 1;
					setImage(position);
					sendEmptyMessageDelayed(NEXT_AD, ads.get(position).getAdtime() * 1000);
					break;

				default:
					break;
				}
			}
		}

	public void setADList(List<ADBean> beans)
		{
		// Resetting closedByUser lets a new list show the banner again. position is kept.
		this.ads = beans;
		closedByUser = false;
		if (beans != null)
			{
			bitmaps = new Bitmap[beans.size()];
			for (int i = 0; i < bitmaps.length; i++)
				{
				// Each task carries its index, so its result lands in the right slot whatever
				// order the downloads finish in.
				GetAdPicture getAdPicture = new GetAdPicture(new SetDownImage()
					{

					@Override
					public void setImage(Bitmap bitmap, int index)
						{
						bitmaps[index] = bitmap;
						if (closedByUser)
							return;
						// When the ad on screen receives its image, the timer restarts so that ad
						// stays up for its full adtime.
						if (position == index)
							{
							BottomAdvertisingView.this.setImage(index);
							mHandler.removeMessages(NEXT_AD);
							mHandler.sendEmptyMessageDelayed(NEXT_AD, ads.get(position).getAdtime() * 1000);
							}
						// The first download to finish while the banner is not visible reveals it
						// with a 150 px slide up, unless the user has closed it.
						if (BottomAdvertisingView.this.getVisibility() != View.VISIBLE)
							{
							BottomAdvertisingView.this.setVisibility(View.VISIBLE);

							TranslateAnimation animation = new TranslateAnimation(0, 0, 150, 0);

							animation.setDuration(200);
							BottomAdvertisingView.this.startAnimation(animation);
							mHandler.removeMessages(NEXT_AD);
							mHandler.sendEmptyMessageDelayed(NEXT_AD, ads.get(position).getAdtime() * 1000);
							}
						}
					}, i);
				getAdPicture.execute(beans.get(i).getTrue_picurl());
				}

			}
		}

	interface SetDownImage
		{
		public void setImage(Bitmap bitmap, int index);
		}

	class GetAdPicture extends AsyncTask<String, Integer, Bitmap>
		{
		private SetDownImage setDownImage;
		private int index;

		public GetAdPicture(SetDownImage setDownImage, int index)
			{
			this.setDownImage = setDownImage;
			this.index = index;
			}

		/**
		 * Runs off the UI thread and always closes the stream. It returns null when the request or
		 * the decoding fails.
		 */
		@Override
		protected Bitmap doInBackground(String... params)
			{
			Bitmap bitmap = null;
			InputStream ins = null;

			try
				{
				BaseRequest request = new BaseRequest();
				ins = request.getRequest(params[0]);

				bitmap = BitmapFactory.decodeStream(ins);
				}
			catch (Exception e)
				{

				e.printStackTrace();
				}
			finally
				{
				if (ins != null)
					{
					try
						{
						ins.close();
						}
					catch (Exception e)
						{
						e.printStackTrace();
						}
					}
				}

			return bitmap;
			}

		/**
		 * Runs on the UI thread, so the callback may touch views and the handler directly.
		 */
		@Override
		protected void onPostExecute(Bitmap result)
			{
			setDownImage.setImage(result, index);

			super.onPostExecute(result);
			}
		}

	/**
	 * Shows the given bitmap and attaches a 200 ms slide in from 150 px above; the view is made
	 * visible when the slide ends. Unlike setImage(int), it uses neither the bitmap array nor the
	 * timer.
	 */
	public void setImage(Bitmap bitmap)
		{
		adBG.setImageBitmap(bitmap);
		TranslateAnimation animation = new TranslateAnimation(0, 0, -150, 0);
		animation.setDuration(200);

		animation.setAnimationListener(new Animation.AnimationListener()
			{

			@Override
			public void onAnimationStart(Animation animation)
				{
				}

			@Override
			public void onAnimationRepeat(Animation animation)
				{
				}

			@Override
			public void onAnimationEnd(Animation animation)
				{
				BottomAdvertisingView.this.setVisibility(View.VISIBLE);
				}
			});
		this.setAnimation(animation);
		}

	}
