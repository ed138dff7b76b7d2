/*
 * Deletes every span from < to the next >; a null source comes back null.
 */
package com.jd.kepler.nativelib.utils;

public class HtmlUtils {
	public static String stripTags(String source) {
		String result;
		try {
			result = source.replaceAll("<[^>]*>", "");
		} catch (Exception e) {
			result = source;
		}
		return result;
	}
}
