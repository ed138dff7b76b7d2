/*
 * Turns the cart reply into shops and keeps totals derived from them: item count, checked item
 * count, the OR of checked skus' special flags, the total price and its display text. Counts are
 * computed by walking every shop's entries, counting skus inside suits too. After check states
 * change, callers run updateSelectShop to recompute shop checks, price and checked counts;
 * updateCartNum recomputes the total count. clone gives a copy whose shop list can be filtered
 * without touching the original.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Cart;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.VenderCart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购物车内容：店铺列表、商品数量、勾选数量与价格，由购物车接口返回的Cart转化而来
 */
public class CartResponseInfo implements Cloneable {

    /** 图书与非图书商品的单品最大购买数量 */
    public static final int LIMIT_BOOK_NUM = 999;
    /**
     * These limits are copied into limitBookNum and limitNotBookNum and nothing in this class
     * changes those copies.
     */
    public static final int LIMIT_NOT_BOOK_NUM = 200;

    private ArrayList<CartResponseShop> cartResponseShops = new ArrayList<CartResponseShop>();
    private int num;
    private int checkedWareNum;
    private int limitBookNum = LIMIT_BOOK_NUM;
    private int limitNotBookNum = LIMIT_NOT_BOOK_NUM;
    /**
     * Bitwise OR of the special flags of all checked skus; rebuilt by updateCheckedNum.
     */
    private int specialId;
    /**
     * Kept as the text from the reply; a missing total leaves "0". updateSelectShop replaces it
     * with a two-decimal sum.
     */
    private String price = "0";
    private String rePrice = "0";
    private String priceShow;
    /**
     * The first non-null panic promotion found among the skus; see updateCheckedNum.
     */
    private CartPanicPromotion panicPromotion;

    public CartResponseInfo(Cart cart) {
        // A null cart leaves no shops, price "0" and both counts 0; null shop entries are skipped.
        if (cart != null) {
            if (cart.getVenderCart() != null) {
                for (VenderCart venderCart : cart.getVenderCart()) {
                    if (venderCart != null) {
                        cartResponseShops.add(new CartResponseShop(venderCart));
                    }
                }
            }
            if (cart.getTotalPrice() != null) {
                price = cart.getTotalPrice();
            }
            if (cart.getTotalDiscount() != null) {
                rePrice = cart.getTotalDiscount();
            }
        }
        // Formatted even when the cart is null, so price "0" still gets display text.
        priceShow = CartResponseSku.formatPrice(price);
        // Both counts walk cartResponseShops, so they must run after the shops are built.
        updateCartNum();
        updateCheckedNum();
    }

    public ArrayList<CartResponseShop> getCartResponseShops() {
        return cartResponseShops;
    }

    public void setCartResponseShops(ArrayList<CartResponseShop> cartResponseShops) {
        this.cartResponseShops = cartResponseShops;
    }

    /**
     * 套装内商品数量按套装份数计算
     */
    private int countItems(boolean checkedOnly) {
        // Example: a combo suit with num 2 holding skus of num 1 and 3 counts 2 × (1 + 3) = 8; the
        // same skus in a full-return suit count 1 + 3 = 4.
        int count = 0;
        for (CartResponseShop shop : cartResponseShops) {
            for (CartSummary summary : shop.getCartSummary()) {
                if (summary instanceof CartResponseSku) {
                    CartResponseSku sku = (CartResponseSku) summary;
                    if (!checkedOnly || sku.isChecked()) {
                        count += sku.getNum();
                    }
                } else if (summary instanceof CartResponseSuit) {
                    CartResponseSuit suit = (CartResponseSuit) summary;
                    // Only combo suits multiply by the suit count; the other suit types count each
                    // inner sku once.
                    int times = CartResponseSuit.STYPE_SUIT.equals(suit.getsType()) ? suit.getNum() : 1;
                    for (CartSkuSummary sku : suit.getSkus()) {
                        // Inner entries are cast to CartResponseSku, so suits must hold
                        // CartResponseSku items; the suit's own checked state is not considered,
                        // only each inner sku's.
                        if (!checkedOnly || ((CartResponseSku) sku).isChecked()) {
                            count += sku.getNum() * times;
                        }
                    }
                }
            }
        }
        return count;
    }

    private void updateCheckedNum() {
        checkedWareNum = countItems(true);
        // Reset before the OR so flags of skus that became unchecked drop out; e.g. checked skus
        // with flags 1 and 4 give 5.
        specialId = 0;
        for (CartResponseSku sku : getAllSku()) {
            if (sku.isChecked()) {
                specialId |= sku.getSpecialId();
            }
            // Taken from any sku, checked or not, and never reset, so the first promotion found
            // stays across later updates.
            if (panicPromotion == null && sku.getPanicPromotion() != null) {
                panicPromotion = sku.getPanicPromotion();
            }
        }
    }

