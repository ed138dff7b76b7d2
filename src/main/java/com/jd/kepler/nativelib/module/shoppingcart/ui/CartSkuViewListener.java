/*
 * Receives events from the cart's item, pack and shop views and applies them to the fragment. A
 * successful load clears the request flags, keeps a clone of the returned cart info and, when a
 * filter is active, narrows the response to the shops from getSelfShops or getNonSelfShops. It
 * then runs the fragment's post-load steps in a fixed order and posts reportLaunchTime to the
 * activity. When the user is not natively logged in, a chosen promotion is stored in the cart
 * manager's extras instead of being applied.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.app.Dialog;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.SkuView;

import java.util.ArrayList;

class CartSkuViewListener implements SkuView.SkuViewListener {

    final JDShoppingCartFragment fragment;

    CartSkuViewListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadStart() {
        fragment.refreshAfterChange();
    }

    @Override
    public void onCountChanged(int itemCount) {
        // Shows the loading state first. The select-all box is then checked only if the adapter
        // and its cart info exist and the cart manager contains every shop in that info; otherwise
        // it is unchecked.
        fragment.refreshListData(null, true, fragment.getString(R.string.cart_loading), 2);
        if (fragment.cartAdapter != null && fragment.cartAdapter.getCartInfo() != null && fragment.cartManager.containsAllShops(fragment.cartAdapter.getCartInfo
                ().getCartResponseShops())) {
            fragment.selectAllCheckBox.setChecked(true);
        } else {
            fragment.selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        fragment.currentDialog = dialog;
    }

    @Override
    public void onPromotionSelected(CartPackSummary pack, CartSkuSummary sku, CartPromotion
            promotion) {
        // For logged-in users, the fragment applies the promotion immediately.
        if (AuthPreferences.getInstance().isNativeLoggedIn()) {
            fragment.applyPackPromotion(pack, sku, promotion);
        } else {
            // Stores copies of the pack (id, count, type) under "suit" and of the item (id, count)
            // under "sku", with the promotion under "promotion". A null pack skips "suit", but sku
            // is dereferenced and must not be null.
            if (pack != null) {
                CartPackSummary copy = new CartPackSummary(pack.getPackId(), pack.getNum(), pack
                        .getsType());
                fragment.cartManager.getExtras().put("suit", copy);
            }

            CartSkuSummary copy = new CartSkuSummary(sku.getSkuId(), sku.getNum());
            fragment.cartManager.getExtras().put("sku", copy);
            fragment.cartManager.getExtras().put("promotion", promotion);
        }
    }

    @Override
    public void onLoadSuccess(CartResponse response, int action) {
        // Both flags are cleared before the isAdded check, so they reset even if the fragment has
        // been detached.
        fragment.requesting = false;
        fragment.requestQueued = false;

        if (fragment.isAdded()) {
            if (fragment.cartAdapter != null) {
                fragment.cartAdapter.setTimestamp(response.getDataLoadedTime());
            }

            // For action 1, the incoming info is merged into the existing cartInfo under the
            // fragment's lock before cartInfo is replaced below.
            if (1 == action && response.getInfo() != null) {
                fragment.lock.lock();
                try {
                    ShoppingController.mergeCartInfo(response.getInfo(), fragment.cartInfo);
                } finally {
                    fragment.lock.unlock();
                }
            }

            if (response.getInfo() != null) {
                // cartInfo keeps an unfiltered clone, so the filtering below changes only the
                // response's shop list, which is rebuilt from that clone.
                fragment.cartInfo = response.getInfo().clone();
            }
            if (!fragment.isFilterNone() && response.getInfo() != null) {
                // Index 1 keeps the getSelfShops result and index 2 the getNonSelfShops result.
                // Any other index keeps the list as received, but updateSelectShop still runs.
                if (1 == fragment.filterAdapter.getSelectedIndex()) {
                    response.getInfo().setCartResponseShops(new ArrayList<>(ShoppingController
                            .getSelfShops(fragment.cartInfo)));
                } else if (2 == fragment.filterAdapter.getSelectedIndex()) {
                    response.getInfo().setCartResponseShops(new ArrayList<>(ShoppingController
                            .getNonSelfShops(fragment.cartInfo)));
                }
                response.getInfo().updateSelectShop();
            }

            // These four steps run in this order, and the launch-time report is posted only after
            // all of them.
            fragment.updateCartNum(response);
            fragment.handleNamedCart(response);
            fragment.checkCartSkus(response);
            fragment.addPlatformItems(response);

            fragment.postToActivity(new PostUpdateRunnable(this));
        }
    }

    @Override
    public void onLoadError(String errorMessage) {
        fragment.requestCart(errorMessage);
    }

    @Override
    public void onBusyChanged(boolean b) {
        fragment.editMode = b;
    }
}
