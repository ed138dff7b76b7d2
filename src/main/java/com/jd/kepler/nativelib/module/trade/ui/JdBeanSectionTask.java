/*
 * Fills the JD bean section from the current order's Jdbean data. The section is hidden for global
 * orders, missing data, or a total or usable value equal to the string "0". Otherwise it shows the
 * total with a hint, shows the edit row only when the total reaches 1000, and passes the data to
 * showJdBean. Exceptions are printed and swallowed.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;

class JdBeanSectionTask implements Runnable {
    final NewFillOrderActivity activity;

    JdBeanSectionTask(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            NewCurrentOrder.Jdbean jdbeanData = activity.currentOrder.getOrder().getJdbean();
            // These checks compare strings, so only the exact text "0" counts as zero here.
            if (activity.isGlobal || jdbeanData == null || jdbeanData.getTotal().equals("0") || jdbeanData.getUsable().equals("0")) {
                activity.jdBeanLayout.setVisibility(View.GONE);
            } else {
                activity.jdBeanLayout.setVisibility(View.VISIBLE);
                activity.jdBeanNameText.setText("京豆");
                // A non-integer total throws NumberFormatException, which the catch absorbs after
                // the section has already been made visible.
                Integer total = Integer.valueOf(jdbeanData.getTotal());
                String hint = "";
                // JD beans can only be used in multiples of 1000
                if (total >= 1000) {
                    hint = "共有" + total + "个,";
                    activity.jdBeanEditLayout.setVisibility(View.VISIBLE);
                } else {
                    hint = "共有" + total + "个，不够1000整数倍，不可用";
                    activity.jdBeanEditLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(hint))
                    activity.jdBeanContentText.setText(hint);

                activity.jdBeanShortLine.setVisibility(View.GONE);
                activity.jdBeanRuleLayout.setVisibility(View.VISIBLE);
                activity.editJdBeanLayout.setVisibility(View.VISIBLE);

                activity.showJdBean(jdbeanData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
