/*
 * Handles a tap on a gift cell's checkbox area, checking or unchecking the gift while keeping the
 * dialog's selection within its limit.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.utils.ToastUtils;

class GiftCheckClickListener implements View.OnClickListener{

    final GiftSelectDialog.GiftAdapter.GiftViewHolder holder;
    final GiftSelectDialog.GiftAdapter adapter;

    GiftCheckClickListener(GiftSelectDialog.GiftAdapter.GiftViewHolder holder, GiftSelectDialog.GiftAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CartResponseGift gift = (CartResponseGift) holder.rootView.getTag();
        GiftSelectDialog target =adapter.getDialog();
        // A gift that carries a message cannot be selected; the tap shows that message instead.
        if(!TextUtils.isEmpty(gift.getGiftMsg())){
            ToastUtils.showShortToast(target.activity,gift.getGiftMsg());
            return;
        }
        // When gift selection is off, a prompt names the dialog's action and nothing is toggled.
        if(!target.mzGiftEnabled){
            ToastUtils.showShortToast(target.activity,String.format("请先勾选主商品，再%s", target.getContext().getString(target.dialogType == 0 ? R.string.raising_up_pick_gift_title : R.string.raising_up_buy_extra_title)));
        }else{
            // The checkbox is toggled first, and its new state decides whether this tap adds or
            // removes the gift.
            if (!holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            boolean checked = holder.checkBox.isChecked();

            // canSelectMore counts the selection as it was before this tap, because the list is
            // only updated below.
            boolean canSelect = target.canSelectMore(checked);
            if(checked && !canSelect){
                // With a limit above one, the pick is refused and the checkbox reverted; with a
                // limit of one, for example gift A selected and B tapped, A is dropped and B
                // becomes the only selection.
                if(target.canSelectedGiftNum > 1){
                    target.showMaxTip();
                    holder.checkBox.setChecked(false);
                }else if(target.canSelectedGiftNum == 1){
                    //只能选一个时，用此赠品替换已选赠品
                    target.selectedGifts.clear();
                    target.updateGiftSelection(gift, true);
                    // Redrawing the grid resets every cell's checked state from selectedGifts.
                    adapter.notifyDataSetChanged();
                }
            }else {
                target.updateGiftSelection(gift, checked);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
