/*
 * Public entry point that turns a JSON command string into navigation inside the SDK. process
 * parses the string, reads the integer "type" and dispatches to one of: product detail by sku, the
 * cart, checkout, or a web view page for the sale-list, list and URL types. Cart and checkout open
 * native activities when AppConfig.webEnabled is set, and open fixed web pages otherwise. Web view
 * pages are opened through the KeplerApiManager singleton, which needs asyncInitSdk to have run so
 * that its application context is set.
 */
package com.jd.kepler.nativelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.module.ActivityNavigator;
import com.jd.kepler.nativelib.module.shoppingcart.ui.ShoppingCartNewActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class KeplerApi {

    /**
     * Values of the "type" field read by process; any other value is rejected with
     * IllegalArgumentException.
     */
    public static final int OP_ITEM = 1;
    public static final int OP_SALE_LIST = 2;
    public static final int OP_LIST = 3;
    public static final int OP_URL = 4;
    public static final int OP_CART = 5;
    public static final int OP_CHECKOUT = 6;

    /**
     * Null or empty input and malformed JSON both end as IllegalArgumentException, with the JSON
     * error wrapped as the cause. For example, {"type":1,"sku":100} opens product 100, while
     * {"type":7} throws "Invalid op type:7".
     */
    public static void process(Context context, String params) throws IllegalArgumentException {
        if (TextUtils.isEmpty(params)) {
            throw new IllegalArgumentException("input empty");
        }

        try {
            JSONObject input = new JSONObject(params);
            JSONObjectProxy proxy = new JSONObjectProxy(input);
            int type = proxy.optInt("type");

            switch (type) {
                case OP_ITEM:
                    long sku = proxy.optLong("sku");
                    openItem(context, sku);
                    break;

                case OP_SALE_LIST:
                    // The sale-list, list and URL types all hand the whole original JSON string to
                    // the web view page as its "params" extra.
                    KeplerApiManager.getWebViewService().openWebViewPage(params);
                    break;

                case OP_LIST:
                    KeplerApiManager.getWebViewService().openWebViewPage(params);
                    break;

                case OP_URL:
                    KeplerApiManager.getWebViewService().openWebViewPage(params);
                    break;

                case OP_CART:
                    openCart(context);
                    break;

                case OP_CHECKOUT:
                    boolean isGlobal = proxy.optBoolean("isGlobal");
                    openCheckout(context, isGlobal);
                    break;

                default:
                    throw new IllegalArgumentException("Invalid op type:" + type);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The context is cast to Activity, so process must receive an Activity for OP_ITEM or the cast
     * throws ClassCastException.
     */
    private static void openItem(Context context, long sku) {
        ActivityNavigator.openProductDetail((Activity) context, sku);
    }

    private static void openCart(Context context) {
        if (AppConfig.webEnabled) {
            Intent i = new Intent(context, ShoppingCartNewActivity.class);
            context.startActivity(i);
        } else {
            KeplerApiManager.getWebViewService().openWebViewPage(AppConfig.cartUrl);
        }
    }

    /**
     * The native checkout screen is told the order does not come from the cart, and isGlobal is
     * passed through from the "isGlobal" field.
     */
    private static void openCheckout(Context context, boolean isGlobal) {
        if (AppConfig.webEnabled) {
            Intent i = new Intent(context, NewFillOrderActivity.class);
            i.putExtra("isGlobal", isGlobal);
            i.putExtra("isFromCart", false);
            context.startActivity(i);
        } else {
            KeplerApiManager.getWebViewService().openWebViewPage(AppConfig.tradeViewUrl);
        }
    }
}
