/*
 * Lets a tap anywhere on a check dialog row act like a tap on its checkbox. performClick toggles
 * the box and runs the box's own click listener, so the row and the box share one selection path.
 */
package com.jd.kepler.nativelib.widgets;

import android.view.View;

class CheckItemRowClickListener implements View.OnClickListener {

    final JDCheckDialog.CheckAdapter adapter;
    final JDCheckDialog.CheckAdapter.CheckHolder holder;
    CheckItemRowClickListener(JDCheckDialog.CheckAdapter adapter, JDCheckDialog.CheckAdapter.CheckHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.performClick();
    }
}
