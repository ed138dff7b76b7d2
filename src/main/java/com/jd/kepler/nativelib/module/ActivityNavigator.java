/*
 * Static helpers that open the product detail, shopping cart and order-filling screens. Product
 * detail goes either to an external app's detail activity by explicit component name or to a web
 * page built from a base URL, and AppConfig.webEnabled chooses which. Two helpers start activities
 * for a result with the same request code, so onActivityResult sees that one code for either
 * screen.
 */
package com.jd.kepler.nativelib.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.module.shoppingcart.ui.ShoppingCartNewActivity;
import com.jd.kepler.nativelib.module.trade.ui.NewFillOrderActivity;
import com.jd.kepler.nativelib.utils.LogUtils;

/**
 * 页面跳转的导航器
 */

public class ActivityNavigator {
    // 跳转到商品详情

    /**
     * @param skuId 商品ID
     */
    public static void openProductDetail(Activity activity, long skuId) {
        // When webEnabled is true the external-app path runs; otherwise the sku goes into a web
        // URL.
        if (AppConfig.webEnabled) {
            openProductDetailById(activity, skuId);
        } else {
            //拼接 url
            String url;
            // A "?" after the first character means the base URL already has a query, so "sku=" is
            // appended straight after it; otherwise "?sku=" starts one, e.g. a base without "?"
            // and sku 42 gives base + "?sku=42".
            if (SdkConstants.PRODUCT_DETAIL_URL.indexOf("?") > 0) {
                url = SdkConstants.PRODUCT_DETAIL_URL + "sku=" + skuId;
            } else {
                url = SdkConstants.PRODUCT_DETAIL_URL + "?sku=" + skuId;
            }
            KeplerApiManager.getWebViewService().openWebViewPageByType4(url);
        }
    }

    // 跳到购物车
    public static void openShoppingCart(Context context) {
        context.startActivity(new Intent(context, ShoppingCartNewActivity.class));
    }

    // 打开外部应用的商品详情页
    public static void openMommyWantProductDetail(Context activity, String skuId) {
        // Failures, such as a context that is not an Activity or a target app that is not
        // installed, are caught and logged here rather than thrown.
        try {
            Intent intent = new Intent(); // 创建需跳转的类对应的Intent实例
            ComponentName componentName = new ComponentName("jd.cdyjy.mommywant", "jd.cdyjy.mommywant.ui.view.ProductDetailActivity");
            intent.setComponent(componentName);
            intent.putExtra("SKU_ID", skuId);
            ((Activity) activity).startActivityForResult(intent, 7888);
        } catch (Exception e) {
            LogUtils.logError("", e.getMessage());
        }
    }

    public static void openFillOrder(Context context, boolean isGlobal, boolean isFromCart) {
        // Turns off the debug, test and log flags in AppConfig for the whole app before the order
        // screen opens, and they stay off afterwards.
        AppConfig.debugEnabled = false;

        AppConfig.testEnabled = false;

        AppConfig.logEnabled = false;
        Intent intent = new Intent(context, NewFillOrderActivity.class);
        intent.putExtra("isGlobal", isGlobal);
        intent.putExtra("isFromCart", isFromCart);
        context.startActivity(intent);
    }


    public static void openProductDetailById(Activity activity, long cmd_id) {
        openMommyWantProductDetail(activity, String.valueOf(cmd_id));
    }

    /**
     * The context must be an Activity, or the cast below throws, since nothing here catches it.
     */
    public static void openShoppingCartForResult(Context context) {
        Intent intent = new Intent(context, ShoppingCartNewActivity.class);
        ((Activity) context).startActivityForResult(intent, 7888);
    }
}
