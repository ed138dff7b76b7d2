/*
 * Toggles a Yanbao row's check box and reports the change to the category handler. The message's
 * what is the row index. Its obj is the row's detail only when the row has just become checked, so
 * unchecking sends a null obj and the handler clears the selection.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;

class YbCheckToggleClickListener implements View.OnClickListener
{
    final YanbaoDialog.YanbaoItemView itemView;
    final Handler handler;
    final int index;
    final CartResponseNewYBDetail detail;
    
    YbCheckToggleClickListener(final YanbaoDialog.YanbaoItemView itemView, final Handler handler, final int index, final CartResponseNewYBDetail detail) {
        this.itemView = itemView;
        this.handler = handler;
        this.index = index;
        this.detail = detail;
    }
    
    @Override
    public void onClick(final View view) {
        // For example, tapping an unchecked row at index 2 checks it and sends what 2 with its
        // detail. The handler then unchecks every other row.
        final Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = this.index;
        if (this.itemView.checkBox.isChecked()) {
            this.itemView.checkBox.setChecked(false);
        }
        else {
            this.itemView.checkBox.setChecked(true);
            obtainMessage.obj = this.detail;
        }
        this.handler.sendMessage(obtainMessage);
    }
}
