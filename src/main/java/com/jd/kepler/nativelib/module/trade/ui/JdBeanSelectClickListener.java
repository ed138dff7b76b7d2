/*
 * Handles taps on the JD bean row. It logs a tracking event, builds the selectable amounts with
 * buildRange(1000.0, usable) and shows them in a check dialog with the currently used amount
 * preselected. JdBeanSelectConfirmListener then sends the chosen amount to the order controller.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;
import com.jd.kepler.nativelib.utils.DecimalFormatUtils;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDCheckDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class JdBeanSelectClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    JdBeanSelectClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_JDBean", null);
        // Each early return here and below ends the tap without a dialog: no order, no bean data,
        // or a null or empty range.
        if (activity.currentOrder == null) return;
        NewCurrentOrder.Jdbean jdBeans = activity.currentOrder.getOrder().getJdbean();
        if (jdBeans == null) return;
        // A non-numeric usable value throws NumberFormatException from Double.valueOf, and nothing
        // in this method catches it.
        ArrayList<String> selectList = activity.buildRange(1000.0, Double.valueOf(jdBeans.getUsable()));
        if (null == selectList || selectList.isEmpty()) return;
        String dialogTitle = activity.getResources().getString(R.string.use_jd_count);
        String dialogLeftBtn = activity.getResources().getString(R.string.cancel);
        String dialogRightBtn = activity.getResources().getString(R.string.can_use);
        final JDCheckDialog jdBeanDialog = DialogFactory.getInstance().createCheckDialogWithList(activity, dialogTitle, selectList, dialogLeftBtn, dialogRightBtn);
        int count = selectList.size();
        //选中默认值
        for (int i = 0; i < count; i++) {
            // The used count is formatted with the "#" pattern so it can be compared with list
            // entries as a string. Only the first match is preselected, and with no match nothing
            // is preselected.
            if (DecimalFormatUtils.formatDecimal(Long.valueOf(jdBeans.getUsed()), "#").equals(selectList.get(i))) {
                Map<Integer, String> selectMap = new HashMap<Integer, String>();
                selectMap.put(i, selectList.get(i));
                jdBeanDialog.setSelectedItems(selectMap);
                break;
            }
        }
        jdBeanDialog.setRightButtonListener(new JdBeanSelectConfirmListener(this, jdBeanDialog));
        jdBeanDialog.show();
    }
}
