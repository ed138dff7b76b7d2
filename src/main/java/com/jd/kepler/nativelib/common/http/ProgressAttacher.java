/*
 * Attaches a progress widget to a request, but only when the priority is 1, the method is 0 and
 * the load state has a page host.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * 为请求附加进度控件。
 */
public class ProgressAttacher {

    /**
     * 为请求附加进度控件。
     *
     * @param state   状态。
     * @param request 请求配置。
     */
    public static void attachProgress(HttpGroup.LoadState state, HttpGroup.RequestConfig request) {
        KeplerPageHost listener = state.getListener();
        if (1 == request.getPriority() && request.getMethod() == 0 && listener != null) {
            ProgressWidget widget = new ProgressWidget(request, listener);
            // A widget that has no holder yet is attached to the state's container. In every case
            // it is then set as the request's listener.
            if (widget.getHolder() == null) {
                widget.attachTo(state.getContainer());
            }
            request.setListener(widget);
        }
    }

}
