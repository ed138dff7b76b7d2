/*
 * Toggles the cart between normal mode and edit mode; taps rejected by isFastClick are ignored,
 * and each accepted tap logs an analytics event. Entering edit mode disables the filter spinner,
 * clears the cart manager, saves the recommend area's visibility in its tag, hides that area,
 * swaps the bottom bars and reloads the list. Leaving edit mode reverses those view changes and
 * recomputes whether all shops are checked. It then sends the values of the cart manager's sku and
 * pack maps through ShoppingController, or only reloads the list when both maps are empty.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseInfo;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;

import java.util.ArrayList;
import java.util.Iterator;

class CartEditClickListener implements View.OnClickListener {

  CartEditClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    if (!this.fragment.isFastClick()) {
      //埋点 编辑 与批量操作
      KpMtaService.trackCustomEvent(this.fragment.getActivity(),
          "JDbabyAndroid_201607132|45", null);
      // editMode being true means this tap is leaving edit mode.
      if (this.fragment.editMode) {
        this.fragment.filterSpinner.setEnabled(true);
        this.fragment.filterSpinner.setTextColor(this.fragment.getResources().getColor(R.color.shopping_cart_change_product));
        this.fragment.rightTitleText.setText(R.string.shopping_cart_product_edit);
        this.fragment.closeIcon.setLowLayerIconResId(R.drawable.edit_cart);
        this.fragment.editMode = false;
        // the visibility saved before entering edit mode decides whether the recommend area comes back
        Object savedTag = this.fragment.recommendLayout.getTag();
        int savedVisibility;
        if (savedTag == null) {
          savedVisibility = View.VISIBLE;
        } else {
          // The tag is written when edit mode is entered, from getVisibility() autoboxed to
          // Integer, so this cast holds; it is null if edit mode was never entered here.
          savedVisibility = (Integer) savedTag;
        }

        // The check below compares references. It matches only because Integer.valueOf returns the
        // cached instance for small values, so a saved 0 (VISIBLE) gives VISIBLE and a saved 8
        // (GONE) gives GONE.
        savedTag = Integer.valueOf(savedVisibility);
        int visibility;
        // Any other saved value, such as INVISIBLE, comes back as GONE.
        if (savedTag == Integer.valueOf(View.VISIBLE)) {
          visibility = View.VISIBLE;
        } else {
          visibility = View.GONE;
        }

        this.fragment.recommendLayout.setVisibility(visibility);
        this.fragment.guessLikeTopLayout.setVisibility(visibility);
        this.fragment.shopRecommendTopDivider.setVisibility(visibility);
        this.fragment.editViewLayout.setVisibility(View.GONE);
        this.fragment.showViewLayout.setVisibility(View.VISIBLE);
        // With no adapter, shopsAllChecked keeps its old value; with an adapter but no cart info,
        // it becomes false.
        if (this.fragment.cartAdapter != null) {
          CartResponseInfo info = this.fragment.cartAdapter.getCartInfo();
          if (info != null) {
            this.fragment.shopsAllChecked = this.fragment.allShopsChecked(info.getCartResponseShops());
          } else {
            this.fragment.shopsAllChecked = false;
          }
        }

        if (this.fragment.shopsAllChecked) {
          this.fragment.selectAllButton.setBackgroundResource(R.drawable.button_i_01);
        } else {
          this.fragment.selectAllButton.setBackgroundResource(R.drawable.button_i_02);
        }

        ArrayList skuList = new ArrayList();
        ArrayList packList = new ArrayList();
        this.fragment.selectAllCheckBox.setChecked(false);
        this.fragment.cartManager.clearCart();
        Iterator keyIterator = this.fragment.cartManager.getSkuMap().keySet().iterator();

        // The outer loop copies each sku map value into skuList. When the keys run out, the inner
        // loop does the same for the pack map, and the two breaks then leave both loops.
        while (true) {
          if (!keyIterator.hasNext()) {
            keyIterator = this.fragment.cartManager.getPackMap().keySet().iterator();

            while (true) {
              if (!keyIterator.hasNext()) {
                // A selection is sent, with callback -1 and flag false, only if either list has
                // entries. Otherwise the list is reloaded only when cart info exists; with
                // neither, nothing is refreshed.
                if (skuList.size() != 0 || packList.size() != 0) {
                  ShoppingController.refreshSelectionWithFlag(this.fragment.cartContext, this.fragment.activity, skuList, packList, this.fragment.createCallback(-1), false, this.fragment.loadingLayout);
                } else if (this.fragment.cartAdapter != null && this.fragment.cartAdapter.getCartInfo() != null) {
                  this.fragment.refreshListData(null, true, this.fragment.getString(R.string.cart_loading), 2);
                }
                break;
              }

              String packKey = (String) keyIterator.next();
              packList.add(this.fragment.cartManager.getPackMap().get(packKey));
            }
            break;
          }

          String skuKey = (String) keyIterator.next();
          skuList.add(this.fragment.cartManager.getSkuMap().get(skuKey));
        }
      } else {
        this.fragment.filterSpinner.setEnabled(false);
        this.fragment.filterSpinner.setTextColor(this.fragment.getResources().getColor(R.color.shopping_cart_gift_btn_disable));
        this.fragment.selectAllCheckBox.setChecked(false);
        this.fragment.cartManager.clearCart();
        // Scene and source type are reset to -1 before the edit-mode list loads.
        this.fragment.cartManager.setScene(-1);
        this.fragment.cartManager.setSourceType(-1);
        // The saved visibility is what decides, on leaving edit mode, whether the recommend area
        // and its header come back.
        this.fragment.recommendLayout.setTag(this.fragment.recommendLayout.getVisibility());
        this.fragment.recommendLayout.setVisibility(View.GONE);
        this.fragment.guessLikeTopLayout.setVisibility(View.GONE);
        this.fragment.shopRecommendTopDivider.setVisibility(View.GONE);
        this.fragment.rightTitleText.setText(R.string.completed);
        this.fragment.closeIcon.setLowLayerIconResId(R.drawable.edit_cart_finish);
        this.fragment.editMode = true;
        this.fragment.showViewLayout.setVisibility(View.GONE);
        this.fragment.editViewLayout.setVisibility(View.VISIBLE);
        this.fragment.refreshListData(null, true, this.fragment.getString(R.string.cart_loading), 2);
      }
    }
  }
}
