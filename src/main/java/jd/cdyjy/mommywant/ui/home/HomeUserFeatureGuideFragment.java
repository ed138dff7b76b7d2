/*
 * Shows a four-page pager introducing app features over a bottom bar, one VHOOP per position in
 * the parallel layer icon, op icon, layer title and feature title arrays. The page button moves
 * forward and, on the last page, closes the guide through the activity's back handling; info_1
 * steps back one page and info_2 closes at once. guideShown records a deliberate close.
 * isLongClickEnabled steps back a page when it can; once the guide is closed or no earlier page
 * remains, it marks the feature guide done. onPageSelected hides info_1 on the first page and
 * drives the bottom bar state.
 */
package jd.cdyjy.mommywant.ui.home;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOOP;
import jd.cdyjy.mommywant.ui.fragment.base.BaseViewPagerHolderFragment;
import jd.cdyjy.mommywant.ui.home.data.HomeGuideHelper;
import jd.cdyjy.mommywant.ui.layout.BottomBarlayout;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * 版本新功能引导页
 * 功能界面介绍页
 *
 */
public class HomeUserFeatureGuideFragment extends BaseViewPagerHolderFragment
{
    /**
     * Reset in initViews and set to true just before a deliberate close, so isLongClickEnabled
     * stops paging back.
     */
    private boolean guideShown = false;
    private BottomBarlayout bottomBar;
    private View info1View;
    private View info2View;

    private int[] layerIcons = new int[]{R.drawable.icon_home_user_guide_page_1, R.drawable.icon_home_user_guide_page_2, R.drawable.icon_home_user_guide_page_3, R.drawable.icon_home_user_guide_page_4};
    /**
     * Only the last two pages have an op icon; the first two pass 0.
     */
    private int[] opIcons = new int[]{0, 0, R.drawable.icon_home_user_guide_page_3_bottom, R.drawable.icon_home_user_guide_page_3_bottom};
    /**
     * The first three pages use the "then" label and the last uses "all know".
     */
    private int[] layerTitles = new int[]{R.string.then, R.string.then, R.string.then, R.string.all_know};

    private int[] featureTitles = new int[]{R.string.home_feature_slide_left_right, R.string.home_feature_slide_top_bottom, R.string.home_feature_tab_refresh, R.string.home_feature_jd_bean};

    @Override
    public boolean isLoadable()
    {
        return false;
    }

    @Override
    public boolean isStateEnabled()
    {
        return false;
    }

    @Override
    public boolean isAutoLoad()
    {
        return false;
    }

    @Override
    public int getContentLayout()
    {
        return R.layout.fragment_home_user_feature_guide;
    }

    @Override
    protected void initViews(final View rootView)
    {
        super.initViews(rootView);
        //底部导航
        bottomBar = com.aphidmobile.b.c.a(rootView, R.id.divBottom);
        info1View = com.aphidmobile.b.c.a(rootView, R.id.info_1);
        info2View = com.aphidmobile.b.c.a(rootView, R.id.info_2);
        // Both info views forward clicks to this fragment. info_1 starts hidden because the pager
        // opens on page 0.
        ViewUtil.setClickListenerAll(this, info1View, info2View);
        ViewUtil.setVisibilityIfPresent(info1View, View.GONE);
        guideShown = false;
    }

    @Override
    protected void registerViewTypes(final SparseArray<Integer> array)
    {
        array.put(0, R.layout.widget_home_user_feature_guide);
    }

    private VHOOP createItem(int index)
    {
        VHOOP vho = new VHOOP();
        vho.layerTitle = ApplicationImpl.getResString(layerTitles[index]);
        vho.layerRes = layerIcons[index];
        vho.opIconRes = opIcons[index];
        vho.mTitle = ApplicationImpl.getResString(featureTitles[index]);
        return vho;
    }

    private List<IBaseVHO> buildItems()
    {
        List<IBaseVHO> array = new ArrayList<>();
        // Loops over featureTitles.length (four), so every other array must have at least four
        // entries.
        for (int i = 0; i < featureTitles.length; i++)
        {
            ListUtils.addItem(array, createItem(i));
        }
        return array;
    }

    @Override
    public boolean handleClick(final int viewID, final Object data, final View view)
    {
        boolean handled = true;
        switch (viewID)
        {
            case R.id.button:
                // selectNextPage returns false on the last page, and only then is the guide
                // closed.
                boolean selected = selectNextPage();
                if (!selected)
                {
                    // The flag is set before onBackPressed, so it is already true while the back
                    // handling runs.
                    guideShown = true;
                    getActivity().onBackPressed();
                }
                break;
            case R.id.info_1:
                selectPreviousPage();
                break;
            case R.id.info_2:
                guideShown = true;
                getActivity().onBackPressed();
                break;
            default:
                handled = super.handleClick(viewID, data, view);
                break;
        }
        return handled;
    }

    @Override
    public boolean isLongClickEnabled()
    {
        boolean handled = true;
        // Short-circuit: selectPreviousPage runs only when the guide was not closed. If it moved
        // back a page, the method returns true without marking the guide done. Otherwise it marks
        // the guide done and returns the base result.
        if (guideShown || !selectPreviousPage())
        {
            HomeGuideHelper.setFeatureGuided(true);
            handled = super.isLongClickEnabled();
        }
        return handled;
    }

    @Override
    public void onPageSelected(final int position)
    {
        super.onPageSelected(position);
        // info_1 (previous page) is hidden only on the first page.
        ViewUtil.setVisibilityIfPresent(info1View, position == 0 ? View.GONE : View.VISIBLE);
        // Page 3 sets bar state 2 and page 2 sets state 0; pages 0 and 1 set -1.
        if (position == 3)
        {
            bottomBar.setClickState(2);
        } else if (position == 2)
        {
            bottomBar.setClickState(0);
        } else
        {
            bottomBar.setClickState(-1);
        }
    }

    @Override
    public void onPageScrolled(
            final int pagePos, final float offsetRatio, final int offsetPos)
    {
        super.onPageScrolled(pagePos, offsetRatio, offsetPos);
    }

    @Override
    protected void loadInitialData()
    {
        // super runs first, then the four fixed items are installed; nothing is fetched.
        super.loadInitialData();
        List<IBaseVHO> arrayList = buildItems();
        setHolderItems(arrayList);
    }
}
