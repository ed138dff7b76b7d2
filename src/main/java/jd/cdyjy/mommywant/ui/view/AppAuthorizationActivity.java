/*
 * Fetches an auth code from the server using the logged-in user's wskey and pin, then starts the
 * caller-named activity with the result and closes itself. onCreate must run first, because it
 * fills actName and loginHelper, which requestAuthCode and returnResult rely on. A non-empty code
 * comes back as oautherror 3 with a "code" extra. A null or empty response gives -1 with no code.
 * A request error also gives -1, after a toast.
 */
package jd.cdyjy.mommywant.ui.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;

import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.entity.EntityKplCode;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.request.KplCodeRequest;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * Description: App wskey授权的页面
 */
public class AppAuthorizationActivity extends Activity {

    /**
     * Class name of the activity that receives the result; returnResult resolves it inside this
     * app's package.
     */
    private String actName;
    private String redirectUrl;

    private String appId;
    private String appKey;
    private String pkgName;

    private String sourceType;
    private String sourceValue;
    private int moduleId;

    private WJLoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.translucent_layout);
        // The launching intent must carry extras; with none, bundle is null and the reads below
        // fail.
        Bundle bundle = this.getIntent().getExtras();
        actName = bundle.getString("actName");
        redirectUrl = bundle.getString("redirect_url");
        appId = bundle.getString("appId");
        appKey = bundle.getString("appKey");
        pkgName = bundle.getString("pkgName");
        sourceType = bundle.getString("sourceType");
        sourceValue = bundle.getString("sourceValue");
        // getInt falls back to 0 when the caller did not pass moduleId.
        moduleId = bundle.getInt("moduleId");
        loginHelper = ApplicationImpl.getLoginHelper();
        // The request starts at once; until a listener calls returnResult, only the translucent
        // layout is shown.
        requestAuthCode();
    }

    /**
     * Reports back by starting the target activity rather than via setResult. The call to finish
     * drops this page from the back stack, so Back does not return to it.
     */
    private void returnResult(int oauthError, String code) {
        Bundle result = new Bundle();
        // On failure the receiver gets no "code" extra at all, only oautherror.
        if (!TextUtils.isEmpty(code))
            result.putString("code", code);
        result.putInt("oautherror", oauthError);
        Intent intent = new Intent();
        // ComponentName(Context, String) takes this app's package, so actName must be a fully
        // qualified class in it.
        ComponentName component = new ComponentName(AppAuthorizationActivity.this, actName);
        intent.putExtras(result);
        intent.setComponent(component);
        startActivity(intent);
        finish();
    }

    private void requestAuthCode() {
        KplCodeRequest kplCodeRequest = new KplCodeRequest(
                new ResponseListener<EntityKplCode>() {
                    @Override
                    public void onResponse(Request request,
                                           EntityKplCode entityKplCode) {
                        if (entityKplCode != null) {
                            String code = entityKplCode.code;
                            // A blank code counts as failure, the same as a null entity: both
                            // return -1.
                            if (code != null && code.length() != 0) {
                                //此时为authcode
                                returnResult(3, code);
                            } else {
                                returnResult(-1, null);
                            }
                        } else {
                            returnResult(-1, null);
                        }
                    }
                },
                new ErrorListener<Exception>() {
                    @Override
                    public void onError(Exception error) {
                        // In Volley, NoConnectionError subclasses NetworkError, so a missing
                        // connection also shows the network message.
                        if (error instanceof NetworkError) {
                            ToastUtil.showToast(AppAuthorizationActivity.this, "网络错误，请检测网络");
                        } else if (error instanceof TimeoutError) {
                            ToastUtil.showToast(AppAuthorizationActivity.this, "连接超时，请稍后重试");
                        } else {
                            ToastUtil.showToast(AppAuthorizationActivity.this, "初始化数据异常,请稍后重试");
                        }
                        // Every error path still relaunches the caller with -1, so it always gets
                        // an answer.
                        returnResult(-1, null);
                    }
                });
        Map<String, String> paramMap = new HashMap<String, String>();
        // The A2 ticket is sent as the wskey; the helper must hold a logged-in session for both
        // values.
        paramMap.put("wskey", loginHelper.getA2());
        paramMap.put("pin", loginHelper.getPin());
        RequestManager.getInstance().addRequest(kplCodeRequest, paramMap, "TAG_DATA_ARTICLE");
    }
}
