/*
 * Static helpers for the cart. loadCart sends the merge request whose reply CartMergeCallback
 * handles, and the other methods patch cart data in place. applyShopNames fills shop names from a
 * venInfos array, requestSkuDetails sends one query for all SKU ids, and updateStockState writes
 * stock labels and remaining counts onto matching SKUs. mergeCartInfo folds a remote cart into the
 * local shop list and hands that list to the remote object. getSelfShops and getNonSelfShops split
 * shops by vender id 8888 into two complementary lists.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.content.Context;
import android.text.TextUtils;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Cart;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.JSONArrayProxy;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.module.ActivityNavigator;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseInfo;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSummary;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingController extends CartRequestSender {

    /**
     * 打开购物车
     */
    public static void openCartPage(Context context, boolean reloadCart, boolean fromShoping) {
        // CartMergeCallback and CartMergeConfirmListener both pass true for fromShoping; all three
        // values are forwarded unchanged.
        ActivityNavigator.openFillOrder(context, reloadCart, fromShoping);
    }


    /**
     * 重设置店铺的名称
     *
     * @param response    服务器返回结果
     * @param result      购物车数据
     * @param vendorNames 商家ID到店铺名称的映射
     */
    public static void applyShopNames(HttpGroup.HttpResponse response, com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse result, Map<Integer, String> vendorNames) {
        // Each venInfos entry with a non-empty vid and shopname is stored in vendorNames, and a
        // later entry with the same vid overwrites the earlier one. If the json is missing or the
        // array is empty or absent, both the map and the shops are left untouched.
        JSONObjectProxy json = response.getJson();
        if (json != null) {
            // 解析venderNames
            JSONArrayProxy venderInfos = json.getJSONArrayOrNull("venInfos");
            if (venderInfos != null && venderInfos.length() > 0) {
                for (int i = 0; i < venderInfos.length(); i++) {
                    JSONObject venderInfoJSON = venderInfos.optJSONObject(i);
                    if (venderInfoJSON == null) {
                        continue;
                    }
                    String venderId = venderInfoJSON.optString("vid");
                    String venderName = venderInfoJSON.optString("shopname");
                    if (TextUtils.isEmpty(venderId) || TextUtils.isEmpty(venderName)) {
                        continue;
                    }
                    vendorNames.put(Integer.parseInt(venderId), venderName);
                    // Only the first non-null shop whose vender id matches is renamed, because of
                    // the break.
                    List<CartResponseShop> shops = result.getInfo().getCartResponseShops();
                    for (CartResponseShop shop : shops) {
                        if (shop == null) {
                            continue;
                        }
                        if (shop.getVenderId() == Integer.parseInt(venderId)) {
                            shop.setShopName(venderName);
                            break;
                        }
                    }
                }
            }
        }
    }


    /***
     * 查询购物车中所有商品的信息
     *
     * @param result    购物车数据
     * @param callback  请求回调
     * @param httpGroup 执行请求的HttpGroup
     */
    public static void requestSkuDetails(com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse result, HttpGroup.ResultListener callback, HttpGroup httpGroup) {
        // 先聚集SkuID
        List<String> skuIds = result.getInfo().getAllSkuId();
        // Ids are joined with a trailing comma that is cut below; for example, ids 11 and 22 give
        // "11,22,", which is sent as "11,22".
        StringBuilder skuIdSb = new StringBuilder("");
        for (String skuId : skuIds) {
            skuIdSb.append(skuId + ",");
        }

        // An empty id list leaves the builder empty, so no request is sent; any single id plus its
        // comma makes the length at least 2.
        if (skuIdSb.length() > 1) {
            String message = skuIdSb.substring(0, skuIdSb.length() - 1); // 移除最后的","
            // 联网，获得商品信息
            HttpGroup.RequestConfig skuQueryRequest = SkuQueryRequestFactory.createSkuQueryRequest(message, CartUtils.getProvinceId(), CartUtils.getCityId(),
                                                               CartUtils.getAreaIdUnderscored(), callback);
            // Request超时时间
            skuQueryRequest.setTimeout(1000);
            skuQueryRequest.setPriority(0);
            skuQueryRequest.setNoCache(false);
            // The reply goes to the caller's callback; this method does not parse it.
            httpGroup.startTask(skuQueryRequest);
        }
    }

    /**
     * 购物车合并
     *
     * @param remoteInfo 要合并的数据，合并后其店铺列表替换为localInfo的店铺列表
     * @param localInfo  合并目标数据
     */
    public static void mergeCartInfo(CartResponseInfo remoteInfo, CartResponseInfo localInfo) {
        // Remote shops are matched to local ones by both shop id and vender id. A remote shop with
        // no local match is skipped, so its items are absent after the shop list swap at the end.
        for (CartResponseShop remoteShop : remoteInfo.getCartResponseShops()) {
            List<CartSummary> remoteSummaries = remoteShop.getCartSummary();
            // 获取localInfo中对应的店铺
            CartResponseShop localShop = null;
            for (CartResponseShop cartCartResponseShop : localInfo.getCartResponseShops()) {
                if (remoteShop.getShopId() == cartCartResponseShop.getShopId() &&
                        remoteShop.getVenderId() == cartCartResponseShop.getVenderId()) {
                    localShop = cartCartResponseShop;
                    break;
                }
            }

            // Each remote item replaces the local item with the same sku type and the same sku id
            // (or pack id for packs), keeping its position; unmatched items are appended. Example:
            // local [A, B, C] with remote B' matching B gives [A, B', C]; a remote D with no match
            // then gives [A, B', C, D].
            if (localShop != null) {
                for (CartSummary remoteSummary : remoteSummaries) {
                    int skuType = remoteSummary.getSkuType();
                    String skuId = "";
                    String packId = "";
                    if (remoteSummary instanceof CartSkuSummary) {
                        skuId = ((CartSkuSummary) remoteSummary).getSkuId();
                    } else if (remoteSummary instanceof CartPackSummary) {
                        packId = ((CartPackSummary) remoteSummary).getPackId();
                    }

                    // 查找localShop中对应的物品
                    CartSummary localSummary = null;
                    for (CartSummary cartSummary : localShop.getCartSummary()) {
                        if (skuType == cartSummary.getSkuType()) {
                            if (cartSummary instanceof CartSkuSummary) {
                                if (skuId.equals(((CartSkuSummary) cartSummary).getSkuId())) {
                                    localSummary = cartSummary;
                                    break;
                                }
                            } else if (cartSummary instanceof CartPackSummary) {
                                if (packId.equals(((CartPackSummary) cartSummary).getPackId())) {
                                    localSummary = cartSummary;
                                    break;
                                }
                            }
                        }
                    }

                    // 置入数据
                    int index = localShop.getCartSummary().size();
                    if (localSummary != null) {
                        index = localShop.getCartSummary().indexOf(localSummary);
                        localShop.getCartSummary().remove(localSummary);
                    }
                    localShop.getCartSummary().add(index, remoteSummary);
                }
            }

            if (localShop == null) {
                continue;
            }

            // 确认此店铺已勾选的sku
            boolean shopSelect = true;
            // The shop is checked only if every item is checked. A suit counts as checked only
            // when it and each SKU inside it are checked. Items of other types count as checked,
            // and a shop with no items ends up checked.
            for (CartSummary summary : localShop.getCartSummary()) {
                boolean select = true;
                if (summary instanceof CartResponseSku) {
                    select = ((CartResponseSku) summary).isChecked();
                } else if (summary instanceof CartResponseSuit) {
                    select = ((CartResponseSuit) summary).isChecked();
                    if (select) {
                        for (CartSkuSummary skuSum : ((CartResponseSuit) summary).getSkus()) {
                            if (!((CartResponseSku) skuSum).isChecked()) {
                                select = false;
                                break;
                            }
                        }
                    }
                }
                if (!select) {
                    shopSelect = false;
                    break;
                }
            }
            localShop.setChecked(shopSelect);

            // Vendor price and cashback are copied from the remote shop, not recomputed from the
            // merged items.
            localShop.setVendorPrice(remoteShop.getVendorPrice());
            localShop.setKpVendorCashback(remoteShop.getKpVendorCashback());

        }

        // The remote object takes the local shop list, which now holds the merged items, and its
        // selected-shop state and item count are then recomputed.
        remoteInfo.setCartResponseShops(localInfo.getCartResponseShops());
        remoteInfo.updateSelectShop();
        remoteInfo.updateCartNum();
    }


    public static List<CartResponseShop> getSelfShops(CartResponseInfo tmpCart) {
        List<CartResponseShop> result = new ArrayList<CartResponseShop>();
        // A null cart or an empty shop list yields a new empty list, never null.
        if (tmpCart == null || Cart.isEmpty(tmpCart.getCartResponseShops())) {
            return result;
        }
        for (CartResponseShop shop : tmpCart.getCartResponseShops()) {
            // Shops are selected by vender id 8888; getNonSelfShops uses the opposite test, so the
            // two lists together hold every shop once.
            if (8888 == shop.getVenderId()) {
                result.add(shop);
            }
        }
        return result;
    }

    public static List<CartResponseShop> getNonSelfShops(CartResponseInfo tmpCart) {
        List<CartResponseShop> result = new ArrayList<CartResponseShop>();
        if (tmpCart == null || Cart.isEmpty(tmpCart.getCartResponseShops())) {
            return result;
        }
        for (CartResponseShop shop : tmpCart.getCartResponseShops()) {
            if (8888 != shop.getVenderId()) {
                result.add(shop);
            }
        }
        return result;
    }

    /**
     * True only for the label that updateStockState writes when StockState is 34; any other label,
     * including null, gives false.
     */
    public static boolean isOutOfStock(CartResponseSku sku) {
        return TextUtils.equals(sku.getStockState(), "无货");
    }


    /**
     * 更新库存状态，返回BOOL值来确认是否有库存变化
     *
     * @param response 服务器返回的库存信息
     * @param data     购物车数据
     */
    public static boolean updateStockState(HttpGroup.HttpResponse response,
                                           com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse data) {
        // Each top-level key of the reply is taken as a SKU id whose value holds StockState and
        // rn. The method returns true only if some SKU's stock label changed; updating the
        // remaining count alone does not set it.
        JSONObjectProxy json = response.getJson();
        Iterator<String> keys = json.keys();
        boolean changed = false;
        while (keys.hasNext()) {
            String skuId = keys.next();
            JSONObjectProxy item = null;
            // A key whose value is not an object is logged and skipped.
            try {
                item = new JSONObjectProxy(json.getJSONObject(skuId));
            } catch (JSONException e) {
                LogUtils.logError("ShoppingController", e.getMessage());
            }
            if (item == null) {
                continue;
            }

            String stockStateString = null;
            int remainNumInt = -1;

            // Both fields must be present; if either is missing, the key is skipped and the SKU is
            // left unchanged. StockState 34 maps to the out-of-stock label, and every other value
            // maps to in-stock.
            try {
                int stockStateInt = item.getInt("StockState");
                remainNumInt = item.getInt("rn");
                if (34 == stockStateInt) {
                    stockStateString = "无货";
                } else {
                    stockStateString = "有货";
                }
            } catch (JSONException e) {
                LogUtils.logError("ShoppingController", e.getMessage());
                continue;
            }

            // 已经从服务器获得库存信息
            // 查找购物车中对应的Sku项
            for (CartResponseSku sku : data.getInfo().getAllSku()) {
                if (skuId.equals(sku.getSkuId())) {
                    // 找到对应的StockState，更新并且确认是否有变化
                    if (!stockStateString.equals(sku.getStockState())) {
                        changed = true;
                        sku.setStockState(stockStateString);
                    }
                    // 剩余件数为-1时不设置
                    if (-1 != remainNumInt && "有货".equals(stockStateString)) {
                        // Applies only to in-stock SKUs with an rn other than -1; for example, rn
                        // 3 sets remainNumInt to 3 and the text to "仅剩3件". Out-of-stock SKUs keep
                        // their previous count.
                        sku.setRemainNumInt(remainNumInt);
                        String remainNum = String.format("仅剩%d件", remainNumInt);
                        sku.setRemainNum(remainNum);
                    }

                    break;
                }
            }
        }
        return changed;
    }

    /**
     * 合并并加载购物车
     *
     * @param reloadCart     是否重新加载购物车
     * @param keplerActivity 发起请求的页面
     */
    public static void loadCart(boolean reloadCart, BaseKeplerActivity keplerActivity) {
        // The random number and the callback go into the merge request, and CartMergeCallback
        // decides whether to open the cart page or ask the user.
        HttpGroup.RequestConfig mergeRequest = CartRequests.buildMergeRequest(CartUtils.randomNumber(), new CartMergeCallback(
                keplerActivity, reloadCart));
        // The request is marked retainable and given priority 1, above the 0 used by
        // requestSkuDetails, and it runs on the activity's own HttpGroup.
        mergeRequest.setRetainable(true);
        mergeRequest.setPriority(1);
        keplerActivity.getHttpGroup().startTask(mergeRequest);
    }


}
