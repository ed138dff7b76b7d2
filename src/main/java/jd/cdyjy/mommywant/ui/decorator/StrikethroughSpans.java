/*
 * Wraps a string in a SpannableString that is struck through from its first character to its last.
 */
package jd.cdyjy.mommywant.ui.decorator;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

/**
 * 删除线封装
 */
public class StrikethroughSpans {
    /**
     * 生成带删除线SpannableString
     */
    public static SpannableString strikethrough(final String text) {
        // Null or empty text gives null rather than an empty span.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();// 删除线
        // The inclusive start lets text inserted at index 0 join the strikethrough.
        spannableString.setSpan(strikethroughSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
