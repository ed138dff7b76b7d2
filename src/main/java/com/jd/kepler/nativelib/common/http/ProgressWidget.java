/*
 * Wraps one request's end, error, prepare and cancel listeners: the constructor copies the
 * originals out of the RequestConfig, and onEnd, onError and onCancel each detach the overlay
 * first, then forward to the saved listener. A static WeakHashMap keyed by page host keeps one
 * Holder per page. A widget built while a holder exists joins it by raising users, while attachTo
 * makes a new holder with one user and posts the tasks that add the view and the progress bar.
 * detach acts once per widget, and the last user out removes the holder from the map and posts
 * removal of the overlay.
 */
package com.jd.kepler.nativelib.common.http;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 请求期间在页面上盖一层加载进度，并挡住触摸。请求原有的回调先保存下来，进度移除后再转给它们。
 */
class ProgressWidget implements HttpGroup.HttpEndListener, HttpGroup.ErrorListener,
        HttpGroup.PrepareListener, HttpGroup.CancelListener {

    /** 每个页面共用一个进度层 */
    private static final Map<KeplerPageHost, Holder> HOLDERS = new WeakHashMap<KeplerPageHost, Holder>();

    /**
     * 进度层的数据：容器、进度条或文字、是否挡触摸，以及正在使用它的请求数
     */
    class Holder {
        ViewGroup container;
        ViewGroup parent;
        View progressBar;
        TextView textView;
        boolean flag = true;
        /**
         * Set to the most recent widget that created or joined this holder.
         */
        ProgressWidget owner;
        KeplerPageHost listener;
        /**
         * Number of widgets sharing this overlay; the overlay is removed only when it falls to
         * zero.
         */
        int users;

        TextView createTextView() {
            TextView tv = new TextView(ApplicationProxy.getApplication());
            tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return tv;
        }
    }

    private final HttpGroup.RequestConfig request;
    private final KeplerPageHost host;
    private final HttpGroup.HttpEndListener endListener;
    private final HttpGroup.ErrorListener errorListener;
    private final HttpGroup.PrepareListener prepareListener;
    private final HttpGroup.CancelListener cancelListener;
    private Holder holder;
    private boolean finished;

    ProgressWidget(HttpGroup.RequestConfig request, KeplerPageHost host) {
        this.request = request;
        this.host = host;
        this.endListener = request.getEndListener();
        this.errorListener = request.getErrorListener();
        this.prepareListener = request.getProgressListener();
        this.cancelListener = request.getCancelListener();
        // Joining happens only here: if a first widget has attached (users 1) and a second is then
        // built for the same page, users becomes 2 and the overlay stays until both have ended.
        // With no holder yet, holder stays null until attachTo.
        synchronized (HOLDERS) {
            holder = HOLDERS.get(host);
            if (holder != null) {
                holder.users++;
                holder.owner = this;
            }
        }
    }

    Holder getHolder() {
        return holder;
    }

    /**
     * 在 container（为空时用页面的内容区）上加进度层
     */
    void attachTo(ViewGroup container) {
        Activity activity = host.getActivity();
        if (container == null && activity != null) {
            // android.R.id.content is the activity's content frame, so by default the overlay
            // covers the page's whole content area.
            container = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        if (container == null) {
            return;
        }
        Holder h = new Holder();
        h.owner = this;
        h.listener = host;
        h.parent = container;
        h.container = new FrameLayout(container.getContext());
        // Touches on the overlay go to a TouchBlocker that is given this holder.
        h.container.setOnTouchListener(new TouchBlocker(h));
        h.users = 1;
        synchronized (HOLDERS) {
            HOLDERS.put(host, h);
        }
        holder = h;
        // Adding the overlay and showing its progress bar are posted to the host as two separate
        // tasks, in that order.
        host.postSafely(new AddViewTask(h, h.container, container));
        host.postSafely(new ProgressBarTask(h));
    }

    /**
     * 请求未结束时挡住触摸
     */
    boolean shouldBlock() {
        return !finished;
    }

    private void detach() {
        // The finished flag lets detach act only once, so an end followed by a cancel on the same
        // request lowers users only once.
        if (finished) {
            return;
        }
        finished = true;
        Holder h = holder;
        if (h == null) {
            return;
        }
        boolean last;
        synchronized (HOLDERS) {
            h.users--;
            last = h.users <= 0;
            // The entry is removed only if it still points at this holder, so a newer holder that
            // attachTo stored for the same page is left in place.
            if (last && HOLDERS.get(host) == h) {
                HOLDERS.remove(host);
            }
        }
        if (last && h.parent != null) {
            host.postSafely(new RemoveViewTask(h, h.parent, h.container));
        }
    }

    @Override
    public void onPrepare() {
        // Prepare leaves the overlay alone and only forwards to the original listener.
        if (prepareListener != null) {
            prepareListener.onPrepare();
        }
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // Detach runs before forwarding, so removal of the overlay has already been posted when
        // the caller's listener runs.
        detach();
        if (endListener != null) {
            endListener.onEnd(response);
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        detach();
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    @Override
    public void onCancel() {
        detach();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
