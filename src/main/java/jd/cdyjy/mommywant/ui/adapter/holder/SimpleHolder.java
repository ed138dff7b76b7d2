/*
 * Concrete holder with only BaseHolder's title, description and icon binding.
 */
package jd.cdyjy.mommywant.ui.adapter.holder;

import android.view.View;

public class SimpleHolder extends BaseHolder {
    public SimpleHolder(View itemView) {
        super(itemView);
    }
}
