/*
 * Home screen with a vertical pull-to-refresh pager that shows one QualityHomeFragment per tag,
 * taken from the first tag set of type 3 in the intent's "EntityTag" extra. initViews sets up the
 * refresh header, page state and bottom bar, then initData reads the extras, collects the tags and
 * builds the fragments and pager adapter. Fragment clicks reach onFunctionClick, which opens
 * search or opens the category screen for result 1001; that result's "INDEX" selects a page. The
 * bottom bar scrolls the current page to its start or opens other screens. A pull-down reloads the
 * shown page when the device is online.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.PullToRefreshVerticalViewPager;
import jd.cdyjy.mommywant.custome_component.VerticalViewPager;
import jd.cdyjy.mommywant.http.entity.EntityArticleList;
import jd.cdyjy.mommywant.http.entity.EntityTag;
import jd.cdyjy.mommywant.loadinglayout.SimpleHeaderLayout;
import jd.cdyjy.mommywant.ui.adapter.QualityHomePageViewAdapter;
import jd.cdyjy.mommywant.ui.base.BaseNoToolBarActivity;
import jd.cdyjy.mommywant.ui.fragment.QualityHomeFragment;
import jd.cdyjy.mommywant.ui.layout.BottomBarlayout;
import jd.cdyjy.mommywant.ui.search.QualitySearchMainActivity;
import jd.cdyjy.mommywant.ui.tab.TabState;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.NetworkUtils;

public class QualityHomeActivity2 extends BaseNoToolBarActivity implements PullToRefreshBase.OnRefreshListener2 {

    private VerticalViewPager viewPager;
    /**
     * The pull-to-refresh wrapper; the pager itself is its refreshable view.
     */
    private PullToRefreshVerticalViewPager refreshPager;
    private ArrayList<Fragment> fragmentList;
    private BottomBarlayout bottomBar;
    private ArrayList<EntityTag.EntityTagList> tagLists;
    private TabState pageState;
    /**
     * Holds the same fragments in the same order as fragmentList, so the pager's current item
     * indexes straight into it.
     */
    private ArrayList<QualityHomeFragment> qualityFragments;
    private EntityTag entityTag;
    private EntityArticleList articleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_home2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshPager = (PullToRefreshVerticalViewPager) findViewById(R.id.loader);
        setupRefresh(refreshPager);
        viewPager = refreshPager.getRefreshableView();
        initPageState();
        initBottomBar();
        // The tag pages are built once the views exist; the base has no separate data hook.
        initData();
    }

    protected void setupRefresh(PullToRefreshVerticalViewPager pageView) {
        // Only pull-down is enabled, which is why onPullUpToRefresh has no body.
        pageView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Set a listener to be invoked when the list should be refreshed.
        pageView.setOnRefreshListener(this);

        // 修改Header
        pageView.setHeaderLayout(new SimpleHeaderLayout(this));
    }

    protected void initData() {
        Bundle b = getIntent().getExtras();
        // Both extras are deserialized from the launching intent under these keys.
        entityTag = (EntityTag) b.getSerializable("EntityTag");
        articleList = (EntityArticleList) b.getSerializable("EntityArticle");

        // Must run before the loop, which reads tagLists.
        collectTagLists();


        fragmentList = new ArrayList<>();

        // With no tags, the toast appears and the pager still gets an empty adapter; the bottom
        // bar and refresh code check qualityFragments.isEmpty() before indexing it.
        if (tagLists.size() == 0) {
            Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
        }
        qualityFragments = new ArrayList<>();
        for (int i = 0; i < tagLists.size(); i++) {

            // Each page gets its tag's id, name and colours, and page order follows tag order.
            QualityHomeFragment qualityHomeFragment = QualityHomeFragment.newInstance(tagLists.get(i).tagId, tagLists.get(i).tagName, tagLists.get(i).bgColor, tagLists.get(i).selectColor);
            qualityFragments.add(qualityHomeFragment);
            // Every fragment receives the whole EntityTag, not just its own tag.
            qualityHomeFragment.setTagEntity(this.entityTag);
            qualityHomeFragment.setItemClickListener(new QualityHomeFragment.ItemClickListener() {
                @Override
                public void onViewClick(View v) {
                    onFunctionClick(v);
                }
            });

            fragmentList.add(qualityHomeFragment);

        }

        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new QualityHomePageViewAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Resets tagLists first, so it is an empty list rather than null when the data is missing.
     * Only the first set with tagSetType 3 is copied; for set types [1, 3, 3], only the tags of
     * set 1 are copied because of the break.
     */
    public void collectTagLists() {
        tagLists = new ArrayList<>();
        if (entityTag == null || ListUtils.isEmpty(entityTag.data))
            return;

        for (int i = 0; i < entityTag.data.size(); i++) {
            if (entityTag.data.get(i).tagSetType == 3) {
                for (int j = 0; j < entityTag.data.get(i).entityTagList.size(); j++)
                    tagLists.add(entityTag.data.get(i).entityTagList.get(j));
                break;
            }
        }
    }

    private void initPageState() {
        pageState = new TabState();
        pageState.setQualityTab(0);
        pageState.setDiscoverTab(0);
        pageState.setPersonalTab(0);
    }

    private void initBottomBar() {
        bottomBar = (BottomBarlayout) findViewById(R.id.bottom_bar);
        bottomBar.setClickState(0);
        bottomBar.setOnBottomBarClickListener(new BottomBarlayout.OnBottomBarClickListener() {
            @Override
            public void onClickBottomBar(View view) {
                switch (view.getId()) {
                    case R.id.ll_bottom_quality:
                        // Without this guard, get(getCurrentItem()) would throw on an empty list.
                        if (qualityFragments.isEmpty()) {
                            break;
                        }
                        QualityHomeFragment qualityHomeFragment = qualityFragments.get(viewPager.getCurrentItem());
                        qualityHomeFragment.scrollToStart();
                        break;
                    case R.id.ll_bottom_discover:
                        Intent discoverIntent = new Intent(QualityHomeActivity2.this, DiscoverHomeActivity.class);
                        startActivity(discoverIntent);
                        break;
                    case R.id.ll_bottom_personal_center:
                        Intent personalIntent = new Intent(QualityHomeActivity2.this, PersonalCenterContentManagement.class);
                        startActivity(personalIntent);
                        break;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 1001 is the request code used when the category screen is opened from
            // onFunctionClick.
            case 1001:
                if (resultCode != RESULT_OK) {
                    return;
                }
                int index = data.getIntExtra("INDEX", -1);
                // -1 is the default when "INDEX" is absent; the upper bound is the tag count,
                // which equals the page count, so with five tags an index of 5 is ignored.
                if (index != -1 && index < tagLists.size() ) {
                    viewPager.setCurrentItem(index);
                }
                break;
        }
    }

    /**
     * Receives clicks forwarded from the fragments' ItemClickListener.
     */
    private void onFunctionClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent2 = new Intent(this, QualitySearchMainActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_category:
                Intent intent = new Intent(this, QualityCategoryActivity.class);
                Bundle b = new Bundle();
                b.putInt("type", 5);
                b.putSerializable("beanSerial", entityTag);
                intent.putExtras(b);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With a network connection the shown page reloads its first page; either way the refresh
        // header closes after the delay.
        if (NetworkUtils.isConnected(this) && !qualityFragments.isEmpty()) {
            // The isEmpty check keeps get from throwing when no pages were built.
            qualityFragments.get(viewPager.getCurrentItem()).reload();
        }
        // Posted whether or not a reload happened, so the header never stays open; the 2000 ms
        // delay is fixed rather than tied to reload completion.
        ApplicationImpl.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshPager.onRefreshComplete();
            }
        }, 2000L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
