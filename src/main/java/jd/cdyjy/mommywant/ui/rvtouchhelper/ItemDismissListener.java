/*
 * Receives the adapter position of a row swiped away, so its data can be dropped.
 */
package jd.cdyjy.mommywant.ui.rvtouchhelper;

public interface ItemDismissListener {
    void onItemDismiss(int position);
}
