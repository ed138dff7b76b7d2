/*
 * Fills the gift card row of NewFillOrderActivity from its giftCard data. It takes type "3" groups
 * as eCards and type "2" groups as jdCards, counts the cards with a positive balance, and collects
 * the cards flagged selected. From these it sets the used-amount text, icon, name and usable-count
 * text. An exception is printed and leaves later views as they were. The elapsed time since
 * startTime is logged except on the early return for an empty group list.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GiftCardRefreshTask implements Runnable {
    final NewFillOrderActivity activity;

    GiftCardRefreshTask(NewFillOrderActivity newFillOrderActivity) {
        this.activity = newFillOrderActivity;
    }

    @Override
    public void run() {
        try {
            List<GiftCardInfo.GiftCard> jdCards = null;
            List<GiftCardInfo.GiftCardItem> cards = this.activity.giftCard.getGiftcardList();
            // A null or empty group list hides the whole row and returns before the timing log.
            if (cards == null || cards.size() <= 0) {
                this.activity.jdCardLayout.setVisibility(View.GONE);
                return;
            }
            this.activity.jdCardLayout.setVisibility(View.VISIBLE);
            ArrayList selectedJdCards = new ArrayList();
            ArrayList selectedECards = new ArrayList();
            boolean jdCardUsable = false;
            List<GiftCardInfo.GiftCard> eCards = null;
            Iterator iterator = cards.iterator();
            while (iterator.hasNext()) {
                GiftCardInfo.GiftCardItem card = (GiftCardInfo.GiftCardItem) iterator.next();
                // If several groups share a type, the last one wins, because each match overwrites
                // the list variable.
                if (card.getType().equals("3")) {
                    eCards = card.getGiftcard();
                    // eCards are usable only when their group lists no unusable SKUs, whether that
                    // list is null or empty.
                    if (card.getCannotUseSkus() == null || (card.getCannotUseSkus() != null && card.getCannotUseSkus().size() == 0)) {
                        jdCardUsable = true;
                    }
                } else if (card.getType().equals("2")) {
                    jdCards = card.getGiftcard();
                }
            }
            this.activity.couponCardEtcLayout.setVisibility(View.VISIBLE);
            int useableNum = 0;
            if (eCards != null && eCards.size() > 0) {
                for (GiftCardInfo.GiftCard c : eCards) {
                    // getLeave is parsed with Double.valueOf, so a non-numeric value throws, is
                    // caught below, and leaves the row partly filled.
                    if (c.getLeave() != null && Double.valueOf(c.getLeave()).doubleValue() > 0.0d && jdCardUsable) {
                        useableNum++;
                    }
                    // Selection is collected regardless of balance, so a selected eCard with zero
                    // leave still adds to the used amount.
                    if (c.getSelected().equals("1")) {
                        selectedECards.add(c);
                    }
                }
            }
            if (jdCards != null && jdCards.size() > 0) {
                for (GiftCardInfo.GiftCard jdCard : jdCards) {
                    if (jdCard.getLeave() != null && Double.valueOf(jdCard.getLeave()).doubleValue() > 0.0d) {
                        useableNum++;
                    }
                    if (jdCard.getSelected().equals("1")) {
                        selectedJdCards.add(jdCard);
                    }
                }
            }
            // The curUsed values of selected eCards are summed first, and jdCards are added only
            // when that sum is zero or less. For example, eCards 300 with jdCards 200 gives 300,
            // while eCards 0 with jdCards 200 gives 200.
            if (useableNum > 0) {
                Double value = Double.valueOf(0.0d);
                int i;
                for (i = 0; i < selectedECards.size(); i++) {
                    value = Double.valueOf(NumberUtils.add(value.doubleValue(), Double.valueOf(((GiftCardInfo.GiftCard) selectedECards.get(i)).getCurUsed()).doubleValue()));
                }
                if (value.doubleValue() <= 0.0d) {
                    for (i = 0; i < selectedJdCards.size(); i++) {
                        value = Double.valueOf(NumberUtils.add(value.doubleValue(), Double.valueOf(((GiftCardInfo.GiftCard) selectedJdCards.get(i)).getCurUsed()).doubleValue()));
                    }
                }
                if (selectedJdCards.size() > 0 || selectedECards.size() > 0) {
                    // The sum is divided by 100 before formatting, so a total of 1234 reaches
                    // formatTwoDecimals as 12.34.
                    this.activity.jdCardUsedText.setText(this.activity.getString(R.string.fill_order_jdcard_used, NumberUtils.formatTwoDecimals(value.doubleValue() / 100.0d)));
                } else {
                    // When usable cards exist but none is selected, the same unusable text is
                    // shown as when nothing is usable.
                    this.activity.jdCardUsedText.setText(this.activity.getString(R.string.fill_order_coupon_unuseable));
                }
                this.activity.jdCardUsedText.setVisibility(View.VISIBLE);
            } else {
                this.activity.jdCardUsedText.setText(this.activity.getString(R.string.fill_order_coupon_unuseable));
                this.activity.jdCardUsedText.setVisibility(View.VISIBLE);
            }
            this.activity.cardImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.jdcard));
            String cardName = this.activity.getResources().getString(R.string.fill_order_jdcard_name);
            this.activity.jdCardNameText.setText(cardName);
            // With neither a type "2" nor a type "3" group, the count reads "无可用".
            if (jdCards != null || eCards != null) {
                if (useableNum == 0) {
                    this.activity.jdCardCountText.setText("无可用");
                } else {
                    // The count text is the number followed by a resource string; for example, 3
                    // and then the fill_order_coupon_useable text.
                    this.activity.jdCardCountText.setText(useableNum + this.activity.getString(R.string.fill_order_coupon_useable));
                }
            } else {
                this.activity.jdCardCountText.setText("无可用");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logError("结算", "京东卡信息" + (System.currentTimeMillis() - this.activity.startTime));
    }
}
