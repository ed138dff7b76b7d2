/*
 * Dialog variant using the MyDialogFragmentWhite style. Calling setStyle after super.onCreate
 * replaces the base style. Its layout comes from the config.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.os.Bundle;

import jd.cdyjy.mommywant.R;

public class FragmentDialogWrapContentWhite extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
        setStyle(STYLE_NO_TITLE, R.style.MyDialogFragmentWhite);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int getLayoutResId() {
        return config.getLayoutRes();
    }


}
