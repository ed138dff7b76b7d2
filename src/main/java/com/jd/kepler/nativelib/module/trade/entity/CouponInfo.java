/*
 * Models a coupon response for an order: two lists of CouponItem (couponList and
 * cannotUseCouponList) with string counts, status and error strings, and a CouponOrder carrying
 * the order price. CouponItem stores each coupon's fields as strings and derives display text from
 * them, dividing amounts by 100 and catching parse failures so the text falls back to an empty
 * string. lookupSelectedForList filters a list down to the items whose selected value is "1". The
 * outer class, CouponItem and CouponOrder all implement Serializable, and CouponItem can also be
 * cloned.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * function: 优惠券信息
 */
public class CouponInfo implements Serializable {

    /**
     * errId, errMsg and nextUrl appear with the same names in BeanInfo and GiftCardInfo.
     */
    String errId;

    String errMsg;

    String nextUrl;

    ArrayList<CouponItem> couponList;

    CouponOrder order;

    String cancelFailed;

    String useFailed;

    /**
     * Counts arrive as Strings like every scalar here, so they must be parsed before any
     * arithmetic.
     */
    String cannotUseNum;

    String usedNum;

    /**
     * Kept apart from couponList; lookupSelectedForList can be applied to either, since both hold
     * CouponItem.
     */
    ArrayList<CouponItem> cannotUseCouponList;


    public String getCancelFailed() {
        return cancelFailed;
    }

    public ArrayList<CouponItem> getCannotUseCouponList() {
        return cannotUseCouponList;
    }

    public String getCannotUseNum() {
        return cannotUseNum;
    }

    public ArrayList<CouponItem> getCouponList() {
        return couponList;
    }

