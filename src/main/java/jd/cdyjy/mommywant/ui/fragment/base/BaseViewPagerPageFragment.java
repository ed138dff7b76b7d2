/*
 * One page hosted in a ViewPager. newInstance creates it by the class name in ItemInfo.title,
 * keeps the ItemInfo for its layout and title, and sets pendingOnStart to false; because
 * isAutoLoad returns that flag, such pages load lazily. The page index comes from the "pageIndex"
 * argument, or -1 when it is missing. updateVisibility reloads a visible page and clears
 * dataLoaded on a hidden one, so it loads again when shown.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.base.ItemInfo;

/**
 * ViewPager提供的多页
 */
public class BaseViewPagerPageFragment extends BaseDataFragment implements ViewPager.PageTransformer {
    protected int pageIndex;
    private ItemInfo pageSpec;

    @Override
    public boolean isAutoLoad() {
        // Pages built without newInstance keep pendingOnStart true and therefore load as soon as
        // their view exists.
        return pendingOnStart;
    }

    public static BaseViewPagerPageFragment newInstance(Context context, ItemInfo pageSpec, Bundle bundle) {
        BaseViewPagerPageFragment pageFragment = (BaseViewPagerPageFragment) BaseViewPagerPageFragment.instantiate(context, pageSpec.title, bundle);
        pageFragment.pageSpec = pageSpec;
        pageFragment.pendingOnStart = false;
        return pageFragment;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final String getPageTitle() {
        return pageSpec == null ? "" : pageSpec.desc;
    }

    @Override
    public int getContentLayout() {
        // The item's type value is used directly as the content layout id, or 0 when no ItemInfo
        // was given.
        return pageSpec != null ? pageSpec.type : 0;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The page's root view is tagged with this fragment under R.id.div_fragment, so code
        // holding only the view can reach the page.
        view.setTag(R.id.div_fragment, this);
    }

    public void updateVisibility() {
        // Pages built without newInstance always reload here, whatever their visibility hint.
        if (!pendingOnStart) {
            if (getUserVisibleHint()) {
                reload();
            } else {
                resetLoaded();
            }
        } else {
            reload();
        }
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        pageIndex = bundle.getInt("pageIndex", -1);
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
