/*
 * Static lookup tables that map logging source numbers to event ids, page names and fallback
 * texts, plus the formatter that turns a numeric id into an event id string.
 */
package jd.cdyjy.mommywant.ui.view.log;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class LogValues {
	private static SparseArray<String> eventIds = new SparseArray<String>() {
		{
			put(0, null);
			put(1, formatEventId(1));
		}
	};

	private static SparseArray<String> pageNames = new SparseArray<String>() {
		{
			put(0, "");
			put(1, formatEventId(1));
		}
	};

	private static SparseArray<String> defaultTexts = new SparseArray<String>() {
		{
			put(0, "tag");
			put(1, "tag2");
		}
	};

	public static String formatEventId(int id) {
		// Inserts the id in decimal after the fixed prefix and a pipe, so id 20 yields a string
		// ending in "|20".
		return String.format("YOUR_APP_ID|%d", id);
	}

	/**
	 * Numbers with no entry, and 0, give null.
	 */
	public static String eventIdFor(int id) {
		return eventIds.get(id);
	}

	public static String pageNameFor(int id) {
		String log = pageNames.get(id);
		// Missing or empty entries become "", so a page name is never null.
		return TextUtils.isEmpty(log) ? "" : log;
	}

	public static String viewTextFor(int id, View clickView) {
		String log = null;
		// Id 0 on a TextView uses the view's current text; otherwise the fixed text table is used,
		// and an id with no entry gives "".
		if (id == 0 && clickView instanceof TextView)
			log = ((TextView) clickView).getText().toString();
		else
			log = defaultTexts.get(id);
		return TextUtils.isEmpty(log) ? "" : log;
	}
}
