/*
 * Helpers for web pages: a dialog that answers a page's geolocation request, builders for
 * javascript: URLs that remove or hide page elements, and a mapping of product-page links to
 * in-app jump URLs. The scripts wrap their work in the page's $ function, so they need a page that
 * defines it. resolveProductLink tries the fixed product-link forms and the app-scheme prefixes
 * first, and passes anything else to UrlMatcherRegistry.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;

import jd.cdyjy.mommywant.custome_component.ConfirmDialog;
import jd.cdyjy.mommywant.ui.coupon.UrlMatcherRegistry;

public class WebUtil {
    /**
     * A page asks for the location: the user allows or refuses it for that origin, once.
     */
    public static void askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The origin is prefixed to a location-request message. The third invoke argument, false,
        // means the choice is not retained, so the page asks again the next time.
        new ConfirmDialog.Builder(context).setMessage(origin + " 请求获取您的位置").setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, true, false);
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, false, false);
            }
        }).show();
    }

    public static String buildRemoveElementScript(String element_id){
        final String REMOVE_ID_SCRIPT_FORMAT = "javascript: $(function() { var div = document.getElementById(\"%s\"); div.parentNode.removeChild(div);});";
        // The id is inserted into a double-quoted JavaScript string without escaping, so a quote
        // in element_id changes the script.
        return String.format(REMOVE_ID_SCRIPT_FORMAT, element_id);
    }

    public static String buildHideTagScript(String tag_name){
        final String HIDE_ELEMENT_SCRIPT_FORMAT =
                "javascript: $(function() { " +
                        "var header = document.getElementsByTagName(\"%s\")[0];" +
                        "    if(header){" +
                        "        header.style.display='none';" +
                        "    }" +
                        "});";
        // Only the first element with that tag name is hidden, and only when one exists.
        return String.format(HIDE_ELEMENT_SCRIPT_FORMAT, tag_name);
    }
    public static String buildHideElementsScript(String selector) {
        final String HIDE_ELEMENTS_SCRIPT_FORMAT =
                "javascript: $(function() {" +
                        "var eles = document.querySelectorAll(\"%s\");" +
                        "    for(var i=0; i<eles.length; i++) if(eles[i]) eles[i].style.display=\"none\";" +
                        "});";
        // The selector goes straight into querySelectorAll, so any CSS selector list works; for
        // example, ".banner" hides every element with that class.
        return String.format(HIDE_ELEMENTS_SCRIPT_FORMAT, selector);
    }

    public static String resolveProductLink(String template) {
        String url = "";
        if(!TextUtils.isEmpty(template)) {
            String prefix = "http://item.m.shop.example/product/";
            String suffix = ".html";
            // For the product-page prefix, the text between the prefix and the first ".html" is
            // taken as the sku. For example, the prefix followed by "12345.html" yields sku
            // "12345", which is passed to DiscoverEntityUtils.buildSkuJumpUrl.
            if(template.startsWith(prefix)) {
                int last_index = template.indexOf(suffix);
                int first_index = prefix.length();
                // This skips links without ".html", where indexOf returns -1, and links with an
                // empty sku.
                if(last_index > first_index) {
                    String sku = template.substring(first_index, last_index);
                    url = DiscoverEntityUtils.buildSkuJumpUrl(sku);
                }
            }

            prefix = "https://item.m.shop.example/product/";
            // The same extraction is repeated for the https form of the prefix.
            if(template.startsWith(prefix)) {
                int last_index = template.indexOf(suffix);
                int first_index = prefix.length();
                if(last_index > first_index) {
                    String sku = template.substring(first_index, last_index);
                    url = DiscoverEntityUtils.buildSkuJumpUrl(sku);
                }
            }
            // App-scheme links override any earlier result. The first prefix passes through
            // unchanged, and the second is rewritten to the first.
            if(template.startsWith("openapp.jdbb")) {
                url = template;
            }
            if(template.startsWith("openapp.jdmobile")) {
                url = template.replace("openapp.jdmobile", "openapp.jdbb");
            }

            // The registry is consulted only when nothing above matched; a null or empty template
            // returns "".
            if(TextUtils.isEmpty(url)) {
                url = UrlMatcherRegistry.getInstance().resolveUrl(template);
            }
        }
        return url;
    }

    public static boolean isAppScheme(String url) {
        // url must be non-null.
        return url.startsWith("openapp.jdbb") || url.startsWith("openapp.jdmobile");
    }

    public static boolean isHttpUrl(String url) {
        // Any string beginning with "http" counts, including https; url must be non-null.
        return url.startsWith("http") || url.startsWith("https");
    }
}
