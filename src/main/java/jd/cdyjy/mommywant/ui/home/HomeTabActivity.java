/*
 * Hosts the bottom-tab screen. Each tab is a child activity started through the
 * LocalActivityManager, with its type number as the id, and its decor view is kept in
 * contentContainer with only the selected one visible. Bottom bar clicks and onNewIntent with an
 * "index" extra both lead to switchTab. switchTab updates the bar, shows the target view and adds
 * it the first time it is needed. Selecting the current tab again counts as a reselect, which
 * refreshes the home page. onCreate applies window flags, builds views (opening HOME), runs
 * AppInitializer, then either calls onGuideFinished or opens fragment activity 10007.
 */
package jd.cdyjy.mommywant.ui.home;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.core.AppInitializer;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.home.data.HomeGuideHelper;
import jd.cdyjy.mommywant.ui.home.data.HomeTabEnum;
import jd.cdyjy.mommywant.ui.layout.BottomBarlayout;
import jd.cdyjy.mommywant.util.CommonUtil;
import jd.cdyjy.mommywant.util.TextHelper;

/**
 * 底部导航条
 * 在此页面完成tab切换
 */
public class HomeTabActivity extends ActivityGroup implements BottomBarlayout.OnBottomBarClickListener
{
    /**
     * Holds one decor view per tab started so far.
     */
    private ViewGroup contentContainer;
    private BottomBarlayout bottomBar;

    /**
     * String form of the shown tab's mType; it stays null until the first switchTab, so the first
     * call never counts as a reselect.
     */
    private String currentTabTag;

    private void applyWindowFlags()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The translucent status flag is OR-ed into the existing flags, and only on API 19 and
            // later.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
        }

        if (CommonUtil.isStatusBarDarkModeSupported())
        {
            CommonUtil.setStatusBarDarkMode(getWindow(), true);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        // A missing extra means index 0; an index with no tab does nothing. The current tab is
        // skipped here, so a new intent never triggers the reselect refresh.
        final int index = intent.getIntExtra("index", 0);
        HomeTabEnum tab = HomeTabEnum.HomeTabEnumAtIndex(index);
        if (tab != null)
        {
            String tag = String.valueOf(tab.mType);
            if(!TextHelper.isSameString(tag , currentTabTag))
            {
                switchTab(tab);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is forwarded to the visible tab's activity instead of being handled by the group.
        getLocalActivityManager().getCurrentActivity().onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home_tab);
        applyWindowFlags();
        initViews();
        AppInitializer.init();
        // Once the feature guide has been seen, onGuideFinished is called. Otherwise screen 10007
        // is opened through openFragmentActivityMaybeTransparent.
        if (HomeGuideHelper.isFeatureGuided())
        {
            HomeGuideHelper.onGuideFinished();
        } else
        {
            ActivityNavigator.openFragmentActivityMaybeTransparent(this, null, 10007, null, true);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initViews()
    {
        contentContainer = (ViewGroup)findViewById(R.id.divContent);
        bottomBar = (BottomBarlayout) findViewById(R.id.bottom_bar);
        // The bar starts on state 0 before the listener is set, and the container is emptied so
        // the first switchTab starts with no children.
        bottomBar.setClickState(0);
        bottomBar.setOnBottomBarClickListener(this);
        contentContainer.removeAllViews();
        switchTab(HomeTabEnum.HOME);
    }

    private View createTabView(HomeTabEnum tab)
    {
        int type = tab.mType;
        Class clz = tab.clz;
        // For an id already started with an equal intent, LocalActivityManager returns the running
        // activity's window. The same decor view comes back each time, which lets switchTab find
        // it among the children by identity.
        return getLocalActivityManager().startActivity(String.valueOf(type), new Intent(this, clz)).getDecorView();
    }

    private void onTabReselected(int reselectedTabIndex)
    {
        Activity current = getLocalActivityManager().getCurrentActivity();
        // Only a reselect of HOME refreshes, and only when the current child is a HomeActivity.
        if(reselectedTabIndex == HomeTabEnum.HOME.mType && current instanceof HomeActivity)
        {
            ((HomeActivity) current).refreshHomePage();
        }
    }

    private void switchTab(HomeTabEnum tab)
    {
        if (tab != null)
        {
            // The bar state is set before the reselect check, so it is updated even when the tab
            // does not change.
            bottomBar.setClickState(tab.mType);
            final int childCount = contentContainer.getChildCount();
            // The tab activity is started or fetched before the reselect check, so a reselect also
            // passes through LocalActivityManager.
            final View toShow = createTabView(tab);
            final String toShowTag = String.valueOf(tab.mType);
            // 点击重复项
            if(toShowTag.equals(currentTabTag))
            {
                onTabReselected(tab.mType);
                return;
            }else
            {
                currentTabTag = toShowTag;
            }
            boolean existing = false;
            for (int i = 0; i < childCount; i ++)
            {
                final View child = contentContainer.getChildAt(i);
                // Identity comparison: only the exact decor view returned above is shown, and
                // every other child is set to GONE.
                if(child == toShow)
                {
                    // 显示目标view
                    child.setVisibility(View.VISIBLE);
                    existing = true;
                }else
                {
                    // 隐藏其他view
                    child.setVisibility(View.GONE);
                }
            }
            if(!existing)
            {
                // A view added for the first time is visible by default, while the loop above has
                // already hidden the others.
                contentContainer.addView(toShow);
            }
        }
    }

    @Override
    public void onClickBottomBar(View view)
    {
        // Each bar button maps to one tab: quality to HOME, discover to BUY, personal center to
        // PERSON.
        switch (view.getId())
        {
            case R.id.ll_bottom_quality:
                switchTab(HomeTabEnum.HOME);
                break;
            case R.id.ll_bottom_discover:
                switchTab(HomeTabEnum.BUY);
                break;
            case R.id.ll_bottom_personal_center:
                switchTab(HomeTabEnum.PERSON);
                break;
            default:
                break;
        }
    }
}
