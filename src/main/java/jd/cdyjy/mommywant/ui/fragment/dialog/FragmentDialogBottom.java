/*
 * Dialog set to full screen width and content height at the bottom of the screen on every onStart,
 * whatever style number its config holds.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.util.DeviceInfo;

public class FragmentDialogBottom extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        //控制弹框样式
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = DeviceInfo.getScreenWidth();//宽度为屏幕宽度
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);//高度自适应
            dialog.getWindow().setGravity(Gravity.BOTTOM);//底部弹出
        }
    }
}
