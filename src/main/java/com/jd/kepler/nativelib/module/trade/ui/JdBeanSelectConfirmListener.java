/*
 * Handles the confirm button of the JD bean dialog. When an item is selected, it asks the order
 * controller to modify the bean amount using the activity's controllerListener. Exceptions, such
 * as a non-String item failing the cast, are swallowed, and the dialog is dismissed in every case
 * once it is non-null.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDCheckDialog;

class JdBeanSelectConfirmListener implements View.OnClickListener {
    final JdBeanSelectClickListener owner;
    final JDCheckDialog dialog;

    JdBeanSelectConfirmListener(JdBeanSelectClickListener owner, JDCheckDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            try {
                Object jdBeanSelected = dialog.getSelectedItem();
                if (jdBeanSelected != null) {
                    owner.activity.orderController.modifyBeanAmount((String) jdBeanSelected, owner.activity.controllerListener);
                }
            } catch (Exception e) {
            }
            dialog.dismiss();
        }
    }
}
