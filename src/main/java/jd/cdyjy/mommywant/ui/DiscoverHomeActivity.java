/*
 * Shows the discover home screen as a view pager whose tabs come from a discover config loaded
 * through CacheManager. Once the state view is set up, onRetry starts the cache load with this
 * activity as the CacheListener. A successful load passes the entity to applyConfig; a failed load
 * passes null. applyConfig either shows the error state or picks the tab layout mode and loads the
 * tabs. The toolbar's extra button opens the Kepler view, asking the user to log in first if there
 * is no A2 token, and the login result is matched by request code 10000.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.KeplerApi;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverConfig;
import jd.cdyjy.mommywant.ui.adapter.base.ViewPagerPageTab;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;
import jd.cdyjy.mommywant.ui.view.MultiStateView;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextHelper;
import jd.cdyjy.mommywant.util.cache.CacheManager;

public class DiscoverHomeActivity extends BaseViewPagerActivity implements CacheManager.CacheListener {

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_traditon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.decor_home_discover;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_discover_home;
    }

    @Override
    protected int getTabLayoutRes() {
        return R.layout.widget_tab_discover;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // The extra goes onto the incoming intent only after the base class has parsed it, and
        // only when an intent exists.
        if (intent != null) {
            intent.putExtra("t_r_drawable", R.drawable.icon_shopping_cart);
        }
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    /**
     * Back finishes the activity only when ActivityNavigator.goToDesktop(this) returns false; the
     * call is made on every check.
     */
    @Override
    protected boolean isFinishOnBackEnabled() {
        return !ActivityNavigator.goToDesktop(this);
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();
        // Each time the state view is set up, the config load starts through onRetry, so the first
        // tabs appear only after the cache callback.
        onRetry();
    }

    @Override
    public void onStateViewReady(MultiStateView stateView) {
        super.onStateViewReady(stateView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result counts: a cancelled login leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 10000 is the request code that onExtraButtonClick uses to start LoginActivity,
                // so this makes the same Kepler call the button would have made once the user is
                // logged in.
                case 10000:
                    KeplerApi.process(this, "{\"type\": \"5\"}");
                    break;
            }
        }
    }

    @Override
    protected boolean onExtraButtonClick(View v) {
        // An empty or null A2 token counts as logged out and sends the user to log in first; the
        // click is always reported as handled.
        if (TextUtils.isEmpty(ApplicationImpl.getLoginHelper().getA2())) {
            startActivityForResult(new Intent(this, LoginActivity.class), 10000);
        } else {
            KeplerApi.process(this, "{\"type\": \"5\"}");
        }
        return true;
    }


    /**
     * Shows the error state when data is not an EntityDiscoverConfig (including null from onError)
     * or when its tab list is empty. Otherwise it measures all tab titles together to choose
     * between evenly spread tabs and the base layout, then loads the tabs.
     */
    private void applyConfig(EntityBase data) {
        if (data instanceof EntityDiscoverConfig) {
            final List<ViewPagerPageTab> tabs = ((EntityDiscoverConfig) data).getVho();
            if (ListUtils.isEmpty(tabs)) {
                showErrorState();
            } else {
                final Paint tPaint = new Paint();
                tPaint.setTextSize(ApplicationImpl.getDimension(R.dimen.discover_tab_text_size));
                final StringBuilder builder = new StringBuilder();
                ListUtils.forEachIndexed(tabs, new IndexedAction<ViewPagerPageTab>() {
                    @Override
                    public void accept(ViewPagerPageTab tab, int index) {
                        final String textTitle = tab.mTitle.toString();
                        builder.append(textTitle);
                    }
                });
                final int size = tabs.size();
                final String allTitles = builder.toString();
                final float textWidth = tPaint.measureText(allTitles);
                // 标签总宽度不超过屏幕宽度时平均分布
                float totalWidth = textWidth + ApplicationImpl.getDimension(R.dimen.discover_tab_padding) + ApplicationImpl.getDimension(R.dimen.discover_tab_margin) * 2 + size * 2 * ApplicationImpl.getDimension(R.dimen.discover_tab_padding);
                // Example: 4 tabs with 200px of title text, padding 10 and margin 5 give 200 + 10
                // + 10 + 4*2*10 = 300; on a 320px screen that is within the width, so the tabs are
                // spread evenly.
                setTabsDistributeEvenly(totalWidth <= DeviceInfo.getScreenWidth());
                loadTabs(tabs);
                showContentState();
            }
        } else {
            showErrorState();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // getTab can return null for a position with no tab, and in that case no event is
        // reported.
        final ViewPagerPageTab tab = getTab(position);
        if (tab != null) {
            //埋点：发现-分类点击，参数为分类名称
            LogReporter.reportEvent(19, TextHelper.textOrEmpty(tab.getTitle()));
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The cache load is posted as a Runnable with zero delay instead of being called inline,
        // so it starts after the current retry or setup call returns.
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().load(DiscoverHomeActivity.this);
            }
        }, 0L);
    }

    @Override
    protected void onUserInfoLoaded(boolean logined, EntityBaoUserInfo info) {
        super.onUserInfoLoaded(logined, info);
        refreshFragments(logined);
    }

    /**
     * Does nothing once the activity is dead. For each page, notifyVisible is called only on
     * BaseDataFragment instances; other fragments and null entries fail the instanceof check and
     * are skipped.
     */
    public void refreshFragments(boolean logined) {
        if (!LifecycleUtil.isActivityDead(this)) {
            final int size = getPageCount();
            for (int i = 0; i < size; i++) {
                final BaseFragment fragment = getFragment(i);
                if (fragment instanceof BaseDataFragment) {
                    ((BaseDataFragment) fragment).notifyVisible(logined);
                }
            }
        }
    }

    @Override
    public void onSuccess(int bid, EntityBase data) {
        // Cache callbacks are dropped once the activity is dead, so no views are touched after
        // destruction.
        if (!LifecycleUtil.isActivityDead(this)) {
            applyConfig(data);
        }
    }

    @Override
    public void onError(int bid, EntityBase backup, Exception defaulted) {
        if (!LifecycleUtil.isActivityDead(this)) {
            // The backup entity is ignored: any error leads to the error state.
            applyConfig(null);
        }
    }
}
