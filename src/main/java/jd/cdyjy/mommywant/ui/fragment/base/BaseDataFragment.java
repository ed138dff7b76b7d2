/*
 * Base fragment that runs one main request per screen and reflects its progress in a multi-state
 * view: content 0, error 1, empty 2, loading 3 and idle 4. onCreate passes the arguments and then
 * the activity intent to hooks. onCreateView nests the content layout inside the state layout, and
 * onViewCreated calls initViews and then loadInitialData. That load either starts at once
 * (auto-load) or waits for onDataLoadedReady once the page is visible. Requests are cached per id
 * and created lazily by createRequest. onSuccess and onFailure route the main id from getRequestId
 * to onDataLoaded or onDataError, and other ids to the onOther hooks. The flags dataLoaded,
 * loading and viewCreated are shared by these paths to stop duplicate loads, and pendingTasks
 * holds visibility callbacks deferred until start or visibility.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingdong.jdma.minterface.ClickInterfaceParam;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.PagedRequest;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.ui.view.MultiStateView;
import jd.cdyjy.mommywant.ui.view.log.LogCallback;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public class BaseDataFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener, ResponseListener, ClickListenerProvider, LogCallback {
    /**
     * Set in onCreateView when the state layout root is a MultiStateView, or otherwise by id
     * lookup in initViews; while it is null, every state change is silently ignored.
     */
    private MultiStateView stateView;

    /**
     * Deferred callbacks keyed by id. notifyVisible always uses key 1001, so a newer callback
     * replaces an older one. They are run and cleared in onStart or onDataLoadedReady, depending
     * on pendingOnStart, and discarded in onStop.
     */
    private SparseArray<Runnable> pendingTasks = new SparseArray<>();

    /**
     * Requests cached by request id, so repeated loads reuse the same request object and whatever
     * paging state it holds.
     */
    private SparseArray<BaseRequest> requests = new SparseArray<>(2);
    private final String className = getClass().getName();

    /**
     * True runs pendingTasks in onStart and false runs them in onDataLoadedReady;
     * BaseViewPagerPageFragment.newInstance sets it to false and also ties isAutoLoad to it.
     */
    protected boolean pendingOnStart = true;

    /**
     * 是否自动加载数据，非自动加载时在页面可见后才加载数据
     */
    public boolean isAutoLoad() {
        return true;
    }

    /**
     * 是否需要加载数据，默认返回true
     */
    public boolean isLoadable() {
        return true;

    }

    /**
     * 是否允许显示多状态视图
     */
    public boolean isStateEnabled() {
        return true;
    }

    /**
     * Decides whether onDataError switches to the error view; list subclasses return false while
     * items are already on screen, so the list stays visible.
     */
    protected boolean isEmptyResult() {
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDataLoadedReady() {
        if (isLoadable()) {
            if (!isAutoLoad() && !dataLoaded && viewCreated) {
                dataLoaded = true;

                showLoading();
                loadRequest(getRequestId(), true);
            }
        }

        if (!pendingOnStart) {
            LifecycleUtil.runAndClearRunnables(pendingTasks);
        }
    }

    @Override
    public void onBecomeInvisible() {
        super.onBecomeInvisible();
    }

    /**
     * True once the main request has been started; cleared on error, on a detached response, and
     * by resetLoaded or resetLoadState, which lets the next visibility or view creation load
     * again.
     */
    private boolean dataLoaded = false;
    /**
     * True only between the end of onViewCreated and onDestroyView.
     */
    private boolean viewCreated = false;
    /**
     * Set only by reload and cleared when a main response arrives, so reload ignores taps while a
     * request is in flight.
     */
    private boolean loading = false;
    /**
     * Last state applied to the state view, or -1 before any; loadInitialData reapplies it when
     * the view is recreated with data already loaded.
     */
    private int viewState = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreated = false;
        dataLoaded = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            handleArguments(bundle);
        }

        // Hooks run in a fixed order: arguments first, then the hosting activity's intent, so
        // getActivity() must be non-null here.
        Intent intent = getActivity().getIntent();
        handleIntent(intent);
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero state layout makes the content layout the root, and no state view is created
        // here; otherwise the content is inflated into the state root and fills it.
        int stateLayout = getStateLayout();
        final ViewGroup rootView;
        if (stateLayout == 0) {
            rootView = (ViewGroup) inflater.inflate(getContentLayout(), container, false);

        } else {
            rootView = (ViewGroup) inflater.inflate(stateLayout, container, false);
            if (rootView instanceof MultiStateView) {
                stateView = (MultiStateView) rootView;
            }
            View contentView = inflater.inflate(this.getContentLayout(), rootView, false);
            rootView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // onViewInflated is only called on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (rootView != null) {
                onViewInflated(rootView);
            }
        }

        return rootView;
    }

    protected void onViewInflated(View v) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadInitialData();
        // Set after the initial load decision, so onDataLoadedReady cannot start a second lazy
        // load while the view is still being set up.
        viewCreated = true;
    }

    protected void initViews(View view) {
        if (stateView == null) {
            stateView = (MultiStateView) view.findViewById(R.id.stateView);
        }
        if (stateView != null) {
            // The reload buttons inside the error (1) and empty (2) state views call onClick,
            // which handleClick routes to reload().
            ViewUtil.setClickListenerOnChild(stateView.getStateView(1), R.id.reload, this);
            ViewUtil.setClickListenerOnChild(stateView.getStateView(2), R.id.reload, this);
        }
    }

    /**
     * 加载初始数据
     */
    protected void loadInitialData() {
        // First pass decides the visible state and whether to request. For example, with auto-load
        // off and the page not visible, the idle view is shown and nothing is sent until
        // onDataLoadedReady. On view recreation after a load, only the saved state is restored.
        if (!dataLoaded) {
            // 显示加载框
            if (isStateEnabled()) {
                if (isAutoLoad()) {
                    showLoading();
                } else {
                    if (getUserVisibleHint()) {
                        showLoading();
                    } else {
                        showIdle();
                    }
                }
            }

            // 启动立即加载的，或者初始化为可见的都直接请求数据
            if (isAutoLoad()) {
                if (isLoadable()) {
                    dataLoaded = true;

                    loadRequest(getRequestId(), true);
                }
            } else {
                if (getUserVisibleHint() && isLoadable()) {
                    Log.e("myTag", this.hashCode() + "   --- initData:  -- " + getTag());
                    dataLoaded = true;
                    loadRequest(getRequestId(), true);
                }
            }
        } else {
            if (viewState != -1) {
                setViewState(viewState);
            }
        }
    }

    protected void handleIntent(Intent intent) {

    }

    protected void handleArguments(Bundle bundle) {

    }

    public boolean isFragmentDetached() {
        return isDetached();
    }

    protected void showContent() {
        setViewState(0);
    }

    protected void showError() {
        setViewState(1);
    }

    protected void showEmpty() {
        setViewState(2);
    }

    protected void showLoading() {
        setViewState(3);
    }

    protected void showIdle() {
        setViewState(4);
    }


    protected final boolean isLoading() {
        return loading;
    }


    protected void reload() {
        if (!loading) {
            // This is the only place loading becomes true; onDataLoaded, onDataError or a detached
            // response clear it again.
            loading = true;
            // 显示加载视图
            showLoading();
            dataLoaded = true;
            loadRequest(getRequestId(), true);
        }
    }

    protected final void resetLoaded() {
        dataLoaded = false;
    }

    public void setViewState(int viewState) {
        if (stateView != null) {
            // The state is remembered only when a state view exists, so viewState stays -1 on
            // fragments without one.
            this.viewState = viewState;
            stateView.setViewState(viewState);
        }
    }

    public void setStateMessage(int viewState, @DrawableRes int iconRes, @StringRes int messageRes) {
        if (stateView != null) {
            this.viewState = viewState;
            stateView.setStateMessage(viewState, iconRes, messageRes);
        }
    }

    public int getStateLayout() {
        return R.layout.widget_stateview;
    }

    public int getContentLayout() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // handleClick gets the view id and its R.id.tag value first; clicks it does not handle
        // fall through to the host activity when that activity is itself a click listener.
        if (!handleClick(v.getId(), v.getTag(R.id.tag), v)) {
            if (getActivity() instanceof View.OnClickListener) {
                ((View.OnClickListener) getActivity()).onClick(v);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!handleLongClick(v.getId(), v.getTag(R.id.tag), v)) {
            if (getActivity() instanceof View.OnLongClickListener) {
                ((View.OnLongClickListener) getActivity()).onLongClick(v);
            }
        }

        // The long click is always consumed, even when neither this fragment nor the activity
        // handled it.
        return true;
    }

    public boolean isLongClickEnabled() {
        return false;
    }

    /**
     * Only R.id.reload is handled here; subclasses override this and call super for ids they do
     * not handle.
     */
    public boolean handleClick(int vid, Object tag, View v) {
        boolean handleresult = false;
        switch (vid) {
            case R.id.reload:
                handleresult = true;
                reload();
                break;
            default:
                break;
        }

        return handleresult;
    }

    public boolean handleLongClick(int vid, Object tag, View v) {
        return false;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    /**
     * 加载数据请求
     * 先调用{@link #obtainRequest} 获取数据请求（没有时由{@link #createRequest}创建），
     * 再调用 {@link #prepareRequest} 准备请求，若 {@link #parseResponse} 已有结果则直接回调，否则发送请求
     * @param requestId 请求ID
     * @param isRefresh 是否刷新
     */
    protected final void loadRequest(final int requestId, final boolean isRefresh) {
        if (requests == null) {
            return;
        }
        // A cached request wins; otherwise obtainRequest asks createRequest and caches the result.
        // When createRequest returns null, as the default does, nothing is sent and the next call
        // asks createRequest again.
        BaseRequest request = requests.get(requestId);
        if (request == null) {
            request = obtainRequest(requestId);
            requests.put(requestId, request);
        }
        if (request == null) {
            return;
        }
        // Paged requests receive the isRefresh flag through setLoadMore before the cached-result
        // check, so both paths see a prepared request.
        prepareRequest(requestId, isRefresh, request);
        if (request == null) {
            return;
        }
        // A non-null parsed result skips the network. It is posted with zero delay so onSuccess
        // runs after loadRequest returns, and it is dropped if the fragment has detached by then.
        final EntityBase entityObject = parseResponse(requestId, request);
        if (entityObject != null) {
            ApplicationImpl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentDetached()) {
                        onSuccess(requestId, entityObject);
                    }
                }
            }, 0L);
            return;
        }

        request.send();
    }

    /**
     * Hook for serving a result without the network: a non-null entity here is delivered to
     * onSuccess instead of sending the request.
     */
    protected EntityBase parseResponse(final int requestId, BaseRequest request) {
        return null;
    }

    protected final BaseRequest obtainRequest(final int requestId) {
        BaseRequest request = requests.get(requestId);
        if (request == null) {
            request = createRequest(requestId);
            requests.put(requestId, request);
        }
        return request;
    }

    protected BaseRequest createRequest(int requestId) {
        return null;
    }

    protected void prepareRequest(int requestId, boolean isRefresh, BaseRequest request) {
        if (request instanceof PagedRequest) {
            ((PagedRequest) request).setLoadMore(isRefresh);
        }
    }

    /**
     * The default id -1 is the main request id that onSuccess and onFailure compare against to
     * choose the main or the "other" handlers.
     */
    public int getRequestId() {
        return -1;
    }

    @Override
    public void onSuccess(final int requestId, EntityBase entityObject) {
        // After detach, only the main request clears its flags, so a later attach loads again;
        // responses for other ids are dropped.
        if (isFragmentDetached()) {
            if (requestId == getRequestId()) {
                loading = false;
                dataLoaded = false;
            }
        } else {
            if (requestId == getRequestId()) {
                onDataLoaded(entityObject);
            } else {
                onOtherSuccess(requestId, entityObject);
            }
        }
    }

    @Override
    public void onFailure(final int requestId, EntityBase entityObject, Exception exp) {
        if (isFragmentDetached()) {
            if (requestId == getRequestId()) {
                loading = false;
                dataLoaded = false;
            }
        } else {
            if (requestId == getRequestId()) {
                onDataError(entityObject, exp);
            } else {
                onOtherError(requestId, entityObject, exp);
            }
        }
    }

    /**
     * Subclasses call super first so loading is cleared and content shown before they fill in
     * data.
     */
    protected void onDataLoaded(EntityBase entityObject) {
        loading = false;
        showContent();
    }

    protected void onDataError(EntityBase entityObject, Exception exp) {
        loading = false;
        // Clearing dataLoaded lets loadInitialData retry on a recreated view instead of only
        // restoring the error state.
        dataLoaded = false;
        if (isEmptyResult()) {
            showError();
        }
    }

    protected void onOtherSuccess(int requestId, EntityBase entityObject) {

    }

    protected void onOtherError(int requestId, EntityBase entityObject, Exception exp) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // With pendingOnStart true, callbacks queued by notifyVisible while the fragment was not
        // visible run here.
        if (pendingOnStart) {
            LifecycleUtil.runAndClearRunnables(pendingTasks);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Callbacks still queued when the fragment stops are lost rather than run on the next
        // start.
        pendingTasks.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public String getEventId(View v) {
        // Logging defaults: no event id or parameters, and fixed page names; subclasses override
        // them to report clicks.
        return null;
    }

    @Override
    public String getPageName(View v) {
        return "default";
    }

    @Override
    public String getNextPageName(View v) {
        return "next";
    }

    @Override
    public String getEventParam(View v) {
        return null;
    }

    @Override
    public void onLogClick(View v, ClickInterfaceParam clickparam) {

    }

    /**
     * Lets the next load decision start fresh; list subclasses also clear their items here.
     */
    protected void resetLoadState() {
        dataLoaded = false;
        loading = false;
    }

    protected void onDisplayed(final boolean isVisibleToUser) {

    }

    /**
     * With pendingOnStart true, onDisplayed runs now if isVisible(), otherwise it waits for
     * onStart; with it false, getUserVisibleHint decides and the wait lasts until
     * onDataLoadedReady. Two calls while hidden keep only the last, since both use key 1001. A
     * detached fragment resets its load state instead.
     */
    public void notifyVisible(final boolean isVisibleToUser) {
        if (isFragmentDetached()) {
            resetLoadState();
        } else {
            if (pendingOnStart) {
                if (isVisible()) {
                    onDisplayed(isVisibleToUser);
                } else {
                    pendingTasks.put(1001, new Runnable() {
                        @Override
                        public void run() {
                            onDisplayed(isVisibleToUser);
                        }
                    });
                }
            } else {
                if (getUserVisibleHint()) {
                    onDisplayed(isVisibleToUser);
                } else {
                    pendingTasks.put(1001, new Runnable() {
                        @Override
                        public void run() {
                            onDisplayed(isVisibleToUser);
                        }
                    });
                }
            }
        }
    }
}
