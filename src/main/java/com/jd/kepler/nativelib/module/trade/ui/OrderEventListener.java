/*
 * Implements StepCallback, turning numeric step events from the order flow into UI actions on
 * NewFillOrderActivity. The actions are address choice, dialog 1003, receipt editing, a
 * price-changed tip, an address-completion prompt, a name-check confirm dialog or a large-item
 * failure toast. Nothing happens while dialogShown is true or for codes other than 2000–2003 and
 * 2006–2009.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.R;

class OrderEventListener implements NewFillOrderActivity.StepCallback {
    final NewFillOrderActivity activity;

    OrderEventListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep(int event) {
        // While dialogShown is true every event is dropped, not queued for later.
        if (!activity.dialogShown) {
            String message = null;
            switch (event) {
                case 2000:
                    activity.showAddressChoice(activity.addressList);
                    break;
                case 2001:
                    activity.showDialog(1003);
                    break;
                case 2002:
                    activity.openReceiptEdit(activity.currentOrder);
                    break;
                case 2003:
                    // The tip text is set before showAddressChangeTip, so the tip shows the
                    // price-change message.
                    activity.addressChangeText.setText("价格有变化！");
                    activity.showAddressChangeTip();
                    break;
                case 2007: {
                    // Codes 2007 and 2008 produce the same address-completion prompt.
                    activity.showAddressPerfectDialog("请完善地址");
                    break;
                }
                case 2008: {
                    activity.showAddressPerfectDialog("请完善地址");
                    break;
                }
                case 2009: {
                    message = activity.getString(R.string.fill_order_address_name_check_error_hint);
                    // The event code is passed along with the message and button text.
                    activity.showConfirmDialog(message, activity.getString(R.string.ok), event);
                    break;
                }
                case 2006: {
                    activity.showBigItemFailedToast();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
