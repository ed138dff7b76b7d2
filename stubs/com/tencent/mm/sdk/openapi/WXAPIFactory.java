// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served): creates the API object.
// This stand-in plays the SDK and the WeChat app together: it keeps what was shared in the
// device's preferences "share" (key "wechat.session" or "wechat.timeline": title, description and
// link, one a line), then answers as WeChat does, by opening the app's .wxapi.WXEntryActivity with
// the result code (ERR_OK) that handleIntent hands to the event handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class WXAPIFactory {

    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi(context.getApplicationContext());
    }

    private static class LocalApi implements IWXAPI {
        private final Context context;

        LocalApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return appId != null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x21020001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null) {
                return false;
            }
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            WXMediaMessage message = send.message;
            String text = message.title + "\n" + message.description + "\n"
                    + (message.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) message.mediaObject).webpageUrl : "");
            String key = send.scene == SendMessageToWX.Req.WXSceneTimeline ? "wechat.timeline" : "wechat.session";
            context.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString(key, text).apply();
            Log.i("WeChat", "shared to " + key + ": " + text);
            Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
