// Stand-in for the JD sign-in SDK (not served): a plain sign-in that keeps its users and tokens
// in this device's preferences. Users registered through it (SMS code, then password) can log in
// with the MD5 of their password; wrong passwords and unknown accounts are refused. No captcha is
// asked, and the SMS code is written to the log instead of being sent.
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;

import jd.wjlogin_sdk.common.listener.CheckImageCodeAndPhoneNumCallBack;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnNeedImageCodeCallBack;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

public class WJLoginHelper {
    public static final int CODE_ACCOUNT_OR_PASSWORD = 6;
    public static final int CODE_NO_ACCOUNT = 7;
    public static final int CODE_NOT_LOGGED_IN = 13;
    public static final int CODE_MESSAGE_CODE = 16;
    public static final int CODE_PHONE_REGISTERED = 22;

    static final long A2_REFRESH_MS = 24L * 3600 * 1000;
    static final long A2_TIMEOUT_MS = 30L * 24 * 3600 * 1000;

    private static final String TAG = "WJLogin";
    private final SharedPreferences store;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    public WJLoginHelper(Context context) {
        store = context.getSharedPreferences("wjlogin", Context.MODE_PRIVATE);
    }

    public String getA2() {
        return store.getString("a2", "");
    }

    public String getPin() {
        return store.getString("pin", "");
    }

    public String getUserAccount() {
        return store.getString("account", "");
    }

    public boolean isExistsUserInfo() {
        return !TextUtils.isEmpty(getUserAccount());
    }

    public boolean isExistsA2() {
        return !TextUtils.isEmpty(getA2());
    }

    public boolean checkA2TimeOut() {
        return System.currentTimeMillis() - store.getLong("a2time", 0) > A2_TIMEOUT_MS;
    }

    public boolean checkA2IsNeedRefresh() {
        return System.currentTimeMillis() - store.getLong("a2time", 0) > A2_REFRESH_MS;
    }

    public void clearLocalOnlineState() {
        store.edit().remove("a2").remove("a2time").remove("pin").remove("account").apply();
    }

    public void JDLoginWithPassword(final String account, final String md5Password, PicDataInfo picDataInfo,
                                    boolean isMd5, final OnLoginCallback callback) {
        final String stored = store.getString("user." + account, null);
        post(new Runnable() {
            public void run() {
                if (stored == null) {
                    callback.onFail(new FailResult(CODE_NO_ACCOUNT, "账号不存在"), null);
                } else if (!stored.equalsIgnoreCase(md5Password)) {
                    callback.onFail(new FailResult(CODE_ACCOUNT_OR_PASSWORD, "账号或密码不正确"), null);
                } else {
                    store.edit().putString("account", account).putString("pin", account).apply();
                    issueA2();
                    callback.onSuccess();
                }
            }
        });
    }

    public void quickLogin(final OnLoginCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!isExistsUserInfo()) {
                    callback.onFail(new FailResult(CODE_NOT_LOGGED_IN, "请重新登录"), null);
                    return;
                }
                issueA2();
                callback.onSuccess();
            }
        });
    }

    public void refreshA2(final OnCommonCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!isExistsA2() || checkA2TimeOut()) {
                    callback.onFail(new FailResult(CODE_NOT_LOGGED_IN, "请重新登录"));
                    return;
                }
                issueA2();
                callback.onSuccess();
            }
        });
    }

    /** Answers the page to open and no jump token, so the page loads as it is. */
    public void reqJumpToken(final String json, final OnReqJumpTokenCallback callback) {
        post(new Runnable() {
            public void run() {
                try {
                    callback.onSuccess(new JSONObject(json).optString("to"), "");
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    public void isNeedImageCode(final OnNeedImageCodeCallBack callback) {
        post(new Runnable() {
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public void refreshImageCode(final PicDataInfo picDataInfo, final OnRefreshCheckCodeCallback callback) {
        post(new Runnable() {
            public void run() {
                callback.onSuccess(picDataInfo);
            }
        });
    }

    /** Checks that the number is free, then sends it an SMS code. */
    public void checkImageCodeAndPhoneNum(PicDataInfo picDataInfo, final String phone, boolean needImageCode,
                                          final CheckImageCodeAndPhoneNumCallBack callback) {
        post(new Runnable() {
            public void run() {
                if (store.contains("user." + phone)) {
                    callback.onFail(new FailResult(CODE_PHONE_REGISTERED, "该手机号已注册"), null);
                    return;
                }
                sendMessageCode(phone);
                callback.onSuccess();
            }
        });
    }

    public void getMessageCode(final String phone, final OnGetMessageCodeCallback callback) {
        post(new Runnable() {
            public void run() {
                sendMessageCode(phone);
                callback.onSuccess(60);
            }
        });
    }

    public void checkMessageCode(final String phone, final String code, final OnCommonCallback callback) {
        final String sent = store.getString("sms." + phone, null);
        post(new Runnable() {
            public void run() {
                if (sent == null || !sent.equals(code)) {
                    callback.onFail(new FailResult(CODE_MESSAGE_CODE, "短信验证码错误"));
                    return;
                }
                store.edit().remove("sms." + phone).putBoolean("verified." + phone, true).apply();
                callback.onSuccess();
            }
        });
    }

    /** Sets the password of a number whose SMS code was checked: the user is registered. */
    public void setLoginPassword(final String phone, final String password, final OnCommonCallback callback) {
        final boolean verified = store.getBoolean("verified." + phone, false);
        post(new Runnable() {
            public void run() {
                if (!verified) {
                    callback.onFail(new FailResult(CODE_MESSAGE_CODE, "请先验证手机号"));
                    return;
                }
                store.edit().remove("verified." + phone).putString("user." + phone, MD5.encrypt32(password)).apply();
                callback.onSuccess();
            }
        });
    }

    public void unBindPhoneNum(final String phone, final OnGetMessagePwdExpireTimeCallback callback) {
        post(new Runnable() {
            public void run() {
                if (!store.contains("user." + phone)) {
                    callback.onFail(new FailResult(CODE_NO_ACCOUNT, "账号不存在"));
                    return;
                }
                store.edit().remove("user." + phone).apply();
                callback.onSuccess(0);
            }
        });
    }

    private void sendMessageCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        store.edit().putString("sms." + phone, code).apply();
        Log.i(TAG, "SMS code for " + phone + ": " + code);
    }

    private void issueA2() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder a2 = new StringBuilder();
        for (byte b : bytes) {
            a2.append(String.format("%02x", b & 0xff));
        }
        store.edit().putString("a2", a2.toString()).putLong("a2time", System.currentTimeMillis()).apply();
    }

    private void post(Runnable reply) {
        handler.post(reply);
    }
}
