/*
 * Adds doubles through their decimal string forms, so add(0.1, 0.2) returns 0.3 instead of
 * 0.30000000000000004, and formats to two decimals.
 */
package com.jd.kepler.nativelib.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static String formatTwoDecimals(double source) {
		// 小数点不足两位会补0例如3.00，
		return new DecimalFormat("#0.00").format(source);
	}
}
