/*
 * Expandable-list adapter for the cart screen. Each group row is a shop, and each child row is a
 * single item (type 0), a pack of items (type 1) or the shop's totals line (type 2). A view is
 * inflated through the base adapter only when no recycled view is supplied. Item, pack and shop
 * rows get a new view wrapper on every bind; it is configured from the fragment's activity, cart
 * manager, edit mode, loading layout and cartContext plus the cart info's two limit values, then
 * refreshed with onReset. The SkuViewListener passed in is shared by every wrapper and carries
 * user actions back to the fragment.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.adapter.ShoppingCartExpandableAdapter;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.PackSkuView;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.ShopGroupView;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.SkuItemView;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.SkuView;

import java.text.DecimalFormat;

class CartListAdapter extends ShoppingCartExpandableAdapter {

    /**
     * Always two decimals: 12.5 formats as "12.50" and 3 as "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    final JDShoppingCartFragment fragment;

    final SkuView.SkuViewListener skuListener;

    CartListAdapter(JDShoppingCartFragment fragment, SkuView.SkuViewListener listener) {
        this.fragment = fragment;
        skuListener = listener;
    }

    /**
     * Binds one child row according to its type. Type 0 binds a CartResponseSku, type 1 a
     * CartResponseSuit, and type 2 the shop's payable and cashback totals. Any other type returns
     * convertView untouched, which is null when nothing was recycled.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View res = null;
        final CartResponseShop shop = getShop(groupPosition);
        int type = getChildType(groupPosition, childPosition);

        switch (type) {
            case 0:
                // Inflation goes to the base adapter only when nothing was recycled; a recycled
                // view is reused as it is for this type.
                if (convertView == null) {
                    convertView = super.getChildView(groupPosition, childPosition, isLastChild,
                            convertView, parent);
                }

                // The cast depends on type 0 children being item entries.
                CartResponseSku sku = (CartResponseSku) getChild(groupPosition, childPosition);

                // The wrapper is created on each bind rather than stored on the view. It receives
                // the group and child positions, the two cart-info limits, the shop, the
                // last-child flag and the adapter timestamp, and onReset then applies them.
                SkuItemView skuView = new SkuItemView(fragment.activity, sku, convertView,
                        fragment.cartManager);
                skuView.setSize(groupPosition, childPosition);
                skuView.setListener(skuListener);
                skuView.setBusy(fragment.editMode);
                skuView.setPrimaryDelay(getCartInfo().getLimitBookNum());
                skuView.setSecondaryDelay(getCartInfo().getLimitNotBookNum());
                skuView.setContainer(fragment.loadingLayout);
                skuView.setShop(shop);
                skuView.setLocked(isLastChild);
                skuView.setFragment(fragment);
                skuView.setDataHelper(fragment.cartContext);
                skuView.setStartTime(getTimestamp());

                skuView.onReset();
                break;

            case 1:
                if (convertView == null) {
                    convertView = super.getChildView(groupPosition, childPosition, isLastChild,
                            convertView, parent);
                }

                final CartResponseSuit suit = (CartResponseSuit) getChild(groupPosition, childPosition);

                // Same configuration as the item row, applied to a pack entry.
                final PackSkuView packSkuView = new PackSkuView(fragment.activity, suit, convertView, fragment.cartManager);
                packSkuView.setListener(skuListener);
                packSkuView.setBusy(fragment.editMode);
                packSkuView.setSize(groupPosition, childPosition);
                packSkuView.setPrimaryDelay(getCartInfo().getLimitBookNum());
                packSkuView.setSecondaryDelay(getCartInfo().getLimitNotBookNum());
                packSkuView.setContainer(fragment.loadingLayout);
                packSkuView.setShop(shop);
                packSkuView.setLocked(isLastChild);
                packSkuView.setDataHelper(fragment.cartContext);
                packSkuView.setFragment(fragment);
                packSkuView.setStartTime(getTimestamp());
                packSkuView.onReset();
                break;

            case 2:
                if (convertView == null) {
                    convertView = super.getChildView(groupPosition, childPosition, isLastChild,
                            convertView, parent);
                }

                TextView countPriceText = (TextView) JDShoppingCartFragment.findChildView(convertView, R.id
                        .cart_product_other_count_price_tv);
                TextView cutPriceText = (TextView) JDShoppingCartFragment.findChildView(convertView, R.id
                        .cart_product_other_cut_price_tv);

                // The label before the currency sign is three characters, so the red span from
                // index 3 covers the sign and the amount. For a vendor price of 12.5 the text is
                // "应付:￥12.50" and "￥12.50" is red.
                String priceTxt = "应付:￥" + priceFormat.format(shop
                        .getVendorPrice());
                SpannableString priceSpan = new SpannableString(priceTxt);
                ForegroundColorSpan priceSpan1 = new ForegroundColorSpan(Color.RED);
                priceSpan.setSpan(priceSpan1, 3, priceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                countPriceText.setText(priceSpan);

                // The cashback line appears only for a positive amount. INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (shop.getKpVendorCashback() > 0) {
                    cutPriceText.setVisibility(View.VISIBLE);
                    cutPriceText.setText("优惠:￥" + priceFormat.format
                            (shop.getKpVendorCashback()));
                } else {
                    cutPriceText.setVisibility(View.INVISIBLE);
                }

                break;

            default:
                break;
        }

        res = convertView;
        return res;
    }

    /**
     * Builds a shop header row and passes -1 as the child position because the row is a group.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View res = null;

        if (convertView == null) {
            convertView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        CartResponseShop shop = getShop(groupPosition);

        // A null shop leaves the inflated or recycled view without any binding.
        if (shop != null) {
            ShopGroupView shopView = new ShopGroupView(fragment.activity, shop, convertView, fragment.cartManager);
            shopView.setListener(skuListener);
            shopView.setBusy(fragment.editMode);
            shopView.setSize(groupPosition, -1);
            shopView.setPrimaryDelay(getCartInfo().getLimitBookNum());
            shopView.setSecondaryDelay(getCartInfo().getLimitNotBookNum());
            shopView.setContainer(fragment.loadingLayout);
            shopView.setShop(shop);
            shopView.setDataHelper(fragment.cartContext);
            shopView.setFragment(fragment);
            shopView.onReset();
        }

        res = convertView;
        return res;
    }
}
