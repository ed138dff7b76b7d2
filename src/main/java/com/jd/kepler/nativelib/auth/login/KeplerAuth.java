/*
 * Holds the app id, key, secret and redirect URL for one authorization attempt, and launches the
 * external authorization app with them. The constructors copy non-empty credentials both into the
 * instance and into the LoginConfig singleton. authLoad then starts that app's authorization
 * activity and names AuthSuccessActivity in this package as the screen to return to. When the app
 * is not installed, or is too old, it reports failure to the listener instead.
 */
package com.jd.kepler.nativelib.auth.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.kepler.nativelib.auth.sdk.util.DeviceUtil;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;

public class KeplerAuth
{
    private Context mContext;
    private String mParams;
    
    private String mAppId;
    private String mAppKey;
    private String mKeySecret;
    private String mRedirectUrl;

    public KeplerAuth(Context context,String appId,String key,String keySecret) {
        mContext = context;
        initData(appId,key,keySecret);
    }

    public KeplerAuth(Context context,String appId,String key,String keySecret, String params) {
        mContext = context;
        initData(appId, key, keySecret);
        if (!TextUtils.isEmpty(params)) {
            mParams = params;
        }
    }

    /**
     * A field is taken only when it is still empty and the argument is non-empty, so a null or
     * empty argument leaves the earlier LoginConfig value in place. The redirect URL is always
     * reset to SdkConstants.AUTH_REDIRECT_URL.
     */
    private void initData(String appId,String key,String keySecret) {
        if (TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(appId)) {
            mAppId = appId;
            LoginConfig.getInstance().setAppId(mAppId);
        }

        if (TextUtils.isEmpty(mAppKey) && !TextUtils.isEmpty(key)) {
            mAppKey = key;
            LoginConfig.getInstance().setAppKey(mAppKey);
        }

        if (TextUtils.isEmpty(mKeySecret) && !TextUtils.isEmpty(keySecret)) {
            mKeySecret = keySecret;
            LoginConfig.getInstance().setKeySecret(mKeySecret);
        }
        mRedirectUrl = SdkConstants.AUTH_REDIRECT_URL;
        LoginConfig.getInstance().setRedirectUrl(mRedirectUrl);
    }

    /**
     * 启动授权APP
     */
    protected void authLoad(AuthListener listener) {
        // The possible outcomes: if the app is missing, onAuthFailed is called; if its versionCode
        // is below 1, onAuthFailed is also called; if the package info is null, no callback is
        // made; otherwise the authorization activity is launched.
        if(DeviceUtil.isPackageInstalled(mContext, "jd.cdyjy.mommywant")) {
            PackageInfo pInfo = DeviceUtil.getPackageInfo(mContext, "jd.cdyjy.mommywant");
            if (pInfo != null) {
                if (pInfo.versionCode >= 1) {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("jd.cdyjy.mommywant", "jd.cdyjy.mommywant.ui.view.AppAuthorizationActivity");
                    intent.setComponent(comp);

                    // The bundle identifies the caller by package name and names the activity to
                    // return to through pkgName and actName. The app key is sent; the secret is
                    // not.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("appId", mAppId);
                    mBundle.putString("appKey", mAppKey);
                    mBundle.putString("redirect_url", mRedirectUrl);
                    mBundle.putString("pkgName", mContext.getPackageName());
                    mBundle.putString("actName","com.jd.kepler.nativelib.auth.login.AuthSuccessActivity");
                    mBundle.putString("sourceType", "otherapp");
                    mBundle.putString("sourceValue",mContext.getPackageName());
                    mBundle.putInt("moduleId", 216);
                    intent.putExtras(mBundle);

                    // Without an Activity context, the launch needs FLAG_ACTIVITY_NEW_TASK.
                    if (!(mContext instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                } else {
                    listener.onAuthFailed();
                }
            }
        }
        else {
            listener.onAuthFailed();
        }
    }
}
