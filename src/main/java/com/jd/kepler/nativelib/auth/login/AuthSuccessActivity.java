/*
 * Receives the result from the external authorization app and reports it through the
 * KeplerApiManager singleton. It reads the code, the "oautherror" status and the message from the
 * intent extras. With a non-empty code and a status other than -1, 1 or 2, the code is stored in
 * LoginConfig and exchanged for a token, using this activity as the context. Every other outcome
 * notifies the auth listener and closes the screen.
 */
package com.jd.kepler.nativelib.auth.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

public class AuthSuccessActivity extends Activity {
    private final int statusOk=1;
    private final int statusFailed=2;
    @Override
    protected void onCreate(Bundle savedInstanceStatue)
    {
        super.onCreate(savedInstanceStatue);
        Bundle bundle= getIntent().getExtras();
        String code = bundle.getString("code");
        int isError = bundle.getInt("oautherror");
        int errorCode = -1;
        String msg = bundle.getString("msgcode");
        // A missing or empty code, or a status of -1, goes to the error branch below.
        if(!TextUtils.isEmpty(code) && isError != -1)
        {
            // 状态码 1 和 2 都按授权失败处理
            if(isError == statusOk)
            {
                KeplerApiManager.getWebViewService().notifyAuthFailed();
                finish();
            }
            else if(isError == statusFailed)
            {
                KeplerApiManager.getWebViewService().notifyAuthFailed();
                finish();
            }
            else
            {
                LoginConfig.getInstance().setAuthCode(code);
                LoginConfig.getInstance().requestToken(this);
            }
        }
        else
        {//带着错误码返回
            KeplerApiManager.getWebViewService().notifyAuthError(errorCode);
            finish();
        }
    }
}
