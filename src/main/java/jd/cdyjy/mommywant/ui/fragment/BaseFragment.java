/*
 * Gives fragments a common lifecycle frame built around hooks that subclasses override. It
 * measures the time from onCreate to the first onStart and reports it through LogReporter when a
 * subclass enables timing. onViewCreated calls onSetupViews, and onDestroyView calls releaseViews.
 * Each visibility-hint change calls onBecomeVisible, which runs loadData and then
 * onDataLoadedReady, or calls onBecomeInvisible.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.ui.view.log.LogReporter;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the onCreate timestamp, then briefly the elapsed duration, and is set to 0 once
     * reported.
     */
    private long startTimeMillis = 0;
    protected boolean isVisibleToUser;

    protected boolean isTimingEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = SystemClock.elapsedRealtime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logLifecycle("onCreateView", "enter");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void loadData() {
        onDataLoadedReady();
    }

    protected void onDataLoadedReady() {
    }

    protected void onSetupViews() {
    }


    protected String getPageId() {
        return "";
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onStart() {
        logLifecycle("onStart", "enter");
        super.onStart();
        // A non-zero value marks the first onStart after onCreate. For example, onCreate at 1000
        // ms and onStart at 1250 ms reports 250. The field is cleared even when timing is
        // disabled, so later starts never report.
        if (startTimeMillis > 0) {
            if (isTimingEnabled()) {
                startTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                LogReporter.reportPageView(getPageName(), getPageId(), startTimeMillis);
            }
            startTimeMillis = 0;
        }
    }

    @Override
    public void onStop() {
        logLifecycle("onStop", "enter");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        logLifecycle("onDestroyView", "enter");
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logLifecycle("onViewCreated", "enter");
        super.onViewCreated(view, savedInstanceState);
        onSetupViews();
    }


    /**
     * 导致 Fragment 从不可见状态切换到可见状态 或者 从可见状态切换到不可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logLifecycle("setUserVisibleHint", "isVisibleToUser:" + isVisibleToUser);
        // The flag is read back from getUserVisibleHint. Every call with true triggers
        // onBecomeVisible, and so loadData, even if the fragment was already visible.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onBecomeVisible();
        } else {
            this.isVisibleToUser = false;
            onBecomeInvisible();
        }
    }

    public void releaseViews() {
    }

    public void onBecomeVisible() {
        loadData();
    }

    public void onBecomeInvisible() {
    }

    private void logLifecycle(String method, String from) {
    }
}
