/*
 * Extends Sku with the money amounts and selection state of a full-return add-on item. Both money
 * strings start as "0.00", so an unset instance reads as zero text rather than null. The select
 * state starts null.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

/**
 * 购物车满返凑单的商品
 */
public class ManFanGiftSku extends Sku {
	private static final long serialVersionUID = 1L;
    //容差金额
	 private String giftNeedMoney = "0.00";
	 private String giftAddMoney = "0.00";
	 private String giftSelectState; //赠品选中状态
	 
	 public String getGiftAddMoney() {
		 return giftAddMoney;
	 }
	 
	 public String getGiftNeedMoney() {
		 return giftNeedMoney;
	 }
	 public String getGiftSelectState() {
		 return giftSelectState;
	 }
	 public void setGiftAddMoney(String giftAddMoney) {
		 this.giftAddMoney = giftAddMoney;
	 }
	 public void setGiftNeedMoney(String giftNeedMoney) {
		 this.giftNeedMoney = giftNeedMoney;
	 }
	 public void setGiftSelectState(String giftSelectState) {
		 this.giftSelectState = giftSelectState;
	 }
	 
	
}
