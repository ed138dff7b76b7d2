// Stand-in for the JD sign-in SDK (not served): a callback of WJLoginHelper.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnReqJumpTokenCallback {
    void onSuccess(String url, String token);

    void onFail(FailResult failResult);

    void onError(String error);
}
