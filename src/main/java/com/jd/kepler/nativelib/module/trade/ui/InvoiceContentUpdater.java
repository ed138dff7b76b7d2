/*
 * Shows or hides the general invoice content choices. When they are shown, it binds the radio
 * group to the supported content codes 1, 2, 3 and 19 with their labels and preselects the
 * server's chosen content. It also keeps that choice as text on the activity for the later save.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.InvoiceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InvoiceContentUpdater implements Runnable {

	final ReceiptInfoEditNewActivity activity;
	final InvoiceInfo.InvoiceItemContent content;

	InvoiceContentUpdater(ReceiptInfoEditNewActivity activity, InvoiceInfo.InvoiceItemContent content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		if (!activity.generalGroupEnabled)
			activity.generalInvoiceLayout.setVisibility(View.GONE);
		else {
			activity.generalInvoiceLayout.setVisibility(View.VISIBLE);
			List<Integer> supportList = content.getSupportContent();

			Map<String, Object> supportMap = new HashMap<String, Object>();
			if (supportList != null) {
				// Integer.valueOf throws NumberFormatException on a null or non-numeric selection.
				int checkedId = Integer.valueOf(content.getSelectContent());
				activity.generalCheckedIdText = content.getSelectContent();
				// Codes other than 1, 2, 3 and 19 get no entry in the map.
				for (Integer supportItem : supportList) {
					if (supportItem == 1)
						supportMap.put("1", "明细");
					if (supportItem == 2)
						supportMap.put("2", "办公用品");
					if (supportItem == 3)
						supportMap.put("3", "电脑配件");
					if (supportItem == 19)
						supportMap.put("19", "耗材");
					if (checkedId == supportItem) {
					}
				}
				activity.invoiceState = checkedId == 0 ? 0 : checkedId;
			}
			// When supportList is null, the map stays empty and invoiceState keeps its earlier
			// value.
			activity.generalRadioGroup.bind(activity.self, 2, supportMap, activity.invoiceState, false);
		}
	}

}
