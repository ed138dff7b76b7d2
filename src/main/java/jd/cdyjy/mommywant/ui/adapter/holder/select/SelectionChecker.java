/*
 * Callback that a HolderSelect asks whether the item at an adapter position is selected.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.select;

public interface SelectionChecker {
    boolean isSelected(int position);
}
