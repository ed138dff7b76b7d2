/*
 * Confirm button of the Cod dialog: submits the current order with the same activity fields and
 * static ship and pick parameters as SubmitOrderRunnable, but passes "1" where that submit passes
 * "0", both as the second argument and to the OnlinePayCallback, then closes the dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class CodConfirmOkListener implements View.OnClickListener {
    final CodConfirmRunnable owner;
    final JDDialog dialog;

    CodConfirmOkListener(CodConfirmRunnable owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.activity.submitController.submitOrder(owner.activity.isGlobal, "1", owner.activity.payToken, owner.activity.sendPay, owner.activity.currentOrder, NewFillOrderActivity.SHIP_MODE, NewFillOrderActivity.pickParam, NewFillOrderActivity.shipParam, owner.activity.new OnlinePayCallback("1"));
        dialog.dismiss();
    }
}
