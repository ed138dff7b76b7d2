package com.jd.kepler.nativelib.auth.Listener;

/**
 * Callbacks for asyncInitSdk, registered through LoginConfig.setInitListener.
 */
public interface AsyncInitListener {
    /**
     * 初始化sdk 成功时回调
     */
    void onSuccess();

    /**
     * 初始化sdk 失败时回调
     */
    void onFailure();
}
