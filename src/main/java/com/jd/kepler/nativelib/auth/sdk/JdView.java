/*
 * Builds a vertical layout of a title bar (back button, centred title, hidden second title) above
 * a WebView, then loads the address taken from params. Each navigation passes through handleUrl: a
 * re-authorization address saves its redirect_url in tourl and starts an auth request with the
 * LoginConfig credentials and a JdLoginCallback on this view, and a product-detail address with a
 * numeric sku opens the native page when AppConfig.webEnabled is set. Every page start records its
 * address in LoginConfig. Every page finish clears history if asked to, then runs a script that
 * sends the page URL and HTML back through the "local_obj" bridge, where showSource hands them to
 * a TitleTask on a new thread.
 */
package com.jd.kepler.nativelib.auth.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.KeplerAuth;
import com.jd.kepler.nativelib.auth.login.LoginConfig;
import com.jd.kepler.nativelib.auth.sdk.util.AccessChecker;
import com.jd.kepler.nativelib.auth.sdk.util.CookieUtil;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;
import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.module.ActivityNavigator;

import org.json.JSONObject;

/**
 * SDK 的网页页面：标题栏加 WebView。params 为 {"type":..,"url":..} 形式的 JSON，或直接是地址。
 * 服务端要求重新授权（地址以 REDIRECT_PREFIX 开头）时发起授权，授权完成后打开原来要去的页面；
 * 商品详情页在原生页面可用时转到原生页面。
 */
public class JdView extends LinearLayout {

    public TextView titleTextView;
    public TextView secondTitleTextView;
    /** 授权完成后要打开的地址 */
    public String tourl;

    private final WebViewActivity activity;
    private final WebView webView;
    /**
     * Set by loadURl or delBackList and consumed by the next onPageFinished, which clears the
     * history once and resets the flag to false.
     */
    private boolean clearHistoryOnFinish;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JdView(String params, WebViewActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button backButton = new Button(activity);
        backButton.setText("<");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the WebView history; only when there is none does it close the
                // activity.
                if (!goBack()) {
                    JdView.this.activity.finish();
                }
            }
        });
        titleBar.addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextView = new TextView(activity);
        titleTextView.setGravity(Gravity.CENTER);
        titleBar.addView(titleTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        secondTitleTextView = new TextView(activity);
        secondTitleTextView.setVisibility(View.GONE);
        titleBar.addView(secondTitleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The name "local_obj" must match the script injected in onPageFinished, which calls
        // window.local_obj.showSource.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(this), "local_obj");
        webView.setWebViewClient(new JdWebViewClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // When params yield no address (null, a blank string, or JSON without "url"), nothing is
        // loaded and the WebView stays blank.
        String url = parseUrl(params);
        if (!TextUtils.isEmpty(url)) {
            loadURl(url, false);
        }
    }

    private static String parseUrl(String params) {
        if (params == null) {
            return null;
        }
        String trimmed = params.trim();
        if (trimmed.startsWith("{")) {
            try {
                return new JSONObject(trimmed).optString("url", null);
            } catch (Exception e) {
                StringUtil.logThrowable(e);
                return null;
            }
        }
        return trimmed;
    }

    /**
     * 加载前给页面的主机设上 SDK 的 cookie（token、appkey 与设备信息）
     *
     * @param clearHistory 为真时页面加载完成后清除之前的历史
     */
    public void loadURl(String url, boolean clearHistory) {
        // The flag is stored before loadUrl, so the onPageFinished for this load sees it.
        clearHistoryOnFinish = clearHistory;
        // Cookies are written before loadUrl so the first request for the page can carry them;
        // AccessChecker's result for this address is passed in with them.
        new CookieUtil(activity).setCookies(activity, url, new AccessChecker().isAllowed(activity, url));
        webView.loadUrl(url);
    }

    /**
     * 清除返回历史
     */
    public void delBackList() {
        webView.clearHistory();
        // The flag makes onPageFinished clear the history once more after the page now loading
        // finishes.
        clearHistoryOnFinish = true;
    }

    /**
     * 网页能后退时后退并返回 true
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 从原生页面返回：回到打开原生页面之前的网页，没有则关闭
     */
    public void goBackNative() {
        // Follows the same rule as the title bar's back button: step back in the web history,
        // otherwise finish the activity.
        if (!goBack()) {
            activity.finish();
        }
    }

    /**
     * Returning true stops the WebView from loading the address itself; false lets it load
     * normally, which also happens for a product address whose sku is missing or not a number.
     */
    private boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(SdkConstants.REDIRECT_PREFIX)) {
            // Uri.parse decodes the query value; tourl is null when redirect_url is absent.
            tourl = Uri.parse(url).getQueryParameter("redirect_url");
            // Credentials are read from LoginConfig at this moment, so they must already be set
            // when the page asks for re-authorization.
            KeplerApiManager.getWebViewService().sendAuthRequest(
                    new KeplerAuth(activity, LoginConfig.getInstance().getAppId(), LoginConfig.getInstance().getAppKey(),
                            LoginConfig.getInstance().getKeySecret()), new JdLoginCallback(this));
            return true;
        }
        if (AppConfig.webEnabled && url.startsWith(SdkConstants.PRODUCT_DETAIL_URL)) {
            // e.g. ...detail.html?sku=100012 opens the native detail for 100012, while sku=abc
            // makes parseLong throw and the web page loads instead.
            String sku = Uri.parse(url).getQueryParameter("sku");
            if (!TextUtils.isEmpty(sku)) {
                try {
                    ActivityNavigator.openProductDetail(activity, Long.parseLong(sku));
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private class JdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // LoginConfig is shared, so this holds the latest page started by any JdView.
            LoginConfig.getInstance().setCurrentUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing only after the page has finished leaves the new page as the sole history
            // entry; resetting the flag lets later pages build history again.
            if (clearHistoryOnFinish) {
                view.clearHistory();
                clearHistoryOnFinish = false;
            }
            // Single quotes in the address become %27 so they cannot end the quoted JavaScript
            // string; the page HTML is passed as a live JavaScript expression, not as text.
            view.loadUrl("javascript:window.local_obj.showSource('" + url.replace("'", "%27") + "', "
                    + "document.getElementsByTagName('html')[0].innerHTML);");
        }
    }

    /**
     * 网页调用的本地对象：取页面标题
     */
    public class InJavaScriptLocalObj {
        final JdView jdView;

        InJavaScriptLocalObj(JdView jdView) {
            this.jdView = jdView;
        }

        /**
         * Bridge methods are called off the UI thread; each finished page starts its own new
         * thread for the title work.
         */
        @JavascriptInterface
        public void showSource(String url, String html) {
            new Thread(new TitleTask(this, url, html)).start();
        }

        /**
         * Setting the title touches views, so the task is posted to the UI thread with
         * runOnUiThread.
         */
        @JavascriptInterface
        public void getTitleName(String name) {
            activity.runOnUiThread(new TitleTextTask(this, name));
        }
    }
}
