/*
 * Gives each SkuView.Stock constant a fixed case number, indexed by ordinal: NOSTOCK is 1, REMAIN
 * is 2, BOOK is 3 and HASSTOCK is 4. Slots not set stay 0.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

// Switch table for SkuView.Stock ordinals
class StockSwitchMap {

  static final int[] $SwitchMap$com$jd$kepler$nativelib$module$shoppingcart$ui$view$SkuView$Stock = new int[SkuView.Stock
                                                                                                          .values().length];

  static {
    // Each assignment has its own try block, so a missing enum constant (NoSuchFieldError) leaves
    // only that slot at 0 and the other mappings are still filled.
    try {
      $SwitchMap$com$jd$kepler$nativelib$module$shoppingcart$ui$view$SkuView$Stock[SkuView.Stock.NOSTOCK.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$com$jd$kepler$nativelib$module$shoppingcart$ui$view$SkuView$Stock[SkuView.Stock.REMAIN.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$com$jd$kepler$nativelib$module$shoppingcart$ui$view$SkuView$Stock[SkuView.Stock.BOOK.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$com$jd$kepler$nativelib$module$shoppingcart$ui$view$SkuView$Stock[SkuView.Stock.HASSTOCK.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
