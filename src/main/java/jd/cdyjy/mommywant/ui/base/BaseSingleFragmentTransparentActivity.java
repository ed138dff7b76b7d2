/*
 * Single-fragment host that inflates the transparent single-fragment content layout instead of the
 * regular one.
 */
package jd.cdyjy.mommywant.ui.base;

import jd.cdyjy.mommywant.R;

public class BaseSingleFragmentTransparentActivity extends BaseSingleFragmentActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_single_fragment_transparent;
    }
}
