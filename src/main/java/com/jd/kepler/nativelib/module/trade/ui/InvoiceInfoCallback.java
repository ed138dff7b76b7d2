/*
 * Receives the invoice options from the server and spreads them over the receipt edit screen. It
 * stores the normal and electronic items, whether general and book goods are present, the usual
 * titles, and the supported types with labels. It then posts the type layout, refresh and title
 * work and switches to the selected type. A null result leaves the screen untouched.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.InvoiceInfo;

import java.util.HashMap;
import java.util.List;

class InvoiceInfoCallback extends NetworkErrorHandler {

	final ReceiptInfoEditNewActivity activity;

	InvoiceInfoCallback(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnd(HttpGroup.HttpResponse response) {
		activity.invoiceInfo = (InvoiceInfo) response.getResult();
		if (activity.invoiceInfo != null) {
			activity.normalInvoiceItem = activity.invoiceInfo.getNormalInvoiceVO();
			activity.electronicInvoiceItem = activity.invoiceInfo.getElectronic();
			// Only the exact string "1" turns a group on; any other value turns it off.
			activity.generalGroupEnabled = activity.invoiceInfo.getHasCommonSku().equals("1") ? true : false;
			activity.bookGroupEnabled = activity.invoiceInfo.getHasBookSku().equals("1") ? true : false;

			List<InvoiceInfo.SimpleInvoiveItem> titles = activity.invoiceInfo.getUsualInvoiceList();
			// With no usual titles, bookTitleMap and titlePopupEnabled keep their earlier values.
			if (titles != null && titles.size() > 0) {
				activity.titlePopupEnabled = true;
				activity.bookTitleMap = new HashMap<String, String>();
				for (InvoiceInfo.SimpleInvoiveItem inner : titles) {
					activity.bookTitleMap.put(inner.getId(), inner.getUsualInvoiceName());

				}
			}

			activity.invoiceTypeMap = new HashMap<String, String>();
			List<Integer> types = activity.invoiceInfo.getSupportInvoiceType();

			// Types other than 1, 2 and 3 are skipped; the supported type list must not be null or
			// this loop throws.
			for (Integer temp : types) {
				if (temp == 1)
					activity.invoiceTypeMap.put("1", "纸质发票");
				if (temp == 3)
					activity.invoiceTypeMap.put("3", "电子发票");
				if (temp == 2)
					activity.invoiceTypeMap.put("2", "增值税发票");
			}

			activity.postSafely(new InvoiceTypeLoader(activity));
			activity.postRefreshStatus();
			// Integer.valueOf throws on a non-numeric selected type, whereas InvoiceTypeLoader
			// falls back to type 1 in that case.
			activity.postTitleIndex(Integer.valueOf(activity.invoiceInfo.getSelectInvoiceType()));
			activity.onInvoiceTypeChanged(Integer.valueOf(activity.invoiceInfo.getSelectInvoiceType()));
			// The type layout is hidden only when isBookInvoiceOnly reports true and
			// generalTitleSelected is false.
			if (activity.generalTitleSelected || !activity.isBookInvoiceOnly())
				activity.postSetVisibility(activity.invoiceTypeLayout, View.VISIBLE);
			else
				activity.postSetVisibility(activity.invoiceTypeLayout, View.GONE);
		}
	}

}
