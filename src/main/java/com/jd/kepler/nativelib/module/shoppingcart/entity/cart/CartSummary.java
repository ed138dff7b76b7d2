/*
 * Base type for cart line entries, plus the factory that turns a promotion's JSON item array into
 * them. toList reads each element's itemType and builds a CartResponseSku for single items or a
 * CartResponseSuit for pack, gift and return types. It stamps the type onto the new object with
 * setSkuType and passes the promoId through to each constructor.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车商品概要信息
 *
 */
public class CartSummary {
    public static final int SKU_TYPE_SINGLE = 1;
    public static final int SKU_TYPE_PACK = 4;
    public static final int SKU_TYPE_RETURN = 9;
    public static final int SKU_TYPE_GIFT = 12;

    protected int skuType;

    /**
     * Returns null for a null or empty array. Elements with a missing itemType (read as -1), or
     * any code other than 1, 4, 9 or 12, are skipped without notice, so the result can be shorter
     * than the input.
     */
    public static ArrayList<? super CartSummary> toList(JSONArray jsonArr, String promoId) {

        ArrayList<? super CartSummary> cartSumList = null;
        if (jsonArr != null && jsonArr.length() != 0) {

            cartSumList = new ArrayList<CartSummary>();
            int itemType;
            JSONObject itemObj;
            for (int i = 0, len = jsonArr.length(); i < len; i++) {

                itemObj = jsonArr.optJSONObject(i);
                itemType = itemObj.optInt("itemType", -1);
                JSONObject suitObj = itemObj.optJSONObject("item");
                switch (itemType) {
                    case SKU_TYPE_SINGLE:
                        CartResponseSku cartResponseSku = new CartResponseSku(suitObj, promoId);
                        cartResponseSku.setSkuType(itemType);
                        cartSumList.add(cartResponseSku);
                        break;
                    case SKU_TYPE_PACK:
                    case SKU_TYPE_GIFT:
                    case SKU_TYPE_RETURN:
                        CartResponseSuit cartResponseSuit = new CartResponseSuit(suitObj, promoId, null);
                        cartResponseSuit.setSkuType(itemType);
                        cartSumList.add(cartResponseSuit);
                        break;
                    default:
                        break;
                }
            }
        }

        return cartSumList;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }
}
