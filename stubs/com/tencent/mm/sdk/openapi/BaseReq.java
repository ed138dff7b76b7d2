// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served): base of requests sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
