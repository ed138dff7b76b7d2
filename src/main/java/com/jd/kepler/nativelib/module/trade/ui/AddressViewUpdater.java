/*
 * Pushes region picker results into the edit activity's views. Each update skips any view that is
 * still null, so calling it before the views are looked up does nothing instead of failing.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.ui.protocol.AddressCallback;

class AddressViewUpdater implements AddressCallback {
    final EditOrderAddressActivityNew activity;

    AddressViewUpdater(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void showRegion(final String region) {
        // A null region leaves the previous text in place.
        if (region != null && activity.regionText != null) {
            activity.regionText.setText(region);
        }
    }

    @Override
    public void showRegionWithState(final String region, final boolean showStreetText,
                                    final boolean showStreetLayout, final boolean showStreetLine) {
        // Despite the method name, this text goes to streetText, not regionText.
        if (region != null && activity.streetText != null) {
            activity.streetText.setText(region);
        }
        // The three flags act independently. For example, true, false, true shows the street text
        // and its line but hides the street layout.
        if (showStreetText) {
            if (activity.streetText != null) {
                activity.streetText.setVisibility(View.VISIBLE);
            }
        } else if (activity.streetText != null) {
            activity.streetText.setVisibility(View.GONE);
        }
        if (showStreetLayout) {
            if (activity.streetLayout != null) {
                activity.streetLayout.setVisibility(View.VISIBLE);
            }
        } else if (activity.streetLayout != null) {
            activity.streetLayout.setVisibility(View.GONE);
        }
        if (showStreetLine) {
            if (activity.streetLineImage != null) {
                activity.streetLineImage.setVisibility(View.VISIBLE);
            }
        } else if (activity.streetLineImage != null) {
            activity.streetLineImage.setVisibility(View.GONE);
        }
    }
}
