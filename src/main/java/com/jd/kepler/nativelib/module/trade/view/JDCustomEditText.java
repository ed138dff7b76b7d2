/*
 * EditText whose paste action first rewrites the clipboard with InputValidator.filterText, so the
 * normal paste inserts the filtered text; every other context-menu item passes straight through.
 */
package com.jd.kepler.nativelib.module.trade.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jd.kepler.nativelib.module.trade.utils.InputValidator;

public class JDCustomEditText extends EditText {

    public JDCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // 直接将粘贴板中数据过滤后复制
            CharSequence pasteData = "";
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                pasteData = clip.getText();
            }
            if (!TextUtils.isEmpty(pasteData)) {
                String filtered = InputValidator.filterText(pasteData.toString());
                // The clipboard keeps the filtered text after the paste, so later pastes elsewhere
                // get it too.
                clip.setText(filtered);
            }
        }
        return super.onTextContextMenuItem(id);

    }
}
