/*
 * Renders the result of a town lookup into the activity's townCallback and, on success, stores the
 * first town's name and id in the activity. The flag and array are captured when onTownsLoaded
 * creates it, so later lookups do not change what this instance shows.
 */
package com.jd.kepler.nativelib.module.trade.ui.base;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class TownLookupRunnable implements Runnable {

    final EditReceiverInfoBaseActivity activity;

    final JSONArray towns;

    final boolean hasResult;

    TownLookupRunnable(EditReceiverInfoBaseActivity activity, boolean hasResult, JSONArray towns) {
        this.activity = activity;
        this.hasResult = hasResult;
        this.towns = towns;
    }
    @Override
    public void run() {
        if (hasResult && activity.townCallback != null) {
            // The row is first marked available with no text, so a null or empty array leaves it
            // blank but enabled.
            activity.townCallback.showRegionWithState(null, true, true, true);
            try {
                if (towns != null && towns.length() > 0) {
                    JSONObject jsonObject = towns.getJSONObject(0);
                    // Only a non-empty Name is adopted. getInt("Id") throws if Id is absent or not
                    // numeric, and the catch turns that into an empty row with all flags false.
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("Name"))) {
                        activity.townName = jsonObject.optString("Name");
                        activity.townId = jsonObject.getInt("Id");
                        activity.townCallback.showRegionWithState(activity.townName, true, true, true);
                    } else {
                        activity.townCallback.showRegionWithState("", true, true, true);
                    }
                }
            } catch (Exception e) {
                activity.townCallback.showRegionWithState("", false, false, false);
                e.printStackTrace();
            }
        } else {
            // Reached when there was no result or no callback; the row is cleared only if a
            // callback exists.
            if (activity.townCallback != null) {
                activity.townCallback.showRegionWithState("", false, false, false);
            }
        }
    }
}
