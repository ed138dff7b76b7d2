/*
 * Opens a shop's mobile page through the web view service, sending a JSON request of type 4 that
 * carries the page address. The length of shopId picks the id used in the address. Under 10
 * characters uses shopIdFallback, so a 6-character id takes the fallback. Ten or more uses the id
 * from the shop info.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;

class ShopImClickListener implements View.OnClickListener {
    final PDShopImView shopImView;
    final String shopId;
    final String shopIdFallback;
    final KeplerPdInfoEntity.ShopInfo shopInfo;

    ShopImClickListener(PDShopImView shopImView, String shopId, String shopIdFallback, KeplerPdInfoEntity.ShopInfo shopInfo) {
        this.shopImView = shopImView;
        this.shopId = shopId;
        this.shopIdFallback = shopIdFallback;
        this.shopInfo = shopInfo;
    }

    @Override
    public void onClick(View v) {
        if (shopId.length() < 10) {
            KeplerApiManager.getWebViewService().openWebViewPage("{\"type\": \"4\",\"url\":\"http://shop.example/m/index-" + shopIdFallback + ".html\"}");
        } else {
            KeplerApiManager.getWebViewService().openWebViewPage("{\"type\": \"4\",\"url\":\"http://shop.example/m/index-" + shopInfo.getShopId() + ".html\"}");
        }
    }
}
