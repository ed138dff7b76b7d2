/*
 * Turns a suit entry of the cart response into a pack summary whose skuType follows its sType:
 * "16" becomes a gift pack, "11" a return pack and anything else a plain pack. The suit
 * constructor reads the check state, price, discount or reward, name and link. For full-gift suits
 * it then wraps every offered gift and registers the checked ones with addGift. Last, it wraps
 * each product as a CartResponseSku under the suit's promotion id and ORs their special flags into
 * its own. setSkuType later rewrites sType to match a new skuType.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.AbstractManSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.AbstractSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.ManFanGiftSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.ManZengSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Product;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Suit;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 购物车中的套装：组合套装(sType "4")、满赠(sType "16")、满返/满减(sType "11")
 */
public class CartResponseSuit extends CartPackSummary {

    public static final String STYPE_SUIT = "4";
    public static final String STYPE_MAN_ZENG = "16";
    public static final String STYPE_MAN_FAN = "11";

    /** 满赠是否可以选择赠品（已达到满赠条件） */
    public boolean canSelectMZGift;
    /** 活动页面链接 */
    public String mKeplerLink;

    private String name;
    private String priceShow;
    private String rePrice = "0";
    private double addMoney;
    private String promotionId;
    private String linkUrl;
    private String suitTip;
    private int specialId;
    private boolean checked;
    private int canSelectedGiftNum;
    private ArrayList<CartResponseGift> canSelectGifts;

    /**
     * 按购物车接口的套装格式解析。sType为String时使用它，否则按组合套装处理，
     * 之后setSkuType会按类型改写sType。
     */
    public CartResponseSuit(JSONObject jsonObject, String promoId, Object sType) {
        // The JSON is always read as a ManZengSuit whatever the type; a non-String sType falls
        // back to "4".
        this(jsonObject == null ? null : new Gson().fromJson(jsonObject.toString(), ManZengSuit.class),
                sType instanceof String ? (String) sType : STYPE_SUIT, promoId);
        // Falls back to the raw JSON name when neither the promotion note nor a Suit name set one;
        // optString gives "" for a missing key.
        if (jsonObject != null && TextUtils.isEmpty(name)) {
            name = jsonObject.optString("name");
        }
    }

    public CartResponseSuit(AbstractSuit suit, String sType, String promoId) {
        // A null suit keeps the promoId as pack id and a count of 1; otherwise the count is at
        // least 1.
        super(suit == null ? promoId : suit.getPromotionID(),
                suit == null ? 1 : Math.max(1, CartResponseSku.parseInt(suit.getNum())), sType);
        this.skuType = STYPE_MAN_ZENG.equals(sType) ? SKU_TYPE_GIFT
                : STYPE_MAN_FAN.equals(sType) ? SKU_TYPE_RETURN : SKU_TYPE_PACK;
        // The same id is passed below as promoId to every child sku and gift.
        this.promotionId = packId;
        if (suit == null) {
            return;
        }
        this.checked = "1".equals(suit.getCheckType());
        this.priceShow = CartResponseSku.formatPrice(suit.getPrice());
        // rePrice stays "0" unless the discount parses above zero; the reward below fills it only
        // in that case.
        if (CartResponseSku.parseDouble(suit.getDiscount()) > 0) {
            this.rePrice = suit.getDiscount();
        }
        if (suit.getPromotion() != null) {
            this.suitTip = suit.getPromotion().getPnote();
            this.name = suit.getPromotion().getPnote();
        }
        // A Suit's own non-empty name overrides the promotion note taken above.
        if (suit instanceof Suit && !TextUtils.isEmpty(((Suit) suit).getName())) {
            this.name = ((Suit) suit).getName();
        }
        if (suit instanceof AbstractManSuit) {
            AbstractManSuit manSuit = (AbstractManSuit) suit;
            // The string "0" counts as no link, as does an empty one.
            if (!"0".equals(manSuit.getActLinkUrl()) && !TextUtils.isEmpty(manSuit.getActLinkUrl())) {
                this.linkUrl = manSuit.getActLinkUrl();
                this.mKeplerLink = manSuit.getActLinkUrl();
            }
            if ("0".equals(this.rePrice) && CartResponseSku.parseDouble(manSuit.getReward()) > 0) {
                this.rePrice = manSuit.getReward();
            }
            this.canSelectMZGift = "1".equals(manSuit.getIsAchieved());
        }
        if (suit instanceof ManZengSuit) {
            ManZengSuit mzSuit = (ManZengSuit) suit;
            this.addMoney = mzSuit.getAddMoneyDouble();
            // Either the achieved flag or the suit's own canSelectMZGift enables gift selection.
            this.canSelectMZGift = this.canSelectMZGift || mzSuit.canSelectMZGift;
            // intValue truncates, so 2.9 allows 2 gifts.
            this.canSelectedGiftNum = mzSuit.getCanSelectedGiftNumDouble().intValue();
            if (mzSuit.getManGiftSkus() != null) {
                canSelectGifts = new ArrayList<CartResponseGift>();
                for (ManFanGiftSku giftSku : mzSuit.getManGiftSkus()) {
                    CartResponseGift gift = new CartResponseGift(giftSku, promotionId);
                    canSelectGifts.add(gift);
                    // 已选中的赠品
                    if (gift.isChecked()) {
                        // canSelectGifts keeps every offered gift, while only checked ones go into
                        // the selected gifts list.
                        addGift(gift);
                    }
                }
            }
        }
        if (suit.getProducts() != null) {
            for (Product product : suit.getProducts()) {
                CartResponseSku sku = new CartResponseSku(product, promotionId);
                // One cross-border product makes the whole suit carry SPECIAL_GLOBAL.
                specialId |= sku.getSpecialId();
                addSku(sku);
            }
        }
    }

    /**
     * 套装类型随条目类型改写：4组合套装，12满赠，9满返
     */
    @Override
    public void setSkuType(int skuType) {
        // Sku types other than the three leave sType unchanged.
        super.setSkuType(skuType);
        if (skuType == SKU_TYPE_GIFT) {
            this.sType = STYPE_MAN_ZENG;
        } else if (skuType == SKU_TYPE_RETURN) {
            this.sType = STYPE_MAN_FAN;
        } else if (skuType == SKU_TYPE_PACK) {
            this.sType = STYPE_SUIT;
        }
    }

    public String getSuitId() {
        return packId;
    }

    public String getName() {
        return name;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public String getRePrice() {
        return rePrice;
    }

    public double getAddMoney() {
        return addMoney;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSuitTip() {
        return suitTip;
    }

    public int getSpecialId() {
        return specialId;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 已选的赠品，元素都是CartResponseGift
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<CartResponseGift> getGifts() {
        // The raw cast checks no elements; an element of another type would fail with
        // ClassCastException only when read.
        return (ArrayList<CartResponseGift>) (ArrayList) gifts;
    }

    public ArrayList<CartResponseGift> getCanSelectGifts() {
        return canSelectGifts;
    }

    public int getCanSelectedGiftNum() {
        return canSelectedGiftNum;
    }
}
