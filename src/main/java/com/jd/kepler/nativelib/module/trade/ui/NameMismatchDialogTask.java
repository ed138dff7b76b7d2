/*
 * Runnable that builds and shows a one-button dialog saying the name and ID card number do not
 * match; the button is wired to NameMismatchDismissListener, which closes it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class NameMismatchDialogTask implements Runnable {
    final NewFillOrderActivity activity;

    NameMismatchDialogTask(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JDDialog trialDialog = DialogFactory.getInstance().createSimpleDialog(activity, "您输入的姓名与身份证号不匹配", "我知道了");
        trialDialog.setRightButtonListener(new NameMismatchDismissListener(this, trialDialog));
        trialDialog.show();
    }
}
