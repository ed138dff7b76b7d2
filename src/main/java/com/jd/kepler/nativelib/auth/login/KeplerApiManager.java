/*
 * Central SDK facade made of two parts: a static one-time initializer, and a singleton that opens
 * web view pages, starts and cancels authorization, forwards auth callbacks and issues cart
 * requests. asyncInitSdk stores the context and app id in static fields and configures login, the
 * environment, hot-fix loading, the image loader and analytics. It then marks the SDK initialized
 * and notifies the init listener. The instance methods that start activities rely on those
 * statics, so asyncInitSdk must run first. The auth listener is set by sendAuthRequest or
 * setAuthListener, and AuthSuccessActivity triggers its callbacks.
 */
package com.jd.kepler.nativelib.auth.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.auth.Listener.AsyncInitListener;
import com.jd.kepler.nativelib.auth.sdk.WebViewActivity;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;
import com.jd.kepler.nativelib.auth.sdk.util.SdkEnvironment;
import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.common.base.imageloader.ImageLoaderAdapter;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.hotfix.HotFixManager;
import com.jd.kepler.nativelib.hotfix.HotFixUpdater;
import com.jd.kepler.nativelib.module.product.util.ProductCartUpdater;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequests;
import com.jd.kepler.nativelib.module.shoppingcart.CartUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.jd.volley.utils.UrlUtil;

import java.io.IOException;
import java.io.InputStream;

public class KeplerApiManager {
    /**
     * The last request and listener passed to sendAuthRequest; the listener receives the notify
     * callbacks.
     */
    private KeplerAuth keplerAuth;
    private AuthListener authListener;
    /**
     * Static, set only by the first asyncInitSdk call and shared by every instance method.
     */
    private static Context applicationContext;
    private static String appId;
    /**
     * Makes asyncInitSdk run only once, so later calls do nothing even when they pass a different
     * context, app id or listener.
     */
    private static boolean initialized = false;

    /**
     * 初始化SDK
     */
    public static final void asyncInitSdk(final Context context, String appId, String appKey, final AsyncInitListener listener) {
        if (!initialized) {
            KeplerApiManager.applicationContext = context;
            KeplerApiManager.appId = appId;
            LoginConfig.getInstance().init("", appId, appKey, SdkConstants.AUTH_REDIRECT_URL);
            LoginConfig.getInstance().setInitListener(listener);

            SdkEnvironment.getInstance().init();

            ApplicationProxy.setupApplication(applicationContext);
            // The context is cast to Application here, so asyncInitSdk must receive the
            // Application object itself, not an Activity.
            HotFixManager.getInstance().init((Application) applicationContext, KeplerApiManager.applicationContext.getApplicationInfo().packageName);
            HotFixUpdater.getInstance().requestHotFix();

            DisplayImageOptions configuration = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

            // Image loader settings: a 2 MB (2097152 byte) memory cache, a 50 MB disk cache with
            // files named by the MD5 of the URL, three threads, newest requests served first, and
            // only one size of each image kept in memory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                    .denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(configuration).memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).threadPoolSize(3)
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                    .imageDownloader(new BaseImageDownloader(applicationContext) {
                        // Image hosts go to the replacement server when one is set (see UrlUtil.route).
                        @Override
                        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                            return super.getStreamFromNetwork(UrlUtil.route(imageUri), extra);
                        }
                    }).writeDebugLogs().build();
            ImageLoader.getInstance().init(config);

            ApplicationProxy.setupImageLoader(new ImageLoaderAdapter());
            KpMtaService.init(KpMtaService.MTA_QQ, applicationContext, "YOUR_MTA_APP_KEY", "jdbb");
            // The flag is set only after every setup step has finished, so an exception partway
            // through leaves it false. The init listener is notified last.
            initialized = true;
            LoginConfig.getInstance().notifyInitFinished();
        }
    }

    /**
     * The holder class creates the instance on the first call, and class initialization guarantees
     * that it is created only once.
     */
    public static final KeplerApiManager getWebViewService() {
        return SingletonHolder.instance;
    }

    // 发起授权请求
    public void sendAuthRequest(KeplerAuth keplerAuth, AuthListener listener) {
        // The listener is kept so that callbacks from AuthSuccessActivity reach the same caller.
        // authLoad may also call it directly when the authorization app cannot be used.
        this.keplerAuth = keplerAuth;
        this.authListener = listener;
        this.keplerAuth.authLoad(listener);
    }

    // 取消授权
    public void cancelAuth(Context context) {
        // Overwrites the stored token and login info with empty strings, and sets the cookie of
        // the global request queue to empty.
        AuthPreferences.getInstance().putString(context, "token", "");
        AuthPreferences.getInstance().putString(context, "NATIVE_LOGIN_INFO", "");
        JDNetworkHelper.getGlobalJDRequestQueue().putQueueCookie("");
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * Each notify method does nothing when no listener is set.
     */
    protected void notifyAuthStart() {
        if (authListener != null) {
            authListener.onAuthStart();
        }
    }

    protected void notifyAuthFailed() {
        if (authListener != null) {
            authListener.onAuthFailed();
        }
    }

    protected void notifyAuthError(int errorCode) {
        if (authListener != null) {
            authListener.onAuthError(errorCode);
        }
    }

    public String getAppId() {
        return appId;
    }

    public Context getApplicatonContext(){
        return applicationContext;
    }

    private KeplerApiManager() {
    }

    private static class SingletonHolder {
        private static final KeplerApiManager instance = new KeplerApiManager();
    }

    public void openWebViewPage(String params) {
        Intent intent = new Intent();

        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(applicationContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("params", params);
        intent.setClass(applicationContext, WebViewActivity.class);
        applicationContext.startActivity(intent);
    }

    public void openWebViewPageByType4(String url) {
        // Wraps the URL in a JSON string with type "5" and marks the launch as coming from native
        // code. The URL is inserted as it is, so it must not contain double quotes or backslashes,
        // or the JSON becomes invalid.
        String params = "{\"type\": \"5\",\"url\":\""+url+"\"}";
        Intent intent = new Intent();
        if (!(applicationContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("params", params);
        intent.putExtra("EXTRA_FROM", "native");
        intent.setClass(applicationContext, WebViewActivity.class);
        applicationContext.startActivity(intent);
    }

    /**
     * 添加到购物车
     *
     * @param product_id 商品ID
     * @param product_qty 商品数量
     * @param open_id 用户ID
     * @param token auth_token
     */
    public void addJdbbPDCart(Context context, final String product_id, final int product_qty,
                          String open_id, String token, final OnCartResponseListener listener) {
        new ProductCartUpdater().addToCart(context, product_id, product_qty, open_id, token,listener);
    }

    /**
     * 获取购物车商品数量
     */
    public void getCartProductNum(Context context, OnCartResponseListener listener) {
        // Builds an uncached, retainable cart-view request for the current area, with a fresh
        // random number on each call. The listener is wrapped in a CartCallback bound to this
        // manager.
        HttpGroup.RequestConfig request = CartRequests.buildCartViewRequest(
                CartUtils.getAreaIdDashed(), "1", null, "ls",
                CartUtils.randomNumber(), new CartCallback(this, listener));
        request.setNoCache(true);
        request.setPriority(0);
        request.setRetainable(true);
        request.setContext(context);

        HttpGroup.LoadState loadState=new HttpGroup.LoadState();
        // The load state gets code 1000 before the HTTP group is created from it.
        loadState.setCode(1000);

        HttpGroup jdHttpGroup = HttpGroup.create(loadState);
        HttpGroup.syncCookie(context.getApplicationContext());
        jdHttpGroup.startTask(request);
    }

}
