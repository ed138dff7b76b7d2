/*
 * Request callback that reads the parsed reply from activity.cityRequest, refills activity.cities
 * in place and tells the adapter to redraw.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Message;

import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetCityInfoResult;

/**
 * Fills the city list from a successful reply (code 0 with city items).
 */
class CityListResultListener implements BaseRequest.OnEventListener {

    private final CityListActivity activity;

    CityListResultListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The reply is read from the request object, not from the message, so cityRequest must
        // still refer to the request that sent this message.
        IGetCityInfoResult data = activity.cityRequest == null ? null : activity.cityRequest.mIGetCityInfoResult;
        // Any other message, or a reply missing any level down to cityItems, leaves the current
        // list unchanged.
        if (msg.what == 1 && msg.arg1 == 0 && data != null && data.code == 0 && data.result != null
                && data.result.cityItems != null) {
            // The list is changed in place rather than replaced, so anything holding this same
            // list object sees the new cities.
            activity.cities.clear();
            activity.cities.addAll(data.result.cityItems);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