    /**
     * 重新计算购物车商品总数
     */
    public void updateCartNum() {
        // updateSelectShop does not call this, so run it after items are added or removed.
        num = countItems(false);
    }

    /**
     * 按当前店铺列表重新计算店铺勾选状态、勾选数量与价格
     */
    public void updateSelectShop() {
        // Each shop's check is recomputed first; the price is the sum of every shop's vendorPrice,
        // whether or not the shop is checked.
        double total = 0;
        for (CartResponseShop shop : cartResponseShops) {
            shop.updateChecked();
            total += shop.getVendorPrice();
        }
        // Locale.US keeps the dot as decimal mark; e.g. shop prices 10.5 and 3 give "13.50".
        price = String.format(Locale.US, "%.2f", total);
        priceShow = CartResponseSku.formatPrice(price);
        updateCheckedNum();
    }

    /**
     * 全部商品：单品与套装内商品
     */
    public List<CartResponseSku> getAllSku() {
        // Entries follow shop order and, within a shop, entry order, with each suit's skus listed
        // in place of the suit.
        List<CartResponseSku> all = new ArrayList<CartResponseSku>();
        for (CartResponseShop shop : cartResponseShops) {
            for (CartSummary summary : shop.getCartSummary()) {
                if (summary instanceof CartResponseSku) {
                    all.add((CartResponseSku) summary);
                } else if (summary instanceof CartResponseSuit) {
                    for (CartSkuSummary sku : ((CartResponseSuit) summary).getSkus()) {
                        all.add((CartResponseSku) sku);
                    }
                }
            }
        }
        return all;
    }

    public List<String> getAllSkuId() {
        List<String> ids = new ArrayList<String>();
        for (CartResponseSku sku : getAllSku()) {
            // Null ids are skipped and repeats dropped, keeping the first-seen order.
            if (sku.getSkuId() != null && !ids.contains(sku.getSkuId())) {
                ids.add(sku.getSkuId());
            }
        }
        return ids;
    }

    /**
     * Only standalone skus; skus inside suits are left out, unlike getAllSku.
     */
    public ArrayList<CartResponseSku> getSkus() {
        ArrayList<CartResponseSku> skus = new ArrayList<CartResponseSku>();
        for (CartResponseShop shop : cartResponseShops) {
            for (CartSummary summary : shop.getCartSummary()) {
                if (summary instanceof CartResponseSku) {
                    skus.add((CartResponseSku) summary);
                }
            }
        }
        return skus;
    }

    public ArrayList<CartResponseSuit> getSuits() {
        ArrayList<CartResponseSuit> suits = new ArrayList<CartResponseSuit>();
        for (CartResponseShop shop : cartResponseShops) {
            for (CartSummary summary : shop.getCartSummary()) {
                if (summary instanceof CartResponseSuit) {
                    suits.add((CartResponseSuit) summary);
                }
            }
        }
        return suits;
    }

    /**
     * 全部赠品：商品的赠品与套装已选的赠品
     */
    public ArrayList<CartResponseGift> getGifts() {
        // Sku gifts come from getAllSku, so gifts of skus inside suits are included; suit-level
        // gifts follow them.
        ArrayList<CartResponseGift> gifts = new ArrayList<CartResponseGift>();
        for (CartResponseSku sku : getAllSku()) {
            if (sku.getMustGifts() != null) {
                gifts.addAll(sku.getMustGifts());
            }
        }
        for (CartResponseSuit suit : getSuits()) {
            gifts.addAll(suit.getGifts());
        }
        return gifts;
    }

    public int getNum() {
        return num;
    }

    public int getCheckedWareNum() {
        return checkedWareNum;
    }

    public int getLimitBookNum() {
        return limitBookNum;
    }

    public int getLimitNotBookNum() {
        return limitNotBookNum;
    }

    public int getSpecialId() {
        return specialId;
    }

    public String getPrice() {
        return price;
    }

    public String getRePrice() {
        return rePrice;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public CartPanicPromotion getPanicPromotion() {
        return panicPromotion;
    }

    /**
     * 复制一份，店铺列表为新列表（店铺对象共用），过滤店铺时不影响原数据
     */
    @Override
    public CartResponseInfo clone() {
        try {
            // Shallow copy: the new list holds the same shop objects, so changing a shop's checked
            // state or price shows in both copies.
            CartResponseInfo info = (CartResponseInfo) super.clone();
            info.cartResponseShops = new ArrayList<CartResponseShop>(cartResponseShops);
            return info;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here.
            return this;
        }
    }
}
