/*
 * ViewPager fragment whose pages are built by a BaseViewPagerHolderAdapter from items passed to
 * setHolderItems rather than from a request; isLoadable, isAutoLoad and isStateEnabled are all
 * false, so no load or loading state occurs. initViews registers view types once, creates the
 * adapter once, and attaches it to the pager with this fragment as page-change listener and page
 * transformer. selectPreviousPage and selectNextPage move one page and report whether the move
 * stayed in bounds.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.aphidmobile.b.c;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.base.BaseViewPagerHolderAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ViewUtil;

public class BaseViewPagerHolderFragment extends BaseDataFragment implements ViewPager.OnPageChangeListener,
        ViewPager.PageTransformer {
    private ViewPager viewPager;
    private BaseViewPagerHolderAdapter adapter;
    private SparseArray<Integer> viewTypes = new SparseArray<>(2);

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean isLoadable() {
        return false;
    }

    @Override
    public boolean isStateEnabled() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_user_feature_guide;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        if (viewTypes.size() == 0) {
            registerViewTypes(viewTypes);
        }

        if (adapter == null) {
            adapter = new BaseViewPagerHolderAdapter(viewTypes);
            adapter.setHolderListener(this);
        }
        viewPager = (ViewPager) c.a(view, R.id.viewPager);
        if (viewPager != null) {
            setupPager(viewPager);

            viewPager.setAdapter(adapter);
        }
        // Taps on info_1 and info_2 go through onClick to handleClick; the base class handles
        // neither, so they pass to the activity when it listens.
        ViewUtil.setClickListenerForChildIds(view, this, R.id.info_1, R.id.info_2);

    }

    protected void setupPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(false, this);
    }

    protected void registerViewTypes(SparseArray<Integer> viewTypes) {
        // By default view type 0 maps to the feature-guide item layout; subclasses override this
        // to register their own types.
        viewTypes.put(0, R.layout.widget_home_user_feature_guide);
    }

    protected final boolean selectPreviousPage() {
        boolean canScoll = false;
        if (viewPager != null) {
            // Returns false when there is no pager or the first page is already shown; from page 0
            // the target is -1 and nothing moves.
            final int position = viewPager.getCurrentItem() - 1;
            if (position >= 0) {
                viewPager.setCurrentItem(position);
                canScoll = true;
            } else {
                canScoll = false;
            }
        }

        return canScoll;
    }

    protected final boolean selectNextPage() {
        boolean canScoll = false;
        if (viewPager != null) {
            final int position = viewPager.getCurrentItem() + 1;
            // Bounded by the adapter count: with 3 pages and page 2 shown, the target 3 is out of
            // range and false is returned.
            if (position < adapter.getCount()) {
                viewPager.setCurrentItem(position);
                canScoll = true;
            } else {
                canScoll = false;
            }
        }

        return canScoll;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
    }

    public void setHolderItems(List<IBaseVHO> vhos) {
        // Items passed before initViews has created the adapter are ignored.
        if (adapter != null) {
            adapter.setItems(vhos);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View page, float position) {
    }
}
