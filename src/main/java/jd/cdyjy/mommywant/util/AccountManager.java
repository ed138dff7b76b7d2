/*
 * Holds one shared instance whose autoLogin asks the application's login helper for a quick login
 * and reacts through an anonymous callback. On success it sends the change notification through
 * LocalBroadcastReceiver with the application context. Both failure variants and the error case
 * are only logged under the AccountManager tag. Callers therefore get no direct result and learn
 * of a successful login only through that broadcast.
 */
package jd.cdyjy.mommywant.util;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;

/**
 * 账户: 服务端会话失效时用保存的账户信息自动登录, 成功后广播 login_refresh 让页面刷新。
 */
public class AccountManager {

    private static final String TAG = "AccountManager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public void autoLogin() {
        ApplicationImpl.getLoginHelper().quickLogin(new OnLoginCallback() {
            @Override
            public void onSuccess() {
                LocalBroadcastReceiver.notifyChanged(ApplicationImpl.getContext(), true, true);
            }

            @Override
            public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
                Logger.log(TAG, "auto login failed");
            }

            @Override
            public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo) {
                Logger.log(TAG, "auto login failed");
            }

            @Override
            public void onError(String error) {
                Logger.log(TAG, "auto login error: " + error);
            }
        });
    }
}
