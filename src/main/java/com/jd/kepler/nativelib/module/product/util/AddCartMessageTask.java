/*
 * Shows a toast for the outcome of an add-to-cart request, with the text chosen from the status
 * code. "0" gives the add2car text, "1" or "8969" the add4car text, and any other non-null code
 * the add3car text. A null status shows nothing.
 */
package com.jd.kepler.nativelib.module.product.util;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.utils.ToastUtils;

final class AddCartMessageTask implements Runnable {
    final String status;
    final BaseKeplerActivity activity;

    AddCartMessageTask(String builder, BaseKeplerActivity base) {
        this.status = builder;
        this.activity = base;
    }

    @Override
    public void run() {
        if (status != null) {
            String message = activity.getResources().getString(R.string.product_has_add2car_message);
            if (status.equals("0")) {
                message = activity.getResources().getString(R.string.product_has_add2car_message);
            } else if (status.equals("1") || "8969".equals(status)) {
                message = activity.getResources().getString(R.string.product_has_add4car_message);
            } else {
                message = activity.getResources().getString(R.string.product_has_add3car_message);
            }
            // The toast's byte argument is 2 only for status "0" and 1 for every other code.
            ToastUtils.showCustomToast(activity.getActivity(), status.equals("0") ? (byte) 2 : (byte) 1, message, 0);
        }
    }
}
