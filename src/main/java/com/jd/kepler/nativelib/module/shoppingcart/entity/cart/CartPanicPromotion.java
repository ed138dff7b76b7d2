/*
 * Serializable holder for an icon, tip and time read from one JSON object.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.io.Serializable;

import org.json.JSONObject;

public class CartPanicPromotion implements Serializable {
    private String icon;
    private String tip;
    private long time;

    public CartPanicPromotion(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString gives an empty string and optLong zero for missing keys; a null object
            // leaves icon and tip null and time zero.
            icon = jsonObject.optString("icon");
            tip = jsonObject.optString("tip");
            time = jsonObject.optLong("time");
        }
    }

    public String getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }

    public String getTip() {
        return tip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
