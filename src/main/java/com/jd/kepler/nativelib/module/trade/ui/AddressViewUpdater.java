package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.ui.protocol.AddressCallback;

/**
 * Pushes region text and street-row visibility into the activity's views, skipping any view that
 * is still null.
 */
class AddressViewUpdater implements AddressCallback {
    final EditOrderAddressActivityNew activity;

    AddressViewUpdater(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void showRegion(final String Region) {
        // A null region leaves the current text untouched.
        if (Region != null && activity.regionText != null) {
            activity.regionText.setText(Region);
        }
    }

    @Override
    public void showRegionWithState(final String Region, final boolean isShow,
                                    final boolean isShow1, final boolean isShow2) {
        if (Region != null && activity.streetText != null) {
            activity.streetText.setText(Region);
        }
        if (isShow) {
            if (activity.streetText != null) {
                activity.streetText.setVisibility(View.VISIBLE);
            }
        } else if (activity.streetText != null) {
            activity.streetText.setVisibility(View.GONE);
        }
        if (isShow1) {
            if (activity.streetLayout != null) {
                activity.streetLayout.setVisibility(View.VISIBLE);
            }
        } else if (activity.streetLayout != null) {
            activity.streetLayout.setVisibility(View.GONE);
        }
        if (isShow2) {
            if (activity.streetLineImage != null) {
                activity.streetLineImage.setVisibility(View.VISIBLE);
            }
        } else if (activity.streetLineImage != null) {
            activity.streetLineImage.setVisibility(View.GONE);
        }
    }
}
