/*
 * Network callback for the address picker. When a request finishes, it uses Gson to turn the reply
 * into an array of address entries and sends them to the activity according to the type fixed at
 * construction: cities for 2, districts for 3. Any error shows a long toast instead.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerAddressItemEntity;
import com.jd.kepler.nativelib.utils.ToastUtils;

class AddressListCallback extends NetworkErrorHandler {

    final AddressChooseActivity activity;

    final int type;

    AddressListCallback(AddressChooseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void onEnd(HttpGroup.HttpResponse result) {
        KeplerAddressItemEntity[] list = new Gson().fromJson(result.getContentType(), KeplerAddressItemEntity[]
                .class);

        // For any type other than 2 or 3, the parsed array is left unused.
        switch (type) {
            case 2:
                activity.showCities(list);
                break;
            case 3:
                activity.showDistricts(list);
                break;
        }
    }

    public void onError(HttpGroup.HttpError error) {
        ToastUtils.showLongToast(activity, "网络错误");
    }

}
