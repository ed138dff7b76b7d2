// Stand-in for the aphidmobile android-flip utils.UI helper (not served): typed findViewById.
package com.aphidmobile.b;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class c {

    @SuppressWarnings("unchecked")
    public static <T extends View> T a(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T a(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** Looks up several ids under one parent, in the order given (null for ids not found). */
    public static List<View> a(View parent, int... ids) {
        List<View> views = new ArrayList<View>(ids.length);
        for (int id : ids) {
            views.add(parent.findViewById(id));
        }
        return views;
    }
}
