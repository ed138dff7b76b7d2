/*
 * Price label entity read from JSON, holding a tag name, a price range text and a check type.
 * toList builds one label per array element and keeps only labels that have both a name and a
 * range. The getters turn missing values into "" or 0, so callers need no null checks.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.utils.JSONArrayProxy;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;

/**
 * 价格标识 实体类
 */
public class PriceTag {

    private String tagName;
    private Integer checkType;
    private String priceRange;

    public PriceTag() {

    }

    /**
     * A null object leaves all three fields null, which the getters then report as "" and 0.
     */
    public PriceTag(JSONObjectProxy priceTag) {

        if (priceTag != null) {
            this.setTagName(priceTag.optString("tagName"));
            this.setPriceRange(priceTag.optString("priceRange"));
            this.setCheckType(priceTag.optInt("checkType"));
        }
    }

    /**
     * Always returns a list, possibly empty. Any exception in the loop is logged and stops
     * parsing, but labels added before it are kept: if the third element fails, the valid labels
     * among the first two are still returned.
     */
    public static ArrayList<PriceTag> toList(JSONArrayProxy jsonArr) {

        ArrayList<PriceTag> recommendList = new ArrayList<PriceTag>();
        if (jsonArr != null) {
            try {
                for (int i = 0, len = jsonArr.length(); i < len; i++) {
                    PriceTag tag = new PriceTag(jsonArr.getObjectProxy(i));
                    if (!TextUtils.isEmpty(tag.getTagName()) && !TextUtils.isEmpty(tag.getPriceRange())) {
                        recommendList.add(tag);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError("ServerIcon", e.getMessage());
            }
        }
        return recommendList;
    }

    public Integer getCheckType() {
        return checkType == null ? 0 : checkType;
    }

    public String getPriceRange() {
        return TextUtils.isEmpty(priceRange) ? "" : priceRange;
    }

    public String getTagName() {
        return TextUtils.isEmpty(tagName) ? "" : tagName;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
