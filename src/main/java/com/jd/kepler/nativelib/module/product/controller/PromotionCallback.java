/*
 * Handles the promotion reply, the one callback besides ProductCallback that drives the sequence.
 * A reply whose text starts with "[" is parsed into promotion entries on the model's promotion
 * wrapper, and the sequence then advances. The first non-array reply of a model instead clears the
 * login state and calls previous() on the task.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdPromotionInfoNewWrapper;
import com.jd.kepler.nativelib.module.product.util.PromotionFormatter;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.HashMap;

class PromotionCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.PromotionTask promotionTask;

    PromotionCallback(ProductDetailModel.LoadTask.PromotionTask promotionTask) {
        this.promotionTask = promotionTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        LogUtils.logError("新促销接口测试：","新促销接口请求的商品id " + promotionTask.loadTask.model.productInfo.getItem().getSkuId());

        // The wrapper is created once and reused. PackCallback also writes its suit list into this
        // same object.
        if (promotionTask.loadTask.model.promotion == null) {
            promotionTask.loadTask.model.promotion = new KeplerPdPromotionInfoNewWrapper();
        }

        if (response.getContentType().startsWith("[")) {
            Gson gson = new Gson();
            KeplerPdPromotionInfoNewEntity[] newEntity = gson.fromJson(response.getContentType(), KeplerPdPromotionInfoNewEntity[].class);
            KeplerPdPromotionInfoNewEntity[] newPro = newEntity;
            promotionTask.loadTask.model.promotion.setPromotionInfoNewlist(newPro);

            // Only the first entry's pis maps are formatted, each with index 0 and that entry's jl
            // and hit values, and the results go only to the log.
            if (newEntity != null && newEntity.length > 0) {
                String jl = newEntity[0].getJl();
                String hit = newEntity[0].getHit();

                if (newEntity[0].getPis() != null && newEntity[0].getPis().size() > 0) {
                    for (HashMap<String, String> hashMap : newEntity[0].getPis()) {
                        LogUtils.logError("新促销接口测试：", PromotionFormatter.format(hashMap, 0, jl, hit));
                    }
                }
            }

        } else {
            // The first non-array reply clears the login and calls previous() without next().
            // Later ones fall through to next(), leaving any earlier promotion list in place.
            if (promotionTask.loadTask.model.firstLoad) {
                promotionTask.loadTask.model.firstLoad = false;
                HttpGroup.clearLogin();
                promotionTask.loadTask.previous();
                return;
            }
        }
        promotionTask.loadTask.next();
    }
}
