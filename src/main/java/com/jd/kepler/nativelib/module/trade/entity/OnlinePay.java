/*
 * Holds a response made of ids, error fields, a next URL and a list of Long ids under outOfStock,
 * all private and reached only through accessors. Nothing links or checks them. The class is
 * Serializable, and every field type here is a String or a List of Long.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.io.Serializable;
import java.util.List;

public class OnlinePay implements Serializable {
    private String appid;
    private String dealId;
    /**
     * errId and errMsg are not consulted by any method here, so a caller must check them before
     * using dealId or nextUrl.
     */
    private String errId;
    private String errMsg;
    private String nextUrl;
    /**
     * Entries are boxed Longs and may be null. The list is stored and returned by reference, and
     * null means it was never set, which is distinct from empty.
     */
    private List<Long> outOfStock;
    private String pin;

    public String getAppid() {
        return this.appid;
    }

    public String getDealId() {
        return this.dealId;
    }

    public String getErrId() {
        return this.errId;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getNextUrl() {
        return this.nextUrl;
    }

    public List<Long> getOutOfStock() {
        return this.outOfStock;
    }

    public String getPin() {
        return this.pin;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setOutOfStock(List<Long> outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
