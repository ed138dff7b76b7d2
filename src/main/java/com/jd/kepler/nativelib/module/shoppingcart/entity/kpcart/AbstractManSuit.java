/*
 * Holds, as a serializable bean on top of AbstractSuit, the state of a threshold promotion in the
 * cart: money and item thresholds, whether they are reached, gift counts, rebates and pool limits.
 * Every field is a String that starts as "0", so each getter returns "0" until its setter runs,
 * and any setter may store null or any text unchecked. Only the two pool-count helpers interpret a
 * value, turning the stored text into a Double and falling back to 0.0 when it is not a plain
 * digit string.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import android.text.TextUtils;

public abstract class AbstractManSuit extends AbstractSuit {

    /**
     * Fixed serialization id, so objects written with this field layout can be read back after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Amounts and counts are kept as the text they arrive as, not as numbers; the "0" default
     * means a fresh object never returns null from these getters.
     */
    private String needMoney = "0";
    private String isAchieved = "0";// 是否达到满赠要求
    private String awardNum = "0";// 满赠的达标数量
    private String needNum = "0";
    private String fullBalance = "0";// 满赠差额
    private String deliverNum = "0";
    private String moneyDeliverNum = "0";// 达到满赠要求赠品数目
    private String manSuitType = "0";// 满赠类型
    private String hitLevel = "0";// 达到满赠的档次
    private String mfmzFullType = "0";// 满减满赠的满赠分类
    private String rebate = "0";// 返利价
    private String mzExtNeedMoney = "0";
    private String mzExtNeedNum = "0";
    private String needMoneyShow = "0"; // 满赠提示金额
    private String reward = "0";// 返利
    private String freeShipping = "0";// 免运费
    private String poolSkuUnique = "0";// 是否池内sku唯一
    private String minSkuNum = "0";// 满件满赠中池内最小的sku数量
    private String maxSkuNumInPool = "0";// 满件满赠中池内最大的sku数量
    private String multiPromo = "0";
    private String manFanZeng = "0";// 满返赠返利
    private String actLinkUrl = "0";
    private String mobileContractFlag = "0";// 是否移动合约
    /**
     * Unlike its neighbours, this field name starts with an upper-case letter; the setter assigns
     * it without this because the parameter name differs only in case.
     */
    private String NeedCategoryNum = "0";// 所需类别数


    public String getFullBalance() {
        return fullBalance;
    }

    public String getIsAchieved() {
        return isAchieved;
    }

    public String getNeedMoney() {
        return needMoney;
    }

    public void setFullBalance(String fullBalance) {
        this.fullBalance = fullBalance;
    }

    public void setIsAchieved(String isAchieved) {
        this.isAchieved = isAchieved;
    }

    public void setNeedMoney(String needMoney) {
        this.needMoney = needMoney;
    }

    public String getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(String awardNum) {
        this.awardNum = awardNum;
    }

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }

    public String getDeliverNum() {
        return deliverNum;
    }

    public void setDeliverNum(String deliverNum) {
        this.deliverNum = deliverNum;
    }

    public String getMoneyDeliverNum() {
        return moneyDeliverNum;
    }

    public void setMoneyDeliverNum(String moneyDeliverNum) {
        this.moneyDeliverNum = moneyDeliverNum;
    }

    public String getManSuitType() {
        return manSuitType;
    }

    public void setManSuitType(String manSuitType) {
        this.manSuitType = manSuitType;
    }

    public String getHitLevel() {
        return hitLevel;
    }

    public void setHitLevel(String hitLevel) {
        this.hitLevel = hitLevel;
    }

    public String getMfmzFullType() {
        return mfmzFullType;
    }

    public void setMfmzFullType(String mfmzFullType) {
        this.mfmzFullType = mfmzFullType;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getMzExtNeedMoney() {
        return mzExtNeedMoney;
    }

    public void setMzExtNeedMoney(String mzExtNeedMoney) {
        this.mzExtNeedMoney = mzExtNeedMoney;
    }

    public String getMzExtNeedNum() {
        return mzExtNeedNum;
    }

    public void setMzExtNeedNum(String mzExtNeedNum) {
        this.mzExtNeedNum = mzExtNeedNum;
    }

    public String getNeedMoneyShow() {
        return needMoneyShow;
    }

    public void setNeedMoneyShow(String needMoneyShow) {
        this.needMoneyShow = needMoneyShow;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(String freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getPoolSkuUnique() {
        return poolSkuUnique;
    }

    public void setPoolSkuUnique(String poolSkuUnique) {
        this.poolSkuUnique = poolSkuUnique;
    }

    public String getMinSkuNum() {
        return minSkuNum;
    }

    /**
     * Converts minSkuNum for numeric use. TextUtils.isEmpty covers both null and "", and
     * isDigitsOnly rejects any sign, decimal point or space. So "3" gives 3.0, while "2.5", "-1",
     * " 3" and null all give 0.0. Because the check runs first, parseDouble is never handed those
     * inputs, and the boxed result is never null.
     */
    public Double getMinSkuNumDouble() {
        if (!TextUtils.isEmpty(minSkuNum) && TextUtils.isDigitsOnly(minSkuNum)) {
            return Double.parseDouble(minSkuNum);
        } else {
            return 0.0d;
        }
    }

    public void setMinSkuNum(String minSkuNum) {
        this.minSkuNum = minSkuNum;
    }

    public String getMaxSkuNumInPool() {
        return maxSkuNumInPool;
    }

    /**
     * Same rule as getMinSkuNumDouble, applied to maxSkuNumInPool: "10" gives 10.0, but "10.0"
     * gives 0.0 because the dot fails the digit check. A digit string too long for a double parses
     * to Infinity rather than throwing.
     */
    public Double getMaxSkuNumInPoolDouble() {
        if (!TextUtils.isEmpty(maxSkuNumInPool) && TextUtils.isDigitsOnly(maxSkuNumInPool)) {
            return Double.parseDouble(maxSkuNumInPool);
        } else {
            return 0.0d;
        }
    }

    public void setMaxSkuNumInPool(String maxSkuNumInPool) {
        this.maxSkuNumInPool = maxSkuNumInPool;
    }

    public String getMultiPromo() {
        return multiPromo;
    }

    public void setMultiPromo(String multiPromo) {
        this.multiPromo = multiPromo;
    }

    public String getManFanZeng() {
        return manFanZeng;
    }

    public void setManFanZeng(String manFanZeng) {
        this.manFanZeng = manFanZeng;
    }

    public String getActLinkUrl() {
        return actLinkUrl;
    }

    public void setActLinkUrl(String actLinkUrl) {
        this.actLinkUrl = actLinkUrl;
    }

    public String getMobileContractFlag() {
        return mobileContractFlag;
    }

    public void setMobileContractFlag(String mobileContractFlag) {
        this.mobileContractFlag = mobileContractFlag;
    }

    public String getNeedCategoryNum() {
        return NeedCategoryNum;
    }

    public void setNeedCategoryNum(String needCategoryNum) {
        NeedCategoryNum = needCategoryNum;
    }
}
