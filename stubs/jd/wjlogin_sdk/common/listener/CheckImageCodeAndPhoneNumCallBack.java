// Stand-in for the JD sign-in SDK (not served): a callback of WJLoginHelper.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public interface CheckImageCodeAndPhoneNumCallBack {
    void onSuccess();

    void onFail(FailResult failResult, PicDataInfo picDataInfo);

    void onError(String error);
}
