/*
 * Hides one header child view after the base setup. It then loads three WebUtil-built strings into
 * the web view, naming an element id, the header tag and a selector list.
 */
package jd.cdyjy.mommywant.ui.decorator.web;

import android.view.View;
import android.webkit.WebView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.cdyjy.mommywant.util.WebUtil;

/**
 * 找回密码
 *
 */
public class FindPasswordWebDecorator extends WebDecorator {

    @Override
    public void decorateView(View rootView) {
        super.decorateView(rootView);
        // Hides the second right-hand slot of the page header.
        ViewUtil.setChildVisibility(rootView, R.id.layout_mumbaby_page_header_right2, View.GONE);
    }

    @Override
    public void decorateWebView(WebView webView, String uURL) {
        webView.loadUrl(WebUtil.buildRemoveElementScript("down_app_header"));
        webView.loadUrl(WebUtil.buildHideTagScript("header"));
        webView.loadUrl(WebUtil.buildHideElementsScript("#footer .login,#footer .version,.new-f-login,.new-f-section,.tryme.onfoot"));
    }
}
