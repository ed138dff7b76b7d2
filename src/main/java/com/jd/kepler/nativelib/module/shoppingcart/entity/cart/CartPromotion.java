/*
 * Turns one selectable promotion from the cart reply into a serializable value with a numeric id,
 * title, numeric type and a 0/1 checked flag. All fields are set once in the constructor, and only
 * getters follow.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.SelectPromotion;

import java.io.Serializable;

/**
 * 商品可选促销：促销id、标题、类型和是否选中(1选中)
 */
public class CartPromotion implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private int type;
    private int checkType;

    /**
     * 由购物车返回的可选促销生成，sstate为"1"时表示已选中
     */
    public CartPromotion(SelectPromotion promotion) {
        // A null promotion leaves the defaults: id 0, title null, type 0 and checkType 0.
        if (promotion != null) {
            this.id = CartResponseSku.parseLong(promotion.getPid());
            this.title = promotion.getPnote();
            this.type = CartResponseSku.parseInt(promotion.getPtype());
            // TextUtils.equals accepts null, so a missing sstate gives 0; only the exact string
            // "1" gives 1, while "01" or " 1" give 0.
            this.checkType = TextUtils.equals("1", promotion.getSstate()) ? 1 : 0;
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getCheckType() {
        return checkType;
    }
}
