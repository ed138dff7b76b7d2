/*
 * Backs an expandable cart list where each group is one shop from the CartResponseInfo given to
 * setCartInfo, and each shop's children are its cart summary entries followed by one extra summary
 * row. setCartInfo caches the shop list and group count, which getShop, getChildrenCount and
 * getChild all read, so it must be called before the list asks for data and again whenever the
 * shop list changes. getChildType maps each child to one of three view types that getChildView
 * turns into a layout. hasCheckedItem and getSelectionType walk the same shop, sku and suit tree
 * to report on checked entries.
 */
package com.jd.kepler.nativelib.module.shoppingcart.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseInfo;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;

public class ShoppingCartExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Set only by setCartInfo; getGroupCount returns it and getShop bounds positions by it, so it
     * can lag behind a shop list changed elsewhere.
     */
    private int groupCount;
    private CartResponseInfo cartInfo;

    private ArrayList<CartResponseShop> shops;

    private int selectionFlag = 0;
    /**
     * Plain value held for callers through setTimestamp and getTimestamp; nothing else in this
     * adapter reads it.
     */
    private long timestamp = 0;

    public CartResponseShop getShop(int position) {
        CartResponseShop shop = null;
        // Rejects positions at or past the cached group count; a negative position reaches get and
        // its exception is caught below, so callers get null rather than a crash.
        if (shops != null && getGroupCount() != 0 && position < getGroupCount()) {
            try {
                shop = shops.get(position);
            } catch (Exception e) {
                LogUtils.logError("ShoppingCartExpandableAdapter", e.getMessage());
                shop = null;
            }

        }

        return shop;
    }

    public ArrayList<CartResponseShop> getShops() {
        return shops;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCartInfo(CartResponseInfo cartInfo) {
        this.cartInfo = cartInfo;
        if (cartInfo == null) {
            this.shops = null;
            this.groupCount = 0;
        } else {
            this.shops = cartInfo.getCartResponseShops();
            // A response without a shop list gives zero groups rather than a null dereference
            // later.
            groupCount = shops == null ? 0 : shops.size();
        }

    }

    public CartResponseInfo getCartInfo() {
        return cartInfo;
    }

    /**
     * 是否有被选中的商品选项
     */
    public boolean hasCheckedItem() {
        // Reads the shop list straight from cartInfo, not the cached shops field, and returns true
        // at the first checked shop, checked sku or suit, or checked sku inside a suit; null
        // shops, null entries and shops without summaries are skipped.
        if (cartInfo != null && cartInfo.getCartResponseShops() != null) {
            for (CartResponseShop shop : cartInfo.getCartResponseShops()) {
                if (shop != null) {
                    if (shop.isChecked()) {
                        return true;
                    }
                    if (shop.getCartSummary() == null) {
                        continue;
                    }
                    for (Object obj : shop.getCartSummary()) {
                        if (obj != null) {
                            if (obj instanceof CartResponseSku) {
                                if (((CartResponseSku) obj).isChecked()) {
                                    return true;
                                }
                            } else if (obj instanceof CartResponseSuit) {
                                CartResponseSuit suit = (CartResponseSuit) obj;
                                if (suit.isChecked()) {
                                    return true;
                                }

                                if (suit.getSkus() == null) {
                                    continue;
                                }
                                for (CartSkuSummary s : suit.getSkus()) {
                                    // Suit children are typed CartSkuSummary but are cast to
                                    // CartResponseSku to read the checked flag.
                                    if (((CartResponseSku) s).isChecked()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取勾选商品类型
     */
    public int getSelectionType() {
        // Collects two flags over every checked sku, loose or inside a suit, then maps them: both
        // set gives 30, only hasPanic gives 10, only hasNormal gives 20, and none, or no cart
        // data, gives 40.
        if (cartInfo != null && cartInfo.getCartResponseShops() != null) {
            boolean hasPanic = false;
            boolean hasNormal = false;
            for (CartResponseShop shop : cartInfo.getCartResponseShops()) {
                if (shop != null && shop.getCartSummary() != null) {
                    for (Object obj : shop.getCartSummary()) {
                        if (obj != null) {
                            if (obj instanceof CartResponseSku) {
                                CartResponseSku sku = (CartResponseSku) obj;
                                if (sku != null) {
                                    if (sku.isChecked()) {
                                        // Only bit 0 of the special id decides the flag: an id of
                                        // 3 gives 3 & 1 = 1 and sets hasPanic, an id of 2 gives 0
                                        // and sets hasNormal.
                                        if ((sku.getSpecialId() & 1) == 1) {
                                            hasPanic = true;
                                        } else {
                                            hasNormal = true;
                                        }
                                    }
                                }

                            } else if (obj instanceof CartResponseSuit) {
                                CartResponseSuit suit = (CartResponseSuit) obj;
                                if (suit == null) {
                                    continue;
                                }

                                // For a suit whose sType is "4", its checked skus count only when
                                // the suit itself is checked; any other suit contributes its
                                // checked skus whatever the suit's own state.
                                if (TextUtils.equals(suit.getsType(), "4")) {
                                    if (suit.isChecked()) {
                                        int skuSize = suit.getSkus() == null ? 0 : suit.getSkus().size();

                                        for (int i = 0; i < skuSize; i++) {
                                            CartResponseSku sku = (CartResponseSku) suit.getSkus().get(i);
                                            if (sku != null) {
                                                if (sku.isChecked()) {
                                                    if ((sku.getSpecialId() & 1) == 1) {
                                                        hasPanic = true;
                                                    } else {
                                                        hasNormal = true;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    int skuSize = suit.getSkus() == null ? 0 : suit.getSkus().size();

                                    for (int i = 0; i < skuSize; i++) {
                                        CartResponseSku sku = (CartResponseSku) suit.getSkus().get(i);
                                        if (sku != null) {
                                            if (sku.isChecked()) {
                                                if ((sku.getSpecialId() & 1) == 1) {
                                                    hasPanic = true;
                                                } else {
                                                    hasNormal = true;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            // Both flags set already fixes the answer at 30, so the scan stops
                            // early.
                            if (hasPanic && hasNormal) {
                                return 30;
                            }
                        }
                    }
                }
            }

            if (hasPanic && hasNormal) {
                return 30;
            }

            if (hasPanic) {
                return 10;
            }


            if (hasNormal) {
                return 20;
            }
        }

        // Reached with no cart data or with no checked sku anywhere.
        return 40;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null when the shop or its summary list is missing.
        Object child = null;
        CartResponseShop shop = getShop(groupPosition);
        if (shop != null) {
            ArrayList cartSummary = shop.getCartSummary();
            if (cartSummary != null) {
                child = cartSummary.get(childPosition);
            }
        }
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public int getChildType(int groupPosition, int childPosition) {
        // the last child of each group is the shop summary row
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else {
            // Only reached for positions below the summary list size, so getChild finds a real
            // entry; the last position is the summary row and has no entry in the list.
            Object summary = getChild(groupPosition, childPosition);
            if (summary instanceof CartResponseSku) {
                return 0;
            }

            if (summary instanceof CartResponseSuit) {
                return 1;
            }

            return -1;
        }
    }

    @Override
    public int getChildTypeCount() {
        // Must match the types 0, 1 and 2 returned by getChildType, since the list keeps one
        // recycling pool per type.
        return 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A fresh view is inflated on every call according to the child type; convertView is not
        // reused here.
        final int type = getChildType(groupPosition, childPosition);

        View view = null;
        switch (type) {
            case 0:
                view = LayoutUtils.inflateView(R.layout.shopping_cart_single_product_item, parent, false);
                break;
            case 1:
                view = LayoutUtils.inflateView(R.layout.shopping_cart_pack_product_item, parent, false);
                break;
            case 2:
                view = LayoutUtils.inflateView(R.layout.cart_shop_summary_layout, parent, false);
                break;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0;
        CartResponseShop shop = getShop(groupPosition);
        if (shop != null) {
            ArrayList cartSummary = shop.getCartSummary();
            if (cartSummary != null) {
                // One extra child for the shop summary row: a shop with 3 summary entries has 4
                // children, positions 0 to 2 for the entries and 3 for the summary; a shop without
                // a summary list has none, not even the summary row.
                childCount = cartSummary.size() + 1;
            }
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getShop(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated with no parent, so a new group header is built on each call.
        return LayoutUtils.inflateView(R.layout.cart_list_group_layout, null);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
