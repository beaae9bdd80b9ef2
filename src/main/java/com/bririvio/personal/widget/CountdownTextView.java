package com.bririvio.personal.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownTextView extends TextView {
	public static final int START_NUMBER = 0x01;
	private long oldTime = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_NUMBER:
				// Reschedules itself every 1000 ms, before calculateStr, so the stop() it makes at
				// the deadline removes that tick.
				sendEmptyMessageDelayed(START_NUMBER, 1000);
				String nowText = calculateStr();
				CountdownTextView.this.setText(nowText);
				break;
			}
		}
	};

	public CountdownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		mHandler.sendEmptyMessage(START_NUMBER);
	}

	public void stop() {
		mHandler.removeMessages(START_NUMBER);
	}

	/**
	 * Returns the time left as m:ss, with whole hours dropped; 125 s left gives "2:05". Once the
	 * deadline has passed it returns "已失效".
	 */
	public String calculateStr() {
		// 系统/1000（转为秒）
		long nowTime = System.currentTimeMillis() / 1000;
		long timeNum = oldTime - nowTime;
		String middleText;
		if (timeNum < 0) {
			middleText = "已失效";
			stop();
		} else {
			// 换算分钟
			long min = timeNum % 3600 / 60;
			// 换算秒
			long second = timeNum % 60;
			if (second < 10) {
				middleText= min + ":0" + second;
			} else {
				middleText=min + ":" + second;
			}
		}
		return middleText;
	}

	/**
	 * Takes epoch seconds, the same unit as calculateStr, and sets the deadline 180 s later; 1000
	 * gives 1180.
	 */
	public void setTime(long oldTime) {
		// 在给定时间（秒）之后180秒失效
		this.oldTime = 180 + oldTime;
	}
}
