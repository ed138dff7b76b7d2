/*
 * Models a gift-card response: status and error strings, a GiftCardOrder holding the order price,
 * and a two-level list in which each GiftCardItem groups several GiftCard entries under one
 * bindFlag and type, along with a cannotUseSkus list. GiftCard keeps amounts and times as strings
 * and turns them into display text: the balance is divided by 100 and formatted by NumberUtils,
 * and a validity range is built from 10-character prefixes of the times. lookupSelectedForList
 * picks the cards whose selected value is "1".
 */
package com.jd.kepler.nativelib.module.trade.entity;

import android.text.TextUtils;

import com.jd.kepler.nativelib.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * function: 购物卡
 */
public class GiftCardInfo implements Serializable {
    String errId;

    String errMsg;

    String nextUrl;

    /**
     * Each entry is a group, not a card; individual cards are reached through
     * GiftCardItem.getGiftcard.
     */
    List<GiftCardItem> giftcardList;

    GiftCardOrder order;

    String cancelFailed;

    String useFailed;

    public String getCancelFailed() {
        return cancelFailed;
    }

    public String getErrId() {
        return errId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<GiftCardItem> getGiftcardList() {
        return giftcardList;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public GiftCardOrder getOrder() {
        return order;
    }

    public String getUseFailed() {
        return useFailed;
    }

    public void setCancelFailed(String cancelFailed) {
        this.cancelFailed = cancelFailed;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setGiftcardList(List<GiftCardItem> giftcardList) {
        this.giftcardList = giftcardList;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setOrder(GiftCardOrder order) {
        this.order = order;
    }

    public void setUseFailed(String useFailed) {
        this.useFailed = useFailed;
    }

    /**
     * Serializing a GiftCardInfo reaches this object, so it succeeds only if the held OrderPrice
     * is serializable or null.
     */
    public static class GiftCardOrder implements Serializable {
        NewCurrentOrder.OrderPrice orderprice;

        public NewCurrentOrder.OrderPrice getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(NewCurrentOrder.OrderPrice orderprice) {
            this.orderprice = orderprice;
        }

    }

    public static class GiftCardItem implements Serializable {
        String bindFlag;
        List<String> cannotUseSkus;

        public List<String> getCannotUseSkus() {
            return cannotUseSkus;
        }

        public void setCannotUseSkus(List<String> cannotUseSkus) {
            this.cannotUseSkus = cannotUseSkus;
        }

        List<GiftCard> giftcard;

        public String getBindFlag() {
            return bindFlag;
        }

        public List<GiftCard> getGiftcard() {
            return giftcard;
        }

        public String getType() {
            return type;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        public void setGiftcard(List<GiftCard> giftcard) {
            this.giftcard = giftcard;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Declared after the accessors that use it; a Java field is visible throughout its class
         * regardless of position.
         */
        String type;
    }

    public static class GiftCard implements Serializable {

        String amount;

        String beginTime;

        String bindFlag;

        String curUsed;

        String endTime;

        String id;

        String key;

        String leave;

        /**
         * Package-private here, whereas CouponItem keeps its isModify private; both default to
         * false.
         */
        boolean isModify;

        // 是否选中，"1"为选中
        String selected;

        String type;

        String used;

        /**
         * 多张购物卡，查选中的购物卡
         *
         * @param list
         * @return 选中的购物卡
         */
        public static ArrayList<GiftCard> lookupSelectedForList(
                List<GiftCard> list) {
            // Same rule as CouponItem's version: always a new non-null list, null elements
            // skipped, only selected "1" kept, input order preserved.
            ArrayList<GiftCard> result = new ArrayList<GiftCard>();
            if (list != null) {
                for (GiftCard info : list) {
                    if (info != null) {
                        if ("1".equals(info.getSelected())) {
                            result.add(info);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * 面值
         *
         * @return
         */
        public String getAmount() {
            return amount;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getBindFlag() {
            return bindFlag;
        }

        public String getCurUsed() {
            return curUsed;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        /**
         * 余额
         *
         * @return
         */
        public String getLeave() {
            return leave;
        }

        /**
         * A null leave gives ""; otherwise "12345" becomes 123.45 before
         * NumberUtils.formatTwoDecimals formats it. A non-numeric leave makes Double.valueOf throw
         * NumberFormatException, which is not caught here and reaches the caller.
         */
        public String getLeaveMoneyShow() {
            String leaveNew = "";
            if (leave != null) {
                leaveNew = NumberUtils.formatTwoDecimals(Double
                        .valueOf(leave) / 100);
            }
            return leaveNew;
        }

        public String getSelected() {
            return selected;
        }

        /**
         * Returns null, not "", when endTime is null or shorter than 10 characters; otherwise it
         * keeps only the first 10 characters, so a 19-character value loses its last 9.
         */
        public String getTimeEnd() {
            String end = null;
            if (null != endTime && endTime.length() >= 10) {
                end = endTime.substring(0, 10);
            }
            return end;
        }

        /**
         * The end must reach 10 characters or the result is "", while a non-null start shorter
         * than 10 is kept whole rather than rejected. If either side is null or empty the method
         * returns ""; otherwise the two are joined into the 有效期 text.
         */
        public String getTimeShow() {
            String tempendTime = getTimeEnd();

            String tempStartTime = beginTime;

            if (null != beginTime && beginTime.length() >= 10) {
                tempStartTime = beginTime.substring(0, 10);
            }

            if (TextUtils.isEmpty(tempendTime)
                    || TextUtils.isEmpty(tempStartTime)) {
                return "";
            } else {
                return "有效期:  " + tempStartTime + " 至 " + tempendTime;
            }
        }

        public String getType() {
            return type;
        }

        public String getUsed() {
            return used;
        }

        public boolean isModify() {
            return isModify;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        public void setCurUsed(String curUsed) {
            this.curUsed = curUsed;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLeave(String leave) {
            this.leave = leave;
        }

        public void setModify(boolean isModify) {
            this.isModify = isModify;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUsed(String used) {
            this.used = used;
        }
    }
}
