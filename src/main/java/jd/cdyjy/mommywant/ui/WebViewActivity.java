/*
 * Shows a web page inside the app and connects its script to native screens. onCreate reads the
 * intent extras, sets up the WebView and header, then loads the page. An external URL loads
 * directly through HttpConfig.route; any other URL is first exchanged through the login helper for
 * a jump-token URL. Page script calls JsBridge, exposed as jdbaobaojs, to open native activities,
 * read the stored sid, change the title or replace the share data. JsBridge writes the same url,
 * title, logo and des fields that the share button sends, and a login_refresh broadcast reloads
 * the page with the stored sid added.
 */
package jd.cdyjy.mommywant.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.safe.proguard.ICommonProguard;
import jd.cdyjy.mommywant.ui.decorator.web.WebDecorator;
import jd.cdyjy.mommywant.ui.decorator.web.WebDecoratorEnum;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.cdyjy.mommywant.util.WebUtil;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.json.JSONException;

/**
 * 浏览网页的Activity
 *
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    //页面url
    private String url;
    //title或actionbar 配文字
    private String title;
    //分享时的介绍
    private String des;
    //分享内容的id
    private int shareId;
    //判断是否是其它页面跳过来的或者是自己拼的url
    //自己拼的url 需要加上wjmpkey
    private boolean isExternal;

    private WebView webView;
    private ProgressBar progressBar;
    //使用装饰者模式，定制不同模块的widget.
    private WebDecorator decorator;
    //actionbar上的标题，js可以修改
    private TextView titleView;
    /**
     * Taken from ApplicationImpl in readIntentExtras. requestJumpToken and startLoginActivity use
     * it, so it must be set before loadInitialPage runs.
     */
    private WJLoginHelper loginHelper;
    private CustomErrorView errorView;
    //固定标题
    private boolean fixTitle = false;
    //分享用的logo
    private String logo = "";
    //js回调函数名
    private String callbackName = "";

    /**
     * The base activity gets the current URL as the page name, so the name follows url when
     * reloadWithSid or pushShearContent rewrite it.
     */
    @Override
    protected String getPageName() {
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Extras are read first because initHeader needs decorator and loadInitialPage needs url
        // and isExternal.
        readIntentExtras();
        // The WebView must be found and configured before loadInitialPage, which either loads into
        // it directly or shows it from the token callback.
        initWebView();
        initHeader();
        loadInitialPage();
    }

    @Override
    public void onResume() {
        // Analytics page tracking uses the fixed name WebViewActivity and is paired with onPageEnd
        // in onPause.
        MobclickAgent.onPageStart("WebViewActivity");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("WebViewActivity");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initWebView() {
        // The error view starts hidden. A tap on it reloads through the token path (see onClick).
        errorView = (CustomErrorView) findViewById(R.id.error_view);
        errorView.setOnClickListener(this);
        errorView.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.activity_webview_progress);
        webView = (WebView) findViewById(R.id.activity_webview_content_layout);
        //设置自己的WebViewClient
        webView.setWebViewClient(viewClient);
        //加载进度显示
        webView.setWebChromeClient(chromeClient);
        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //调整到适合WebView的大小
        webView.getSettings().setUseWideViewPort(true);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        //启用DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        //启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        //使页面完全缩小(适用于图片) 如果false  则平铺不缩小
        webView.getSettings().setLoadWithOverviewMode(true);
        //显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        //ua 拼接
        String ua = webView.getSettings().getUserAgentString();
        // The app marker is appended only when the agent string lacks jdapp:, so an agent that
        // already carries it is left unchanged.
        if (!ua.contains("jdapp:"))
            webView.getSettings().setUserAgentString(ua + " jdapp:jdsmart:android;");

        //设置地理访问的数据存储路径
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath() + "/data/jd.cdyjy.mommywant/databases");
        // Exposes every @JavascriptInterface method of JsBridge to page script as the global
        // object jdbaobaojs.
        webView.addJavascriptInterface(new JsBridge(), "jdbaobaojs");
    }

    private void readIntentExtras() {
        // Missing extras fall back to isExternal false, webType 0 and id 0. url, title, des and
        // logo may be null.
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        int webType = getIntent().getIntExtra("webType", 0);
        // The decorator may be null; initHeader and onPageFinished both check for this.
        decorator = WebDecoratorEnum.getDecoratorByType(webType);
        fixTitle = getIntent().getBooleanExtra("webFixTitle", false);
        // A fixed title is kept only when a title was given. For example, webFixTitle true with no
        // title gives fixTitle false.
        if (TextUtils.isEmpty(title)) {
            fixTitle = false;
        }
        des = getIntent().getStringExtra("des");
        logo = getIntent().getStringExtra("logo");
        shareId = getIntent().getIntExtra("id", 0);
        loginHelper = ApplicationImpl.getLoginHelper();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        View headerView = this.getHeaderView();
        ImageView ivBack = (ImageView) headerView.findViewById(R.id.layout_mumbaby_page_header_left);
        ivBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        // The close button starts INVISIBLE, which keeps its space in the header, and takes its
        // label from resources.
        TextView closeBtn = (TextView) headerView.findViewById(R.id.layout_mumbaby_page_header_right2);
        closeBtn.setOnClickListener(this);
        closeBtn.setVisibility(View.INVISIBLE);
        closeBtn.setText(getString(R.string.close));

        titleView = (TextView) headerView.findViewById(R.id.layout_mumbaby_page_header_center);
        // The decorator runs after the default header setup, so it can override those defaults for
        // its module.
        if (decorator != null) {
            decorator.decorateView(headerView);
        }
    }

    private void loadInitialPage() {
        // When isExternal is true the URL is routed and loaded at once. Otherwise requestJumpToken
        // wraps it with a wjmpkey token first.
        if (isExternal) {
            webView.loadUrl(HttpConfig.route(url));
        } else {
            loadPageWithToken();
        }
    }

    /**
     * Retries from the refresh button and the error view always take the token path, even for a
     * page first opened as external.
     */
    private void reloadPage() {
        loadPageWithToken();
    }

    private void loadPageWithToken() {
        requestJumpToken(url);
    }

    /**
     * Hides the WebView and shows the error with code -5. The page stays hidden until
     * showWebContent runs after a later token success or a finished page load.
     */
    private void showError(String error) {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.showError(-5, error);
    }

    private void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back walks the WebView history first and returns true so the activity stays open. With
        // no history left, finish() is called and the key still goes on to super.onKeyDown.
        if ((keyCoder == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            } else {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
                if (runningTaskInfo.get(0).numActivities == 1) {
                }
                finish();
            }
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sharing needs a login. The current title, logo, shareId, url and des go to
            // WXEntryActivity, and pushShearContent may have replaced them. A logged-out user is
            // sent to LoginActivity instead.
            case R.id.share:
                if (ApplicationImpl.isLoggedIn()) {
                    Intent intent = new Intent(this, WXEntryActivity.class);
                    intent.putExtra("IS_SHOW_QR_CODE", false);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    intent.putExtra("logo", logo);
                    intent.putExtra("shareId", shareId);
                    intent.putExtra("url", url);
                    intent.putExtra("des", des);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.retreat:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            // The refresh button and a tap on the error view share the same reload.
            case R.id.refresh:
            case R.id.error_view:
                reloadPage();
                break;
            // Behaves like the back key, but also calls ViewUtil.toggleSoftKeyboard before
            // finishing.
            case R.id.layout_mumbaby_page_header_left:

                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回webView的上一页面
                } else {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
                    if (runningTaskInfo.get(0).numActivities == 1) {
                    }
                    ViewUtil.toggleSoftKeyboard(true, this);
                    finish();
                }
                break;
        }
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        // LocalBroadcastRegistry calls this for each broadcast. Only the login_refresh event
        // reloads the page, adding the new sid.
        super.handleIntent(context, intent);
        String event = intent.getStringExtra("mommywant.intent.extra.EVENT");
        if (event.equals("login_refresh")) {
            reloadWithSid();
        }
    }

    private void reloadWithSid() {
        try {
            url = URLDecoder.decode(url);
            if (url.contains("/norder/order.action?")) {
                url = url.substring(0, url.indexOf("/norder/order.action?")) + "/cart/cart.action?";
            }
            url = appendSid(url);
            webView.loadUrl(HttpConfig.route(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 补充字段逻辑
     */
    private String appendSid(String url) {
        // If the URL already has a sid, its first match is replaced by the stored sid. Otherwise
        // sid is appended after ? or &, depending on whether a query exists. With stored sid xyz,
        // a?sid=old1&b=2 gives a?sid=xyz&b=2 and a gives a?sid=xyz. An empty stored sid still adds
        // sid= with no value.
        url = URLDecoder.decode(url);
        String sid = "";
        sid = findSid(url);
        String sid2 = "";
        if (!TextUtils.isEmpty(sid)) {
            url = url.replace(sid, "sid=" + PreferenceUtil.getString(this, "sid", ""));
        } else {
            sid2 = "sid=" + PreferenceUtil.getString(this, "sid", "");
            String prefix = url.contains("?") ? "&" : "?";
            url += prefix + sid2;
        }
        return url;
    }

    /**
     * The match stops at the first character outside letters and digits, so sid=ab-c yields
     * sid=ab. With no match the result is an empty string.
     */
    public String findSid(String string) {
        String regex = "sid=[a-zA-Z0-9]*";
        Matcher matcher = Pattern.compile(regex).matcher(string);
        return matcher.find() ? matcher.group() : "";
    }

    private void onPageStarted2(String url) {
    }

    private void requestJumpToken(final String url) {
        // The request JSON names the target under to, sets action to the value to, and adds the
        // app name. A JSONException from put is ignored, and whatever was filled in is still sent.
        JsonBuilder json = new JsonBuilder();
        try {
            json.put("to", url);
            json.put("action", "to");
            json.put("app", AppUtils.getAppName(ApplicationImpl.getContext()));
        } catch (JSONException e) {
            // nothing to do
        }
        loginHelper.reqJumpToken(json.toString(), new OnReqJumpTokenCallback() {
            @Override
            public void onSuccess(String payUrl, String token) {
                showWebContent();
                StringBuilder loadUrl = new StringBuilder();
                if (!TextUtils.isEmpty(token)) {
                    loadUrl.append(payUrl);
                    loadUrl.append("?");
                    loadUrl.append("wjmpkey=");
                    loadUrl.append(token);
                    loadUrl.append("&");
                    loadUrl.append("to=");
                    loadUrl.append(Uri.encode(url));
                } else {
                    // With an empty token the current field url is loaded, which may differ from
                    // the url captured for the request if it changed meanwhile.
                    loadUrl.append(WebViewActivity.this.url);
                }

                // With no token and an empty url the builder stays empty, and the error view is
                // shown instead of loading.
                if (loadUrl != null && loadUrl.length() > 0) {
                    webView.loadUrl(HttpConfig.route(loadUrl.toString()));
                } else {
                    showError("灰常抱歉，网页加载失败哦~");
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                // Failures and errors from the login helper show the same error text.
                showError("灰常抱歉，网页加载失败哦~");
            }

            @Override
            public void onError(String exceptionMsg) {
                showError("灰常抱歉，网页加载失败哦~");
            }
        });
    }

    public class JsBridge implements ICommonProguard {

        /**
         * 异步返回sid，未登录时打开登录页
         */
        @JavascriptInterface
        public void login(String callback) {
            // The callback name goes into the shared callbackName field, which isJdBaoBao also
            // writes, and the posted runnable reads that field when it runs. When logged in with a
            // callback, script receives callback("<sid>"). Otherwise, including a logged-in call
            // with an empty callback, LoginActivity opens with isfromtemai set to true.
            callbackName = callback;
            if (ApplicationImpl.isLoggedIn() && !TextUtils.isEmpty(callbackName)) {
                // 登录了
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callbackName + "(\"" + PreferenceUtil.getString(WebViewActivity.this, "sid", "") + "\")");
                    }
                });
            } else {
                // 没登录
                Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                intent.putExtra("isfromtemai", true);
                startActivity(intent);
            }
        }

        /**
         * 同步
         */
        @JavascriptInterface
        public boolean isLogin() {
            // Returns to script synchronously. Here login state means a non-empty stored sid,
            // whereas login() asks ApplicationImpl.isLoggedIn.
            if (PreferenceUtil.getString(WebViewActivity.this, "sid", "").length() > 0) {
                return true;
            } else {
                return false;
            }
        }

        @JavascriptInterface
        public void startWebView(String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isExternal", true);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void getTitleName(final String title) {
            if (!TextUtils.isEmpty(title)) {
                // The field is updated at once so that a later share sends this title.
                WebViewActivity.this.title = title;
                // Bridge calls come on the page's thread; the title view is set on the UI thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(title);
                    }
                });
            }
        }


        @JavascriptInterface
        public void startArticleDetails(String id) {
            // The id string goes into a bundle as the Serializable extra ARTICLE_ID.
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(WebViewActivity.this, ArticleDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARTICLE_ID", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void startLoginActivity() {
            // Login opens only when the login helper has no A2 value; otherwise the call does
            // nothing.
            if (TextUtils.isEmpty(loginHelper.getA2())) {
                Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void startArticleSendComment(String artId, String commentId) {
            // Only artId is required; commentId is passed as given, even when empty.
            if (!TextUtils.isEmpty(artId)) {
                Intent intent = new Intent(WebViewActivity.this, ArticleSendCommentActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("ARTICLE_ID", artId);
                intent.putExtra("COMMEND_ID", commentId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void startArtCommentWherePos(String artId, boolean send, int flag, int pos) {
            // Forwards all arguments to ActivityNavigator.openTopicComment with a final true.
            // Nothing happens for an empty artId.
            if (!TextUtils.isEmpty(artId)) {
                ActivityNavigator.openTopicComment(WebViewActivity.this, artId, send, flag, pos, true);
            }
        }

        @JavascriptInterface
        public void startTopicList(String listId, String title, String des) {

        }

        @JavascriptInterface
        public void startTopicDetail(String topicId) {

        }

        @JavascriptInterface
        public void startShareWebView(String jsonObj) {
            // Keys missing from the JSON become null extras. The new page loads directly with
            // isExternal true and carries title, icon as logo, and des for its own share button.
            if (!TextUtils.isEmpty(jsonObj)) {
                JsonBuilder json = new JsonBuilder(jsonObj);
                String title = json.getStringOrNull("title");
                String url = json.getStringOrNull("url");
                String logo = json.getStringOrNull("icon");
                String des = json.getStringOrNull("des");
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("des", des);
                intent.putExtra("logo", logo);
                intent.putExtra("isExternal", true);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void isJdBaoBao(String callback) {
            // The URL check runs inside the posted runnable because WebView methods such as getUrl
            // must be called on the UI thread. When the current page is not a service URL, the
            // callback is never invoked.
            callbackName = callback;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Only the app's own pages are told the session id.
                    if (HttpConfig.isServiceUrl(webView.getUrl())) {
                        webView.loadUrl("javascript:" + callbackName + "(" + "\"" + PreferenceUtil.getString(WebViewActivity.this, "sid", "") + "\")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void pushShearContent(String jsonObj) {
            // The JSON keys title, url, icon and des overwrite the title, url, logo and des
            // fields, with null for any missing key. Because url also feeds reloadPage and
            // reloadWithSid, later reloads go to the shared URL.
            if (!TextUtils.isEmpty(jsonObj)) {
                JsonBuilder json = new JsonBuilder(jsonObj);
                title = json.getStringOrNull("title");
                url = json.getStringOrNull("url");
                logo = json.getStringOrNull("icon");
                des = json.getStringOrNull("des");
            }
        }
    }

    /**
     * Field initializers run before onCreate, so both clients exist when initWebView installs
     * them.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Geolocation prompts go to WebUtil.askGeolocation, which receives the origin and the
            // callback.
            WebUtil.askGeolocation(WebViewActivity.this, origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // 设置进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value updates the bar and shows it again if hidden,
            // so each new load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        private String lastUrl;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link that WebUtil.resolveProductLink maps to a product URL opens natively through
            // ActivityNavigator and is not loaded in the WebView.
            String productUrl = WebUtil.resolveProductLink(url);
            if (!TextUtils.isEmpty(productUrl)) {
                ActivityNavigator.openCommonExternal(WebViewActivity.this, productUrl);
                return true;
            }

            return httpHandle(view, url);
        }

        private boolean httpHandle(WebView view, String url) {
            // Returning true stops the WebView from loading the URL. App-scheme URLs are stopped,
            // http URLs load in the WebView, and any other scheme goes to an app that can view it.
            // Such a URL stays in the WebView only when no app resolves it.
            if (!WebUtil.isAppScheme(url)) {
                if (!WebUtil.isHttpUrl(url)) {
                    // 其它协议交给能处理它的应用打开
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // Resolving first means startActivity is called only when some activity can
                    // handle the URI, so it cannot fail with ActivityNotFoundException.
                    if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        //页面开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageStarted2(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page finishes, the decorator may adjust the page, the error view is
            // hidden, and then the app-wide scripts in ApplicationImpl.injectedJs and
            // extraInjectedJs run in the page, in that order.
            if (decorator != null) {
                decorator.decorateWebView(view, url);
            }

            showWebContent();

            if (!TextUtils.isEmpty(ApplicationImpl.injectedJs))
                webView.loadUrl("javascript:" + ApplicationImpl.injectedJs);

            if (!TextUtils.isEmpty(ApplicationImpl.extraInjectedJs))
                webView.loadUrl("javascript:" + ApplicationImpl.extraInjectedJs);

            lastUrl = url;
        }
    };

}
