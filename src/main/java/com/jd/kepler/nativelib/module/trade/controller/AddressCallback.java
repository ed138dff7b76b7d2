/*
 * Handles the receiving-address response for the trade task's address step. On error code "0" it
 * copies the first address's id and the region id into the trade controller, saves the region
 * parts and names to AddressPreferences, converts the item into the controller's address and
 * advances the task. An empty list clears the controller's address and still advances. Any other
 * code, or a missing list, is only logged, so the task does not move on from here.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.LogUtils;

class AddressCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.AddressStep step;

    AddressCallback(TradeController.TradeTask.AddressStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        RecvAddress data = (RecvAddress) response.getResult();
        if (data.getErrCode().equals("0") && data.getList() != null) {
            if (data.getList().size() > 0) {
                RecvAddress.AddressItem addressItem = data.getList().get(0);
                step.task.controller.addressId = addressItem.getAdid();
                step.task.controller.jdAddressId = data.getJdaddrid();
                // Dashed region ids are normalised to underscores so the split below works:
                // "1-2-3" becomes "1_2_3", giving province "1", city "2" and district "3".
                if (step.task.controller.jdAddressId != null && step.task.controller.jdAddressId.contains("-")) {
                    step.task.controller.jdAddressId = step.task.controller.jdAddressId.replaceAll("-", "_");
                }
                // A null id, or one with fewer than three parts, throws inside this block and is
                // swallowed; any parts saved before the throw stay saved.
                try {
                    String[] ids = step.task.controller.jdAddressId.split("_");
                    AddressPreferences.setProvinceId(ids[0]);
                    AddressPreferences.setCityId(ids[1]);
                    AddressPreferences.setDistrictId(ids[2]);
                } catch (Exception e) {
                    // IGNORE
                }
                String jdAddressName = data.getJdaddrname();
                // This reads the raw id again, so the stored third-level ids keep the server's
                // separators rather than the normalised form.
                String jdAddressId = data.getJdaddrid();
                if (!TextUtils.isEmpty(jdAddressName)) {
                    AddressPreferences.setThirdAddressNames(jdAddressName.replaceAll("_", " "));
                }
                if (!TextUtils.isEmpty(jdAddressId)) {
                    AddressPreferences.setThirdAddressIds(jdAddressId);
                }
                step.task.controller.address = AddressConverter.toAddress(addressItem);
                step.task.next();
            } else if (data.getList().size() == 0) {
                // 用户没有收货地址
                LogUtils.logError("controller", "该用户没有收货地址");
                step.task.controller.address = null;
                step.task.next();
            }
        } else {
            LogUtils.logError("controller", "修改地址错误");
        }
    }
}
