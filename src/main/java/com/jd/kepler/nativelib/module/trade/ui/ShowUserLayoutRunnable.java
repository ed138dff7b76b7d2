/*
 * Runnable, posted when the keyboard hides, that makes the common_addr_user_layout view visible in
 * the address edit activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;

class ShowUserLayoutRunnable implements Runnable {
    final AddressLayoutListener owner;
    ShowUserLayoutRunnable(AddressLayoutListener addressLayoutListener){
        owner = addressLayoutListener;
    }
    @Override
    public void run() {
        owner.activity.findViewById(R.id.common_addr_user_layout)
                .setVisibility(View.VISIBLE);
    }
}
