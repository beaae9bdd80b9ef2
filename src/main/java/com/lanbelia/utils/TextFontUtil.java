/*
 * Applies a large and a small absolute text size to two ranges of one string, then sets the styled
 * result on a TextView.
 */
package com.lanbelia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class TextFontUtil {
	public static void setText(TextView tv, int biggerStar, int biggerEnd, int smallerStar, int smallerEnd, String text) {
		Spannable span = new SpannableString(text);
		// AbsoluteSizeSpan(int) measures in pixels, so 20 and 14 do not scale with screen density;
		// setSpan throws IndexOutOfBoundsException if a range falls outside the text.
		span.setSpan(new AbsoluteSizeSpan(20), biggerStar, biggerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 大字体
		span.setSpan(new AbsoluteSizeSpan(14), smallerStar, smallerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 小字体
		tv.setText(span);
	}
}
