package com.jd.kepler.nativelib.auth.login;

/**
 * Set through sendAuthRequest or setAuthListener. Events are dropped while none is set.
 */
public interface AuthListener {
    /**
     * 授权失败时回调
     */
    public void onAuthFailed();

    /**
     * 授权开始时回调
     */
    public void onAuthStart();

    /**
     * 授权出错时回调
     *
     * @param errorCode 错误码
     */
    public void onAuthError(int errorCode);
}
