/*
 * Collapses or expands the recommendation area when the expand toggle changes, but only while
 * guessExpandWrap is visible and the change passes isFastClick. A shown container is hidden, the
 * toggle gets the "down" background, and a root-view refresh is posted with a delay of 10.
 * Otherwise the fragment scrolls to the recommendations.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.jd.kepler.nativelib.R;

class RecommendToggleListener implements CompoundButton.OnCheckedChangeListener {

  RecommendToggleListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (this.fragment.guessExpandWrap.getVisibility() == View.VISIBLE && !this.fragment.isFastClick()) {
      // isChecked is never read; whether the container is shown alone decides the direction.
      if (this.fragment.recommendContainer != null && this.fragment.recommendContainer.isShown()) {
        this.fragment.recommendContainer.setVisibility(View.GONE);
        this.fragment.guessExpandCheck.setBackgroundResource(R.drawable.cart_recommond_down_selector);
        this.fragment.postDelayedToActivity(new RecommendRefreshRunnable(this), 10);
      } else {
        this.fragment.scrollToRecommend();
      }
    }
  }
}
