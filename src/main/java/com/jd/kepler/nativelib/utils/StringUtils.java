/*
 * Extracts the JSON argument from JavaScript callback text, joins arrays with a separator, and
 * maps a day number to a label.
 */
package com.jd.kepler.nativelib.utils;

import android.text.TextUtils;

public class StringUtils {

    public static String unwrapJsCall(String javascript) {
        String json = "";
        if (!TextUtils.isEmpty(javascript)) {
            if (javascript.startsWith("android")) {
                // substring(8) skips "android" plus one more character, e.g. android({"a":1})
                // gives body {"a":1}) and then json {"a":1}; a body opening with neither [ nor {
                // leaves json empty, and an input of eight characters or fewer throws
                // StringIndexOutOfBoundsException.
                String body = javascript.substring(8);
                if (body.substring(0, 1).equals("[")) {
                    json = body.substring(0, body.lastIndexOf("]") + 1);
                } else if (body.substring(0, 1).equals("{")) {
       				json = body.substring(0, body.lastIndexOf("}") + 1);
       			}
       		} else if (javascript.startsWith("try{android(")) {
                String end = ")}catch (e){if (window.confirm_badJs) {window.confirm_badJs(e)}}";
                // Every occurrence of the prefix and of the exact catch suffix is removed; any
                // other suffix stays in the result.
                json = javascript.replace("try{android(", "").replace(end, "");
       		} else if (javascript.startsWith("try {cbOrderview(")) {
                String end = ")}catch (e){if (window.confirm_badJs) {window.confirm_badJs(e)}}";
                json = javascript.replace("try {cbOrderview(", "").replace(end, "");
       		} else if (javascript.startsWith("try {cbConfirm(")) {
                String end = ")}catch (e){if (window.confirm_badJs) {window.confirm_badJs(e)}}";
                json = javascript.replace("try {cbConfirm(", "").replace(end, "");
       		} else if (javascript.startsWith("try{cbLoadJdDefAddr(")) {
                String end = ")}catch (e){if (window.confirm_badJs) {window.confirm_badJs(e)}}";
                json = javascript.replace("try{cbLoadJdDefAddr(", "").replace(end, "");
       		} else {
                json = javascript;
       		}
       	}
       	return json;
       }
    
    public static String join(Object[] array, String separator) {
		if (array == null) {
			return "";
		} else {
			StringBuffer buf = new StringBuffer();
			int max = array.length;
			for (int i = 0; i < max; i++) {
				// String.valueOf turns null elements into "null"; e.g. [1, 2, 3] with "," gives
				// "1,2,3", and an empty array gives "".
				buf.append(String.valueOf(array[i]));
				// 如果不是最后一个元素，就输出分隔符
				if (i < max - 1) {
					buf.append(separator);
				}
			}
			return buf.toString();
		}
	}
    
    public static String getWeekdayName(String weekno){
    	String wName="";
    	if (!TextUtils.isEmpty(weekno)&&TextUtils.isDigitsOnly(weekno)) {
			String[] weekName={"今天","周一","周二","周三","周四", "周五", "周六", "周日"};
			try {
				int n=Integer.parseInt(weekno);
				// 0 picks the first label and 1 to 7 the rest; 8 and up, or digit strings
				// overflowing int, give an empty string.
				if (n<weekName.length) {
					wName=weekName[n];
				}
			} catch (NumberFormatException e) {
				wName="";
			}
		}
    	return wName;
    }
}
