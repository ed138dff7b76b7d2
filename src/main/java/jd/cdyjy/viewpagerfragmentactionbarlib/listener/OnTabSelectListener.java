package jd.cdyjy.viewpagerfragmentactionbarlib.listener;

/**
 * Tab 点击回调。
 */
public interface OnTabSelectListener {
    /** another tab was chosen */
    void onTabSelect(int position);

    /** the current tab was tapped again */
    void onTabReselect(int position);
}
