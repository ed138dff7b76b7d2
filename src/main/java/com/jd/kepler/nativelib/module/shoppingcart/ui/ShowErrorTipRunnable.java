/*
 * Switches the cart screen to its load-failure state. It ends any pending refresh on both pull
 * views, collapses the empty-state list, and hides the list, totals bar, extra message, loading
 * layout and empty-cart layout. It then shows the scroll container with the error layout, fills
 * that layout's image and three text lines from resources, and shows the constructor message as a
 * toast if it is non-empty.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;

class ShowErrorTipRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    final String errorMessage;

    ShowErrorTipRunnable(JDShoppingCartFragment fragment, String message) {
        this.fragment = fragment;
        errorMessage = message;
    }

    public void run() {
        fragment.pullRefreshScroll.onRefreshComplete();
        fragment.listView.onRefreshComplete();

        // Zero height and zero switch height keep the collapsed empty-state list from taking space
        // in the error view.
        fragment.emptyList.getLayoutParams().height = 0;
        fragment.emptyList.setSwitchHeight(0);

        fragment.countPriceLayout.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);
        fragment.extraMsgText.setVisibility(View.GONE);
        fragment.countPriceLayout.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.emptyNoDataLayout.setVisibility(View.GONE);
        fragment.pullRefreshScroll.setVisibility(View.VISIBLE);
        fragment.emptyLoadError.setVisibility(View.VISIBLE);

        ImageView tipImage = (ImageView) fragment.emptyLoadError.findViewById(R.id.jd_tip_image);
        TextView tipText1 = (TextView) fragment.emptyLoadError.findViewById(R.id.jd_tip_tv1);
        TextView tipText2 = (TextView) fragment.emptyLoadError.findViewById(R.id.jd_tip_tv2);
        TextView tipText3 = (TextView) fragment.emptyLoadError.findViewById(R.id.jd_tip_tv3);

        // Top padding of 118 dp moves the tip down, and DensityUtils converts that value to pixels
        // for the current screen density.
        fragment.emptyLoadError.setPadding(0, DensityUtils.dipToPx(118), 0, DensityUtils
                .dipToPx(0));
        tipImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.y_03));
        tipText1.setText(fragment.getString(R.string.cart_error_fail));
        tipText2.setText(fragment.getString(R.string.cart_error_fail_check));
        tipText3.setText(fragment.getString(R.string.cart_error_fail_refresh));

        // A null or empty message skips the toast; the error layout is shown either way.
        if (!TextUtils.isEmpty(errorMessage)) {
            fragment.showToast(errorMessage);
        }
    }
}
