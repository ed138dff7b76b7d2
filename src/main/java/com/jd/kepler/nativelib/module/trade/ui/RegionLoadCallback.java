/*
 * Network callback for a region level. It parses the response into a name-to-id map and shows it
 * in the city list; when nothing usable comes back, it finishes the picker with the region chosen
 * so far.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域加载回调.
 */
class RegionLoadCallback extends NetworkErrorHandler {
    final SelectAddressActivity activity;

    RegionLoadCallback(SelectAddressActivity selectAddressActivity) {
        activity = selectAddressActivity;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse httpResponse) {
        // The text returned by the response's getContentType() is kept in addressJson and parsed
        // as JSON.
        activity.addressJson = httpResponse.getContentType();
        LinkedHashMap<String, String> lHashMapTemp = null;
        try {
            lHashMapTemp = activity.parseRegionMap(new JSONObject(
                    activity.addressJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves the map null, so malformed JSON takes the same path as an empty
        // result.
        if (lHashMapTemp != null && lHashMapTemp.size() > 0) {
                /* 当二级联动加载完成后,选择下级列表 */
            activity.showRegionList(lHashMapTemp, activity.cityList);
        } else {
                /* 当二级联动加载完成后,隐藏多级联动视图 */
            activity.postSafely(new RegionReturnRunnable(this));
        }
    }
}
