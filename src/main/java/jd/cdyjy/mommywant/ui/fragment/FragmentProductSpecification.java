/*
 * Shows one web page about a product in a WebView, chosen by a content type and a product id.
 * loadContent may run before the view exists, so the address is kept in pendingUrl and loaded in
 * onCreateView; calls made while the view is live load it straight away.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品详情页下半部分：按类型显示商品介绍(1)、规格参数(2)或售后服务(3)的网页
 */
public class FragmentProductSpecification extends Fragment {

    private static final String BASE_URL = "http://red.shop.example/appv2/api/";

    private WebView webView;
    private String pendingUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    /**
     * @param skuId 商品编号
     * @param type  1 商品介绍，2 规格参数，3 售后服务
     */
    public void loadContent(String skuId, int type) {
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        String page;
        switch (type) {
            case 2:
                page = "specification.html";
                break;
            case 3:
                page = "service.html";
                break;
            // Type 1 and any unknown type show the introduction page.
            default:
                page = "introduction.html";
                break;
        }
        // For skuId 123 with type 2 this is the base address, then
        // specification.html?productId=123.
        pendingUrl = BASE_URL + page + "?productId=" + skuId;
        if (webView != null) {
            webView.loadUrl(pendingUrl);
        }
    }
}
