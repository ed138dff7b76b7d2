/*
 * Builds badge spans and puts badge text at the front of a builder. The two factory methods differ
 * only in fill color. applySpan inserts the text at the front of a SpannableStringBuilder and
 * covers exactly those characters with the given span.
 */
package jd.cdyjy.mommywant.ui.decorator;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import jd.cdyjy.mommywant.util.DeviceInfo;

/**
 * 装饰器工厂类
 */
public class DecoratorFactory {

    /**
     * 创建灰色背景的装饰器
     */
    public static RoundBackgroundSpan createGrayBadge() {
        // Badge text is 2dp smaller than the paint's text, with square corners and no outline.
        // Padding, right inset and vertical inset are 2dp each.
        return new RoundBackgroundSpan(Color.WHITE, DeviceInfo.dpToPx(-2), 0xFF853476,
                0, 0, 0, DeviceInfo.dpToPx(2), 0, DeviceInfo.dpToPx(2), DeviceInfo.dpToPx(2), 0);
    }

    /**
     * 创建红色背景的装饰器
     */
    public static RoundBackgroundSpan createRedBadge() {
        return new RoundBackgroundSpan(Color.WHITE, DeviceInfo.dpToPx(-2), 0xFFFF6F72,
                0, 0, 0, DeviceInfo.dpToPx(2), 0, DeviceInfo.dpToPx(2), DeviceInfo.dpToPx(2), 0);
    }

    /**
     * 设置装饰器
     */
    public static void applySpan(String text, RoundBackgroundSpan spannableString, SpannableStringBuilder spannableStringBuilder) {
        // Empty text, or a null span or builder, leaves the builder unchanged.
        if (TextUtils.isEmpty(text) || spannableString == null || spannableStringBuilder == null) {
            return;
        }
        final int textLength = text.length();
        // The badge goes before any existing content. Its exclusive start means a later insert at
        // index 0 stays outside this span.
        spannableStringBuilder.insert(0, text);
        spannableStringBuilder.setSpan(spannableString, 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
