/*
 * Reports a Yanbao row's current check state to the category handler without changing it. The
 * message's what is the row index, and obj carries the detail only if the check box is checked
 * when the click is handled. Otherwise obj is null and the handler clears the selection.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;

class YbNoCheckClickListener implements View.OnClickListener
{
    final YanbaoDialog.YanbaoItemView itemView;
    final Handler handler;
    final int index;
    final CartResponseNewYBDetail detail;
    
    YbNoCheckClickListener(final YanbaoDialog.YanbaoItemView itemView, final Handler handler, final int index, final CartResponseNewYBDetail detail) {
        this.itemView = itemView;
        this.handler = handler;
        this.index = index;
        this.detail = detail;
    }
    
    @Override
    public void onClick(final View view) {
        final Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = this.index;
        if (this.itemView.checkBox.isChecked()) {
            obtainMessage.obj = this.detail;
        }
        this.handler.sendMessage(obtainMessage);
    }
}
