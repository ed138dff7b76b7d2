/*
 * Keeps the ID card field limited to digits and x or X, up to 18 characters. On every change it
 * strips other characters and caps the length. It enables the confirm button only at exactly 18
 * characters and shows a toast whenever it alters the text.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.jd.kepler.nativelib.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class IdCardTextWatcher implements TextWatcher {

	final NewFillOrderActivity activity;

	IdCardTextWatcher(NewFillOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CharSequence editText = activity.certificateEdit.getText().toString();
		CharSequence newTextCharSequence = filterIdCard(editText.toString());
		// setText fires this watcher again with the filtered value, and that nested call does the
		// length checks, so this call returns early.
		if (!editText.equals(newTextCharSequence)) {
			activity.certificateEdit.setText(newTextCharSequence);
			activity.certificateEdit.setSelection(newTextCharSequence.length());
			ToastUtils.showLongToastAppContext(activity, "身份证号应为数字或字母X组成的18位字符");
			return;
		}
		if (s.length() == 18) {
			activity.certificateButton.setEnabled(true);
		} else {
			activity.certificateButton.setEnabled(false);
		}
		// Only the last character is dropped per call, and each setText reruns the watcher;
		// pasting 20 characters trims to 19, then to 18.
		if (s.length() > 18) {
			activity.certificateEdit.setText(s.subSequence(0, s.length() - 1));
			activity.certificateEdit.setSelection(18);
			ToastUtils.showLongToastAppContext(activity, "身份证号最多为18位");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public String filterIdCard(String str) throws PatternSyntaxException {
		String regX = "[^xX0-9]";
		Pattern pattern = Pattern.compile(regX);
		Matcher matcher = pattern.matcher(str);
		return matcher.replaceAll("").trim();
	}
}
