/*
 * Helpers for cart requests. They encode a pack or a single SKU as a seven-field comma-separated
 * commlist entry and map pack type codes. They also read the saved delivery area from
 * AddressPreferences, falling back to a default id and name string when nothing is saved. The area
 * getters all derive from getAreaId, so province and city come from the same saved value.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Cart;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackGiftSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuGiftSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.utils.AddressPreferences;

public class CartUtils {

    /**
     * Math.random as text, a value in [0, 1) such as "0.734".
     */
    public static String randomNumber() {
        return String.valueOf(Math.random());
    }

    /**
     * Fields are skuId, 0, count, skuId again, type, packId and promotionId. The SKU and count
     * come from the first must-have gift of a gift pack, else the first SKU, else the first gift,
     * else the pack itself.
     */
    public static String buildPackParam(final CartPackSummary pack) {

        String skuId;
        final String skuNum;
        final String promotionId;
        final String packId = pack.getPackId();

        if ((pack instanceof CartPackGiftSummary) && (!Cart.isEmpty(((CartPackGiftSummary) pack).getSkusMustGifts()))) {
            skuId = ((CartSkuGiftSummary) (((CartPackGiftSummary) pack).getSkusMustGifts().get(0))).getSkuId();
            promotionId = "" + ((CartSkuGiftSummary) (((CartPackGiftSummary) pack).getSkusMustGifts().get(0))).getPromotionId();
            skuNum = "" + ((CartPackGiftSummary) pack).getNum();
        } else if (!Cart.isEmpty(pack.getSkus())) {
            skuId = pack.getSkus().get(0).getSkuId();
            skuNum = "" + pack.getSkus().get(0).getNum();
            promotionId = "0";
        } else if (!Cart.isEmpty(pack.getGifts())) {
            skuId = pack.getGifts().get(0).getSkuId();
            skuNum = "" + pack.getGifts().get(0).getNum();
            promotionId = "0";
        } else {
            skuId = pack.getPackId();
            skuNum = "" + pack.getNum();
            promotionId = "0";
        }

        final String sTypeAs;
        // Type 4 stays 4 without conversion, skuId becomes the suit's promotion id or the pack id,
        // and the fourth field is left empty. E.g. a plain pack "P1" of type 4 whose first SKU has
        // num 2 gives "P1,0,2,,4,P1,0".
        if ("4".equals(pack.getsType())) {
            sTypeAs = "4";
            if (pack instanceof CartResponseSuit) {
                skuId = ((CartResponseSuit) pack).getPromotionId();
            } else {
                skuId = pack.getPackId();
            }
        } else {
            // getsType() must be non-null here, since convertSType calls equals on it.
            sTypeAs = convertSType(pack.getsType(), null);
        }

        return String.format("%s,%s,%s,%s,%s,%s,%s",
                skuId,
                0,
                skuNum,
                "4".equals(sTypeAs) ? "" : skuId,
                sTypeAs,
                packId,
                promotionId);
    }

    /**
     * E.g. a plain SKU "100" with num 2 gives "100,0,2,100,1,0,0"; a gift with promotion id 7
     * gives "100,0,2,100,1,,7".
     */
    public static String buildSkuParam(final CartSkuSummary sku) {

        final String skuId = sku.getSkuId();
        final String promotionId;
        final String packId;

        if (sku instanceof CartSkuGiftSummary) {
            promotionId = "" + ((CartSkuGiftSummary) sku).getPromotionId();
            packId = "";
        } else {
            promotionId = "0";
            packId = "0";
        }

        return String.format("%s,%s,%s,%s,%s,%s,%s",
                skuId, 0, sku.getNum(), skuId, 1, packId, promotionId);
    }

    /**
     * 套装，赠品需要转化
     */
    public static String convertSType(final String sTypeAs, final String packId) {

        // Maps 4 to 5, 16 to 13 and 11 to 11; any other code yields an empty string.
        String sType = "";
        if (sTypeAs.equals("4")) {
            sType = "5";
        } else if (sTypeAs.equals("16")) {
            sType = "13";
        } else if (sTypeAs.equals("11")) {
            sType = "11";
        }
        return sType;
    }

    /**
     * 省ID-市ID-区县ID-街道ID
     */
    public static String getAreaIdDashed() {

        // E.g. the default "1_72_2799" becomes "1-72-2799".
        return getAreaId().replaceAll("_", "-");
    }

    /**
     * 省ID_市ID_区县ID_街道ID
     */
    public static String getAreaIdUnderscored() {

        return getAreaId().replaceAll("-", "_");
    }

    public static String getProvinceId() {

        return getAreaIdDashed().split("-")[0];
    }

    public static String getCityId() {

        // Throws ArrayIndexOutOfBoundsException when the saved id has no separator.
        return getAreaIdDashed().split("-")[1];
    }

    public static String getCityName() {

        final String text;
        final String net = AddressPreferences.getThirdAddressNames();
        if (TextUtils.isEmpty(net)) {
            text = "北京 朝阳区 三环以内";
        } else {
            text = net;
        }
        // Takes the second space-separated word, which for the default string is its middle word;
        // fewer than two words give an empty string.
        final String[] names = text.split(" ");
        return names.length >= 2 ? names[1] : "";
    }

    private static String getAreaId() {

        String text = "";
        final String net = AddressPreferences.getThirdAddressIds();
        if (TextUtils.isEmpty(net)) {
            // Used whenever no ids are saved, so every area getter still returns a value.
            text = "1_72_2799";
        } else {
            text = net;
        }
        return text;
    }
}
