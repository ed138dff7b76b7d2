// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served): a message with a media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
