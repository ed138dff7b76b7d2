/*
 * Checked-change handler for a regular shipment option. Checking it hides self-pick, clears other
 * selections, records this shipment's id, shows the small-goods details for jd311Shipment and
 * fills the send dates from the given list. Unchecking hides both goods layouts.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;

import java.util.List;

class ShipmentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SelectPaymentAndDeliveryActivity activity;
    final PayAndDeliveryInfo.Shipment shipment;
    final List dates;
    ShipmentCheckedListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity, PayAndDeliveryInfo.Shipment shipment, List list){
        activity = selectPaymentAndDeliveryActivity;
        this.shipment = shipment;
        dates = list;

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.selfPickLayout.setVisibility(View.GONE);
            activity.clearSelectedShipments(); // 清空其它所选项
            // 找到新的已选配送方式
            activity.selectedShipmentId = Integer.valueOf(shipment.getId());
            activity.selectedShipId = Integer.valueOf(shipment.getId());
            activity.showSmallGoodsLayout(activity.jd311Shipment); // 隐藏和显示送货详细信息

            // 填充详细送货部分
            activity.showSendAndInstallDates(dates, null);
        } else {
            activity.bigGoodsLayout.setVisibility(View.GONE);
            activity.jdShipmentSmallGoodsLayout.setVisibility(View.GONE); // 隐藏和显示送货详细信息
        }

    }
}
