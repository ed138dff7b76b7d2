/*
 * Runnable that passes a stored HTTP response to its CartContextHost's handleResponse. It does so
 * only if the host's paused flag is false at the moment it runs; otherwise the response is
 * dropped.
 */
package com.jd.kepler.nativelib.module.shoppingcart.util;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

class ResponseDeliveryTask
    implements Runnable
{

    @Override
    public void run()
    {
        if(!owner.paused)
            owner.handleResponse(response);
    }

    final CartContextHost owner;
    final HttpGroup.HttpResponse response;

    ResponseDeliveryTask(CartContextHost cartcontexthost, HttpGroup.HttpResponse httpresponse)
    {
        owner = cartcontexthost;
        response = httpresponse;
    }
}
