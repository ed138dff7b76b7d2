/*
 * Sizes a dialog window by style number, with wrap-content height in both cases. Style 1 gives the
 * screen width minus the horizontal dialog margin; style 2 gives the full screen width pinned to
 * the bottom. Any other number, and a null dialog, leave the window unchanged. BaseDialogFragment
 * calls it from onActivityCreated with the config's style.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class DialogWindowHelper {

    public static void applyLayout(Dialog dialog,int sly){
        if(dialog != null){
            switch (sly){
                // 提示框样式
                case 1:
                    setMessageLayout(dialog);
                    break;

                // bottom对话框
                case 2:
                    setBottomLayout(dialog);
                    break;
            }
        }
    }


    private static void setBottomLayout(Dialog dialog){
        if(dialog!=null){
            int screenWidth = DeviceInfo.getScreenWidth();
            // For example, on a 1080-pixel-wide screen the window becomes 1080 wide with height
            // fitted to content.
            dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            //底部弹出
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }


    private static void setMessageLayout(Dialog dialog){
        if(dialog!=null){
            // The margin is subtracted once from the total; for example, a 1080 screen and an
            // 80-pixel margin give a 1000-pixel-wide window.
            int width = DeviceInfo.getScreenWidth() - ApplicationImpl.getDimensionPixelSize(R.dimen.dialog_margin_horizontal);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }




}
