/*
 * Splash screen shown at startup. If a user and an A2 token are stored, it first starts either a
 * quick login (token timed out) or a token refresh (token due for refresh). Either success writes
 * the new A2 into the "cookie" preference; failures are ignored. Independently, a delayed message
 * fires after splashDelayMs and navigates on, without waiting for those login callbacks.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Handler;
import android.os.Message;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.ui.base.BaseNoToolBarActivity;
import jd.cdyjy.mommywant.ui.home.data.HomeGuideHelper;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public class FlashActivity extends BaseNoToolBarActivity {
    private Handler timeoutHandler;

    /**
     * Splash duration in milliseconds; it is static, so it is shared by every FlashActivity
     * instance.
     */
    private static long splashDelayMs = 1000;
    private WJLoginHelper loginHelper;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // if logined ,refresh a2
        loginHelper = ApplicationImpl.getLoginHelper();
        if (loginHelper.isExistsUserInfo() && loginHelper.isExistsA2()) {
            // A timed-out token gets a full quick login; a valid token that needs refreshing only
            // gets refreshed; otherwise no login call is made.
            if (loginHelper.checkA2TimeOut()) {
                loginHelper.quickLogin(loginCallback);

            } else if (loginHelper.checkA2IsNeedRefresh()) {
                loginHelper.refreshA2(commonCallback);
            }

        }

        // Handles only message 777. The handled flag and removeMessages make sure navigateToHome
        // runs at most once, even if a second 777 message is queued.
        timeoutHandler = new Handler() {
            private boolean handled = false;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 777:
                        if (!handled) {
                            timeoutHandler.removeMessages(777);
                            navigateToHome();
                            handled = true;
                        }
                        break;
                }
            }
        };
        // Schedules the move off the splash screen, 1000 ms after initViews with the default
        // delay.
        timeoutHandler.sendEmptyMessageDelayed(777, splashDelayMs);
    }

    /**
     * Callback for refreshA2: on success it saves the refreshed A2 token under the "cookie"
     * preference.
     */
    OnCommonCallback commonCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            PreferenceUtil.putString(ApplicationImpl.getAppContext(), "cookie", loginHelper.getA2());

        }

        @Override
        public void onFail(FailResult failResult) {
        }

        @Override
        public void onError(String s) {
        }
    };

    /**
     * Callback for quickLogin: like the refresh callback, only success has an effect, storing the
     * new A2 under "cookie".
     */
    OnLoginCallback loginCallback = new OnLoginCallback() {
        @Override
        public void onSuccess() {
            PreferenceUtil.putString(ApplicationImpl.getAppContext(), "cookie", loginHelper.getA2());
        }

        @Override
        public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
        }

        @Override
        public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo) {
        }

        @Override
        public void onError(String s) {
        }
    };

    /**
     * Chooses the next screen from HomeGuideHelper.isSplashShown() and then finishes the splash,
     * so back does not return to it.
     */
    private void navigateToHome() {
        if (!HomeGuideHelper.isSplashShown()) {
            ActivityNavigator.openFragmentActivity(FlashActivity.this, null, 10006, null);
        } else {
            ActivityNavigator.openPreSetState(FlashActivity.this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 777 message so navigation cannot fire after the activity is
        // destroyed; the null check covers a destroy before initViews ran.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(777);
            timeoutHandler=null;
        }
        super.onDestroy();
    }
}
