/*
 * Receives text-change and focus events from an input field, using TextWatcher-style and
 * focus-change signatures.
 */
package com.jd.kepler.nativelib.module.trade.ui.protocol;

import android.text.Editable;
import android.view.View;

/**
 * 输入事件的回调
 */
public interface TextInputCallback {
	void onTextChanged(CharSequence s, int start, int before,
			int count);

	void afterTextChanged(Editable s);

	void onFocusChanged(View v, boolean hasFocus);
}
