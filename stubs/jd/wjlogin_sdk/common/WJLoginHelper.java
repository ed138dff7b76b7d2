// Stand-in for the JD sign-in SDK (not served): a plain sign-in that keeps its users and tokens
// in this device's preferences. Users registered through it (SMS code, then password) can log in
// with the MD5 of their password; wrong passwords and unknown accounts are refused. After three
// wrong passwords an account asks for an image code (drawn on the picture and written to the log)
// until it logs in; the SMS code is written to the log instead of being sent.
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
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
    public static final int CODE_IMAGE_CODE = 15;
    public static final int CODE_MESSAGE_CODE = 16;
    static final int FAILS_BEFORE_IMAGE_CODE = 3;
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

    public void JDLoginWithPassword(final String account, final String md5Password, final PicDataInfo picDataInfo,
                                    boolean isMd5, final OnLoginCallback callback) {
        final String stored = store.getString("user." + account, null);
        final String imageCode = store.getString("imagecode." + account, null);
        final int fails = store.getInt("fails." + account, 0);
        post(new Runnable() {
            public void run() {
                if (imageCode != null && (picDataInfo == null || !imageCode.equalsIgnoreCase(picDataInfo.getAuthCode()))) {
                    callback.onFail(new FailResult(CODE_IMAGE_CODE, "验证码错误"), newImageCode(account));
                } else if (stored == null) {
                    callback.onFail(new FailResult(CODE_NO_ACCOUNT, "账号不存在"), null);
                } else if (!stored.equalsIgnoreCase(md5Password)) {
                    store.edit().putInt("fails." + account, fails + 1).apply();
                    callback.onFail(new FailResult(CODE_ACCOUNT_OR_PASSWORD, "账号或密码不正确"),
                            fails + 1 >= FAILS_BEFORE_IMAGE_CODE ? newImageCode(account) : null);
                } else {
                    store.edit().remove("fails." + account).remove("imagecode." + account)
                            .putString("account", account).putString("pin", account).apply();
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

    /**
     * Answers the jump page of the sign-in service and a token naming the signed-in account, which
     * opens the page (json's "to") for that account; signed out, no token: the page loads as it is.
     */
    public void reqJumpToken(final String json, final OnReqJumpTokenCallback callback) {
        post(new Runnable() {
            public void run() {
                try {
                    new JSONObject(json);
                    // The jump URL is fixed and the token is just the pin in this stub; the real
                    // SDK gets both from its sign-in server.
                    callback.onSuccess("http://passport.babyshop.example/user/jump", isExistsA2() && !checkA2TimeOut() ? getPin() : "");
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Always answers with no image code in this stub, whatever the failed attempts; the real SDK
     * asks its server.
     */
    public void isNeedImageCode(final OnNeedImageCodeCallBack callback) {
        post(new Runnable() {
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    /** A new image code for the account the picture was made for (the same picture otherwise). */
    public void refreshImageCode(final PicDataInfo picDataInfo, final OnRefreshCheckCodeCallback callback) {
        post(new Runnable() {
            public void run() {
                String account = picDataInfo == null ? null : picDataInfo.getStEncryptKey();
                callback.onSuccess(account != null && store.contains("imagecode." + account) ? newImageCode(account) : picDataInfo);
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
                // The resend wait is a fixed 60 seconds in this stub rather than a value the
                // server returns.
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

    /** Draws a new 4-digit code for the account, keeps it and writes it to the log. */
    private PicDataInfo newImageCode(String account) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        store.edit().putString("imagecode." + account, code).apply();
        Log.i(TAG, "image code for " + account + ": " + code);
        Bitmap picture = Bitmap.createBitmap(96, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        canvas.drawText(code, 12, 30, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        PicDataInfo info = new PicDataInfo();
        info.setsPicData(png.toByteArray());
        info.setStEncryptKey(account);
        return info;
    }

    /**
     * The A2 token is 16 random bytes made on the device in this stub; the real SDK receives it
     * from the sign-in server.
     */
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
