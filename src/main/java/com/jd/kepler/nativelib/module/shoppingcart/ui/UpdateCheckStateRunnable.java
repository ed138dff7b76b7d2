/*
 * Syncs the select-all control after a cart change, shows the title's right text and close icon if
 * the text was hidden, and always shows the totals bar. In edit mode the checkbox follows
 * cartContainsAll; otherwise the button background follows shopsAllChecked.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;

class UpdateCheckStateRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    UpdateCheckStateRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.editMode) {
            if (fragment.cartContainsAll) {
                fragment.selectAllCheckBox.setChecked(true);
            } else {
                fragment.selectAllCheckBox.setChecked(false);
            }
        } else {
            if (fragment.shopsAllChecked) {
                fragment.selectAllButton.setBackgroundResource(R.drawable.button_i_01);
            } else {
                fragment.selectAllButton.setBackgroundResource(R.drawable.button_i_02);
            }
        }

        // The close icon is shown only in this branch, that is, only when the right title text was
        // GONE.
        if (View.GONE == fragment.rightTitleText.getVisibility()) {
            fragment.rightTitleText.setVisibility(View.VISIBLE);
            fragment.closeIcon.setVisibility(View.VISIBLE);
        }

        fragment.countPriceLayout.setVisibility(View.VISIBLE);
    }
}
