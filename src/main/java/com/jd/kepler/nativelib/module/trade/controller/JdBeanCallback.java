/*
 * Applies the response of the useBean request sent by BeanModifyStep. On errId "0" it copies the
 * new order price and jdbean value into the existing currentOrder and reports code 1 success. Any
 * other errId, or a transport error, is only logged, so the listener hears nothing.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.BeanInfo;
import com.jd.kepler.nativelib.utils.LogUtils;

class JdBeanCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.BeanModifyStep step;

    JdBeanCallback(TradeController.TradeTask.BeanModifyStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (!step.task.controller.cancelled) {
            BeanInfo beanInfo = (BeanInfo) response.getResult();
            if (beanInfo.getErrId().equals("0")) {
                // 如果用户修改京豆成功,需要重新设置当前餐车的订单的价格
                step.task.controller.currentOrder.getOrder().setOrderPrice(beanInfo.getOrder().getOrderPrice());
                step.task.controller.currentOrder.getOrder().setJdbean(beanInfo.getOrder().getJdbean());
                step.task.notifyListener(1, true);
            } else {
                LogUtils.logError("controller", "修改京豆失败");
            }
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        super.onError(error);
        LogUtils.logError("controller", "修改京豆失败");
    }
}
