// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network;

import com.jd.framework.network.error.JDError;

/**
 * 网络请求的回调。
 */
public interface JDResponseListener<T> {

    void onStart();

    void onEnd(JDResponse<T> response);

    void onError(JDError error);

    void onCancel();
}
