/*
 * Turns the stock response into the trade controller's stock map and reports code 5. The text from
 * getContentType is parsed by the task's parseStockJson, so a parse failure stores null yet is
 * still reported as success.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.utils.LogUtils;

class StockCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.StockStep step;

    StockCallback(TradeController.TradeTask.StockStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (!step.task.controller.cancelled) {
            String json = response.getContentType();
            step.task.controller.stockStates = step.task.parseStockJson(json);
            step.task.notifyListener(5, true);
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        LogUtils.logError("controller", "库存信息返回json失败");
        // Unlike onEnd, this reports failure without checking cancelled.
        step.task.notifyListener(5, false);
    }
}
