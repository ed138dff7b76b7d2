/*
 * Builds a cart gift from either a JSON object or a parsed Sku, keeping its award type, id, raw
 * price and, for full-purchase gifts, the chosen state, add-on price and a shortfall message. The
 * JSON path converts through Gson and then uses the Sku constructor.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.ManFanGiftSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Sku;

import org.json.JSONObject;

/**
 * 购物车赠品（主商品赠品、附件或满赠可选赠品）
 */
public class CartResponseGift extends CartResponseSku {

    private int awardType;
    private String code;
    private String giftMsg;
    private String price;
    /**
     * Not set by either constructor; only setScore fills it.
     */
    private String score;

    public CartResponseGift(JSONObject jsonObject, String promoId) {
        // The JSON is parsed into ManFanGiftSku, so for non-null JSON the full-purchase branch
        // below always applies; null JSON passes a null sku.
        this(jsonObject == null ? null : new Gson().fromJson(jsonObject.toString(), ManFanGiftSku.class), promoId);
    }

    /**
     * type为"1"的赠品是附件，其余为赠品；满赠可选赠品的选中状态取giftSelectState
     */
    public CartResponseGift(Sku sku, String promoId) {
        // The parent constructor runs first and is handed the sku even when it is null.
        super(sku, promoId);
        if (sku != null) {
            // Existing doc: type "1" marks an accessory; the number is parsed with the shared
            // CartResponseSku helper.
            this.awardType = parseInt(sku.getType());
            this.code = sku.getId();
            this.price = sku.getPrice();
            if (sku instanceof ManFanGiftSku) {
                ManFanGiftSku giftSku = (ManFanGiftSku) sku;
                // Checked only when giftSelectState is exactly "1"; null or any other value leaves
                // the gift unchecked.
                this.setChecked("1".equals(giftSku.getGiftSelectState()));
                // 加价购的赠品显示加价金额；未达到金额要求的赠品带提示，不可选
                this.priceShow = formatPrice(giftSku.getGiftAddMoney());
                // The message embeds the raw giftNeedMoney string, so "12.5" appears as written
                // and is not reformatted to two decimals.
                if (parseDouble(giftSku.getGiftNeedMoney()) > 0) {
                    this.giftMsg = "还差" + giftSku.getGiftNeedMoney() + "元可选此赠品";
                }
            }
        }
    }

    public int getAwardType() {
        return awardType;
    }

    public String getCode() {
        return code;
    }

    public String getGiftMsg() {
        return giftMsg;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
