/*
 * Scrolls the cart screen back to the top. When pullRefreshScroll is visible, both emptyList and
 * scrollView are reset; otherwise the expandable list moves to its first item.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {

  ScrollToTopClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    // The guess-like area and the cart list scroll separately. View.FOCUS_UP scrolls to the top.
    if (this.fragment.pullRefreshScroll.getVisibility() == View.VISIBLE) {
      // Each view is checked for null separately, so one missing view does not stop the other from
      // scrolling.
      if (this.fragment.emptyList != null) {
        this.fragment.emptyList.setSelection(0);
      }

      if (this.fragment.scrollView != null) {
        this.fragment.scrollView.fullScroll(View.FOCUS_UP);
      }
    } else if (this.fragment.expandableList != null) {
      // setSelectionFromTop(0, 0) puts the first item flush with the top edge of the list.
      this.fragment.expandableList.setSelectionFromTop(0, 0);
    }
  }
}
