/*
 * Chooses which out-of-stock dialog to show by comparing the size of orderItems with the
 * activity's productTotal.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import java.util.List;

class ListSizeCheckRunnable implements Runnable {
    final NewFillOrderActivity activity;
    final List orderItems;
    final List firstList;
    final List secondList;
    final List thirdList;
    final List fourthList;

    ListSizeCheckRunnable(NewFillOrderActivity activity, List orderItems, List firstList, List secondList, List thirdList, List fourthList) {
        this.activity = activity;
        this.orderItems = orderItems;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
    }

    @Override
    public void run() {
        // When the list covers all products, for example 3 items with productTotal 3, the plain
        // no-stock dialog appears; 1 item of 3 shows the itemised dialog with all five lists.
        if (orderItems.size() >= activity.productTotal) {
            activity.showNoStockDialog();
        } else {
            activity.showNoStockProductsDialog(firstList, secondList, thirdList, orderItems, fourthList);
        }
    }
}
