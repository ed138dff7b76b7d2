/*
 * Shows product detail text in three tabs. Each tab is a label in tabBar paired with a WebView at
 * the same index in contentLayout. ensureLoaded, or a sku change after loading, runs rebuildTabs,
 * which recreates the tabs, selects tab 0 and asks the controller for extra data with a
 * ProductInfoCallback. That callback posts tasks that call loadTabContent, which wraps each text
 * in an HTML page. selectTab, loadTabContent and isAtTop all rely on the two containers keeping
 * matching indices.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdGlobalNoticeEntity;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.widgets.JDFlipPageLayout;

public class PDdetailInfoFragment extends Fragment implements
        JDFlipPageLayout.FlipListener {

    /**
     * Package-private so the load tasks can read each tab's text from it. If it is still null when
     * the tabs are rebuilt, no extra data is requested.
     */
    ProductDetailModel controller;
    /**
     * Set from getActivity in onCreate. It is the WebView context and is used by
     * ProductInfoCallback to post tab loads.
     */
    BaseKeplerActivity activity;

    private View rootView;

    private LinearLayout tabBar;
    private RelativeLayout contentLayout;

    // 对应的skuId
    private String skuId;

    /**
     * One listener serves every tab label and tells them apart by view id.
     */
    View.OnClickListener tabClickListener = new InfoTabClickListener(this);
    /**
     * -1 means no tab is selected yet, so the next selectTab call, including selectTab(0), is
     * never skipped.
     */
    private int selectedTab = -1;
    private boolean loaded = false;

    /**
     * Deselects every label and hides every content view, then shows the given index; repeat calls
     * for the same index do nothing. An index with no child throws after the loop. The exception
     * is printed, every tab is left hidden, and selectedTab is unchanged.
     */
    void selectTab(int index) {
        try {
            if (selectedTab != index) {
                for (int i = 0; i < tabBar.getChildCount(); i++) {
                    tabBar.getChildAt(i).setSelected(false);
                    contentLayout.getChildAt(i).setVisibility(View.GONE);
                }
                tabBar.getChildAt(index).setSelected(true);
                contentLayout.getChildAt(index).setVisibility(View.VISIBLE);
                selectedTab = index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a weighted label to tabBar and a WebView to contentLayout at the same index.
     * InfoTabClickListener decodes the label id, 2000 plus the index; the WebView id is 3000 plus
     * the index.
     */
    private void addTab(int index, String name) {
        View view = LayoutUtils.inflateView(R.layout.product_detail_info_tab, null);
        TextView text = (TextView) view.findViewById(R.id.txt_1);
        text.setText(name);
        text.setId(2000 + index);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearParam.weight = 1;
        linearParam.gravity = Gravity.CENTER;
        tabBar.addView(view, linearParam);

        WebView wv = createWebView();
        wv.setId(3000 + index);
        // Each WebView is screen-sized and they overlap in the RelativeLayout, so only visibility
        // separates them.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
        contentLayout.addView(wv, param);

        text.setOnClickListener(tabClickListener);
    }

    // 按标签页包装成完整的html后加载
    final void loadTabContent(int index, String text) {
        // Tab 0 prepends the first global notice, tab 1 adds table styles, and tab 2 only scales
        // images. Any other index loads an empty document. If there is no WebView at the index,
        // nothing is loaded.
        WebView wv = (WebView) contentLayout.getChildAt(index);
        String allHtml = "";
        String noticeHtml = "";
        // The notice is used only when resultCode is 1 and at least one notice exists, and only
        // the first notice is shown.
        if (globalNotice != null && globalNotice.getResultCode() == 1 && globalNotice.getNotices() != null
                && globalNotice.getNotices().size() > 0) {
            noticeHtml = globalNotice.getNotices().get(0).getHtmlNotice();
        }
        if (wv != null) {
            if (index == 0) {
                allHtml = ("<html><head><meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0\">"
                        + "<style>img{width:100%}</style></head><body>" + (TextUtils.isEmpty(noticeHtml) ? "" : noticeHtml)
                        + text + "</body></html>");
            } else if (index == 1) {
                allHtml = "<html lang=\"en\"><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\" charset=\"UTF-8\">"
                        + "<style>.Ptable{border:1px solid #dadada;border-collapse:collapse}.Ptable tr td{padding-left:10px;border:1px solid #dadada;color:#666;font-size:14px}"
                        + ".Ptable tr th{color:#666;font-size:16px}.tdTitle{text-align:left;padding:10px;width:35%}</style></head><body>" + text + "</body></html>";
            } else if (index == 2) {
                allHtml = "<html><head><meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0\">"
                        + "<style>img{width:100%}</style></head><body>" + text + "</body></html>";
            }
            // Protocol-relative sources such as src="//img.../a.jpg" become http URLs, because the
            // page is loaded with an empty base URL that gives them no scheme.
            allHtml = allHtml.replaceAll("\"//img", "\"http://img");
            wv.loadDataWithBaseURL("", allHtml, "text/html", "UTF-8", "");
        }
    }

    /**
     * Order matters: old WebViews are destroyed before new ones are added, tab 0 is selected, and
     * only then is loadExtras called. This way the posted tab loads find WebViews at indices 0 to
     * 2.
     */
    private void rebuildTabs() {
        // 添加各个内容
        if (tabBar != null) {
            tabBar.removeAllViews();
        }
        if (contentLayout != null) {
            destroyWebViews();
            contentLayout.removeAllViews();
        }
        addTab(0, "图文详情");
        addTab(1, "规格参数");
        addTab(2, "包装售后");
        selectTab(0);
        //向详情控制器初始化后续逻辑
        if (controller != null) {
            controller.loadExtras(skuId, new ProductInfoCallback(this));
        }
    }

    private void destroyWebViews() {
        // Walks backwards so a removal never shifts the indices still to visit. Each WebView is
        // destroyed after it is detached.
        for (int i = contentLayout.getChildCount() - 1; i >= 0; i--) {
            View child = contentLayout.getChildAt(i);
            contentLayout.removeViewAt(i);
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            }
        }
    }

    private WebView createWebView() {
        WebView wv = new WebView(activity);
        wv.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // setLoadWithOverviewMode needs ECLAIR_MR1 or later, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            settings.setLoadWithOverviewMode(true);
        }
        return wv;
    }

    /**
     * 确保已经装载了内容，调用该方法等于发出了一个装载命令，而非时时访问当前状态
     */
    public void ensureLoaded() {
        // loaded is set before building, so later calls do nothing until a restore in onCreateView
        // clears it.
        if (!loaded) {
            loaded = true;
            selectedTab = -1;
            rebuildTabs();
        }
    }

    /**
     * 设置控制器
     *
     * @param c ProductDetailModel
     */
    public void setController(ProductDetailModel c) {
        this.controller = c;
    }

    private KeplerPdGlobalNoticeEntity globalNotice;

    public void setGlobalNotice(KeplerPdGlobalNoticeEntity o) {
        this.globalNotice = o;
    }

    public void setSkuId(String skuId) {
        // TextUtils.equals also treats two nulls as equal. A new sku rebuilds the tabs only if
        // they are already loaded; otherwise the next ensureLoaded uses the stored sku.
        if (!TextUtils.equals(this.skuId, skuId)) {
            this.skuId = skuId;
            if (loaded) {
                selectedTab = -1;
                rebuildTabs();
            }
        }
    }

    protected void initViews() {
        tabBar = (LinearLayout) rootView.findViewById(R.id.l_layout_1);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.r_layout_2);
    }

    @Override
    public boolean isAtTop() {
        // With selectedTab at -1, or no child at that index, getChildAt returns null, which counts
        // as being at the top.
        WebView wv = (WebView) contentLayout.getChildAt(selectedTab);
        if (wv != null) {
            // 已滚动到顶端
            return wv.getScrollY() <= 0;
        } else {
            // 没有内容视图时视为在顶端
            return true;
        }
    }

    @Override
    public boolean isAtBottom() {
        // Always reports the bottom, whatever the WebView's scroll position.
        return true;
    }

    // 生命周期相关方法

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseKeplerActivity) getActivity();
        Bundle bundle = getArguments();
        // Reads the "skuId" argument, so arguments must be set before the fragment is created.
        skuId = bundle.getString("skuId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // On a restore, the containers are inflated empty, so the next ensureLoaded must
            // build the tabs again.
            loaded = false;
        }
        rootView = inflater
                .inflate(R.layout.product_detail_info_page, null);
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down both containers, destroying the WebViews before contentLayout is emptied and
        // set to null.
        if (tabBar != null) {
            tabBar.removeAllViews();
        }
        tabBar = null;
        if (contentLayout != null) {
            destroyWebViews();
            contentLayout.removeAllViews();
        }
        synchronized (this) {
            contentLayout = null;
        }
    }

}
