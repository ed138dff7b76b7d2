package com.jd.kepler.nativelib;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.volley.utils.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * The browser engine's part, which Robolectric's WebView lacks: fetches a page (from the
 * replacement server), keeps it in the history, tells the page's WebViewClient and runs the
 * script the page is given once loaded (JdView asks its local_obj for the page source).
 */
final class WebEngine {

    /** A link followed in the page: the client may take it over, else the page loads. */
    static void follow(WebView web, String url) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, url)) {
            load(web, url);
        }
    }

    /** Loads the url the view was last asked to load (or the given one) as a new page. */
    static void load(WebView web, String url) throws Exception {
        shadowOf(web).pushEntryToHistory(url);
        show(web, url);
    }

    /** Shows the page at url: the client hears of it, and the page's script runs. */
    static void show(WebView web, String url) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        String html = fetch(url);
        client.onPageFinished(web, url);
        Object local = shadowOf(web).getJavascriptInterface("local_obj");
        Method showSource = local.getClass().getMethod("showSource", String.class, String.class);
        showSource.invoke(local, url, html);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(UrlUtil.route(url)).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
