/*
 * Inspects JSON replies for an authorisation-needed signal and, when it appears, starts a new
 * token request through the Kepler web view service. checkSucceed parses the reply into
 * AuthNeedPojo; an errId of "13" makes it keep the caller's handler in tryListener and pass
 * nextUrl to transfer. transfer only acts on URLs with the SDK redirect prefix, reading their flag
 * and redirect_url query values, and handleCode maps the flag either to a token request or to a
 * log line. The static fields are shared by every caller, so a later auth-needed reply overwrites
 * the earlier handler and redirect URL.
 */
package com.jd.kepler.nativelib.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.KeplerAuth;
import com.jd.kepler.nativelib.auth.login.LoginConfig;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;
import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public class HttpResponseTool {
    /**
     * Values of the flag query parameter in a redirect URL, matched by handleCode.
     */
    private static final int NOTOKEN = 1001;
    private static final int TOKENISOVERDUE = 1002;//临时秘钥过期
    private static final int RESETTOKEN = 1003;//重新申请秘钥
    private static final int TIMEOUTTOKEN = 1004;
    private static final int NOAPPKEY = 1005;
    private static final int CLEANTOKEN = 1006;

    /**
     * Both static fields hold the values of the most recent request that needed authorisation.
     */
    static String redirectUrl;
    static NetworkHttpGroup.ResponseHandler<String> tryListener;

    /**
     * 判断操作是否成功
     */
    public static boolean checkSucceed(NetworkHttpGroup.ResponseHandler<String> treListener, String json, Context context) throws HttpGroup.HttpError {
        // Any exception while parsing is swallowed and the reply counts as successful, including
        // malformed JSON and a reply without errId, where equals on null throws.
        try {
            Gson gson = new Gson();
            AuthNeedPojo myModel = gson.fromJson(json, AuthNeedPojo.class);
            String errId = myModel.getErrId();
            // Only errId "13" marks the reply as needing authorisation. The result of transfer is
            // not checked, so false is returned even when the next URL cannot be handled.
            if (errId.equals("13")) {
                tryListener = treListener;
                String nextUrl = myModel.getNextUrl();
                transfer(nextUrl, context);
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Returns true only when url has the redirect prefix and its flag parses as an integer; a null
     * or empty URL or another prefix gives false. redirectUrl is read before handleCode runs. A
     * missing or non-numeric flag makes Integer.valueOf throw, which is printed and gives false.
     */
    private static final boolean transfer(String url, Context context) {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith(SdkConstants.REDIRECT_PREFIX)) {
                    Map<String, String> parameters = StringUtil.parseQuery(url);
                    try {
                        int flag = Integer.valueOf(parameters.get("flag"));
                        redirectUrl = parameters.get("redirect_url");
                        handleCode(url, redirectUrl, flag, context);
                        return true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            StringUtil.logThrowable(e.fillInStackTrace());
        }
        return false;
    }

    /**
     * Builds a KeplerAuth from the application context and the app id, key, secret and scope held
     * by LoginConfig, and sends it with a LoginRedirectListener; failures are only logged.
     */
    public static void gettoken(Context context) {
        try {
            KeplerApiManager.getWebViewService().sendAuthRequest(
                    new KeplerAuth(KeplerApiManager.getWebViewService().getApplicatonContext(), LoginConfig.getInstance().getAppId(),
                            LoginConfig.getInstance().getAppKey(), LoginConfig.getInstance().getKeySecret(), LoginConfig.getInstance().getScope()), new LoginRedirectListener());
        } catch (Exception e) {
            StringUtil.logThrowable(e.fillInStackTrace());
        }
    }

    /**
     * Of the six flag constants, NOTOKEN, RESETTOKEN and TIMEOUTTOKEN request a new token and
     * NOAPPKEY only logs an error. TOKENISOVERDUE, CLEANTOKEN and any unknown value do nothing.
     */
    private static void handleCode(String url, String redir_rul, int flag, Context context) {
        switch (flag) {
            case NOTOKEN:
                gettoken(context);
                break;
            case RESETTOKEN:
                gettoken(context);
                break;
            case TIMEOUTTOKEN:
                gettoken(context);
                break;
            case NOAPPKEY:
                Log.e("error", "appkey不存在");
                break;
            default:
                break;
        }

    }


    /**
     * 加密数据处理，直接返回原数据
     */
    public static JSONObjectProxy handlerEncrypt(JSONObjectProxy data) throws UnsupportedEncodingException, JSONException {
        return data;
    }

    /**
     * Gson target for the auth check. Its property names match the JSON keys errCode, errId,
     * retCode, nextUrl, ajaxflag and redirect_url, and only errId and nextUrl are read here.
     */
    public class AuthNeedPojo implements Serializable {
        private String errCode;
        private String errId;
        private String retCode;
        private String nextUrl;
        private String ajaxflag;

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        private String redirect_url;

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        public void setErrId(String errId) {
            this.errId = errId;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public void setNextUrl(String nextUrl) {
            this.nextUrl = nextUrl;
        }

        public void setAjaxflag(String ajaxflag) {
            this.ajaxflag = ajaxflag;
        }

        public String getErrCode() {
            return this.errCode;
        }

        public String getErrId() {
            return this.errId;
        }

        public String getRetCode() {
            return this.retCode;
        }

        public String getNextUrl() {
            return this.nextUrl;
        }

        public String getAjaxflag() {
            return this.ajaxflag;
        }

    }
}
