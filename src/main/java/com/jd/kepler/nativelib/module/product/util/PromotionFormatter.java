package com.jd.kepler.nativelib.module.product.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns one promotion map of the new promotion reply ("pis": type code -> text, plus "pid" and
 * "adurl") into display text. Gift types ("10" 赠品, "29" 满赠) carry a JSON gift array before
 * "!@@!" and the description after it.
 */
public class PromotionFormatter {

    private static final Map<String, String> LABELS = new HashMap<String, String>();

    static {
        LABELS.put("1", "直降");
        LABELS.put("2", "多买优惠");
        LABELS.put("3", "加价购");
        LABELS.put("10", "赠品");
        LABELS.put("15", "满减");
        LABELS.put("19", "满减");
        LABELS.put("29", "满赠");
    }

    /**
     * Summary as "title]text": the title is the promotion label, the text its description. With a
     * giftIndex of 0 or more only the gift types are read. Returns "" when the map holds no
     * promotion text.
     */
    public static String buildSummary(HashMap<String, String> promotion, int giftIndex, String jl, String hit) {
        if (promotion == null) {
            return "";
        }
        String key = findKey(promotion, giftIndex);
        if (key == null) {
            return "";
        }
        return label(key) + "]" + describe(promotion.get(key));
    }

    /**
     * One line for the log: "label：text", followed by jl and hit when given.
     */
    public static String format(HashMap<String, String> promotion, int giftIndex, String jl, String hit) {
        String summary = buildSummary(promotion, giftIndex, jl, hit);
        if (summary.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(summary.replace("]", "："));
        if (!TextUtils.isEmpty(jl)) {
            sb.append(" jl=").append(jl);
        }
        if (!TextUtils.isEmpty(hit)) {
            sb.append(" hit=").append(hit);
        }
        return sb.toString();
    }

    private static String findKey(HashMap<String, String> promotion, int giftIndex) {
        if (giftIndex > -1) {
            if (promotion.containsKey("10")) {
                return "10";
            }
            if (promotion.containsKey("29")) {
                return "29";
            }
            return null;
        }
        for (String key : promotion.keySet()) {
            if (!"pid".equals(key) && !"adurl".equals(key) && !TextUtils.isEmpty(promotion.get(key))) {
                return key;
            }
        }
        return null;
    }

    private static String label(String key) {
        String label = LABELS.get(key);
        return label == null ? "促销" : label;
    }

    private static String describe(String value) {
        if (value == null) {
            return "";
        }
        int sep = value.indexOf("!@@!");
        if (sep >= 0) {
            return value.substring(sep + 4);
        }
        // A gift array without description shows no text.
        return value.startsWith("[") ? "" : value;
    }
}
