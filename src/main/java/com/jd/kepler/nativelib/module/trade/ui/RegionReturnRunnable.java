/*
 * Ends region selection early: it hides the province list and finishes the activity with a Bundle
 * that holds only all_region, with no ids or names.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.os.Bundle;
import android.view.View;

class RegionReturnRunnable  implements Runnable{
    final RegionLoadCallback owner;
    RegionReturnRunnable(RegionLoadCallback regionLoadCallback){
        owner = regionLoadCallback;
    }
    @Override
    public void run() {
        owner.activity.provinceList.setVisibility(View.GONE);
        Bundle _bundle = new Bundle();
        _bundle.putString("all_region", owner.activity.allRegion);
        owner.activity.finishWithResult(_bundle);
    }
}
