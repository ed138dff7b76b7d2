/*
 * Click handler that cancels the given dialog whenever the view it is set on is clicked.
 */
package com.jd.kepler.nativelib.widgets;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final JDDialog dialog;

    DialogCancelListener(JDDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
