/*
 * Handles taps on the cash-on-delivery confirm button of the fill-order screen. A tap needs a
 * loaded order and a false needPayPassword result, then shows the customs-limit warning for global
 * orders while extraFlag is false. For global orders it then needs an ID card number on the
 * address, and it may verify name and ID with the server before calling submitCashOnDelivery. The
 * dialog buttons and the verification reply are handled by the CheckoutAlt companion classes,
 * which reach the activity through this listener's field.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class CheckoutAltClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    CheckoutAltClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tap stops here when no order is loaded or when needPayPassword for the COD button
        // returns true.
        if (activity.currentOrder == null || activity.needPayPassword(activity.confirmCodButton)) {
            return;
        }
        // Any dismissal of this dialog sets extraFlag to true, so the warning appears only until
        // the user first closes it.
        if (activity.isGlobal && activity.limitBuyHit && !activity.extraFlag) {
            final JDDialog dialog = DialogFactory.getInstance().createTwoButtonDialog(activity, "订单金额超过2000元，海关不支持清关", "继续下单",
                    "返回购物车");

            dialog.setOnDismissListener(new CheckoutAltDismissListener(this));
            dialog.setRightButtonListener(new CheckoutAltContinueClickListener(this, dialog));
            dialog.setLeftButtonListener(new CheckoutAltReturnClickListener(this, dialog));
            dialog.show();
            // show() does not block, so extraFlag is normally still false here and the tap ends;
            // the user must tap again after closing the dialog.
            if (!activity.extraFlag) {
                return;
            }

        }
        // For global orders an empty ID card number shows a toast and aborts the submission.
        if (activity.isGlobal) {
            String idCard = activity.currentOrder.getOrder().getAddress().getIdCard();
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.showLongToast(activity, "请输入身份证号");
                return;
            } else {
                if (activity.idCardRequired) {
                    // Submission waits for the server's name/ID match, and
                    // CheckoutAltIdCardCallback then submits or shows the mismatch dialog.
                    activity.orderController.getUseCase().matchNameAndIdcard(activity.currentOrder.getOrder().getAddress().getAid(), new CheckoutAltIdCardCallback(this));
                } else {
                    activity.submitCashOnDelivery();
                }
            }
        } else {
            activity.submitCashOnDelivery();
        }

    }
}
