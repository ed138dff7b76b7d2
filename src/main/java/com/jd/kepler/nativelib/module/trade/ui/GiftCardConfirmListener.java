/*
 * Confirm handler for EditYouHuiLipinActivity. With virtualType 2 it finishes at once, with result
 * 5 if a coupon request reached its ready stage and 7 otherwise. With virtualType 1 it compares
 * the user's chosen index sets with each card's server "selected" flag, marks the cards whose
 * state differs as modified, resets the other card group, and then calls submitSelection. Its two
 * branches mirror each other, one treating eCards as the active group and the other jdCards.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;

import java.util.Iterator;

class GiftCardConfirmListener implements View.OnClickListener {
    final EditYouHuiLipinActivity activity;

    GiftCardConfirmListener(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Iterator iterator;
        Integer index;
        // Any virtualType other than 1 or 2 makes the click do nothing.
        if (this.activity.virtualType == 2) {
            if (this.activity.hasSelectionChanged) {
                KpMtaService.trackCustomEvent(this.activity.getActivity(), "MKCheckOut_GetCoupon", null);
                this.activity.setResult(5);
            } else {
                this.activity.setResult(7);
            }
            this.activity.finish();
        } else if (this.activity.virtualType == 1) {
            // The eCard branch needs both the usable tab and eCardUsable. If the usable tab is
            // shown but eCardUsable is false, neither branch runs, and submitSelection is still
            // called with no card changed.
            if (this.activity.canUseTabSelected && this.activity.eCardUsable) {
                GiftCardInfo.GiftCard card;
                // Each card now chosen but not flagged "1" by the server is marked modified; for
                // example, index 2 in selectedCouponIndexes with selected "0".
                if (!this.activity.selectedCouponIndexes.isEmpty()) {
                    iterator = this.activity.selectedCouponIndexes.iterator();
                    while (iterator.hasNext()) {
                        index = (Integer) iterator.next();
                        if (!this.activity.eCards.get(index.intValue()).getSelected().equals("1")) {
                            this.activity.eCards.get(index.intValue()).setModify(true);
                        }
                    }
                }
                // Likewise, each deselected card that the server still flags "1" is marked
                // modified, so untouched cards stay unmarked.
                if (!this.activity.unselectedECardIndexes.isEmpty()) {
                    iterator = this.activity.unselectedECardIndexes.iterator();
                    while (iterator.hasNext()) {
                        index = (Integer) iterator.next();
                        if (this.activity.eCards.get(index.intValue()).getSelected().equals("1")) {
                            this.activity.eCards.get(index.intValue()).setModify(true);
                        }
                    }
                }
                // Every jdCard is flagged "0" first. Then each index still in
                // selectedJdCardIndexes is marked modified without checking its old flag.
                iterator = this.activity.jdCards.iterator();
                while (iterator.hasNext()) {
                    card = (GiftCardInfo.GiftCard) iterator.next();
                    card.setSelected("0");
                }
                if (!this.activity.selectedJdCardIndexes.isEmpty()) {
                    iterator = this.activity.selectedJdCardIndexes.iterator();
                    while (iterator.hasNext()) {
                        index = (Integer) iterator.next();
                        this.activity.jdCards.get(index.intValue()).setModify(true);
                    }
                }
            } else if (!this.activity.canUseTabSelected) {
                GiftCardInfo.GiftCard card;
                if (!this.activity.selectedJdCardIndexes.isEmpty()) {
                    iterator = this.activity.selectedJdCardIndexes.iterator();
                    while (iterator.hasNext()) {
                        index = (Integer) iterator.next();
                        if (!this.activity.jdCards.get(index.intValue()).getSelected().equals("1")) {
                            this.activity.jdCards.get(index.intValue()).setModify(true);
                        }
                    }
                }
                if (!this.activity.unselectedJdCardIndexes.isEmpty()) {
                    iterator = this.activity.unselectedJdCardIndexes.iterator();
                    while (iterator.hasNext()) {
                        index = (Integer) iterator.next();
                        if (this.activity.jdCards.get(index.intValue()).getSelected().equals("1")) {
                            this.activity.jdCards.get(index.intValue()).setModify(true);
                        }
                    }
                }
                // The same reset applies to the other group: every eCard is flagged "0", and each
                // index in selectedCouponIndexes is marked modified.
                iterator = this.activity.eCards.iterator();
                while (iterator.hasNext()) {
                    card = (GiftCardInfo.GiftCard) iterator.next();
                    card.setSelected("0");
                }
                if (!this.activity.selectedCouponIndexes.isEmpty()) {
                    iterator = this.activity.selectedCouponIndexes.iterator();
                    while (iterator.hasNext()) {
                        index = (Integer) iterator.next();
                        this.activity.eCards.get(index.intValue()).setModify(true);
                    }
                }
            }
            this.activity.submitSelection();
        }
    }
}
