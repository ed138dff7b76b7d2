/*
 * Hosts fragments in a ViewPager with an optional SmartTabLayout strip. setupStateView finds the
 * pager and the strip and applies the tab layout. initViews then passes the subclass's getTabs to
 * loadTabs, which builds the adapter and binds the pager and the strip. loadTabs returns without
 * doing anything when the tabs are empty or no pager was found. While pages scroll, onPageScrolled
 * computes each page's offset from the viewport and hands it to any PageTransformer fragment
 * tagged on that page's view.
 */
package jd.cdyjy.mommywant.ui;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aphidmobile.b.c;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.base.BaseViewPagerFragmentAdapter;
import jd.cdyjy.mommywant.ui.adapter.base.ViewPagerPageTab;
import jd.cdyjy.mommywant.ui.base.BaseDataActivity;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.ui.fragment.FragmentNavigator;
import jd.cdyjy.mommywant.util.ListUtils;

public class BaseViewPagerActivity extends BaseDataActivity implements
        ViewPager.OnPageChangeListener, SmartTabLayout.OnTabClickListener {

    private ViewPager viewPager;
    private BaseViewPagerFragmentAdapter pagerAdapter;
    protected SmartTabLayout tabLayout;

    @Override
    protected void setupStateView() {
        super.setupStateView();

        viewPager = c.a(this, R.id.pager);
        tabLayout = c.a(this, R.id.indicator);
        if (tabLayout != null) {
            int res = getTabLayoutRes();
            // A subclass returning 0 keeps SmartTabLayout's default tab view.
            if (res != 0) {
                tabLayout.setCustomTabView(res, R.id.title);
            }

            tabLayout.setOnTabClickListener(this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadTabs(getTabs());
    }

    protected final void setTabsDistributeEvenly(boolean isDistributeEvenly){
        // Unlike the other uses in this class, this dereferences tabLayout without a null check.
        tabLayout.setDistributeEvenly(isDistributeEvenly);
    }
    /**
     * 描述：设置SmartTabLayout布局文件
     *
     * @return
     */
    @LayoutRes
    protected int getTabLayoutRes() {
        return R.layout.widget_tab;
    }

    /**
     * ViewPager 页面Tab
     *
     * @return
     */
    protected List<ViewPagerPageTab> getTabs() {
        // The default of null makes loadTabs do nothing; subclasses supply the pages.
        return null;
    }

    protected void loadTabs(List<ViewPagerPageTab> tabs) {
        if (ListUtils.isEmpty(tabs) || viewPager == null)
            return;

        // The adapter is created only once. A later call reuses the first adapter, and its tabs
        // argument is not passed to it.
        if (pagerAdapter == null) {
            pagerAdapter = new BaseViewPagerFragmentAdapter(this, getSupportFragmentManager(),
                    tabs);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
        if (tabLayout != null)
            tabLayout.setViewPager(viewPager);
    }

    public final int getPageCount() {
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    /**
     * 描述：获取页面配置信息
     *
     * @param page
     * @return
     */
    public final ViewPagerPageTab getTab(int page) {
        return pagerAdapter != null ? pagerAdapter.getPageTab(page) : null;
    }

    /**
     * 描述：获取当前Fragment
     *
     * @return
     */
    @Override
    public BaseFragment getCurrentFragment() {
        // Depends on viewPager having been found in setupStateView.
        return getFragment(viewPager.getCurrentItem());
    }

    /**
     * 描述：获取指定位置的Fragment
     *
     * @param pos
     * @return
     */
    public BaseFragment getFragment(int pos) {
        Fragment fragment = FragmentNavigator.findViewPagerFragment(
                this, R.id.pager, pos);
        // Returns null when no fragment exists at that position or it is not a BaseFragment.
        if (fragment instanceof BaseFragment)
            return (BaseFragment) fragment;
        else
            return null;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        int scrollX = viewPager.getScrollX();
        int childCount = viewPager.getChildCount();
        // delta is the pager's content width, one page wide.
        int delta = viewPager.getMeasuredWidth()
                - viewPager.getPaddingLeft() - viewPager.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            final View child = viewPager.getChildAt(i);
            final ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child
                    .getLayoutParams();

            if (lp.isDecor) {
                continue;
            }

            // A page aligned with the viewport gives 0, and the next page gives 1. For example,
            // with width 1080, no padding and scrollX 1080, a child with left 2160 gives
            // (2160-1080)/1080 = 1.0.
            final float transformPos = (float) (child.getLeft() - scrollX)
                    / delta;

            // A child without this tag yields null, which fails the instanceof check and is
            // skipped.
            Fragment frg = (Fragment) child.getTag(R.id.div_fragment);
            if (frg instanceof ViewPager.PageTransformer) {
                ((ViewPager.PageTransformer) frg).transformPage(child, transformPos);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabClicked(int position) {

    }

}
