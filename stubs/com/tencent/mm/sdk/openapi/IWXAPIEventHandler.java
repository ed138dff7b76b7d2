// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served): receiver of WeChat requests and results.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
