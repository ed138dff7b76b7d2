/*
 * Home screen that pages through article category fragments in a vertical pager wrapped in
 * pull-to-refresh. onCreate queues a script-config request and a version check, and registers with
 * HomeTagManager for tag picks. initViews shows a loading fragment and asks HomeCacheBridge for
 * home data, which comes back through onSuccess or onError. A valid EntityHomeTag is bound by
 * bindHomeTags, which picks the age and type tags, removes the loading fragment and fills the
 * pager. Header taps open a tag selector with a Bundle. Picks come back through onCountChanged,
 * which moves the pager or updates HomeTagManager.
 */
package jd.cdyjy.mommywant.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.PullToRefreshVerticalViewPager;
import jd.cdyjy.mommywant.custome_component.VerticalViewPager;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityJs;
import jd.cdyjy.mommywant.http.entity.EntityVersionUpdate;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTag;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTagCatagoryItem;
import jd.cdyjy.mommywant.http.request.JsDealRequest;
import jd.cdyjy.mommywant.http.request.UpgradeRequest;
import jd.cdyjy.mommywant.loadinglayout.SimpleHeaderLayout;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.adapter.base.BaseViewPagerStateFragmentAdapter;
import jd.cdyjy.mommywant.ui.base.BaseDataActivity;
import jd.cdyjy.mommywant.ui.base.BaseLoadingFragment;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.ui.fragment.FragmentNavigator;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.home.data.HomeArticleCache;
import jd.cdyjy.mommywant.ui.home.data.HomeCacheBridge;
import jd.cdyjy.mommywant.ui.search.QualitySearchMainActivity;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.cdyjy.mommywant.util.cache.CacheManager;

/**
 *  主界面
 */
public class HomeActivity extends BaseDataActivity implements PullToRefreshBase.OnRefreshListener2, CountChangeListener, CacheManager.CacheListener {

