/*
 * Formats timestamps for display, either with fixed date patterns or as relative labels such as
 * minutes, days or weeks ago, built from string resources. getNewsTimeString and getTimeString
 * compare the calendar year and month with now, and pass only recent items to the private
 * elapsed-time formatter. Units differ: some methods take seconds, others milliseconds.
 */
package com.bririvio.personal.util;

import android.content.Context;

import com.bririvio.personal.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTools {
	static final String TAG = "TimeTools";

	/** 时间秒格式化 */
	public static String film_getDate(long seconds_) {
		Calendar calendar = Calendar.getInstance();
		long millisecond = seconds_ * 1000;
		calendar.setTimeInMillis(millisecond);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(calendar.getTime());
	}

	/**
	 * 把毫秒时间格式化为 月-日 时:分
	 * */
	public static String getDateString(long curTime) {
		String curDateStr = null;
		Date date = new Date(curTime);

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		curDateStr = sdf.format(date);

		return curDateStr;
	}

	/**
	 * Turns an elapsed time in milliseconds into its largest whole unit; for example, 10 days
	 * gives 10/7 = 1 plus week_ago, and 3 h 20 min gives 3 plus hour_ago, while a negative span
	 * gives latest.
	 */
	private static String getDateString(Context context, long targetTime) {
		String dateString = "";
		if (targetTime < 0) {
			dateString = context.getString(R.string.latest);
		} else {
			long data = targetTime / (1000 * 60 * 60 * 24);

			if (data >= 7) {
				dateString = data / 7 + context.getString(R.string.week_ago);
			} else {
				if (data > 0) {
					dateString = data
							+ context.getString(R.string.day_ago);
				} else {
					data = targetTime / (1000 * 60 * 60);
					if (data > 0) {
						dateString = data
								+ context.getString(R.string.hour_ago);
					} else {
						data = targetTime / (1000 * 60);
						if (data >= 1) {
							dateString = data
									+ context.getString(R.string.minute_ago);
						} else {
							// Here data is already 0, so the subtraction has no effect and the
							// result is whole seconds, 0 to 59.
							data = targetTime / 1000 - data * 60;
							dateString = data
									+ context.getString(R.string.second_ago);
						}
					}
				}
			}
		}
		return dateString;
	}

	/**
	 * timeStr must be a decimal count of seconds; otherwise Long.valueOf throws
	 * NumberFormatException.
	 */
	public static String getNewTimeString(Context context, String timeStr) {
		Date date = new Date();
		long newsTime = Long.valueOf(timeStr);
		newsTime = newsTime * 1000;
		Date newNewsTime = new Date(newsTime);
		String timeString = "";
		if (newNewsTime.getYear() == date.getYear()) {
			if ((newNewsTime.getDate() == date.getDate())
					&& (newNewsTime.getMonth() == date.getMonth())) {

				// A time later today gives a negative difference, so it also shows 刚刚.
				if ((date.getTime() - newsTime) < 60 * 60 * 1000) {
					if ((date.getTime() - newsTime) < 60 * 1000)
						timeString = "刚刚";
					else
						timeString = (date.getTime() - newsTime) / (60 * 1000)
								+ "分钟前";
				} else {
					String dayString = "今天";
					SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
					timeString = dayString + "  "
							+ sdfTime.format(newNewsTime).toString();
				}
			} else {
				SimpleDateFormat sdfTime = new SimpleDateFormat(
						"MM-dd HH:mm");
				timeString = sdfTime.format(newNewsTime).toString();
			}
		} else {
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");

			timeString = sdfTime.format(newNewsTime).toString();
		}

		return timeString;
	}

	public static String getNewsTimeString(Context context, long newsTime) {
		Date date = new Date();
		Date newNewsTime = new Date(newsTime);
		String timeString = ""
				+ new SimpleDateFormat("yyyy-MM-dd").format(newNewsTime);

		if (date.getYear() == newNewsTime.getYear()) { // 判断是不是同一年
			int deltaMonth = (date.getMonth()) - (newNewsTime.getMonth());
			// A negative deltaMonth, meaning a later month this year, also reaches the relative
			// branch, where the future time gives latest; March 20 seen on April 10 has deltaDay
			// -10 and shows a relative label, while March 5 keeps its date.
			if (deltaMonth <= 1) {
				int deltaDay = date.getDate() - newNewsTime.getDate();
				if (deltaMonth == 1) {
					if (deltaDay < 0) {
						timeString = getDateString(context, date.getTime()
								- newsTime);
					}
				} else {
					timeString = getDateString(context, date.getTime()
							- newsTime);
				}
			}
		}

		return timeString;
	}

	public static String getNowTime(long curTime) {
		String curDateStr = null;
		Date date = new Date(curTime);

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		curDateStr = sdf.format(date);

		return curDateStr;
	}

	/**
	 * 把秒时间格式化为 年-月-日 时:分
	 * */
	public static String getPublishDate(long curTime) {
		String curDateStr = null;
		Date date = new Date(curTime * 1000);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		curDateStr = sdf.format(date);
		return curDateStr;
	}

	/**
	 * 得到time的描述
	 * */
	public static String getTimeString(Context context, long newsTime) {
		Date date = new Date();
		Date newNewsTime = new Date(newsTime);
		String timeString = ""
				+ new SimpleDateFormat("yyyy-MM-dd").format(newNewsTime);

		if (date.getYear() != newNewsTime.getYear()) { // 判断是不是同一年
			return timeString;
		} else {
			int deltaMonth = date.getMonth() - newNewsTime.getMonth();
			// Three, two or one month back steps down one label when today's day of month is
			// before the item's; a negative deltaMonth matches no branch and keeps the yyyy-MM-dd
			// date.
			if (deltaMonth > 3) {
				timeString = new String(deltaMonth
						+ context.getString(R.string.mouth_ago));

			} else {
				int deltaDay = date.getDate() - newNewsTime.getDate();
				if (deltaMonth == 3) {
					if (deltaDay >= 0)
						timeString = context
								.getString(R.string.three_mouth_ago);
					else
						timeString = context
								.getString(R.string.two_mouth_ago);
				} else if (deltaMonth == 2) {
					if (deltaDay >= 0)
						timeString = context
								.getString(R.string.two_mouth_ago);
					else
						timeString = context
								.getString(R.string.one_mouth_ago);

				} else if (deltaMonth == 1) {
					if (deltaDay >= 0) {
						timeString = context
								.getString(R.string.one_mouth_ago);
					} else
						timeString = getDateString(context, date.getTime()
								- newsTime);
				} else if (deltaMonth == 0) {
					timeString = getDateString(context, date.getTime()
							- newsTime);
				}
			}
		}
		return timeString;
	}

	/**
	 * 根据传进来的秒时间转换年月日
	 * */
	public static String getYMDString(long secondTimes, String pattern) {
		// An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
		Date date = new Date(secondTimes * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
}
