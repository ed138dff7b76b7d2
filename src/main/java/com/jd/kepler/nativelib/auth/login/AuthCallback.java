/*
 * Turns the token reply from the login request into stored credentials and tells the web view
 * service how authorization went. When the reply's JSON code is 0, it saves the token fields to
 * AuthPreferences and builds a cookie from the app key, access token and key secret. It stores
 * that cookie, installs it on HttpGroup, then signals notifyAuthStart. A null or empty reply, a
 * nonzero code or unparsable JSON signals notifyAuthFailed instead. The hosting activity, when one
 * is given, is finished after either outcome.
 */
package com.jd.kepler.nativelib.auth.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.kepler.nativelib.auth.login.request.Response;
import com.jd.kepler.nativelib.auth.login.request.ResponseListener;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Response handed over by HttpRequest; the LoginConfig supplies the app key and
 * secret for the cookie, and the activity is closed once handling ends.
 */
class AuthCallback implements ResponseListener
{
    final LoginConfig authManager;
    final Context context;
    final Activity activity;

    AuthCallback(LoginConfig authConfig, Context context, Activity activity) {
        this.authManager = authConfig;
        this.context = context;
        this.activity = activity;
    }

    public void onResponse(final Response response)
    {
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response.getData());
                            // optInt yields 0 when "code" is missing, so a reply without that key
                            // takes the success branch.
                            int code = obj.optInt("code");
                            if (code == 0) {

                                AuthPreferences.getInstance().putInt(context, "acc_code", code);
                                AuthPreferences.getInstance().putLong(context,"acc_exprise", obj.optLong("expires_in"));//过期时间
                                AuthPreferences.getInstance().putLong(context,"acc_time", obj.optLong("time"));//创建时间
                                // Unlike the opt calls, getString throws when "refresh_token" is
                                // absent, which lands in the JSONException branch after the three
                                // values above are already stored.
                                AuthPreferences.getInstance().putString(context,"acc_refresh_token", obj.getString("refresh_token"));//刷新token
                                AuthPreferences.getInstance().putString(context,"token", obj.optString("access_token"));//访问资源token
                                AuthPreferences.getInstance().putString(context,"acc_token_type", obj.optString("token_type"));//token类型
                                AuthPreferences.getInstance().putString(context,"uid", obj.optString("uid"));//用户id


                                // For app key k, token t and secret s the value is
                                // "appkey=k;token=t;keysecret=s;"; the same string is saved under
                                // NATIVE_LOGIN_INFO and set as the HttpGroup cookie.
                                StringBuffer cookie = new StringBuffer();
                                cookie.append("appkey=").append(authManager.getAppKey()).append(";")
                                        .append("token=").append(obj.optString("access_token")).append(";")
                                        .append("keysecret=").append(authManager.getKeySecret()).append(";");
                                AuthPreferences.getInstance().putString(context, "NATIVE_LOGIN_INFO", cookie.toString());
                                HttpGroup.setCookie(cookie.toString());
                                // Told once the cookie holds the new token, so that the request
                                // retried on it carries the token.
                                KeplerApiManager.getWebViewService().notifyAuthStart();

                            } else {
                                KeplerApiManager.getWebViewService().notifyAuthFailed();
                                LogUtils.logError("AuthCallback", "获取token失败  " + code);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is reported like the empty-reply cases: a toast plus
                            // the failure notice.
                            Toast.makeText(context,"授权失败 ",Toast.LENGTH_LONG).show();
                            KeplerApiManager.getWebViewService().notifyAuthFailed();
                            StringUtil.logThrowable(e.fillInStackTrace());
                        }
                    } else {
                        Toast.makeText(context,"授权失败 ",Toast.LENGTH_LONG).show();
                        KeplerApiManager.getWebViewService().notifyAuthFailed();
                        LogUtils.logError("AuthCallback", "获取token失败,服务器返回数据为空");
                    }
                } else {
                    Toast.makeText(context, "授权失败 ", Toast.LENGTH_LONG).show();
                    KeplerApiManager.getWebViewService().notifyAuthFailed();
                    LogUtils.logError("AuthCallback", "获取token失败,服务器返回数据为空");
                }

        // Runs after every branch above, so the login activity closes whether the token was stored
        // or not.
        if (this.activity != null){
            this.activity.finish();
        }
    }
}