    public String getErrId() {
        return errId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public CouponOrder getOrder() {
        return order;
    }

    public String getUseFailed() {
        return useFailed;
    }

    public String getUsedNum() {
        return usedNum;
    }

    public void setCancelFailed(String cancelFailed) {
        this.cancelFailed = cancelFailed;
    }

    public void setCannotUseCouponList(ArrayList<CouponItem> cannotUseCouponList) {
        this.cannotUseCouponList = cannotUseCouponList;
    }

    public void setCannotUseNum(String cannotUseNum) {
        this.cannotUseNum = cannotUseNum;
    }

    public void setCouponList(ArrayList<CouponItem> couponList) {
        this.couponList = couponList;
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

    public void setOrder(CouponOrder order) {
        this.order = order;
    }

    public void setUseFailed(String useFailed) {
        this.useFailed = useFailed;
    }

    public void setUsedNum(String usedNum) {
        this.usedNum = usedNum;
    }

    /**
     * Implements Cloneable so that clone, which relies on Object.clone, copies the object instead
     * of throwing CloneNotSupportedException.
     */
    public static class CouponItem implements Serializable, Cloneable {

        private static final String CONSTANT_COUPON_STYLE_INTERNET = "0";

        private static final String CONSTANT_COUPON_STYLE_ENTITY = "1";

        /**
         * getDiscountName and getFullReductionName compare type to the literal "1", the same value
         * as CONSTANT_COUPON_TYPE_DONG.
         */
        public static final String CONSTANT_COUPON_TYPE_JING = "0";

        public static final String CONSTANT_COUPON_TYPE_DONG = "1";

        public static final String CONSTANT_COUPON_TYPE_MIAN = "2";

        public static final int USED_ELEC_COUPONS = 0;

        String batchId;

        String beginTime;

        String differAmount;

        String discount;

        String endTime;

        String hideLimitDesc;

        String id;

        String key;

        String limitDesc;

        String limitInfo;

        String limitType;

        /**
         * The private boolean flags, this one and isShowTopTitle, start false and change only
         * through their setters.
         */
        private boolean isModify;

        String optimum;

        String platform;

        String quota;

        String readOnly;

        // 是否选中，"1"为选中
        String selected;

        String style;

        String type;

        String venderId;

        private boolean isShowTopTitle = false;

        /**
         * Object.clone gives a shallow copy: field references are shared, which is harmless for
         * the immutable Strings, and setting a field on the copy leaves the original alone.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * 多张优惠券，查选中的优惠券
         *
         * @param list
         * @return 选中的优惠券
         */
        public static ArrayList<CouponItem> lookupSelectedForList(
                List<CouponItem> list) {
            // Always returns a new list, never null: a null list gives an empty one, null elements
            // are skipped, and "1".equals treats a null selected as not selected. Example:
            // selected values "1", null, "0", "1" yield the first and fourth items, in input
            // order.
            ArrayList<CouponItem> result = new ArrayList<CouponItem>();
            if (list != null) {
                for (CouponItem info : list) {
                    if (info != null) {
                        if ("1".equals(info.getSelected())) {
                            result.add(info);
                        }
                    }
                }
            }
            return result;
        }

        public String getBatchId() {
            return batchId;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getDifferAmount() {
            return differAmount;
        }

        /**
         * 优惠额度
         *
         * @return
         */
        public String getDiscount() {
            return discount;
        }

        /**
         * Uses integer division, so discount "1550" gives 1550 / 100 = 15 and the text "15元"; the
         * remainder is dropped. A null or non-numeric discount makes Integer.valueOf throw
         * NumberFormatException, which is caught and printed, leaving the result "".
         */
        public String getDiscountName() {
            String result = "";
            try {
                if (type != null && type.equals("1")) {
                    result = Integer.valueOf(getDiscount()).intValue() / 100
                            + "元";
                } else {
                    result = Integer.valueOf(getDiscount()).intValue() / 100
                            + "元";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Only a type of "1" gets text; any other or null type returns "". With quota "10000" and
         * discount "2000" the result is "满100减20". The whole string is built before it is
         * assigned, so if either value fails to parse, result stays "".
         */
        public String getFullReductionName() {
            String result = "";
            try {
                if (type != null && type.equals("1")) {
                    result = "满" + Integer.valueOf(quota).intValue() / 100
                            + "减" + Integer.valueOf(getDiscount()).intValue()
                            / 100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }

        public String getHideLimitDesc() {
            return hideLimitDesc;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public String getLimitInfo() {
            return limitInfo;
        }

        public String getLimitType() {
            return limitType;
        }

        public String getOptimum() {
            return optimum;
        }

        public String getPlatform() {
            return platform;
        }

        public String getQuota() {
            return quota;
        }

        public String getReadOnly() {
            return readOnly;
        }

        public String getSelected() {
            return selected;
        }

        public String getStyle() {
            return style;
        }

        /**
         * Returns "" for a null or empty endTime and otherwise endTime exactly as stored, without
         * cutting it to a 10-character prefix as GiftCard.getTimeEnd does.
         */
        public String getTimeEndShow() {
            String tempendTime = getEndTime();

            if (TextUtils.isEmpty(tempendTime)) {
                return "";
            } else {
                return tempendTime;
            }
        }

        public String getType() {
            return type;
        }

        public String getVenderId() {
            return venderId;
        }

        public boolean isModify() {
            return isModify;
        }

        public boolean isShowTopTitle() {
            return isShowTopTitle;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setDifferAmount(String differAmount) {
            this.differAmount = differAmount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setHideLimitDesc(String hideLimitDesc) {
            this.hideLimitDesc = hideLimitDesc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public void setLimitInfo(String limitInfo) {
            this.limitInfo = limitInfo;
        }

        public void setLimitType(String limitType) {
            this.limitType = limitType;
        }

        public void setModify(boolean isModify) {
            this.isModify = isModify;
        }

        public void setOptimum(String optimum) {
            this.optimum = optimum;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public void setReadOnly(String readOnly) {
            this.readOnly = readOnly;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setShowTopTitle(boolean isShowTopTitle) {
            this.isShowTopTitle = isShowTopTitle;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVenderId(String venderId) {
            this.venderId = venderId;
        }
    }

    /**
     * Java serialization of a CouponInfo reaches this object, so it succeeds only if the held
     * OrderPrice is itself serializable or null.
     */
    public static class CouponOrder implements Serializable {
        NewCurrentOrder.OrderPrice orderprice;

        public NewCurrentOrder.OrderPrice getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(NewCurrentOrder.OrderPrice orderprice) {
            this.orderprice = orderprice;
        }

    }

}
