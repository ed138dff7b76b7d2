/*
 * Finishes EditYouHuiLipinActivity according to the gift card response's errId. "0" logs a
 * tracking event and sets result 5, and "-1" sets result 7. Any other value leaves the activity
 * open with no result set.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;

class GiftCardCallback extends NetworkErrorHandler {

    final EditYouHuiLipinActivity activity;

    GiftCardCallback(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse res) {
        GiftCardInfo jdCardInfo = (GiftCardInfo) res.getResult();
        if (jdCardInfo.getErrId().equals("0")) {
            KpMtaService.trackCustomEvent(this.activity.getActivity(), "MKCheckOut_GetJDEcard", null);
            this.activity.setResult(5);
            this.activity.finish();
        } else if (jdCardInfo.getErrId().equals("-1")) {
            this.activity.setResult(7);
            this.activity.finish();
        }
    }
}
