/*
 * Formats numbers with DecimalFormat patterns in the default locale, building a new formatter per
 * call so no formatter state is shared between threads.
 */
package com.jd.kepler.nativelib.utils;

import java.text.DecimalFormat;

public class DecimalFormatUtils {

	public static String formatTwoDecimals(double source) {
		// 小数点不足两位会补0例如3.00，
		return new DecimalFormat("0.00").format(source);
	}

	public static String formatDecimal(double source, String pattern) {
		return new DecimalFormat(pattern).format(source);
	}

	public static String formatDecimal(long source, String pattern) {
		return new DecimalFormat(pattern).format(source);
	}
}
