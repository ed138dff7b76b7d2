/*
 * Cart request that adds an operation type string to the sku and pack data held by
 * CartRequestBase, built through one of three constructors for no items, one item or several.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import java.util.ArrayList;

/**
 * 购物车操作请求
 * 
 */
public class CartRequestOperate extends CartRequestBase {
    
    private String operateType;

    public CartRequestOperate(String operateType) {
        super();
        this.operateType = operateType;
    }

    /**
     * 单skuId操作时调用
     * 
     * @param skuSummary
     *            CartSkuSummary
     */
    public CartRequestOperate(CartSkuSummary skuSummary, CartPackSummary packSummary, String operateType) {
        super(skuSummary, packSummary);
        this.operateType = operateType;
    }

    /**
     * 多skuId操作时调用
     * 
     * @param skuSummaries
     * @param packSummaries
     */
    public CartRequestOperate(ArrayList<CartSkuSummary> skuSummaries, ArrayList<CartPackSummary> packSummaries,
            String operateType) {
        super(skuSummaries, packSummaries);
        this.operateType = operateType;
    }

    public String getOperateType() {
        // A null type reads as an empty string, so callers need no null check.
        return operateType == null ? "" : operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    @Override
    public String toString() {
        // Prints the skus and packs inherited from CartRequestBase next to the raw operateType,
        // which may show as null.
        return "CartRequestOperate [operateType=" + operateType + ", skus=" + skus + ", packs=" + packs + "]";
    }
    
}
