/*
 * Shows a three-page welcome pager for new users, one page per position in the parallel icon,
 * bottom icon, button text, title and description arrays. Loading and state views are turned off,
 * and loadInitialData builds the VHOSplash items from resources and hands them to the pager. The
 * page button moves forward one page. On the last page it records that the splash was shown, opens
 * the pre-set-state screen and finishes the host activity.
 */
package jd.cdyjy.mommywant.ui.home;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOSplash;
import jd.cdyjy.mommywant.ui.fragment.base.BaseViewPagerHolderFragment;
import jd.cdyjy.mommywant.ui.home.data.HomeGuideHelper;
import jd.cdyjy.mommywant.util.ListUtils;

/**
 * 新用户欢迎页
 */
public class HomeSplashGuideFragment extends BaseViewPagerHolderFragment
{
    /**
     * All five arrays are read at the same index, and buildItems loops over icons.length, so any
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons = new int[]{R.drawable.navigation_1, R.drawable.navigation_2, R.drawable.navigation_3};
    private int[] bottomIcons = new int[]{R.drawable.navigation_1_bottom, R.drawable.navigation_2_bottom, R.drawable.navigation_3_bottom};
    /**
     * Only the third page has a button text resource; the first two pass 0.
     */
    private int[] buttonTexts = new int[]{0, 0, R.string.enter_now};

    private int[] titles = new int[]{R.string.navigation_1_title, R.string.navigation_2_title, R.string.navigation_3_title};
    private int[] descs = new int[]{R.string.navigation_1_desc, R.string.navigation_2_desc, R.string.navigation_3_desc};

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
        return R.layout.fragment_viewpager;
    }

    @Override
    protected void initViews(final View rootView)
    {
        super.initViews(rootView);
    }

    @Override
    protected void registerViewTypes(final SparseArray<Integer> array)
    {
        // Every page uses the single view type 0.
        array.put(0, R.layout.widget_splash);
    }

    private VHOSplash createItem(int index)
    {
        VHOSplash vho = new VHOSplash();
        vho.icon1 = icons[index];
        vho.icon3 = bottomIcons[index];
        vho.button = ApplicationImpl.getResString(buttonTexts[index]);
        vho.mDesc = ApplicationImpl.getResString(descs[index]);
        vho.mTitle = ApplicationImpl.getResString(titles[index]);
        return vho;
    }

    private List<IBaseVHO> buildItems()
    {
        List<IBaseVHO> array = new ArrayList<>();
        // One item per icon gives three pages, in array order.
        for (int i = 0; i < icons.length; i++)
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
                // selectNextPage returns false when no later page exists, and only that case ends
                // the guide.
                boolean selected = selectNextPage();
                if (!selected)
                {
                    finishGuide();
                }
                break;
            default:
                handled = super.handleClick(viewID, data, view);
                break;
        }
        return handled;
    }

    private void finishGuide()
    {
        // The shown flag is stored before navigating and before the activity finishes.
        HomeGuideHelper.setSplashShown(true);
        ActivityNavigator.openPreSetState(getContext());
        getActivity().finish();
    }

    @Override
    protected void loadInitialData()
    {
        // super runs first, then the fixed items are installed; nothing is fetched.
        super.loadInitialData();
        List<IBaseVHO> arrayList = buildItems();
        setHolderItems(arrayList);
    }
}
