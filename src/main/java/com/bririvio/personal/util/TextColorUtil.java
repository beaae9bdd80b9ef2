/*
 * Builds styled text for a TextView by concatenating two or three strings and giving each one its
 * own foreground color, looked up from a color resource id.
 */
package com.bririvio.personal.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * 为Textview不同颜色的部分设置不同颜色的通用类
 * 
 */
public class TextColorUtil {

	public static SpannableStringBuilder setThirdTextColor(Context ctx,
			String sOne, int iColorOneRes, String sTwo, int iColorTwoRes,
			String sThree, int iColorThreeRes) {
		String text = sOne + sTwo + sThree;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// Span bounds are cumulative lengths, so "ab", "cde", "f" get ranges 0-2, 2-5 and 5-6;
		// with EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes that span's color.
		builder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
				iColorOneRes)), 0, sOne.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
				iColorTwoRes)), sOne.length(),
				(sOne.length() + sTwo.length()),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		builder.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
				iColorThreeRes)), sOne.length() + sTwo.length(),
				(sOne.length() + sTwo.length() + sThree.length()),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	public static SpannableStringBuilder setTwoTextColor(Context context,
			String sOne, int iColorOneRes, String sTwo, int iColorTwoRes) {
		// Both strings must be non-null: the concatenation would accept null, but the length calls
		// would throw.
		String text = sOne + sTwo;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder
				.setSpan(new ForegroundColorSpan(
						context.getResources().getColor(iColorOneRes)), 0,
						sOne.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				iColorTwoRes)), sOne.length(),
				(sOne.length() + sTwo.length()),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;

	}

}
