/*
 * Handles the confirm button of a cart dialog. It copies the cart manager's pending skus and packs
 * into lists and builds a comma-separated id string from the skus and from the sku entries inside
 * each pack. For type 2 the lists go to ShoppingCartManager.collectCartItems, and for type 1 to
 * ShoppingController.refreshSelection, each with createCallback(type). The dialog is dismissed
 * whatever the type.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;
import com.jd.kepler.nativelib.widgets.JDDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class DialogConfirmClickListener implements View.OnClickListener {

  DialogConfirmClickListener(JDShoppingCartFragment fragment, int type, JDDialog dialog) {
    this.fragment = fragment;
    this.type = type;
    this.dialog = dialog;
  }

  final JDShoppingCartFragment fragment;
  final int type;
  final JDDialog dialog;

  @Override
  public void onClick(View view) {
    Collection skuCollection = this.fragment.cartManager.getPendingSkus().values();
    Collection packCollection = this.fragment.cartManager.getPacks().values();
    StringBuilder skuIds = new StringBuilder();
    Object skuList;
    Iterator skuIterator;
    // A null or empty collection gives a null list, not an empty one, and that null is what the
    // callee receives.
    if (skuCollection != null && skuCollection.size() > 0 && (skuIterator = skuCollection.iterator()) != null) {
      skuList = new ArrayList();

      while (skuIterator.hasNext()) {
        // Every pending value must be a CartSkuSummary, or this cast throws.
        CartSkuSummary sku = (CartSkuSummary) skuIterator.next();
        ((ArrayList) skuList).add(sku);
        skuIds.append(sku.getSkuId() + ",");
      }
    } else {
      skuList = null;
    }

    Object packList;
    if (packCollection != null && packCollection.size() > 0) {
      Iterator packIterator = packCollection.iterator();
      if (packIterator != null) {
        packList = new ArrayList();

        packLoop:
        while (true) {
          if (!packIterator.hasNext()) {
            break;
          }

          CartPackSummary pack = (CartPackSummary) packIterator.next();
          ((ArrayList) packList).add(pack);
          // getSkus must not return null, since size() is called on it directly.
          ArrayList packSkus = pack.getSkus();
          int size = packSkus.size();
          int index = 0;

          while (true) {
            if (index >= size) {
              // After the last sku of a pack, this moves on to the next pack.
              continue packLoop;
            }

            Object item = packSkus.get(index);
            // Pack entries that are not CartSkuSummary are left out of the id string.
            if (item instanceof CartSkuSummary) {
              CartSkuSummary packSku = (CartSkuSummary) item;
              skuIds.append(packSku.getSkuId() + ",");
            }

            ++index;
          }
        }
      } else {
        packList = null;
      }
    } else {
      packList = null;
    }

    // A type other than 1 or 2 sends nothing, but the dialog is still dismissed.
    if (2 == this.type) {
      ShoppingCartManager.collectCartItems(this.fragment.cartContext, this.fragment.activity, (ArrayList<CartSkuSummary>) skuList, (ArrayList<CartPackSummary>) packList, this.fragment.createCallback(2), this.fragment.loadingLayout);
    } else if (1 == this.type) {
      if (!TextUtils.isEmpty(skuIds)) {
        // Drops the trailing comma, e.g. ids 11 and 22 give "11,22," which becomes "11,22".
        skuIds.deleteCharAt(skuIds.length() - 1);
      }
      ShoppingController.refreshSelection(this.fragment.cartContext, this.fragment.activity, (ArrayList<CartSkuSummary>) skuList, (ArrayList<CartPackSummary>) packList, this.fragment.createCallback(1), this.fragment.loadingLayout);
    }

    this.dialog.dismiss();
  }
}
