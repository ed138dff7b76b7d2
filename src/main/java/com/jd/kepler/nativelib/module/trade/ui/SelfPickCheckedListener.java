/*
 * Checked-change handler for the self-pick shipment option. Checking it shows a toast, hides the
 * big-goods layout, clears other selections, records this shipment's id, shows the self-pick
 * layout and schedules a refresh. Unchecking restores the item background and hides the self-pick
 * layout.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;

class SelfPickCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SelectPaymentAndDeliveryActivity activity;
    final PayAndDeliveryInfo.Shipment shipment;
    SelfPickCheckedListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity,PayAndDeliveryInfo.Shipment shipment){
        activity = selectPaymentAndDeliveryActivity;
        this.shipment = shipment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Toast.makeText(activity.getBaseContext(),
                    R.string.select_ziti_button, Toast.LENGTH_SHORT).show();
            activity.bigGoodsLayout.setVisibility(View.GONE);
            activity.clearSelectedShipments(); // 清空其它所选项
            // 找到新的已选配送方式
            activity.selectedShipmentId = Integer.valueOf(shipment.getId());
            activity.selectedShipId = Integer.valueOf(shipment.getId());
            // 显示配送信息
            activity.selfPickLayout.setVisibility(View.VISIBLE);
            activity.scheduleRefresh();
        } else {
            activity.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.fill_order_bg));
            activity.selfPickLayout.setVisibility(View.GONE);
        }
    }
}
