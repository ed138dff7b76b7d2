/*
 * Builds one seller's cart section from the reply: seller and shop ids, shop price and cashback,
 * then single products and the three suit kinds as entries in cartSummary. It then derives the
 * seller type from the seller id and the items' global flag, and computes the shop check from the
 * entries. updateChecked is also called by CartResponseInfo.updateSelectShop after entries change.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.AbstractSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.PopInfo;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Product;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.VenderCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中一个商家（店铺）的商品，由购物车接口返回的VenderCart转化而来
 */
public class CartResponseShop {

    /** 京东自营商家id */
    public static final int VENDER_ID_SELF = 8888;
    /** 店铺类型：普通店铺、京东自营、跨境 */
    public static final int VENDER_TYPE_POP = 0;
    /**
     * Values stored in venderType; see the end of the constructor for how one is chosen.
     */
    public static final int VENDER_TYPE_JD = 99;
    public static final int VENDER_TYPE_GLOBAL = 3;

    /**
     * -1 stays when popInfo or its vid is missing.
     */
    private int venderId = -1;
    private String venderName;
    /**
     * Stays -1 when venderId is 0 or negative, such as a shop without popInfo.
     */
    private int venderType = -1;
    private int shopId;
    private String shopName;
    /**
     * carriage, freeFreight and hasCoupon are never set in this class, so they read as null or 0.
     */
    private String carriage;
    private double freeFreight;
    /**
     * Summed over all shops by CartResponseInfo.updateSelectShop to form the cart price.
     */
    private double vendorPrice;
    private double kpVendorCashback;
    private int hasCoupon;
    private boolean checked;
    private ArrayList<CartSummary> cartSummary = new ArrayList<CartSummary>();

    /**
     * 商品在前，其后依次为组合套装、满返套装、满赠套装。店铺在全部条目都勾选时为勾选状态。
     */
    public CartResponseShop(VenderCart venderCart) {
        // A null input leaves an empty shop with default ids and checked false; updateChecked is
        // not run.
        if (venderCart == null) {
            return;
        }
        PopInfo popInfo = venderCart.getPopInfo();
        if (popInfo != null) {
            venderId = popInfo.getVid() == null ? -1 : CartResponseSku.parseInt(popInfo.getVid());
            shopId = CartResponseSku.parseInt(popInfo.getShopId());
            venderName = popInfo.getVname();
            // The shop name starts as the seller name and can be replaced through setShopName.
            shopName = popInfo.getVname();
        }
        vendorPrice = CartResponseSku.parseDouble(venderCart.getPrice());
        kpVendorCashback = CartResponseSku.parseDouble(venderCart.getCashback());

        if (venderCart.getProducts() != null) {
            for (Product product : venderCart.getProducts()) {
                // Each product entry must be non-null, since its promotion id is read before the
                // sku is built.
                cartSummary.add(new CartResponseSku(product, product.getPromotionID()));
            }
        }
        // The call order fixes the entry order: products, then combo, full-return and full-gift
        // suits.
        addSuits(venderCart.getSuits(), CartResponseSuit.STYPE_SUIT);
        addSuits(venderCart.getMfsuits(), CartResponseSuit.STYPE_MAN_FAN);
        addSuits(venderCart.getMzsuits(), CartResponseSuit.STYPE_MAN_ZENG);

        boolean global = false;
        for (CartSummary summary : cartSummary) {
            if (summary instanceof CartResponseSku) {
                // The shop counts as global if any single sku or suit has the SPECIAL_GLOBAL bit
                // in its special flags.
                global |= (((CartResponseSku) summary).getSpecialId() & CartResponseSku.SPECIAL_GLOBAL) != 0;
            } else if (summary instanceof CartResponseSuit) {
                global |= (((CartResponseSuit) summary).getSpecialId() & CartResponseSku.SPECIAL_GLOBAL) != 0;
            }
        }
        // Example: venderId 8888 with a global item gives 3, without one gives 99; venderId 1234
        // gives 0.
        if (venderId == VENDER_ID_SELF) {
            venderType = global ? VENDER_TYPE_GLOBAL : VENDER_TYPE_JD;
        } else if (venderId > 0) {
            venderType = VENDER_TYPE_POP;
        }
        updateChecked();
    }

    private void addSuits(List<? extends AbstractSuit> suits, String sType) {
        if (suits == null) {
            return;
        }
        // Suit entries must be non-null, since their promotion id is read directly.
        for (AbstractSuit suit : suits) {
            cartSummary.add(new CartResponseSuit(suit, sType, suit.getPromotionID()));
        }
    }

    /**
     * 按条目勾选状态重新计算店铺勾选状态；组合套装要求套装及其内全部商品勾选
     */
    void updateChecked() {
        // An empty shop is never checked, because the flag starts true only when there are
        // entries.
        boolean all = !cartSummary.isEmpty();
        for (CartSummary summary : cartSummary) {
            if (summary instanceof CartResponseSku) {
                all &= ((CartResponseSku) summary).isChecked();
            } else if (summary instanceof CartResponseSuit) {
                CartResponseSuit suit = (CartResponseSuit) summary;
                // Only combo suits need their own checked flag; for full-return and full-gift
                // suits only the inner skus count, so one with all skus checked passes even if the
                // suit flag is false.
                if (CartResponseSuit.STYPE_SUIT.equals(suit.getsType())) {
                    all &= suit.isChecked();
                }
                for (CartSkuSummary sku : suit.getSkus()) {
                    // Inner entries are cast to CartResponseSku, so suits must hold
                    // CartResponseSku items.
                    all &= ((CartResponseSku) sku).isChecked();
                }
            }
        }
        checked = all;
    }

    public int getVenderId() {
        return venderId;
    }

    public String getVenderName() {
        return venderName;
    }

    public int getVenderType() {
        return venderType;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCarriage() {
        return carriage;
    }

    public double getFreeFreight() {
        return freeFreight;
    }

    public double getVendorPrice() {
        return vendorPrice;
    }

    /**
     * The new value is used by the next CartResponseInfo.updateSelectShop total.
     */
    public void setVendorPrice(double vendorPrice) {
        this.vendorPrice = vendorPrice;
    }

    public double getKpVendorCashback() {
        return kpVendorCashback;
    }

    public void setKpVendorCashback(double kpVendorCashback) {
        this.kpVendorCashback = kpVendorCashback;
    }

    public int getHasCoupon() {
        return hasCoupon;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The next updateChecked call overwrites this value with one derived from the entries.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the live list; changes made through it show up in later counts and checks once they
     * are recomputed.
     */
    public ArrayList<CartSummary> getCartSummary() {
        return cartSummary;
    }
}
