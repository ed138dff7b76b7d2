/*
 * Wraps the extended-warranty sku chosen for a product, taken from its warranty set.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Sku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.YanBaoSet;

/**
 * 商品已选的延保服务
 */
public class CartResonseYBSelected {

    private Sku ybSku;

    public CartResonseYBSelected(YanBaoSet yanBaoSet) {
        // With a null set ybSku stays null, so getYbSku returns null.
        if (yanBaoSet != null) {
            this.ybSku = yanBaoSet.getYbsku();
        }
    }

    /**
     * 延保服务的sku：id、名称与价格
     */
    public Sku getYbSku() {
        return ybSku;
    }
}
