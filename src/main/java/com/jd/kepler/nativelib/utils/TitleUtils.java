/*
 * Shows the intent's "title" extra in the view, or def when that extra is missing or empty; intent
 * must not be null.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Intent;
import android.widget.TextView;

public class TitleUtils {

	public static void setTitleFromIntent(TextView textView, Intent intent,
			String def) {
		String title = intent.getStringExtra("title");
		if (title == null || (title.length() == 0)) {
			textView.setText(def);
		} else {
			textView.setText(title);
		}
	}

}
