package com.jd.kepler.nativelib.module.product.usercase;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdGlobalNoticeEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.module.product.entity.Pack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the product page requests (area list, product, coupons, services, recommendations,
 * comments, promotions, suits, notices, detail content) through the activity's HttpGroup, in the
 * same way as trade's TradeApi: no cache, no encryption, timeout 1000, the reply goes to the given
 * listener. Replies without a response class are read as text through getContentType().
 */
public class AddressLoader {
    /**
     * 商品接口地址
     */
    static final String ITEM_URL = "https://item.example/ware/";

    BaseKeplerActivity activity;

    public AddressLoader(BaseKeplerActivity activity) {
        this.activity = activity;
    }

    /**
     * 下级地区列表，回复为 [{id,name}]；parentId 为 0 时为省份
     */
    public void requestAddress(String parentId, HttpGroup.Listener listener) {
        start(ITEM_URL + "area?callback=android&fid=" + encode(parentId), null, listener);
    }

    public void loadSubAddresses(String parentId, HttpGroup.Listener listener) {
        requestAddress(parentId, listener);
    }

    /**
     * 商品基本信息（价格、库存、颜色尺码等），areaId 为 省_市_区_镇
     */
    public void requestProductInfo(String skuId, String areaId, HttpGroup.Listener listener) {
        start(ITEM_URL + "view?callback=android&skuId=" + encode(skuId) + "&areaId=" + encode(areaId),
                KeplerPdInfoEntity.class, listener);
    }

    /**
     * 店铺优惠券，cats 为三级类目 "c1,c2,c3"
     */
    public void requestCoupons(String skuId, String venderId, String cats, HttpGroup.Listener listener) {
        start(ITEM_URL + "coupons?callback=android&skuId=" + encode(skuId) + "&venderId=" + encode(venderId)
                + "&cat=" + encode(cats), KeplerPdCouponListEntity.class, listener);
    }

    /**
     * 延保等服务，回复为 KeplerPdServiceEntity 数组
     */
    public void requestServices(String skuId, HttpGroup.Listener listener) {
        start(ITEM_URL + "services?callback=android&skuId=" + encode(skuId), null, listener);
    }

    /**
     * 猜你喜欢
     */
    public void requestRecommendations(String userId, String skuId, List<String> category, String provinceId,
                                       HttpGroup.Listener listener) {
        start(ITEM_URL + "recommend?callback=android&skuId=" + encode(skuId) + "&cat=" + encode(join(category))
                        + "&provinceId=" + encode(provinceId) + (TextUtils.isEmpty(userId) ? "" : "&uid=" + encode(userId)),
                KeplerPdyoulikeEntity.class, listener);
    }

    /**
     * 评价：scoreType 0 全部、1 差评、2 中评、3 好评、4 晒图；每页 10 条，page 从 0 开始
     */
    public void requestComments(String skuId, String scoreType, int page, HttpGroup.Listener listener) {
        start(ITEM_URL + "comments?callback=android&skuId=" + encode(skuId) + "&score=" + encode(scoreType)
                + "&page=" + page + "&pageSize=10", KeplerPdCommentEntity.class, listener);
    }

    /**
     * 促销，回复为 KeplerPdPromotionInfoNewEntity 数组
     */
    public void requestPromotion(String skuId, String areaId, String venderId, HttpGroup.Listener listener) {
        start(ITEM_URL + "promotion?callback=android&skuId=" + encode(skuId) + "&areaId=" + encode(areaId)
                + "&venderId=" + encode(venderId), null, listener);
    }

    /**
     * 优惠套装
     */
    public void requestSuit(String skuId, List<String> category, HttpGroup.Listener listener) {
        start(ITEM_URL + "suit?callback=android&skuId=" + encode(skuId) + "&cat=" + encode(join(category)),
                Pack.class, listener);
    }

    /**
     * 全球购、类目公告
     */
    public void requestGlobalNotice(String isOversea, String category, HttpGroup.Listener listener) {
        start(ITEM_URL + "notice?callback=android&oversea=" + encode(isOversea) + "&cat=" + encode(category),
                KeplerPdGlobalNoticeEntity.class, listener);
    }

    /**
     * 图文详情，回复 {"content": html}
     */
    public void requestContent(String skuId, String description, HttpGroup.Listener listener) {
        start(ITEM_URL + "content?callback=android&skuId=" + encode(skuId) + "&desc=" + encode(description),
                null, listener);
    }

    /**
     * 规格参数，回复 {"content": html}
     */
    public void requestExtraInfo(String skuId, HttpGroup.Listener listener) {
        start(ITEM_URL + "spec?callback=android&skuId=" + encode(skuId), null, listener);
    }

    /**
     * 包装清单与售后，回复 {"packList", "afterSale"}
     */
    public void requestPackInfo(String skuId, HttpGroup.Listener listener) {
        start(ITEM_URL + "packinfo?callback=android&skuId=" + encode(skuId), null, listener);
    }

    private void start(String url, Class responseClass, HttpGroup.Listener listener) {
        HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig<>();
        requestConfig.setFunctionId(url);
        requestConfig.setNoCache(true);
        requestConfig.setEncrypted(false);
        requestConfig.setTimeout(1000);
        requestConfig.setListener(listener);
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Referer", ITEM_URL);
        requestConfig.setHeaders(headerMap);
        if (responseClass != null) {
            requestConfig.setResponseClass(responseClass);
        }
        activity.getHttpGroup().startTask(requestConfig);
    }

    private static String join(List<String> values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
