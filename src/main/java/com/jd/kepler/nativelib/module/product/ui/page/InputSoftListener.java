/*
 * Reacts to the soft keyboard showing or hiding on the style page, working on views held by a
 * PdStyleViewHolder. When the keyboard shows, it scrolls the page so the quantity row moves up.
 * When it hides, a blank, non-numeric or zero quantity is reset to 1.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.widgets.KeyboardListener;

/**
 * 输入隐藏或者显示的切换监听
 */
class InputSoftListener implements KeyboardListener {
    final PdStyleViewHolder holder;
    /**
     * 构建器
     * @param holder 外部holder
     */
    InputSoftListener(final PdStyleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onKeyboardShown() {
        final int maxu = DensityUtils.dpToPx(80);
        final int[] scrollLocation = new int[2];
        this.holder.scrollView.getLocationInWindow(scrollLocation);
        final int[] quantityLocation = new int[2];
        this.holder.quantityLayout.getLocationInWindow(quantityLocation);
        // The same 80dp value is both the threshold and the scroll distance. The page scrolls only
        // when the quantity row's top sits more than 80dp below the scroll view's top in window
        // coordinates.
        if (quantityLocation[1] - scrollLocation[1] > maxu) {
            this.holder.scrollView.scrollBy(0, maxu);
        }
    }

    @Override
    public void onKeyboardHidden() {
        int n = 0;
        try {
            n = Integer.valueOf(this.holder.quantityInput.getText().toString());
        } catch (final Exception e) {

        }
        // n stays 0 when parsing fails, so "", "abc" and a literal "0" all become "1". Selection 1
        // puts the cursor after that single digit. Negative values are left as they are.
        if (n == 0) {
            this.holder.quantityInput.setText("1");
            this.holder.quantityInput.setSelection(1);
        }
    }
}
