/*
 * Hooks a view holder gets when a touch drag or swipe starts and ends.
 */
package jd.cdyjy.mommywant.ui.rvtouchhelper;

public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
