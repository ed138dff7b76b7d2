/*
 * Keeps an input dialog's edit field and negative button in step with whether the field holds
 * text. On each change it shows or removes a clear icon on the field's right side. It also
 * switches the negative button between an active, clickable style and a grey, unclickable one.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.jd.kepler.nativelib.R;

class ClearTextWatcher implements TextWatcher {
    final DialogFactory outer;
    final Drawable clearIcon;
    final JDDialog dialog;
    final Context context;

    ClearTextWatcher(DialogFactory outer, Drawable clearIcon, JDDialog dialog, Context context) {
        this.outer = outer;
        this.clearIcon = clearIcon;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // A null right drawable hides the icon; ClearTouchListener treats a non-null right
        // drawable as the sign that the clear area is live.
        Drawable rightIcon = s.length() > 0 ? clearIcon : null;
        // Only the right slot changes; indices 0, 1 and 3 pass back the current left, top and
        // bottom drawables so they are kept.
        this.dialog.inputEdit.setCompoundDrawables(this.dialog.inputEdit.getCompoundDrawables()[0], this.dialog.inputEdit.getCompoundDrawables()[1], rightIcon,
                this.dialog.inputEdit.getCompoundDrawables()[3]);
        // Any non-empty text gives the button_a look and makes it clickable; empty text greys it
        // out and turns clicking off.
        if (s.length() > 0) {
            this.dialog.negativeButton.setBackgroundResource(R.drawable.button_a);
            this.dialog.negativeButton.setTextColor(this.context.getResources().getColor(
                    R.color.button_a_font_color));
            this.dialog.negativeButton.setClickable(true);
        } else {
            this.dialog.negativeButton.setBackgroundResource(R.drawable.dialog_style7_button_bg);
            this.dialog.negativeButton.setTextColor(this.context.getResources().getColor(
                    R.color.c_BFBFBF));
            this.dialog.negativeButton.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
