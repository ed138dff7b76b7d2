// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served): a web page link.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
