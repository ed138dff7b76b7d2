/*
 * Confirm handler that passes its three stored lists to the activity's loadCartItemsForOrder and
 * then closes the dialog. Only references are stored, so any change made to those lists before the
 * click is what the activity sees.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.view.View;

import java.util.List;

class ConfirmClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final List firstList;
    final List secondList;
    final List thirdList;
    final Dialog dialog;

    ConfirmClickListener(NewFillOrderActivity activity, List firstList, List secondList, List thirdList, Dialog dialog) {
        this.activity = activity;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View source) {
        activity.loadCartItemsForOrder(firstList, secondList, thirdList);
        dialog.dismiss();
    }
}
