/*
 * Submits the current order for online payment. It records two tracking events, rebuilds the
 * static ship and pick parameters when SHIP_MODE is "1", and calls submitOrder with "0". It then
 * blocks the submit button for three seconds through ButtonReenableThread.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.mta.KpMtaService;

import java.util.HashMap;

class SubmitOrderRunnable implements Runnable {
    final NewFillOrderActivity activity;

    SubmitOrderRunnable(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_GotoBuy", null);
        KpMtaService.trackCustomEvent(activity.getActivity(), "JDbabyAndroid_201607132|50", null);
        String pickAux = "";
        StringBuffer shipAux = new StringBuffer();
        // In other modes the static shipParam and pickParam keep whatever values they already
        // hold.
        if (NewFillOrderActivity.SHIP_MODE.equals("1")) {
            for (String key : activity.shipMap.keySet()) {
                HashMap map = activity.shipMap.get(key);
                if (map == null) {
                    continue;
                }
                // An entry with both keys counts as ship, and when several entries carry a pick
                // value the last one seen wins.
                if (map.get("ship") != null) {
                    shipAux.append("$" + (String) map.get("ship"));
                } else if (map.get("pick") != null) {
                    pickAux = (String) map.get("pick");
                }
            }
            // Drops the leading $: ships a and b build $a$b, which becomes a$b; with no ships the
            // result is empty.
            NewFillOrderActivity.shipParam = shipAux.length() > 0 ? shipAux.substring(1) : "";
            NewFillOrderActivity.pickParam = pickAux;
        }
        activity.submitController.submitOrder(activity.isGlobal, "0", activity.payToken, activity.sendPay, activity.currentOrder, NewFillOrderActivity.SHIP_MODE, NewFillOrderActivity.pickParam, NewFillOrderActivity.shipParam, activity.new OnlinePayCallback("0"));
        activity.submitButton.setClickable(false);
        final Thread timingThread = new ButtonReenableThread(this);
        timingThread.start();
    }
}
