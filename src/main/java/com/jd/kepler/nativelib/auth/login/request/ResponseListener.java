/*
 * Callback through which a finished HttpRequest hands its Response to the caller.
 */
package com.jd.kepler.nativelib.auth.login.request;

public interface ResponseListener {
    public void onResponse(final Response response);
}
