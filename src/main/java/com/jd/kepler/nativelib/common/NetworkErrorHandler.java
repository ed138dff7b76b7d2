/*
 * Base network result listener that shows a short toast for each error and does nothing when a
 * response is ready.
 */
package com.jd.kepler.nativelib.common;

import android.widget.Toast;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

public abstract class NetworkErrorHandler implements HttpGroup.ResultListener {

  @Override
  public void onError(HttpGroup.HttpError error) {
    // Error code 1 gets the timeout message and every other code gets the generic network-error
    // text, both shown on the application context from KeplerApiManager.
    if (error.getErrorCode() == 1) {
      Toast.makeText(KeplerApiManager.getWebViewService().getApplicatonContext(), "网络超时，请稍候再试。",
          Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(KeplerApiManager.getWebViewService().getApplicatonContext(), "网络错误，请稍候再试。",
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onReady(HttpGroup.ResponseMarker rm) {
  }
}
