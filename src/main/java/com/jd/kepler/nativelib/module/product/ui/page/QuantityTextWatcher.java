package com.jd.kepler.nativelib.module.product.ui.page;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 数量输入框：超过 200 时改回 200，数量变化后通知刷新已选数量
 */
class QuantityTextWatcher implements TextWatcher {
    final PdStyleViewHolder holder;

    QuantityTextWatcher(final PdStyleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int n = 0;
        try {
            n = Integer.valueOf(s.toString());
        } catch (final Exception e) {
            if (s.toString().matches("\\d+")) {
                n = Integer.MAX_VALUE;
            }
        }
        if (n > 200) {
            // setText re-enters this watcher with "200", which then only refreshes.
            holder.quantityInput.setText("200");
            holder.quantityInput.setSelection(3);
            return;
        }
        holder.controller.dispatch("pd_PDStyleInputView",
                "pd_PDStyleInputView_refreshNum");
    }
}
