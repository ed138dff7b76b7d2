/*
 * Handles both buttons of a two-button dialog about one address and then dismisses the dialog. The
 * positive button selects the address only when neither forLocation nor addChild is set. The
 * negative button selects it when addChild is set, and otherwise makes it the default address.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.widgets.JDDialog;

class AddressDeleteDialogListener implements View.OnClickListener {
    final EditOrderAddressListActivity activity;
    final boolean forLocation;
    final boolean addChild;
    final RecvAddress.AddressItem addressItem;
    final JDDialog dialog;

    /**
     * The addressFilter argument is stored as addressItem, which is the item handed back to the
     * activity on either button.
     */
    AddressDeleteDialogListener(EditOrderAddressListActivity activity, boolean forLocation, boolean addChild, RecvAddress.AddressItem addressFilter, JDDialog dialog) {
        this.activity = activity;
        this.forLocation = forLocation;
        this.addChild = addChild;
        this.addressItem = addressFilter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than the two dialog buttons matches neither branch, so the
        // dialog stays shown.
        int viewId = v.getId();
        if (viewId == R.id.jd_dialog_pos_button) {
            if (!this.forLocation && !this.addChild) {
                this.activity.onAddressSelected(this.addressItem);
            }
            this.dialog.dismiss();
        } else if (viewId == R.id.jd_dialog_neg_button) {
            if (this.addChild) {
                this.activity.onAddressSelected(this.addressItem);
            } else {
                this.activity.setDefaultAddress(this.addressItem);
            }
            this.dialog.dismiss();
        }
    }
}
