/*
 * Re-validates every edit to the quantity field of EditProductCountDialog. It parses the text,
 * clamps it, and writes it back through applyCount, showing a toast when the value is over the
 * limit. Empty text is left as it is, with reduce disabled.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.utils.ToastUtils;

class ProductCountTextWatcher implements TextWatcher
{
    final EditProductCountDialog dialog;
    
    ProductCountTextWatcher(final EditProductCountDialog dialog) {
        this.dialog = dialog;
    }
    
    public void afterTextChanged(final Editable editable) {
        // Detached while the text is rewritten to avoid re-entering this callback
        this.dialog.countEdit.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(editable.toString())) {
            try {
                final int typed = Integer.parseInt(editable.toString());
                // If the value is over the main limit, the field has already been rewritten to
                // that limit. The early return skips the maxCount clamp.
                if (this.dialog.exceedsMainLimit(typed)) {
                    ToastUtils.showLongToastAppContext(this.dialog.context, this.dialog.context.getString(R.string.cart_pack_not_exceed_main_product_num));
                    this.dialog.countEdit.addTextChangedListener(this);
                    return;
                }
                int n;
                // For example, with maxCount 10, typing 12 gives 10 and a toast; countType 2 picks
                // the pack wording. Typing 0 gives 1 with no toast.
                if (typed > this.dialog.getMaxCount()) {
                    n = this.dialog.getMaxCount();
                    if (this.dialog.countType == 2) {
                        ToastUtils.showToast(this.dialog.context, this.dialog.context.getString(R.string.cart_pack_num_less_than, this.dialog.getMaxCount()));
                    }
                    else {
                        ToastUtils.showToast(this.dialog.context, this.dialog.context.getString(R.string.cart_product_num_less_than, this.dialog.getMaxCount()));
                    }
                }
                else if (typed < 1) {
                    n = 1;
                }
                else {
                    n = typed;
                }
                this.dialog.applyCount(n);
            }
            catch (NumberFormatException ex) {
                this.dialog.applyCount(this.dialog.initialCount);
            }
        }
        else {
            this.dialog.reduceButton.setEnabled(false);
        }
        this.dialog.countEdit.addTextChangedListener(this);
    }
    
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
