package com.jd.kepler.nativelib.module.product.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCartEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdServiceEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequests;
import com.jd.kepler.nativelib.module.shoppingcart.CartUtils;

/**
 * Add to cart / buy now from the product pages, and the stored cart count.
 * Items go to the cart's addcmdy endpoint as commlist entries
 * "skuId,0,num,skuId,type,packId,promotionId" joined by "$" (type 1 sku, 4 suit, 8 yanbao service).
 */
public class ProductCartUpdater {

    /**
     * 商品详情页加入购物车：结果由 CartAddCallback 更新角标并提示
     */
    public void addToCart(BaseKeplerActivity activity, KeplerPdInfoEntity pdInfo, String num,
                          KeplerPdServiceEntity[] services, ProductDetailActivity.BottomBar bar) {
        if (activity == null || pdInfo == null) {
            return;
        }
        HttpGroup.RequestConfig request = buildAddRequest(pdInfo, num, services, "0",
                new CartAddCallback(this, activity, bar));
        activity.getHttpGroup().startTask(request);
    }

    /**
     * 宿主 App 加入购物车（KeplerApiManager.addJdbbPDCart）：areaIdDashed 形如 1-72-4137-0
     */
    public void addToCart(Context context, String skuId, int num, String areaIdDashed, String token,
                          OnCartResponseListener listener) {
        String area = TextUtils.isEmpty(areaIdDashed) ? CartUtils.getAreaIdDashed() : areaIdDashed;
        HttpGroup.RequestConfig request = CartRequests.buildAddRequest("0", "1",
                skuParam(skuId, "" + num), "0", area, null, "ls", CartUtils.randomNumber(), "1", listener);
        request.setResponseClass(KeplerPdCartEntity.class);
        request.setNoCache(true);
        request.setRetainable(true);
        request.setContext(context);
        if (!TextUtils.isEmpty(token)) {
            request.putParam("token", token);
        }
        HttpGroup.LoadState loadState = new HttpGroup.LoadState();
        loadState.setCode(1000);
        HttpGroup httpGroup = HttpGroup.create(loadState);
        HttpGroup.syncCookie(context.getApplicationContext());
        httpGroup.startTask(request);
    }

    /**
     * 立即购买：以 action 1 加入购物车，服务端返回 redirectUrl（结算页或购物车），由 RedirectCallback 打开
     */
    public static void buyNow(KeplerPdInfoEntity pdInfo, String num, KeplerPdServiceEntity[] services,
                              BaseKeplerActivity activity) {
        if (activity == null || pdInfo == null) {
            return;
        }
        HttpGroup.RequestConfig request = buildAddRequest(pdInfo, num, services, "1",
                new RedirectCallback(activity, false));
        activity.getHttpGroup().startTask(request);
    }

    /**
     * 套装加入购物车：skuIds 为 "packId_skuId_skuId..."，areaId 为 1_72_4137_0 形式
     */
    public HttpGroup.RequestConfig buildAddToCartRequest(Context context, String skuIds, String areaId) {
        String[] ids = skuIds.split("_");
        String packId = ids[0];
        // 套装以套装 id 加入，数量 1
        String commlist = String.format("%s,%s,%s,%s,%s,%s,%s", packId, 0, 1, "", 4, packId, 0);
        String area = TextUtils.isEmpty(areaId) ? CartUtils.getAreaIdDashed() : areaId.replaceAll("_", "-");
        HttpGroup.RequestConfig request = CartRequests.buildAddRequest("0", "1", commlist, "0", area,
                null, "ls", CartUtils.randomNumber(), "1", null);
        request.setResponseClass(KeplerPdCartEntity.class);
        request.setNoCache(true);
        request.setContext(context);
        return request;
    }

    private static HttpGroup.RequestConfig buildAddRequest(KeplerPdInfoEntity pdInfo, String num,
                                                           KeplerPdServiceEntity[] services, String action,
                                                           HttpGroup.Listener listener) {
        String skuId = pdInfo.getItem().getSkuId();
        StringBuilder commlist = new StringBuilder(skuParam(skuId, num));
        if (services != null) {
            for (KeplerPdServiceEntity service : services) {
                if (service == null || service.getProducts() == null) {
                    continue;
                }
                for (KeplerPdServiceEntity.ServiceItemProduct product : service.getProducts()) {
                    if (product != null && product.isSelected()) {
                        // 延保服务挂在主商品上：平台商品,,数量,主商品,8,主商品,,
                        commlist.append('$').append(String.format("%s,,%s,%s,8,%s,,",
                                product.getPlatformPid(), num, skuId, skuId));
                    }
                }
            }
        }
        String area = TextUtils.isEmpty(pdInfo.getAreaId()) ? CartUtils.getAreaIdDashed()
                : pdInfo.getAreaId().replaceAll("_", "-");
        HttpGroup.RequestConfig request = CartRequests.buildAddRequest("0", "1", commlist.toString(),
                action, area, null, "ls", CartUtils.randomNumber(), "1", listener);
        request.setResponseClass(KeplerPdCartEntity.class);
        request.setNoCache(true);
        return request;
    }

    private static String skuParam(String skuId, String num) {
        return String.format("%s,%s,%s,%s,%s,%s,%s", skuId, 0, num, skuId, 1, 0, 0);
    }

    public static int getCartCount(Context context) {
        return CartNumUtils.getCartNum(context);
    }

    public static void setCartCount(Context context, int count) {
        CartNumUtils.saveCartNum(context, count);
    }

    public static void updateCartCount(Context context, int count) {
        setCartCount(context, count);
    }

    /**
     * 加入购物车结果提示（errId "0" 成功，"1"/"8969" 购物车已满，其余失败）
     */
    public static void showAddCartMessage(BaseKeplerActivity activity, String errId) {
        if (activity != null) {
            activity.postSafely(new AddCartMessageTask(errId, activity));
        }
    }

    public static void showAddCartResult(BaseKeplerActivity activity, String errId) {
        showAddCartMessage(activity, errId);
    }
}
