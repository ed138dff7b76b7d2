// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect, not served): share callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
