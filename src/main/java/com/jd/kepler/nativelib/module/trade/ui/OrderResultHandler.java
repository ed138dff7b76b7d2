/*
 * Stores the loaded order on the activity and updates the page from it. A missing order shows its
 * error message, and a missing address shows a new-address hint. Otherwise it runs the step
 * handling and view refresh, picks a one-time message from returnCode, and sets up the ID-card
 * section for global orders or hides it for the rest.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;

class OrderResultHandler implements Runnable {
    final NewFillOrderActivity activity;
    final NewCurrentOrder order;

    OrderResultHandler(NewFillOrderActivity activity, NewCurrentOrder order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void run() {
        activity.currentOrder = order;
        if (activity.currentOrder.getOrder() != null) {
            if (activity.currentOrder.getOrder().getAddress() == null) {
                ToastUtils.showShortToast(activity, activity.getString(R.string.fill_order_address_new_address_hint));
            } else {
                activity.handleOrderStep();
                activity.refreshOrderViews();
                // returnCode picks at most one message: 1001 and 1002 each show a toast, 104 shows
                // the address-change tip, and any other value shows nothing.
                if (activity.returnCode == 1001) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.fill_order_retract_sucess_text));
                } else if (activity.returnCode == 1002) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.fill_order_retract_update_address_sucess_text));
                } else if (activity.returnCode == 104) {
                    activity.showAddressChangeTip();
                }
                // Reset right after use so the same message is not repeated on the next load; the
                // missing-address branch skips this reset.
                activity.returnCode = 0;
                if (activity.isGlobal) {
                    String idCard = activity.currentOrder.getOrder().getAddress().getIdCard();
                    // Only an 18-character value is passed on; an empty string or, say, a
                    // 15-character value passes null instead.
                    if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
                        activity.showCertificateId(null);
                    } else {
                        activity.showCertificateId(idCard);
                    }
                } else {
                    activity.certificateLayout.setVisibility(View.GONE);
                }
                LogUtils.logError("结算", "基本信息" + (System.currentTimeMillis() - activity.startTime));
            }
        } else {
            ToastUtils.showShortToast(activity, activity.currentOrder.getErrMsg());
        }
    }
}
