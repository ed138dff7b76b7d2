/*
 * Keeps one selection per category of the Yanbao dialog. Each message carries the tapped row's
 * index in what, and that row's detail in obj only when the row is now selected. The handler
 * rebuilds the category's details list from the message, unchecks the check box of every other
 * row, and then asks the owner to refresh its footer.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;

class CartYbCheckHandler extends Handler
{
    final YanbaoDialog.YanbaoCategoryView category;
    
    CartYbCheckHandler(final YanbaoDialog.YanbaoCategoryView category) {
        this.category = category;
    }
    
    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        // Clearing first means details holds at most the one detail from this message. A message
        // whose obj is null leaves the category with nothing selected.
        this.category.details.clear();
        final CartResponseNewYBDetail cartResponseNewYBDetail = (CartResponseNewYBDetail)message.obj;
        if (cartResponseNewYBDetail != null) {
            this.category.details.add(cartResponseNewYBDetail);
        }
        // Only the item that sent the message stays checked
        for (int i = 0; i < this.category.container.getChildCount(); ++i) {
            if (message.what != i) {
                ((CheckBox)this.category.container.getChildAt(i).findViewById(R.id.check)).setChecked(false);
            }
        }
        // This runs last, after details and the check boxes have changed.
        this.category.owner.updateFooterText();
    }
}
