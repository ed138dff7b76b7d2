/*
 * Sends shopping-cart HTTP requests and turns their replies into callbacks. Most methods flatten
 * cart entities into CartSkuSummary and CartPackSummary lists with collectSummary. They join each
 * item's CartUtils parameter with "$", build a request through CartRequests and start it on the
 * host's HttpGroup, with an optional ViewGroup as the loading container. Each reply goes to a
 * CartRequestListener. That listener wraps the result in a CartResponse, stores the cart item
 * count in AddressPreferences, and then reports success or failure to a CartLoadCallback.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Cart;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.HttpGroup.HttpResponse;
import com.jd.kepler.nativelib.common.utils.HttpGroup.RequestConfig;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackGiftSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartRequest;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseInfo;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuGiftSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.CartView;
import com.jd.kepler.nativelib.module.shoppingcart.util.CartContextHost;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartRequestSender {

    private static void reserved() {
    }

    public static void sendCartRequest(CartContextHost context, HttpGroup httpGroup, KeplerPageHost host, CartRequest request, CartContextHost.CartHttpListener commonHttpListener){
        // Asks for the full cart view with the dashed area id and a fresh random number. The
        // listener comes straight from the caller rather than a CartRequestListener, so no count
        // is saved here.
        RequestConfig httpTask = CartRequests.buildCartViewRequest(CartUtils.getAreaIdDashed(), "1",
                null, "ls", CartUtils.randomNumber(), commonHttpListener);
        // Cache is turned off and the task is marked retainable, so this load always goes to the
        // network, unlike queryCart.
        httpTask.setNoCache(true);
        httpTask.setPriority(0);
        httpTask.setRetainable(true);
        // A Context is attached only when the host is itself an Android Context; other hosts send
        // the task without one.
        if (host instanceof Context) {
            httpTask.setContext((Context) host);
        }
        // With the loading effect on, the loading view is shown in the request's root view.
        if (request != null && request.isEffect()) {
            httpTask.setContainer(request.getLoadingViewRoot());
        }

        httpGroup.startTask(httpTask);
    }

    public static void queryCart(HttpGroup httpGroup, String param, HttpGroup.ResultListener listener) {
        // Unlike sendCartRequest, cached results are allowed here, and no context or loading
        // container is set.
        RequestConfig httpTask = CartRequests.buildCartQueryRequest(param, CartUtils.getAreaIdDashed(),
                null, "ls", CartUtils.randomNumber(), listener);
        httpTask.setNoCache(false);
        httpTask.setPriority(0);
        httpGroup.startTask(httpTask);
    }

    /**
     * Adapts HttpGroup callbacks to a CartLoadCallback. Start, end and error are forwarded, and a
     * null callback is tolerated at each step.
     */
    public static class CartRequestListener implements CartContextHost.CartHttpListener {

        private CartLoadCallback listener;
        /**
         * Set by the constructors; the single-argument constructor passes true.
         */
        private boolean cacheFlag = true;

        public CartRequestListener(CartLoadCallback listener) {
            this(listener, true);
        }

        public CartRequestListener(CartLoadCallback listener, boolean cacheFlag) {
            this.listener = listener;
            this.cacheFlag = cacheFlag;
        }

        private void notifySuccess(CartResponse cartResponse) {
            if (listener != null) {
                listener.onSuccess(cartResponse);
            }
        }

        private void notifyFailure(String error) {
            if (listener != null) {
                listener.onFailure(error);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        /**
         * Nothing is done when the response marker arrives; only start, end and error reach the
         * callback.
         */
        @Override
        public void onReady(HttpGroup.ResponseMarker marker) {
        }

        @Override
        public void onEnd(HttpResponse arg0) {
            // A null response counts as a failure with a null message, so callbacks must accept a
            // null error string.
            if (arg0 != null) {
                // The result is cast to CartView, so a task whose result is another type throws
                // ClassCastException here.
                CartResponse cartResponse = new CartResponse((CartView) arg0.getResult());
                cartResponse.setCache(arg0.isFromCache());
                cartResponse.setDataLoadedTime(System.currentTimeMillis());

                // A non-empty server error message is reported as failure, and the stored cart
                // count is left unchanged.
                if (!TextUtils.isEmpty(cartResponse.getErrorMessage())) {
                    notifyFailure(cartResponse.getErrorMessage());
                } else {
                    int number;
                    // A response without info stores a count of 0; otherwise the count comes from
                    // info.getNum().
                    if (cartResponse.getInfo() == null) {
                        if(cacheFlag) {
                            number = 0;
                        }
                        else{
                            number = 0;
                        }
                    }
                    else {
                        number = cartResponse.getInfo().getNum();
                        if(cacheFlag){
                        }
                    }

                    // The count is written before notifySuccess, so a callback that reads the
                    // stored count sees the new value.
                    saveCartCount(number);

                    reserved();

                    notifySuccess(cartResponse);
                }
            } else {
                notifyFailure(null);
            }
        }

        @Override
        public void onError(HttpGroup.HttpError arg0) {
            // The HttpError details are not passed on; the callback only receives a null message.
            notifyFailure(null);
        }
    }

    public static void saveCartCount(int cartNumber) {
        // Stored under the key "shoppingCartCount"; commit() writes synchronously on the calling
        // thread and its result is ignored.
        AddressPreferences.getPrefs().edit().putInt("shoppingCartCount", cartNumber).commit();
    }

    public static void refreshShop(final CartContextHost context, KeplerPageHost host,
                                   CartResponseShop cartResponseShop, final CartLoadCallback listener, final ViewGroup dialogLoading) {
        // A null shop, or a shop with a null or empty summary list, sends nothing and never calls
        // the listener.
        if (cartResponseShop == null
                || cartResponseShop.getCartSummary() == null || cartResponseShop.getCartSummary().size() == 0) {
            return;
        }

        ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
        ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
        collectShopSummaries(cartResponseShop, skuSummaries, packSummaries);

        // Summaries that are neither skus nor suits add nothing, so a shop made only of those also
        // returns without a request.
        if (skuSummaries.size() == 0 && packSummaries.size() == 0) {
            return;
        }

        String param = "";

        // Sku entries come before pack entries. Each is followed by "$", and the trailing one is
        // cut off below, so skus A and B give "A$B$", then "A$B".
        for (CartSkuSummary sku : skuSummaries) {
            param += CartUtils.buildSkuParam(sku) + "$";
        }
        for (CartPackSummary pack : packSummaries) {
            param += CartUtils.buildPackParam(pack) + "$";
        }
        param = param.substring(0, param.length() - 1);
        // A check request for every item of the shop, using the dashed area id. The random value
        // here comes from Math.random() rather than CartUtils.randomNumber().
        RequestConfig httpTask = CartRequests.buildCheckRequest(CartUtils.getAreaIdDashed(), param,
                "0", "0", null, "ls", String.valueOf(Math.random()), new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    /**
     * Same collection and "$" joining as refreshShop, but the request is built with
     * buildUncheckRequest and the province id instead of the dashed area id.
     */
    public static void refreshShopAlt(final CartContextHost context, KeplerPageHost host,
                                      CartResponseShop cartResponseShop, final CartLoadCallback listener, final ViewGroup dialogLoading) {
        if (cartResponseShop == null
                || cartResponseShop.getCartSummary() == null || cartResponseShop.getCartSummary().size() == 0) {
            return;
        }

        ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
        ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
        collectShopSummaries(cartResponseShop, skuSummaries, packSummaries);

        if (skuSummaries.size() == 0 && packSummaries.size() == 0) {
            return;
        }

        String param = "";

        for (CartSkuSummary sku : skuSummaries) {
            param += CartUtils.buildSkuParam(sku) + "$";
        }
        for (CartPackSummary pack : packSummaries) {
            param += CartUtils.buildPackParam(pack) + "$";
        }
        param = param.substring(0, param.length() - 1);
        // Same argument layout as the check request in refreshShop, with the province id in place
        // of the dashed area id.
        RequestConfig httpTask = CartRequests.buildUncheckRequest(CartUtils.getProvinceId(), param,
                "0", "0", null, "ls", String.valueOf(Math.random()), new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    /**
     * Merges the items of all given shops into one check request, not one request per shop.
     */
    public static void syncCartShops(KeplerPageHost host, List<CartResponseShop> cartResponseShopList,
                                     CartLoadCallback listener, ViewGroup dialogLoading) {
        String param = "";

        // A null or empty shop list sends nothing.
        if (!Cart.isEmpty(cartResponseShopList)) {
            for (CartResponseShop cartResponseShop : cartResponseShopList) {
                // Shops with no usable summaries are skipped, and the loop goes on with the rest.
                if (cartResponseShop == null || cartResponseShop.getCartSummary() == null || cartResponseShop.getCartSummary().size() == 0) {
                    continue;
                }
                ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
                ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
                collectShopSummaries(cartResponseShop, skuSummaries, packSummaries);

                if (skuSummaries.size() == 0 && packSummaries.size() == 0) {
                    continue;
                }

                for (CartSkuSummary sku : skuSummaries) {
                    param += CartUtils.buildSkuParam(sku) + "$";
                }
                for (CartPackSummary pack : packSummaries) {
                    param += CartUtils.buildPackParam(pack) + "$";
                }
            }

            // The request is sent only if at least one shop added an entry; otherwise the listener
            // is never called.
            if (!TextUtils.isEmpty(param) && param.length() > 1) {
                param = param.substring(0, param.length() - 1);
                RequestConfig httpTask = CartRequests.buildCheckRequest(CartUtils.getAreaIdDashed(), param,
                        "0", "0", null, "ls", CartUtils.randomNumber(), new CartRequestListener(listener));
                httpTask.setContainer(dialogLoading);
                host.getHttpGroup().startTask(httpTask);
            }

        }
    }

    /**
     * Uncheck counterpart of syncCartShops: one combined request using the province id.
     */
    public static void syncCartShopsAlt(KeplerPageHost host, List<CartResponseShop> cartResponseShopList,
                                        CartLoadCallback listener, ViewGroup dialogLoading) {
        String param = "";
        for (CartResponseShop cartResponseShop : cartResponseShopList) {
            if (cartResponseShop == null || cartResponseShop.getCartSummary() == null || cartResponseShop.getCartSummary().size() == 0) {
                continue;
            }
            ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
            ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
            collectShopSummaries(cartResponseShop, skuSummaries, packSummaries);

            if (skuSummaries.size() == 0 && packSummaries.size() == 0) {
                continue;
            }

            for (CartSkuSummary sku : skuSummaries) {
                param += CartUtils.buildSkuParam(sku) + "$";
            }
            for (CartPackSummary pack : packSummaries) {
                param += CartUtils.buildPackParam(pack) + "$";
            }
        }

        // As in syncCartShops, nothing is sent when no shop contributed an entry.
        if (!TextUtils.isEmpty(param) && param.length() > 1) {
            param = param.substring(0, param.length() - 1);
            RequestConfig httpTask = CartRequests.buildUncheckRequest(CartUtils.getProvinceId(), param,
                    "0", "0", null, "ls", CartUtils.randomNumber(), new CartRequestListener(listener));
            httpTask.setContainer(dialogLoading);
            host.getHttpGroup().startTask(httpTask);
        }
    }

    /**
     * Collects the items of every shop in the cart info into one check request.
     */
    public static void refreshCartInfo(final CartContextHost context, CartResponseInfo cartResponseInfo, KeplerPageHost host,
                                       final CartLoadCallback listener, final ViewGroup dialogLoading) {
        ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
        ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
        if (cartResponseInfo != null && !Cart.isEmpty(cartResponseInfo.getCartResponseShops())) {
            for (CartResponseShop cartResponseShop : cartResponseInfo.getCartResponseShops()) {
                // Shops whose summary list is null are skipped; an empty list simply adds nothing.
                if (cartResponseShop.getCartSummary() != null) {
                    collectShopSummaries(cartResponseShop, skuSummaries, packSummaries);
                }
            }
        }

        // Returns without a request or callback when the info is null, has no shops, or yields no
        // sku or suit items.
        if (skuSummaries.size() == 0 && packSummaries.size() == 0) {
            return;
        }

        String param = "";
        for (CartSkuSummary sku : skuSummaries) {
            param += CartUtils.buildSkuParam(sku) + "$";
        }
        for (CartPackSummary pack : packSummaries) {
            param += CartUtils.buildPackParam(pack) + "$";
        }
        param = param.substring(0, param.length() - 1);
        RequestConfig httpTask = CartRequests.buildCheckRequest(CartUtils.getAreaIdDashed(), param,
                "0", "0", null, "ls", CartUtils.randomNumber(), new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    /**
     * Uncheck counterpart of refreshCartInfo, keyed by province id instead of the dashed area id.
     */
    public static void refreshCartInfoAlt(final CartContextHost context, CartResponseInfo cartResponseInfo, KeplerPageHost host,
                                          final CartLoadCallback listener, final ViewGroup dialogLoading) {
        ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
        ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
        if (cartResponseInfo != null && !Cart.isEmpty(cartResponseInfo.getCartResponseShops())) {
            for (CartResponseShop cartResponseShop : cartResponseInfo.getCartResponseShops()) {
                if (cartResponseShop.getCartSummary() != null) {
                    collectShopSummaries(cartResponseShop, skuSummaries, packSummaries);
                }
            }
        }

        if (skuSummaries.size() == 0 && packSummaries.size() == 0) {
            return;
        }

        String param = "";
        for (CartSkuSummary sku : skuSummaries) {
            param += CartUtils.buildSkuParam(sku) + "$";
        }
        for (CartPackSummary pack : packSummaries) {
            param += CartUtils.buildPackParam(pack) + "$";
        }
        param = param.substring(0, param.length() - 1);
        RequestConfig httpTask = CartRequests.buildUncheckRequest(CartUtils.getProvinceId(), param,
                "0", "0", null, "ls", CartUtils.randomNumber(), new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    /**
     * Wraps the single sku in a list and hands it to refreshSelection, which sends a
     * remove-by-type request.
     */
    public static void refreshSkuSummary(final CartContextHost context, KeplerPageHost host,
                                         CartSkuSummary sculSummary, final CartLoadCallback listener, final ViewGroup dialogLoading) {
        ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
        skuSummaries.add(sculSummary);
        refreshSelection(context, host, skuSummaries, null, listener, dialogLoading);
    }

    /**
     * Wraps the single pack in a list for refreshSelection. A pack with several skus is split
     * there into one entry per sku.
     */
    public static void refreshPackSummary(CartContextHost context, KeplerPageHost host,
                                          CartPackSummary packSummary, CartLoadCallback listener, final ViewGroup dialogLoading) {
        ArrayList<CartPackSummary> packSummaries = new ArrayList<>();
        packSummaries.add(packSummary);
        refreshSelection(context, host, null, packSummaries, listener, dialogLoading);
    }

    public static void refreshSkuOrPack(CartContextHost context, KeplerPageHost host,
                                        CartSkuSummary skuSummary, CartPackSummary packSummary,
                                        CartLoadCallback listener, final ViewGroup dialogLoading) {
        // If both arguments are given, the sku wins and the pack is ignored. With only one entry
        // the parameter carries no "$".
        if (skuSummary == null && packSummary == null) {
            return;
        }
        String param = skuSummary != null ? CartUtils.buildSkuParam(skuSummary) : CartUtils.buildPackParam(packSummary);
        // A check request for one item, with Math.random() as the random value.
        RequestConfig httpTask = CartRequests.buildCheckRequest(CartUtils.getAreaIdDashed(), param,
                "0", "0", null, "ls", String.valueOf(Math.random()), new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    public static void refreshSkuOrPackAlt(CartContextHost context, KeplerPageHost host,
                                           CartSkuSummary skuSummary, CartPackSummary packSummary,
                                           CartLoadCallback listener, final ViewGroup dialogLoading) {
        if (skuSummary == null && packSummary == null) {
            return;
        }
        // Same choice as refreshSkuOrPack: the sku wins when both are given, and the pack is
        // ignored.
        String param = skuSummary != null ? CartUtils.buildSkuParam(skuSummary) : CartUtils.buildPackParam(packSummary);
        // Uncheck counterpart of refreshSkuOrPack, using the province id.
        RequestConfig httpTask = CartRequests.buildUncheckRequest(CartUtils.getProvinceId(), param,
                "0", "0", null, "ls", String.valueOf(Math.random()), new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    /**
     * Packs are written before skus here, the reverse of most other methods in this class.
     */
    public static void refreshSelection(CartContextHost context, KeplerPageHost host,
                                        ArrayList<CartSkuSummary> arrayList, ArrayList<CartPackSummary> packSummaryList,
                                        CartLoadCallback listener, final ViewGroup dialogLoading) {
        if (!Cart.isEmpty(arrayList) || !Cart.isEmpty(packSummaryList)) {
            String param = "";
            if (packSummaryList != null) {
                for (CartPackSummary pack : packSummaryList) {
                    // A pack holding exactly one sku is written as is. Any other pack is rebuilt
                    // as one pack per sku with the same id, count and sType. Pack P with skus a
                    // and b becomes "P[a]$P[b]".
                    if (1 == pack.getSkus().size()) {
                        param += CartUtils.buildPackParam(pack) + "$";
                    } else {
                        // split a multi-sku pack into one single-sku pack per sku
                        Iterator<? super CartSkuSummary> iterator = pack.getSkus().iterator();
                        while (iterator.hasNext()) {
                            CartPackSummary newPack = new CartPackSummary(pack.getPackId(), pack.getNum(), pack.getsType());
                            ArrayList<CartSkuSummary> singleSku = new ArrayList<>(1);
                            singleSku.add((CartSkuSummary) iterator.next());
                            newPack.setSkus(singleSku);
                            param += CartUtils.buildPackParam(newPack) + "$";
                        }
                    }
                }
            }
            if (arrayList != null) {
                for (CartSkuSummary sku : arrayList) {
                    param += CartUtils.buildSkuParam(sku) + "$";
                }
            }
            param = param.substring(0, param.length() - 1);
            // Sent as a remove-by-type request with the dashed area id and an extra empty argument
            // after the random number.
            RequestConfig httpTask = CartRequests.buildRemoveByTypeRequest(CartUtils.getAreaIdDashed(), param,
                    "0", "0", null, "ls", CartUtils.randomNumber(), "", new CartRequestListener(listener));
            httpTask.setContainer(dialogLoading);
            host.getHttpGroup().startTask(httpTask);
        }
    }

    /**
     * Skus come first, then packs. Packs are written whole, without splitting multi-sku packs.
     */
    public static void refreshSelectionWithFlag(CartContextHost context, KeplerPageHost host,
                                                ArrayList<CartSkuSummary> arrayList, ArrayList<CartPackSummary> packSummaryList,
                                                CartLoadCallback listener, boolean flag, final ViewGroup dialogLoading) {
        if (!Cart.isEmpty(packSummaryList) || !Cart.isEmpty(arrayList)) {
            String param = "";
            if (arrayList != null) {
                for (CartSkuSummary sku : arrayList) {
                    param += CartUtils.buildSkuParam(sku) + "$";
                }
            }
            if (packSummaryList != null) {
                for (CartPackSummary pack : packSummaryList) {
                    param += CartUtils.buildPackParam(pack) + "$";
                }
            }
            param = param.substring(0, param.length() - 1);
            // Sent as a modify-num request with the dashed area id.
            RequestConfig httpTask = CartRequests.buildModifyNumRequest(CartUtils.getAreaIdDashed(), param,
                    "0", "0", null, "ls", CartUtils.randomNumber(), new CartRequestListener(listener));
            httpTask.setContainer(dialogLoading);
            host.getHttpGroup().startTask(httpTask);
        }
    }

    /**
     * Gift summaries are iterated as CartSkuSummary and CartPackSummary, so they are encoded with
     * the same CartUtils builders as ordinary items.
     */
    public static void refreshGiftSelection(CartContextHost context, KeplerPageHost host,
                                            ArrayList<CartSkuGiftSummary> arrayList, ArrayList<CartPackGiftSummary> packSummaryList,
                                            CartLoadCallback listener, final ViewGroup dialogLoading) {
        if (!Cart.isEmpty(packSummaryList) || !Cart.isEmpty(arrayList)) {
            String param = "";
            if (arrayList != null) {
                for (CartSkuSummary sku : arrayList) {
                    param += CartUtils.buildSkuParam(sku) + "$";
                }
            }
            if (packSummaryList != null) {
                for (CartPackSummary pack : packSummaryList) {
                    param += CartUtils.buildPackParam(pack) + "$";
                }
            }
            param = param.substring(0, param.length() - 1);
            // Sent as a modify-promo request with the dashed area id.
            RequestConfig httpTask = CartRequests.buildModifyPromoRequest(CartUtils.getAreaIdDashed(), param,
                    "0", "0", null, "ls", CartUtils.randomNumber(), new CartRequestListener(listener));
            httpTask.setContainer(dialogLoading);
            host.getHttpGroup().startTask(httpTask);
        }
    }

    /**
     * The list is cast to ArrayList<CartSkuSummary> below, so every element must be a
     * CartSkuSummary at runtime or the loop throws ClassCastException.
     */
    public static void requestPackSkuGifts(CartContextHost context, KeplerPageHost host,
                                           ArrayList<? super CartSkuSummary> arrayList, CartPackSummary packSummary,
                                           CartLoadCallback listener, final ViewGroup dialogLoading) {
        if (packSummary == null || Cart.isEmpty(arrayList)) {
            return;
        }
        String param = "";
        if (packSummary != null) {
            for (CartSkuSummary sku : (ArrayList<CartSkuSummary>) (ArrayList) arrayList) {
                // Changes the caller's packSummary. Its gifts are cleared and replaced by one sku
                // each round, so each entry names a single gift, and afterwards the pack holds
                // only the last one.
                packSummary.getGifts().clear();
                packSummary.addGift(sku);
                // Each round adds "$" before the new entry, so gifts g1 and g2 give
                // "$P[g1]$P[g2]". The leading "$" is dropped below.
                param = String.format("%s$%s", param, CartUtils.buildPackParam(packSummary));
            }
        }
        param = param.substring(1);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // Remove-by-type request whose third argument is "1", unlike refreshSelection's "0".
        RequestConfig httpTask = CartRequests.buildRemoveByTypeRequest(CartUtils.getAreaIdDashed(), param,
                "1", "0", null, "ls", CartUtils.randomNumber(), "", new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    /**
     * Same one-gift-per-entry encoding as requestPackSkuGifts, but fed with CartResponseGift items
     * and sent as an add request.
     */
    public static void requestPackGifts(CartContextHost context, KeplerPageHost host,
                                        ArrayList<CartResponseGift> arrayList, CartPackSummary packSummary,
                                        CartLoadCallback listener, final ViewGroup dialogLoading) {
        if (packSummary == null || Cart.isEmpty(arrayList)) {
            return;
        }
        String param = "";
        if (packSummary != null) {
            for (CartResponseGift gift : arrayList) {
                // As in requestPackSkuGifts, the caller's pack ends up holding only the last gift.
                packSummary.getGifts().clear();
                packSummary.addGift(gift);
                param = String.format("%s$%s", param, CartUtils.buildPackParam(packSummary));
            }
        }
        param = param.substring(1);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // Add request whose first three arguments are "0", "1" and the joined pack parameter.
        RequestConfig httpTask = CartRequests.buildAddRequest("0", "1", param,
                "0", CartUtils.getAreaIdDashed(), null, "ls", CartUtils.randomNumber(),
                "1", new CartRequestListener(listener));
        httpTask.setContainer(dialogLoading);
        host.getHttpGroup().startTask(httpTask);
    }

    public static void requestYanbaoDetails(CartContextHost context, KeplerPageHost host,
                                            ArrayList<CartResponseNewYBDetail> arrayList, CartLoadCallback listener) {
        String param;
        try {
            // A null or empty list returns before any request is built.
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            param = "";
            for (CartResponseNewYBDetail yanbao : arrayList) {

                // Each detail becomes a comma-separated entry ending in ",$", with the sku id
                // written twice. With a suit id it reads "p,,n,s,7,s,r,"; without one it reads
                // "p,,n,s,8,s,,".
                param += !TextUtils.isEmpty(yanbao.getrSuitId())
                        ? String.format("%s,,%s,%s,7,%s,%s,$",
                        yanbao.getPlatformId(), yanbao.getPlatformNum(),
                        yanbao.getSkuId(), yanbao.getSkuId(), yanbao.getrSuitId())
                        : String.format("%s,,%s,%s,8,%s,,$",
                        yanbao.getPlatformId(), yanbao.getPlatformNum(),
                        yanbao.getSkuId(), yanbao.getSkuId());
            }
            // Only the final "$" is removed, so each entry keeps its own trailing comma.
            param = param.substring(0, param.length() - 1);
            // Add request with "2" as its second argument. It runs at priority 1 and shows no
            // loading container.
            RequestConfig httpTask = CartRequests.buildAddRequest("0", "2", param,
                    "0", CartUtils.getAreaIdDashed(), null, "ls", CartUtils.randomNumber(),
                    "1", new CartRequestListener(listener));
            httpTask.setPriority(1);
            host.getHttpGroup().startTask(httpTask);
        } catch (Exception e) {
            LogUtils.logError("ShoppingController", " -->> " + e.getMessage());
        }
    }

    public static void requestSuitGift(CartContextHost context, KeplerPageHost host, CartResponseSuit suit,
                                       CartResponseSku cartResponseSku, CartResponseGift giftSku, final CartLoadCallback listener, final ViewGroup dialogLoading) {
        String cartId = "";
        // One comma string: the cart sku id, the fixed fields 0,1,0,1, the gift sku id and the
        // suit id. The suit id is empty when suit is null. Both cartResponseSku and giftSku must
        // be non-null.
        String skuSummary = cartResponseSku.getSkuId() + ",0,1,0,1," + giftSku.getSkuId() + "," + (suit == null ? "" : suit.getSuitId());
        // Remove-commodity request with an empty cart id and "5" as its type-like argument.
        RequestConfig config = CartRequests.buildRemoveCommodityRequest(cartId, skuSummary, "5", "0", "ls",
                "1", new CartRequestListener(listener));
        config.setContainer(dialogLoading);
        host.getHttpGroup().startTask(config);
    }

    public static void requestSkuPromotion(CartContextHost context, KeplerPageHost host, CartLoadCallback listener,
                                           String skuId, String promoId, int options) {
        try {
            // Returns only when both ids are null; one null id is still formatted into the
            // parameter.
            if (skuId == null && promoId == null) {
                return;
            }
            // A non-empty promo id gives a field value of 7 with the promo id appended. Otherwise
            // the value is 8 with an empty last field, so sku s and promo q give ",,0,s,7,s,q,".
            String param = !TextUtils.isEmpty(promoId)
                    ? String.format(",,0,%s,7,%s,%s,", skuId, skuId, promoId)
                    : String.format(",,0,%s,8,%s,,", skuId, skuId);
            // Remove-by-type request with "2" as its third argument and "1" after the random
            // number, run at priority 1.
            RequestConfig httpTask = CartRequests.buildRemoveByTypeRequest(CartUtils.getAreaIdDashed(), param,
                    "2", "0", null, "ls", CartUtils.randomNumber(), "1", new CartRequestListener(listener));
            httpTask.setPriority(1);
            host.getHttpGroup().startTask(httpTask);
        } catch (Exception e) {
            LogUtils.logError("ShoppingController", " -->> " + e.getMessage());
        }
    }

    /*
     * 将CartResponseShop中的商品汇总转化为CartSkuSummary和CartPackSummary
     */
    public static void collectShopSummaries(CartResponseShop cartResponseShop, ArrayList<? super CartSkuSummary> skuSummaryArrayList,
                                            ArrayList<? super CartPackSummary> packSummaryArrayList) {
        // cartResponseShop and its summary list must be non-null. Callers check this before
        // calling.
        for (CartSummary summary : (ArrayList<CartSummary>) (ArrayList) cartResponseShop.getCartSummary()) {
            // Summaries are handled in list order. Skus go to the first list and suit pieces to
            // the second, so each list keeps the shop's order.
            collectSummary(summary, skuSummaryArrayList, packSummaryArrayList);
        }
    }

    public static void collectSummary(CartSummary summary, ArrayList<? super CartSkuSummary> skuSummaryArrayList,
                                      ArrayList<? super CartPackSummary> packSummaryArrayList) {
        // A sku summary becomes one CartSkuSummary holding just its id and count.
        if (summary instanceof CartResponseSku) {
            CartResponseSku sculSummary = (CartResponseSku) summary;
            skuSummaryArrayList.add(new CartSkuSummary(sculSummary.getSkuId(), sculSummary.getNum()));
        } else if (summary instanceof CartResponseSuit) {
            CartResponseSuit packSummary = (CartResponseSuit) summary;
            Iterator<? super CartSkuSummary> iterator = packSummary.getSkus().iterator();
            while (iterator.hasNext()) {
                CartPackSummary newPack = new CartPackSummary(packSummary.getPackId(), packSummary.getNum(), packSummary.getsType());
                ArrayList<CartSkuSummary> skuSummaryList2 = new ArrayList<>(1);
                // Elements of the suit's sku list are cast to CartSkuSummary, so any other element
                // type throws ClassCastException.
                skuSummaryList2.add((CartSkuSummary) iterator.next());
                newPack.setSkus(skuSummaryList2);
                packSummaryArrayList.add(newPack);
            }
        }
    }

    /**
     * Receives the outcome of a cart request. onFailure may be given null when no server message
     * exists.
     */
    public interface CartCallback {
        void onSuccess(CartResponse cartResponse);

        void onFailure(String error);
    }

    /**
     * Adds onStart, which CartRequestListener forwards when the HTTP task begins.
     */
    public interface CartLoadCallback extends CartCallback {
        void onStart();
    }
}
