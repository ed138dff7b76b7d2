package jd.cdyjy.mommywant;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.volley.utils.UrlUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's browser engine, which Robolectric's WebView lacks: a page the app asks for
 * (loadUrl, reload, back) loads once the current work is done, from the replacement server (a host
 * it does not stand in for is not found, as on a device without that host). The page's clients
 * hear of it and of its title; the SDK's page script hands the page source to its local_obj.
 * Scripts (javascript: URLs) are not run.
 */
@Implements(WebView.class)
public class ShadowWebEngine extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    @RealObject
    private WebView web;
    private String html;
    /** The scripts (javascript: URLs) the app handed the page, in order; they do not run. */
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            scripts.add(url);
            return;
        }
        super.loadUrl(url, headers);
        new Handler(Looper.getMainLooper()).post(() -> {
            pushEntryToHistory(url);
            show(url);
        });
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        new Handler(Looper.getMainLooper()).post(() -> show(getUrl()));
    }

    @Implementation
    @Override
    protected void goBack() {
        if (canGoBack()) {
            super.goBack();
            new Handler(Looper.getMainLooper()).post(() -> show(getUrl()));
        }
    }

    /** As on a device, the page shown stays in the history. */
    @Implementation
    @Override
    protected void clearHistory() {
        String current = getUrl();
        super.clearHistory();
        if (current != null) {
            pushEntryToHistory(current);
        }
    }

    /** The page shown as "title | text" (tags stripped), or null before a page has loaded. */
    public String page() {
        if (html == null) {
            return null;
        }
        String text = html.replaceAll("(?s)<(head|script)\\b.*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return title("") + " | " + text;
    }

    /** The page's title, or the fallback when it has none. */
    private String title(String fallback) {
        Matcher title = TITLE.matcher(html);
        return title.find() ? title.group(1) : fallback;
    }

    private void show(String url) {
        WebViewClient client = getWebViewClient() == null ? new WebViewClient() : getWebViewClient();
        WebChromeClient chrome = getWebChromeClient() == null ? new WebChromeClient() : getWebChromeClient();
        client.onPageStarted(web, url, null);
        try {
            html = fetch(url);
        } catch (IOException e) {
            html = "";
            client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, String.valueOf(e), url);
        }
        chrome.onProgressChanged(web, 100);
        chrome.onReceivedTitle(web, title(url));
        client.onPageFinished(web, url);
        Object local = getJavascriptInterface("local_obj");
        if (local != null) {
            try {
                local.getClass().getMethod("showSource", String.class, String.class).invoke(local, url, html);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The page, with the cookies the device keeps for it; redirects are followed. */
    private static String fetch(String url) throws IOException {
        String server = System.getProperty("mommywant.server");
        for (int hop = 0; hop < 5; hop++) {
            String routed = UrlUtil.route(url);
            if (server == null || !routed.startsWith(server + "/")) {
                throw new UnknownHostException(url);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(routed).openConnection();
            connection.setInstanceFollowRedirects(false);
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (connection.getResponseCode() / 100 == 3) {
                url = connection.getHeaderField("Location");
                continue;
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        }
        throw new IOException("too many redirects: " + url);
    }
}
