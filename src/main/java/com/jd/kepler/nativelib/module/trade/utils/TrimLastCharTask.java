/*
 * Runnable that sets an EditText to a captured text minus its last character and moves the cursor
 * to the end.
 */
package com.jd.kepler.nativelib.module.trade.utils;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

final class TrimLastCharTask implements Runnable {
    final EditText editText;
    final CharSequence text;

    TrimLastCharTask(EditText editText, CharSequence text) {
        this.editText = editText;
        this.text = text;
    }

    @Override
    public void run() {
        // Uses the captured text, not the field's current text, so edits made before this runs are
        // replaced.
        editText.setText(text.subSequence(0, text.length() - 1));
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }
}
