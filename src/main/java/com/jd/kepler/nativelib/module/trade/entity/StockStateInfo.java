/*
 * Holds a stock-check result as plain int codes and one boolean flag, read and written only
 * through accessors.
 */
package com.jd.kepler.nativelib.module.trade.entity;

/**
 * 库存接口
 */
public class StockStateInfo {

    /**
     * Every int defaults to 0 and the boolean to false, so an unset code reads the same as a code
     * of 0.
     */
    int StockState;
    int PopType;
    int skuState;
    boolean IsPurchase;
    int rn;

    public int getPopType() {
        return PopType;
    }

    public int getRn() {
        return rn;
    }

    public int getSkuState() {
        return skuState;
    }

    public int getStockState() {
        return StockState;
    }

    public boolean isPurchase() {
        return IsPurchase;
    }

    public void setPopType(int popType) {
        PopType = popType;
    }

    public void setPurchase(boolean purchase) {
        IsPurchase = purchase;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }

    public void setSkuState(int skuState) {
        this.skuState = skuState;
    }

    public void setStockState(int stockState) {
        StockState = stockState;
    }
}
