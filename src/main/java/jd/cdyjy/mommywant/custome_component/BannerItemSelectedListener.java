/*
 * Keeps a Banner's indicator in step with the gallery's selection, reading items straight from
 * that Banner.
 */
package jd.cdyjy.mommywant.custome_component;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moves the indicator to the selected banner and restarts the 5-second auto scroll.
 */
class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final Banner banner;

    BannerItemSelectedListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (banner.items == null || banner.items.isEmpty()) {
            return;
        }
        // Uses the same modulo mapping as clicks, e.g. position 5 with 4 items highlights
        // indicator 1.
        banner.highlightIndicator(position % banner.items.size());
        // With a single item nothing scrolls, so the timer is not restarted.
        if (banner.items.size() > 1) {
            banner.startAutoScroll();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
