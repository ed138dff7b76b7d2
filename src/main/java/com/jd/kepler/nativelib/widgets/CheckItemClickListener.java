/*
 * Keeps a check dialog's shared checkedItems in step with a row's checkbox, read after the click
 * has already toggled it. Checking adds the row's position and value, and in single-choice mode
 * clears earlier entries first. Unchecking removes the entry, but if that would leave nothing
 * selected it puts the entry back and refreshes the adapter so the box redraws as checked.
 */
package com.jd.kepler.nativelib.widgets;

import android.view.View;

class CheckItemClickListener implements View.OnClickListener {
    final JDCheckDialog.CheckAdapter adapter;
    final JDCheckDialog.CheckAdapter.CheckHolder holder;
    final int position;
    final String value;

    CheckItemClickListener(JDCheckDialog.CheckAdapter adapter, JDCheckDialog.CheckAdapter.CheckHolder holder,
                                   int position, String value) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            // single choice: drop the previous selection first
            if (!adapter.dialog.multiChoice && adapter.dialog.checkedItems.size() > 0) {
                adapter.dialog.checkedItems.clear();
                // Refreshing redraws the other rows so their boxes drop the cleared selection.
                adapter.notifyDataSetChanged();
            }
            adapter.dialog.checkedItems.put(position, value);
        } else {
            adapter.dialog.checkedItems.remove(Integer.valueOf(position));
            // at least one item always stays selected
            if (adapter.dialog.checkedItems.size() < 1) {
                adapter.dialog.checkedItems.put(position, value);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
