/*
 * Copies the product name from the information view's product info to the system clipboard when
 * the popup entry is tapped. It shows a long toast reporting success or, on any thrown error, that
 * the clipboard is not supported, then closes the popup.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

class CopyNameClickListener implements View.OnClickListener {
    final PDInformationView informationView;
    final PopupWindow popupWindow;

    CopyNameClickListener(PDInformationView informationView, PopupWindow popupWindow) {
        this.informationView = informationView;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) informationView.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, informationView.pdInfo.getItem().getpName()));
            Toast.makeText(informationView.context, "商品名称已经复制到剪切板", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Toast.makeText(informationView.context, "您的操作系统版本太低，暂时不支持剪切板", Toast.LENGTH_LONG).show();
        }
        // Dismissal sits outside the try, so the popup closes in both outcomes.
        popupWindow.dismiss();
    }
}
