/*
 * Callback interface invoked when a category's count changes.
 */
package jd.cdyjy.mommywant.ui.home;

public interface CountChangeListener {
    public void onCountChanged(int catagoryId, int count);
}
