/*
 * Holds one shared set of authorization settings, filled by init and the setters and read by
 * getUrl and requestToken. notifyInitFinished reports success to the registered listener only when
 * appKey is non-empty, so init or setAppKey must run before it. requestToken posts a form body of
 * URL-encoded fields to the token address and hands the reply to AuthCallback with this instance,
 * the application context and the activity. currentUrl is overwritten by the web page client each
 * time a page starts loading.
 */
package com.jd.kepler.nativelib.auth.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.Listener.AsyncInitListener;
import com.jd.kepler.nativelib.auth.login.request.HttpRequest;
import com.jd.kepler.nativelib.auth.sdk.util.LoginUrlBuilder;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 授权配置（单例）：appId、appKey、keySecret、回跳地址与授权码，并用授权码换取 token。
 */
public class LoginConfig {

    /**
     * Created eagerly, so getInstance never returns null and every caller reads and writes the
     * same fields; nothing here synchronizes those writes.
     */
    private static final LoginConfig instance = new LoginConfig();

    private String clientId;
    private String appId;
    private String appKey;
    private String keySecret;
    private String redirectUrl;
    private String authCode;
    /**
     * Starts as the empty string and has no setter in this class.
     */
    private String scope = "";
    private String currentUrl;
    private AsyncInitListener initListener;

    private LoginConfig() {
    }

    public static LoginConfig getInstance() {
        return instance;
    }

    /**
     * Leaves keySecret and authCode alone; they come only from their setters, so requestToken
     * sends them as empty fields until they are set.
     */
    public void init(String clientId, String appId, String appKey, String redirectUrl) {
        this.clientId = clientId;
        this.appId = appId;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public void setInitListener(AsyncInitListener listener) {
        this.initListener = listener;
    }

    /**
     * SDK 初始化完成后回调：有 appKey 为成功，否则失败
     */
    public void notifyInitFinished() {
        // With no listener registered the call does nothing; the outcome is not stored, so a
        // listener set afterwards is never told.
        if (initListener != null) {
            if (!TextUtils.isEmpty(appKey)) {
                initListener.onSuccess();
            } else {
                initListener.onFailure();
            }
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    /**
     * 网页中当前打开的地址，授权失败时回到这里
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 登录页地址
     */
    public String getUrl() {
        // clientId is only set by init, so before init it is passed as null.
        return LoginUrlBuilder.buildLoginUrl(clientId, appId, redirectUrl);
    }

    /**
     * 用授权码换取 token，结果交给 AuthCallback 处理，之后关闭 activity
     */
    public void requestToken(Activity activity) {
        Context context = activity.getApplicationContext();
        StringBuilder body = new StringBuilder();
        // Each value is URL-encoded, so a redirect address such as a?b=c becomes a%3Fb%3Dc and
        // cannot split the form body; a null value becomes an empty field such as "&code=".
        body.append("grant_type=authorization_code")
                .append("&client_id=").append(encode(appKey))
                .append("&client_secret=").append(encode(keySecret))
                .append("&code=").append(encode(authCode))
                .append("&redirect_uri=").append(encode(redirectUrl));
        // Every value has passed through encode, so the body given to the default-charset
        // getBytes() is plain ASCII.
        HttpRequest request = new HttpRequest(SdkConstants.tokenUrl, "post", body.toString().getBytes());
        request.execute(new AuthCallback(this, context, activity));
    }

    /**
     * Maps null to "" and otherwise form-encodes as UTF-8, e.g. "a b&c" becomes "a+b%26c"; if
     * UTF-8 were reported unsupported, the raw value is returned unencoded.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
