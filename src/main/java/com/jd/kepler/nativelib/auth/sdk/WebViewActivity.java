/*
 * Hosts a JdView built from the "params" string extra of the launching intent. Back presses go to
 * the view's own history first. A result for request code 7888 sends the view back through
 * goBackNative.
 */
package com.jd.kepler.nativelib.auth.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;

public class WebViewActivity extends Activity {
    public JdView jdView;
    /**
     * Request code whose result triggers goBackNative in onActivityResult.
     */
    public static final int Request_CODE = 7888;
    public static final int TARGET_AUTH = 1;
    public static final int TARGET_SHOPPING = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_CODE) {
            jdView.goBackNative();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            String params = intent.getStringExtra("params");
            jdView = new JdView(params, this);
            // If JdView construction throws, the error is only logged and jdView stays null, so
            // the activity shows no content.
            setContentView(jdView);
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // A true result means the view handled the back press itself; otherwise, or if
                // jdView is null and the call throws, the default back handling closes the
                // activity.
                if (jdView.goBack()) {
                    return true;
                }
            } catch (Exception ex) {
                StringUtil.logThrowable(ex.fillInStackTrace());
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