    private VerticalViewPager viewPager;
    private PullToRefreshVerticalViewPager pullToRefreshPager;
    private BaseViewPagerStateFragmentAdapter pagerAdapter;
    /**
     * Set in addFragment, and the reference is kept after bindHomeTags removes the fragment;
     * onError uses it to show the load-error state.
     */
    private BaseLoadingFragment loadingFragment;
    /**
     * Last bound tag data. It is null until the first valid load, and openTagSelector and the
     * three select methods return early while it is null.
     */
    private EntityHomeTag homeTag;
    private EntityHomeTagCatagoryItem selectedAgeTag; //当前用户所属孕期或宝宝状态
    private EntityHomeTagCatagoryItem selectedTypeTag;// 当前列表中用户所选的文章类型标签


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }


    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isStatEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载全局的js
        loadJsConfig();
        checkAppVersion();
        // This activity receives tag selections as a count listener; onDestroy clears the shared
        // manager.
        HomeTagManager.getInstance().addCountListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // HomeTagManager is reached through getInstance() rather than owned by this activity, so
        // its contents are cleared when the activity goes away.
        HomeTagManager.getInstance().clear();
    }

    private void checkAppVersion() {
        UpgradeRequest request = new UpgradeRequest(new ResponseListener<EntityVersionUpdate>() {
            @Override
            public void onResponse(Request request, EntityVersionUpdate response) {
                // The response can arrive after the activity is destroyed, and a dialog shown with
                // a dead activity context would fail, so late responses are dropped.
                if (LifecycleUtil.isActivityDead(HomeActivity.this)) {
                    return;
                }

                // Only a response that reports itself valid shows a dialog; showUpdateDialog then
                // decides between optional, forced or nothing.
                if (response.isValide()) {
                    UpdateDialogHelper.showUpdateDialog(HomeActivity.this, response.versionContent);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if (LifecycleUtil.isActivityDead(HomeActivity.this)) {
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("curVersion", "3.0.0");
        // The same map is set as the request headers and also passed to RequestManager, so
        // curVersion goes out as a header.
        request.setHeaders(params);
        RequestManager.getInstance().addRequest(request, params, "TAG_DATA_ARTICLE");
    }


    /**
     * 检测js加载
     */
    private void loadJsConfig() {
        JsDealRequest requestJs = new JsDealRequest(new ResponseListener<EntityJs>() {
            @Override
            public void onResponse(Request request, EntityJs response) {

                // Only a successful response overwrites the two static script fields on
                // ApplicationImpl. On failure or a network error they keep whatever they held
                // before.
                if (response.success) {
                    ApplicationImpl.injectedJs = response.dealHeaderJs;
                    ApplicationImpl.extraInjectedJs = response.androidTitleJs;
                }

            }

        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {

            }
        });

        RequestManager.getInstance().addRequest(requestJs, null, "TAG_DATA_ARTICLE");

    }

    @Override
    protected void setupStateView() {

        // The base setup runs first; the pager is then taken from the pull-to-refresh container,
        // so viewPager exists only after this method has run.
        super.setupStateView();
        pullToRefreshPager = (PullToRefreshVerticalViewPager) findViewById(R.id.loader);
        setupPullToRefresh(pullToRefreshPager);
        viewPager = (VerticalViewPager) pullToRefreshPager.getRefreshableView();
    }

    protected void setupPullToRefresh(PullToRefreshVerticalViewPager pullToRefreshGridView) {
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshGridView.setOnRefreshListener(this);
        SimpleHeaderLayout header = new SimpleHeaderLayout(this);
        pullToRefreshGridView.setHeaderLayout(header);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The loading fragment fills divFragment until bindHomeTags removes it by the same
        // "loading" tag.
        addFragment(R.id.divFragment, BaseLoadingFragment.class.getName(), "loading"); // 尝试从缓存读取上一次的配置
        // This first load passes true; the refresh paths below pass false.
        HomeCacheBridge.getInstance().loadData(this, true);
    }

    @Override
    protected boolean isFinishOnBackEnabled() {
        // When goToDesktop returns true, Back sends the app to the desktop and the activity is not
        // finished.
        return !ActivityNavigator.goToDesktop(HomeActivity.this);
    }

    /**
     * 刷新首页数据
     */
    public void refreshHomeData() {
        // Returns to the first page before reloading, so the user sees the top of the refreshed
        // list. The check skips a needless page change when already on page 0.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
        HomeCacheBridge.getInstance().loadData(HomeActivity.this, false);
    }

    public void refreshWithIndicator() {
        refreshHomeData();
        // Shows the pull indicator from code; onSuccess and onError each call onRefreshComplete to
        // hide it again.
        pullToRefreshPager.setRefreshing(true);
    }

    //添加fragment

    private void addFragment(int id, String fragmentName, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // The instance is kept in loadingFragment before the transaction commits, so onError can
        // reach it by reference instead of by tag.
        loadingFragment = (BaseLoadingFragment) Fragment.instantiate(this, fragmentName);
        transaction.replace(id, loadingFragment, tag);
        transaction.commit();


    }

    /**
     * tagArticleAgesList needs at least one element, and tagArticleTypeList
     * needs one too. An empty list throws IndexOutOfBoundsException. The loop starts at 1, so
     * element 0 is never matched against typeDetail.
     */
    private void bindHomeTags(EntityHomeTag tag) {
        this.homeTag = tag;
        selectedTypeTag = tag.tagArticleTypeList.get(0);
        // 从登录信息里取
        String typeDetail = UserInfoStore.loadUserInfo().typeDetail;
        boolean matchFound = false;
        // Example: ages [A "x", B "y", C "z"] and typeDetail "z" match at i = 2, giving C. With
        // "x", or with a null typeDetail (equals returns false), nothing matches and the fallback
        // below picks A.
        for (int i = 1; i < tag.tagArticleAgesList.size(); i++) {
            if (tag.tagArticleAgesList.get(i).tagId.equals(typeDetail)) {
                matchFound = true;
                selectedAgeTag = tag.tagArticleAgesList.get(i);
                break;
            }
        }
        if (!matchFound) { // 当前孕期宝宝年龄不匹配（如未登录），使用首个
            selectedAgeTag = tag.tagArticleAgesList.get(0);
        }
        // The chosen pair is pushed to the shared manager before the pager is built, so new page
        // fragments can read it.
        HomeTagManager.getInstance().setTagItems(selectedAgeTag, selectedTypeTag);

        FragmentNavigator.removeFragmentByTag(this, "loading");

        // The adapter is created only on the first bind; later binds only swap its tabs, so the
        // pager keeps the same adapter instance.
        if (pagerAdapter == null) {
            pagerAdapter = new BaseViewPagerStateFragmentAdapter(this, getSupportFragmentManager(), tag.getTabs());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
        } else {
            pagerAdapter.setTabs(tag.getTabs());
        }
    }

    @Override
    protected void onUserInfoLoaded(boolean login, EntityBaoUserInfo userInfo) {
        super.onUserInfoLoaded(login, userInfo);
        // A login change makes cached articles stale, so the cache is emptied before the refresh
        // reloads with the indicator showing.
        HomeArticleCache.getInstance().clear();
        refreshWithIndicator();

    }

    /**
     * 重置数据状态
     */
    public void refreshHomePage() {
        // Only a HomePageFragment is told to require login; the feature-guide fragment or a null
        // result is left alone.
        BaseFragment baseFragment = getCurrentFragment();
        if (baseFragment instanceof HomePageFragment) {
            ((HomePageFragment) baseFragment).requireLogin();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing first forces the reload to fetch fresh articles instead of serving cached ones.
        HomeArticleCache.getInstance().clear();// 清空数据
        refreshHomeData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onSuccess(int requestCode, EntityBase data) {
        // The indicator is stopped before the lifecycle check, so it is hidden even when the rest
        // of the callback is skipped.
        pullToRefreshPager.onRefreshComplete();
        if (LifecycleUtil.isActivityDead(this)) {
            return;
        }
        if (data instanceof EntityHomeTag) {
            EntityHomeTag homeTag = (EntityHomeTag) data;
            // checkInValide returning true marks data as unusable. Such data is ignored, which
            // leaves the previous bindings and any loading fragment in place.
            if (!homeTag.checkInValide()) {
                bindHomeTags(homeTag);
            }
        }
    }

    @Override
    public void onError(int requestCode, EntityBase data, Exception error) {
        pullToRefreshPager.onRefreshComplete();
        if (LifecycleUtil.isActivityDead(this)) {
            return;
        }
        // The toast text is chosen from the returned data between the success and fail strings;
        // the loading fragment, if one was added, then shows its error state.
        ToastUtil.showResultToast(this, data, R.string.success, R.string.fail);
        if (null != loadingFragment) {
            loadingFragment.showLoadError();
        }
    }

    @Override
    public boolean onViewAction(int eventType, Object data, View view) {
        // Each header view maps to a selector type: 5 for category, 7 for state and 9 for article
        // type. These are the same codes onCountChanged handles.
        switch (eventType) {
            case R.id.iv_search: {//搜索
                startActivity(new Intent(this, QualitySearchMainActivity.class));
            }
            return true;
            case R.id.tv_category: {// 选择类型
                openTagSelector(view, 5);
            }
            return true;
            case R.id.tv_state: { // 选择状态
                openTagSelector(view, 7);
            }
            return true;

            case R.id.tv_type: {//选择文章类型
                openTagSelector(view, 9);

            }
            return true;

            default:
                return super.onViewAction(eventType, data, view);
        }


    }

    private void openTagSelector(View view, int type) {
        if (null == homeTag) {
            return;
        }
        List<EntityHomeTagCatagoryItem> tags = homeTag.getTagsByType(type);
        if (!ListUtils.isEmpty(tags)) {
            // The tapped view must carry Integer tags under tag_index and tag_color; the unboxing
            // casts fail if either is missing.
            int selectedIndex = (Integer) view.getTag(R.id.tag_index);
            int color = (Integer) view.getTag(R.id.tag_color);
            Bundle b = new Bundle();
            b.putInt("index", selectedIndex);
            b.putInt("type", type);
            b.putInt("color", color);
            // The cast requires getTagsByType to return an ArrayList. The Bundle keys index, type,
            // color and beanSerial are the ones HomeCatagoryFragment.handleArguments reads.
            b.putSerializable("beanSerial", (ArrayList<EntityHomeTagCatagoryItem>) tags);
            ActivityNavigator.openFragmentActivity(this, null, 10005, b);
        }
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // A feature-guide fragment, when present, takes priority. Otherwise the current pager page
        // is used, but only if it is a HomePageFragment; anything else gives null.
        Fragment fragment = FragmentNavigator.findFragmentByTag(this, "homeUserFeatureGuide");
        BaseFragment result = null;
        if (fragment instanceof BaseFragment) {
            result = (BaseFragment) fragment;
        } else {
            fragment = FragmentNavigator.findFragmentByPage(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof HomePageFragment) {
                result = (HomePageFragment) fragment;
            }
        }
        return result;
    }

    private void selectCategoryTab(int index) {
        // Pager pages are selected by their index in tagArticleCatagoryList, so the index is
        // checked against that list, and the page switch runs without animation.
        if (null == homeTag || !ListUtils.sizeGreaterThan(homeTag.tagArticleCatagoryList, index)) {
            return;
        }
        viewPager.setCurrentItem(index, false);
    }

    private void selectAgeTag(int index) {
        if (null == homeTag) {
            return;
        }
        List<EntityHomeTagCatagoryItem> ageTags = homeTag.tagArticleAgesList;
        if (!ListUtils.sizeGreaterThan(ageTags, index)) {
            return;
        }
        selectedAgeTag = ageTags.get(index);
        // Unlike the category case, the pager stays put; the new tag is only recorded and passed
        // to HomeTagManager with type 7.
        HomeTagManager.getInstance().onTagChanged(selectedAgeTag, 7);
    }

    private void selectTypeTag(int index) {
        if (null == homeTag) {
            return;
        }
        List<EntityHomeTagCatagoryItem> typeTags = homeTag.tagArticleTypeList;
        if (!ListUtils.sizeGreaterThan(typeTags, index)) {
            return;
        }
        selectedTypeTag = typeTags.get(index);
        HomeTagManager.getInstance().onTagChanged(selectedTypeTag, 9);
    }

    @Override
    public void onCountChanged(int target, int index) {
        // index is the position picked in the selector list for that type; unknown types are
        // ignored.
        switch (target) {
            case 5:
                selectCategoryTab(index);
                break;
            case 7:// 选择状态
                selectAgeTag(index);
                break;
            case 9://文章类型
                selectTypeTag(index);
                break;

            default:
                break;
        }
    }
}
