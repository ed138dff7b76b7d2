/*
 * Static helpers that show and remove dialog fragments and version-update alerts. The fragment
 * dialogs are added through FragmentNavigator under the shared tag "dialog", which is the tag
 * dismissDialog removes. showWrapContentDialog clears that tag before adding its own fragment.
 * showUpdateDialog picks an optional or a forced alert from the server's upgrade strategy.
 * Confirming either alert runs ApplicationImpl.prepareForUpdate and then opens the download URL in
 * a browser.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.UpdateAlertMessageDialog;
import jd.cdyjy.mommywant.http.entity.EntityVersionUpdateContent;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.fragment.FragmentNavigator;

/**
 * 弹出框相关的封装类
 *
 */
public class UpdateDialogHelper {
    /**
     * View 打开底部弹出框
     */
    public static void showBottomDialog(FragmentActivity context, Bundle b) {
        // Unlike showWrapContentDialog, this does not dismiss first, so a fragment already under
        // the "dialog" tag may still be present when this one is added.
        FragmentNavigator.addFragment(context, FragmentDialogBottom.class.getName(), b, "dialog", false);
    }

    /**
     * 显示自适应大小的弹出框
     */
    public static void showWrapContentDialog(FragmentActivity context, Bundle b) {
        dismissDialog(context);
        FragmentNavigator.addFragment(context, FragmentDialogWrapContentWhite.class.getName(), b, "dialog", false);
    }

    /**
     * 显示loaing
     */
    public static void showLoadingDialog(FragmentActivity context) {
        Bundle b = new Bundle();
        // The layout id travels in the Bundle under the key bundle_i_layout and is handed through
        // showWrapContentDialog to FragmentNavigator.addFragment.
        b.putInt("bundle_i_layout", R.layout.fragment_dialog_loading_sprite);
        showWrapContentDialog(context, b);
    }

    /**
     * 关闭弹出框
     */
    public static void dismissDialog(FragmentActivity context) {
        FragmentNavigator.removeFragmentByTag(context, "dialog");
    }

    /**
     * tag 关闭 fragment
     */
    public static void dismissFragmentByTag(FragmentActivity context, String tag) {
        FragmentNavigator.removeFragmentByTag(context, tag);
    }


    public static void showUpdateDialog(Context context, final EntityVersionUpdateContent content) {
        // content is dereferenced directly, so it must not be null. Strategy 1 gives a dismissible
        // alert and 2 a forced one; any other value shows nothing. In both alerts the version
        // string is the title and desc is the message.
        switch (content.upgradeStrategy) {
            case 1://can choose to update
                showOptionalUpdateDialog(context, content.version,content.desc, content.downloadPath);
                break;

            case 2://forced to update
                showForcedUpdateDialog(context, content.version,content.desc, content.downloadPath);
                break;
        }
    }

    /**
     * 强制升级对话框
     */
    private static void showForcedUpdateDialog(final Context context, String title, String message, final String downloadUrl) {
        // Cancelling is switched off and the key listener below also consumes Back, so the
        // positive button, which starts the download, is the only exit this dialog offers.
        new UpdateAlertMessageDialog.Builder(context)
                .setForceUpdate(Boolean.valueOf(true))
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returns true for the first Back press (repeat count 0), marking it
                        // handled so the dialog stays open. Other keys and repeated Back events
                        // return false and take their normal course.
                        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                    }
                })
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationImpl.prepareForUpdate();
                        ActivityNavigator.openUriInBrowser(context, downloadUrl);
                    }
                })
                .show();
    }

    /**
     * 弹出可选性升级弹出框
     */
    private static void showOptionalUpdateDialog(final Context context, String title, String message, final String downloadUrl) {
        new UpdateAlertMessageDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationImpl.prepareForUpdate();
                        ActivityNavigator.openUriInBrowser(context, downloadUrl);
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the alert; it runs no update preparation
                        // and opens no URL.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
