/*
 * Message dialog whose window is made the screen width minus the dialog margin on every onStart,
 * with height fitted to content. Its layout comes from the config as in the base.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.app.Dialog;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class FragmentDialogMessage extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        //控制弹框样式
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = DeviceInfo.getScreenWidth() - ApplicationImpl.getDimensionPixelSize(R.dimen.dialog_margin_horizontal);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutResId(){
        // config is non-null here because the base onCreateView returns early without it.
        return config.getLayoutRes();
    }
}
