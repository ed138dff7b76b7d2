/*
 * Base decorator whose two hooks do nothing, so subclasses override only what they need.
 */
package jd.cdyjy.mommywant.ui.decorator.web;

import android.view.View;
import android.webkit.WebView;

/**
 * web装饰者,用来装饰webview的
 *
 */
public class WebDecorator {

    public void decorateView(View rootView) {
    }

    public void decorateWebView(WebView webView, String uURL) {
    }

}
