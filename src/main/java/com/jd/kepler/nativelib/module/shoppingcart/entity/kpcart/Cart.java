/*
 * Holds one shopping cart: a list of per-vendor groups of products and suits, plus summary
 * strings. It works out item counts by walking that tree rather than reading the stored count
 * fields. skuCount and globalMainSkuCount visit each vendor's plain products, suits, ManFanSuit
 * and ManZengSuit lists, and add getProductCount for each product. getMainSkuNum recomputes on
 * every call. The count setters ignore their argument and store a count taken from venderCart at
 * that moment, so their result depends on venderCart being set first. A parse or null error during
 * a walk is logged, and the count reached so far is returned.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import com.jd.kepler.nativelib.utils.LogUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Cart implements Serializable {
	private static final long serialVersionUID = 1L;
	private String allChecked;
	private String cashBack;
	private String chkMainSkuNum;//选中的商品个数
	private String factPrice;
	private Global global;
	private String mainSkuCount;
	private String mainSkuNum;//商品数量
	private String promoPrice;
	private String totalDiscount;
	private String totalPrice;
	private List<VenderCart> venderCart;
	
	/**
	 * Returns multiplier × product num × mainSku num, each parsed with Integer.parseInt. A null
	 * mainsku gives 0, and a null or non-numeric string throws NumberFormatException, which the
	 * calling walk catches. Example: a suit with num "2" holding a product with num "3" whose
	 * mainSku num is "1" adds 2 × 3 × 1 = 6. Plain products pass "1" as the multiplier.
	 */
	private int getProductCount(String index, String productNum, MainSku mainsku) {
		int count = 0;
		
		if(mainsku != null) {
			count += Integer.parseInt(index) * Integer.parseInt(productNum)*Integer.parseInt(mainsku.getNum());
		}

		return count;
	}
	
	/**
	 * Returns the list size times index, or 0 for a null or empty list; for example 3 entries with
	 * index 2 give 6.
	 */
	private int getYanBaoCount(List<YanBaoSet> ybList, int index) {
		int count = 0;
		if(isEmpty(ybList)) {
			return count;
		}
		
		count += ybList.size() * index;
		return count;
	}
	
	/**
	 * Null and zero-size lists both count as empty, so callers can skip a list without a separate
	 * null check.
	 */
	public static boolean isEmpty(List list){
		return list == null || list.size() == 0;
	}
	
	public static boolean isNotEmpty(List list){
		return !isEmpty(list);
	}
	
	/*
	 * 计算购物车中商品的数量
	 * @param checkType true：只计算选中的商品 false：包括选中的和未选中的商品
	 */
	private int skuCount(boolean checkType) {
		// Declared outside the try so that, after an exception, the count summed up to the failing
		// product is still returned.
		int count = 0;
		
		try {
			// 按shop分
			List<VenderCart> vvCart = venderCart;
			
			// A null vendor list gives 0 without entering the loops.
			if (vvCart == null) {
				return count;
			}
			
			for (VenderCart vcart : vvCart) {
				// 按商品类型分
				List<Product> products = vcart.getProducts();
				if(isNotEmpty(products)) {
					for (Product product : products) {
						MainSku mainSku = product.getMainSku();
						if (checkType) {
							// With checkType true, only products whose checkType equals "1" are
							// added. A null checkType throws NullPointerException here and ends
							// the whole walk through the catch.
							if (product.getCheckType().equals("1")) count += getProductCount("1", product.getNum(), mainSku);
						} else 
						count += getProductCount("1", product.getNum(), mainSku);
					}
				}
				 
				// 按商家套装
				List<Suit> suits = vcart.getSuits();
				if(isNotEmpty(suits)) {
					for (Suit suit : suits) {
						List<Product> sProducts = suit.getProducts();
						if (isNotEmpty(sProducts)) {
							for (Product product : sProducts) {
								MainSku mainSku = product.getMainSku();
								if (checkType) {
									// Suit products are multiplied by the suit's num, so each copy
									// of the suit counts its products again.
									if (product.getCheckType().equals("1")) count += getProductCount(suit.getNum(), product.getNum(), mainSku);
								} else 
								count += getProductCount(suit.getNum(), product.getNum(), mainSku);
							}
						}
					}
				}
				 
				// 类型时套装，只不过是满减套装
				List<ManFanSuit> manfansuits = vcart.getMfsuits();
				if(isNotEmpty(manfansuits)) {
					for (ManFanSuit mfsuit : manfansuits) {
						List<Product> mfsProducts = mfsuit.getProducts();
						if (isNotEmpty(mfsProducts)) {
							for (Product product : mfsProducts) {
								MainSku mainSku = product.getMainSku();
								if (checkType) {
									if (product.getCheckType().equals("1")) count += getProductCount(mfsuit.getNum(), product.getNum(), mainSku);
								} else count += getProductCount(mfsuit.getNum(), product.getNum(), mainSku);
							}
						}
					}
				}
				// 类型时套装，只不过是满赠套装
				List<ManZengSuit> manzengsuits = vcart.getMzsuits();
				if(isNotEmpty(manzengsuits)) {
					for (ManZengSuit mzsuit : manzengsuits)  {
						
						List<Product> mzsProducts = mzsuit.getProducts();
						if (isNotEmpty(mzsProducts)) {
							for (Product product : mzsProducts) {
								MainSku mainSku = product.getMainSku();
								
								if (checkType) {
									if (product.getCheckType().equals("1")) count += getProductCount(mzsuit.getNum(), product.getNum(), mainSku);
								} else count += getProductCount(mzsuit.getNum(), product.getNum(), mainSku);
							}
						}
					}
				}
				 
			}
		} catch (Exception e) {
			// Only the exception message is logged; the method still returns the partial count
			// instead of failing.
			LogUtils.logError("chechSku时发生异常！！！", e.getMessage());
		}
		
		return count;
	}

	public String getAllChecked() {
		return allChecked;
	}

	public String getCashBack() {
		return cashBack;
	}

	public String getChkMainSkuNum() {
		return chkMainSkuNum;
	}
	
	public String getFactPrice() {
		return factPrice;
	}
	
	public Global getGlobal() {
		return global;
	}

	public String getMainSkuCount() {
		return mainSkuCount;
	}
	
	/**
	 * Ignores the mainSkuNum field and recomputes the total over checked and unchecked products on
	 * each call.
	 */
	public String getMainSkuNum() {
		return String.valueOf(skuCount(false));
	}
	
	public String getPromoPrice() {
		return promoPrice;
	}

	public String getTotalDiscount() {
		return totalDiscount;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}
	
	public List<VenderCart> getVenderCart() {
		return venderCart;
	}
	
	/**
	 * Returns null for a null or empty venderCart. Otherwise it joins each vendor's popInfo vid
	 * with commas: vids 10 and 20 build ",10,20", and substring(1) drops the leading comma to give
	 * "10,20". A null popInfo throws here, since nothing in this method catches it.
	 */
	public String getVenderIds(){
		String venderIds = null;

		if (!isEmpty(venderCart)) {
			venderIds = "";
			for (VenderCart venderCart : this.venderCart) {
				venderIds = String.format("%s,%s", venderIds, venderCart.getPopInfo().getVid());
			}

			venderIds = venderIds.substring(1);
		}

		return venderIds;
	}
	
	/**
	 * Same walk as skuCount, but only products whose mainSku oversea is "1" count. A product with
	 * a null mainSku is skipped.
	 */
	public int globalMainSkuCount(boolean checkType) {
		// As in skuCount, declared before the try so a partial count survives an exception.
		int count = 0;
		
		try {
			List<VenderCart> vvCart = this.venderCart;
			if (vvCart == null) {
			    return count;
			}
			
			for (VenderCart vcart : vvCart) {
				// 按商品类型分
				List<Product> products = vcart.getProducts();
				if(isNotEmpty(products)) {
					for (Product product : products) {
						MainSku mainSku = product.getMainSku();
						// The null check runs first so getOversea is never called on a missing
						// mainSku. A null oversea value still throws and is caught below.
						if (mainSku == null || !mainSku.getOversea().equals("1")) 
							continue; //非跨境商品
						if (checkType) {
							if (product.getCheckType().equals("1")) count += getProductCount("1", product.getNum(), mainSku);
						} else 
							count += getProductCount("1", product.getNum(), mainSku);
					}
				}
				// 按商家套装
				List<Suit> suits = vcart.getSuits();
				if(isNotEmpty(suits)) {
					for (Suit suit : suits) {
						List<Product> sProducts = suit.getProducts();
						if (isNotEmpty(sProducts)) {
							for (Product product : sProducts) {
								MainSku mainSku = product.getMainSku();
								if (mainSku == null || !mainSku.getOversea().equals("1")) 
									continue; //非跨境商品
								if (checkType) {
									if (product.getCheckType().equals("1")) count += getProductCount(suit.getNum(), product.getNum(), mainSku);
								} else 
									count += getProductCount(suit.getNum(), product.getNum(), mainSku);
							}
						}
					}
				}
				// 类型时套装，只不过是满减套装
				List<ManFanSuit> manfansuits = vcart.getMfsuits();
				if(isNotEmpty(manfansuits)) {
					for (ManFanSuit mfsuit : manfansuits) {
						List<Product> mfsProducts = mfsuit.getProducts();
						if (isNotEmpty(mfsProducts)) {
							for (Product product : mfsProducts) {
								MainSku mainSku = product.getMainSku();
								if (mainSku == null || !mainSku.getOversea().equals("1")) 
									continue; //非跨境商品
								if (checkType) {
									if (product.getCheckType().equals("1")) count += getProductCount(mfsuit.getNum(), product.getNum(), mainSku);
								} else count += getProductCount(mfsuit.getNum(), product.getNum(), mainSku);
							}
						}
					}
				}

				// 类型时套装，只不过是满赠套装
				List<ManZengSuit> manzengsuits = vcart.getMzsuits();
				if(isNotEmpty(manzengsuits)) {
					for (ManZengSuit mzsuit : manzengsuits)  {
						List<Product> mzsProducts = mzsuit.getProducts();
						if (isNotEmpty(mzsProducts)) {
							for (Product product : mzsProducts) {
								MainSku mainSku = product.getMainSku();
								if (mainSku == null || !mainSku.getOversea().equals("1")) 
									continue; //非跨境商品
								if (checkType) {
									if (product.getCheckType().equals("1")) count += getProductCount(mzsuit.getNum(), product.getNum(), mainSku);
								} else count += getProductCount(mzsuit.getNum(), product.getNum(), mainSku);
							}
						}
					}
				} 

			}
		}  catch (Exception e) {
			LogUtils.logError("chechSku时发生异常！！！", e.getMessage());
		}
		
		return count;
	}
	
	public void setAllChecked(String allChecked) {
		this.allChecked = allChecked;
	}

	public void setCashBack(String cashBack) {
		this.cashBack = cashBack;
	}

	public void setChkMainSkuNum(String chkMainSkuNum) {
		// The argument is ignored. The stored value is skuCount(true) over venderCart as it is
		// now, so calling this before setVenderCart stores "0".
		this.chkMainSkuNum = String.valueOf(skuCount(true));
	}

	public void setFactPrice(String factPrice) {
		this.factPrice = factPrice;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

	public void setMainSkuCount(String mainSkuCount) {
		// Ignores its argument and stores skuCount(false) at call time, like setChkMainSkuNum.
		this.mainSkuCount = String.valueOf(skuCount(false));
	}
	
	public void setMainSkuNum(String mainSkuNum) {
		// Stores a computed total, though getMainSkuNum recomputes instead of reading this field.
		this.mainSkuNum = String.valueOf(skuCount(false));
	}

	public void setPromoPrice(String promoPrice) {
		this.promoPrice = promoPrice;
	}

	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setVenderCart(List<VenderCart> venderCart) {
		this.venderCart = venderCart;
	}
}
