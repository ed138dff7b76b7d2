/*
 * Shows a web page in a pull-to-refresh WebView inside a view-pager page fragment. handleArguments
 * reads the target url and a webType that picks a WebDecorator. It must run before initViews,
 * because initViews uses loginHelper and url when it requests the jump token. The WebViewClient
 * keeps each navigation in the same WebView. It also tracks pageError across onPageStarted,
 * onReceivedError and onPageFinished, and lets the decorator act on each finished page. Pulling
 * down runs reload for the loading state, then reloads whatever the WebView currently shows.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aphidmobile.b.c;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.ui.decorator.web.WebDecoratorEnum;
import jd.cdyjy.mommywant.ui.decorator.web.WebDecorator;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.util.WebUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.json.JSONException;

public class BaseWebViewFragment extends BaseViewPagerPageFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Wrapper around webView. Its refresh indicator is ended by showContent after a good load, or
     * directly in onPageFinished after a failed one.
     */
    private PullToRefreshWebView refreshView;
    private WebView webView;
    private WebDecorator decorator;
    private WJLoginHelper loginHelper;
    private String url;
    /**
     * Cleared at every onPageStarted and set by onReceivedError, so onPageFinished can tell
     * whether the load that just ended failed.
     */
    private boolean pageError;

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("myTag","onReceivedError: ");
            pageError = true;
            showError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageError = false;

            Log.e("myTag","onPageStarted: ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // decorator is null when webType maps to no decorator, so finished pages are then left
            // untouched.
            if(decorator != null){
                decorator.decorateWebView(view,url);
            }

            Log.e("myTag","onPageFinished: ");
            // A good load shows content, which also stops the refresh indicator. After an error,
            // only the indicator is stopped, leaving the error state from onReceivedError in
            // place.
            if(!pageError){
                showContent();
            }else if(refreshView != null){
                refreshView.onRefreshComplete();
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Geolocation prompts from pages go to WebUtil with the origin and the callback the
            // page waits on for an answer.
            WebUtil.askGeolocation(getActivity(), origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e("myTag","onProgressChanged: "+newProgress);
        }
    };

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        loginHelper = ApplicationImpl.getLoginHelper();
        // url is null if the key is absent; reload then shows the error state unless the WebView
        // already has an address.
        url = bundle.getString("url");
        // A missing webType falls back to 0 before the decorator lookup.
        int webType = bundle.getInt("webType",0);
        decorator = WebDecoratorEnum.getDecoratorByType(webType);
    }

    /**
     * Sends a JSON request with fields to, action and app to the login helper. On success with a
     * token, the loaded address is appUrl?wjmpkey=<token>&to=<encoded target>; for example, target
     * a/b?c=1 becomes to=a%2Fb%3Fc%3D1. url is replaced by that string, so later reloads reuse the
     * tokenized link. With an empty token, the stored url is loaded instead. Fail and error
     * callbacks show the error state.
     */
    private void loadUrlWithJumpToken(final String targetUrl){
        JsonBuilder builder = new JsonBuilder();
        try {
            // A JSONException from any put is swallowed, so the request is still sent with
            // whatever fields were added before it.
            builder.put("to",targetUrl);
            builder.put("action", "to");
            builder.put("app",AppUtils.getAppName(ApplicationImpl.getContext()));
        }catch (JSONException e){

        }
        loginHelper.reqJumpToken(builder.toString(), new OnReqJumpTokenCallback() {
            @Override
            public void onSuccess(String appUrl, String token) {
                StringBuilder builder = new StringBuilder();
                if(!TextUtils.isEmpty(token)) {
                    builder.append(appUrl).append("?").append("wjmpkey=").append(token).append("&").append("to=").append(Uri.encode(targetUrl));
                    url = builder.toString();
                }else{
                    builder.append(url);
                }
                if(builder!=null&&builder.length()>0){
                    // Both branches pass the chosen address through HttpConfig.route before
                    // loading it.
                    webView.loadUrl(HttpConfig.route(builder.toString()));
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                showError();
            }

            @Override
            public void onError(String s) {
                showError();
            }
        });
    }

    @Override
    public int getContentLayout() {
        int id = super.getContentLayout();
        // An id of 0 from the parent means no layout was chosen, so the stock WebView layout is
        // used.
        if(id == 0){
            return R.layout.fragment_webview;
        }
        return id;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        refreshView = (PullToRefreshWebView) c.a(rootView, R.id.loader);
        webView = refreshView.getRefreshableView();

        initPullToRefresh();
        initWebView();
        // The token request loads the page into webView, so it is sent once the view exists.
        loadUrlWithJumpToken(url);
    }

    /**
     * 初始化下拉刷新
     */
    protected void initPullToRefresh() {
        // Only pull-down is enabled here, which is why onPullUpToRefresh is left empty.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);
    }

    protected void initWebView(){
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // JavaScript, DOM storage and database storage are on so pages can script and keep local
        // data; wide viewport and overview mode fit the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setDatabaseEnabled(true);//开启数据库保存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);//允许获取地理位置
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Geolocation data is kept under the app's own files directory. This needs getActivity()
        // to be non-null, so the fragment must be attached.
        webView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath() + "/data/jd.cdyjy.mommywant/databases");
    }

    @Override
    protected void loadInitialData() {
        // The first load is started by the token request in initViews, so initial data only needs
        // the loading-state handling in reload.
        reload();
    }

    @Override
    protected void reload() {
        // Only sets view state and does not start a load. If neither the WebView nor the stored
        // url has an address, there is nothing to load and the error state replaces the loading
        // state.
        if(webView != null) {
            showLoading();
            if(TextUtils.isEmpty(webView.getUrl()) && TextUtils.isEmpty(url)){
                showError();
            }
        }
    }

    @Override
    protected void showContent() {
        super.showContent();
        // refreshView is null until initViews runs, so showContent can be called earlier without
        // failing.
        if(refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        reload();
        // reload alone only changes state, so the actual refresh is webView.reload. It is skipped
        // when the WebView has not loaded anything yet.
        if(webView != null && !TextUtils.isEmpty(webView.getUrl())){
            webView.reload();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
