/*
 * Builds HttpGroup.RequestConfig objects for the cart service, one static method per operation;
 * nothing is sent here. Every builder formats its values into a URL under the same base with
 * callback=android, turns encryption off, sets a timeout of 1000 and attaches the caller's
 * listener. All but buildMergeRequest and buildVenderInfoRequest also set CartView as the response
 * class. Values go into the query string exactly as passed, so callers supply strings that are
 * already valid there.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.CartView;

public class CartRequests {

    /**
     * Only t is sent, e.g. uniqueId "abc" gives ".../merge?callback=android&t=abc", and no
     * response class is set.
     */
    public static HttpGroup.RequestConfig buildMergeRequest(String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/merge?callback=android&t=%s", "http://shop.example/cart", uniqueId));
        request.setEncrypted(false);
        // The unit of this timeout is defined by HttpGroup; every builder here uses the same 1000.
        request.setTimeout(1000);
        request.setListener(listener);
        return request;
    }

    /**
     * Removes the items in commlist with every other flag fixed; unlike buildRemoveByTypeRequest
     * it sends no t or g_ty.
     */
    public static HttpGroup.RequestConfig buildRemoveRequest(String commlistValue, String locationId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        // Fixed type=0, checked=0, reg=1, scene=1. E.g. commlist "c1" and locationId "1-72-2799"
        // give
        // ".../rmvcmdy?locationid=1-72-2799&callback=android&type=0&commlist=c1&checked=0&reg=1&scene=1".
        request.setUrl(String.format("%s/rmvcmdy?locationid=%s&callback=android&type=%s&commlist=%s&checked=%s&reg=%s&scene=%s",
                "http://shop.example/cart",
                locationId,
                "0",
                commlistValue,
                "0",
                "1",
                "1"));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Fetches the whole cart view, e.g. location "1-72-2799", uniqueId "abc", reg "1" and g_ty "0"
     * give ".../cartview?locationid=1-72-2799&callback=android&t=abc&reg=1&g_ty=0".
     */
    public static HttpGroup.RequestConfig buildCartViewRequest(String locationIdValue, String regValue, String scene, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/cartview?locationid=%s&callback=android&t=%s&reg=%s&g_ty=%s", "http://shop.example/cart", locationIdValue, uniqueId, regValue, gTypeValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Same cartview endpoint as buildCartViewRequest, limited to the items given in commlist.
     */
    public static HttpGroup.RequestConfig buildCartQueryRequest(String commlistValue, String locationIdValue, String scene, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        // Differs from the full view by adding commlist and leaving out reg.
        request.setUrl(String.format("%s/cartview?locationid=%s&callback=android&t=%s&g_ty=%s&commlist=%s", "http://shop.example/cart", locationIdValue, uniqueId, gTypeValue, commlistValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Unlike the other builders, only callback is in the URL; the remaining fields are added with
     * putParam, so how they are sent depends on HttpGroup.
     */
    public static HttpGroup.RequestConfig buildRemoveCommodityRequest(String locationIdValue, String commlistValue, String typeValue, String checkedValue, String gTypeValue, String regValue, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();

        request.setUrl(String.format("%s/rmvcmdy?&callback=android", "http://shop.example/cart"));
        // A fresh Math.random string on each call, such as "0.42", so two identical removals still
        // carry different r values.
        request.putParam("r", CartUtils.randomNumber());
        // sid and unpl are always sent as empty strings.
        request.putParam("sid", "");
        request.putParam("commlist", commlistValue);
        request.putParam("type", typeValue);
        request.putParam("checked", checkedValue);
        request.putParam("unpl", "");
        request.putParam("locationid", locationIdValue);
        request.putParam("reg", regValue);
        request.putParam("g_ty", gTypeValue);

        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Changes item quantities: commlist, type and scene are passed through alongside location, t
     * and g_ty.
     */
    public static HttpGroup.RequestConfig buildModifyNumRequest(String locationIdValue, String commlistValue, String typeValue, String sceneValue, String regValue, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        // E.g. location "1-72-2799", uniqueId "abc", g_ty "0", type "2", commlist "c1" and scene
        // "1" give
        // ".../modifycmdynum?locationid=1-72-2799&callback=android&t=abc&g_ty=0&type=2&commlist=c1&scene=1".
        request.setUrl(String.format("%s/modifycmdynum?locationid=%s&callback=android&t=%s&g_ty=%s&type=%s&commlist=%s&scene=%s",
                "http://shop.example/cart",
                locationIdValue,
                uniqueId,
                gTypeValue,
                typeValue,
                commlistValue,
                sceneValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Like buildRemoveRequest but with caller-chosen type and checked, plus t, g_ty and reg.
     */
    public static HttpGroup.RequestConfig buildRemoveByTypeRequest(String locationIdValue, String commlistValue, String typeValue, String checkedValue, String unplValue, String gTypeValue, String uniqueId, String regValue, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/rmvcmdy?locationid=%s&callback=android&t=%s&g_ty=%s&type=%s&commlist=%s&checked=%s&reg=%s",
                "http://shop.example/cart",
                locationIdValue,
                uniqueId,
                gTypeValue,
                typeValue,
                commlistValue,
                checkedValue,
                regValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Adds the items in commlist; action and scene are sent as given, together with location, t,
     * g_ty, type and reg.
     */
    public static HttpGroup.RequestConfig buildAddRequest(String scene, String typeValue, String commlistValue, String actionValue, String locationIdValue, String unplValue, String gTypeValue, String uniqueId, String regValue, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        // The placeholders are positional, so the arguments below must stay in the same order;
        // swapping two strings silently sends each value under the other's name.
        request.setUrl(String.format("%s/addcmdy?locationid=%s&callback=android&t=%s&g_ty=%s&scene=%s&type=%s&commlist=%s&action=%s&reg=%s",
                "http://shop.example/cart",
                locationIdValue,
                uniqueId,
                gTypeValue,
                scene,
                typeValue,
                commlistValue,
                actionValue,
                regValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Fixed type=1, checked=0, reg=1 and no scene, e.g. commlist "c1" with location "1-72-2799"
     * gives
     * ".../rmvcmdy?locationid=1-72-2799&callback=android&type=1&commlist=c1&checked=0&reg=1".
     */
    public static HttpGroup.RequestConfig buildRemoveCheckedRequest(String commlistValue, String locationId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/rmvcmdy?locationid=%s&callback=android&type=%s&commlist=%s&checked=%s&reg=%s",
                "http://shop.example/cart",
                locationId,
                "1",
                commlistValue,
                "0",
                "1"));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Requests vendor information for vid; like the merge request it sets no response class.
     */
    public static HttpGroup.RequestConfig buildVenderInfoRequest(String vidValue, String locationIdValue, String regValue, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/getveninfos?locationid=%s&callback=android&t=%s&g_ty=%s&vid=%s", "http://shop.example/cart", locationIdValue, uniqueId, gTypeValue, vidValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        return request;
    }

    /**
     * buildCheckRequest and buildUncheckRequest take the same arguments and differ only in the
     * checkcmdy or uncheckcmdy path; all is sent as given.
     */
    public static HttpGroup.RequestConfig buildCheckRequest(String locationIdValue, String commlistValue, String typeValue, String allValue, String unplValue, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        // E.g. type "1", commlist "c1" and all "0" end the URL with "&type=1&commlist=c1&all=0".
        request.setUrl(String.format("%s/checkcmdy?locationid=%s&callback=android&t=%s&g_ty=%s&type=%s&commlist=%s&all=%s",
                "http://shop.example/cart",
                locationIdValue,
                uniqueId,
                gTypeValue,
                typeValue,
                commlistValue,
                allValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Delegates to buildRemoveCommodityRequest, so it targets rmvcmdy with type 5, checked 0,
     * empty g_ty and reg 1, plus the random r and empty sid and unpl.
     */
    public static HttpGroup.RequestConfig buildDefaultAddRequest(String commlistValue, String locationId, HttpGroup.Listener listener) {

        return buildRemoveCommodityRequest(locationId, commlistValue, "5", "0", "", "1", listener);
    }

    public static HttpGroup.RequestConfig buildUncheckRequest(String locationIdValue, String commlistValue, String typeValue, String allValue, String unplValue, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/uncheckcmdy?locationid=%s&callback=android&t=%s&g_ty=%s&type=%s&commlist=%s&all=%s",
                "http://shop.example/cart",
                locationIdValue,
                uniqueId,
                gTypeValue,
                typeValue,
                commlistValue,
                allValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }

    /**
     * Changes the promotion choice through modifycmdypromo; checked is sent with type and
     * commlist.
     */
    public static HttpGroup.RequestConfig buildModifyPromoRequest(String locationIdValue, String commlistValue, String typeValue, String checkedValue, String unplValue, String gTypeValue, String uniqueId, HttpGroup.Listener listener) {

        final HttpGroup.RequestConfig request = new HttpGroup.RequestConfig();
        request.setUrl(String.format("%s/modifycmdypromo?locationid=%s&callback=android&t=%s&g_ty=%s&type=%s&commlist=%s&checked=%s",
                "http://shop.example/cart",
                locationIdValue,
                uniqueId,
                gTypeValue,
                typeValue,
                commlistValue,
                checkedValue));
        request.setEncrypted(false);
        request.setTimeout(1000);
        request.setListener(listener);
        request.setResponseClass(CartView.class);
        return request;
    }
}
