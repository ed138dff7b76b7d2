/*
 * Handles taps on the main confirm button of the fill-order screen. It checks the same things as
 * the COD handler: a loaded order, the pay-password check, the customs-limit warning shown while
 * extraFlag is false, and the ID card number for global orders. It ends in loadOrder rather than
 * submitCashOnDelivery. ContinueOrderClickListener, ReturnToCartClickListener,
 * CheckoutDialogDismissListener and IdCardVerifyCallback handle its dialog and verification reply.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class CheckoutClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    CheckoutClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentOrder == null || activity.needPayPassword(activity.confirmButton)) {
            return;
        }

        // The warning appears only while extraFlag is false, and any dismissal sets that flag to
        // true.
        if (activity.isGlobal && activity.limitBuyHit && !activity.extraFlag) {
            final JDDialog dialog = DialogFactory.getInstance().createTwoButtonDialog(activity, "订单金额超过2000元，海关不支持清关", "继续下单", "返回购物车");

            dialog.setOnDismissListener(new CheckoutDialogDismissListener(this));
            dialog.setRightButtonListener(new ContinueOrderClickListener(this, dialog));
            dialog.setLeftButtonListener(new ReturnToCartClickListener(this, dialog));
            dialog.show();
            // show() returns at once, so this normally ends the tap, and the user confirms again
            // after closing the dialog.
            if (!activity.extraFlag) {
                return;
            }
        }

        if (activity.isGlobal) {
            String idCard = activity.currentOrder.getOrder().getAddress().getIdCard();
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.showLongToast(activity, "请输入身份证号");
                return;
            }
            // With idCardRequired set, loadOrder runs only after IdCardVerifyCallback receives a
            // successful match.
            if (activity.idCardRequired) {
                activity.orderController.getUseCase().matchNameAndIdcard(activity.currentOrder.getOrder().getAddress().getAid(), new IdCardVerifyCallback(this));
            } else {
                activity.loadOrder();
            }
        } else {
            activity.loadOrder();
        }
    }
}
