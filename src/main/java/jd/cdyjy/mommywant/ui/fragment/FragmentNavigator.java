/*
 * Static helpers that run support-library fragment transactions on the activity behind a Context:
 * swapping the fragment in a container view with or without slide animations, tags and back-stack
 * entries, adding a fragment without a container, and finding or removing fragments by tag or
 * ViewPager page. Each Context-taking method first checks that the Context is a FragmentActivity
 * and otherwise does nothing, returning false or null where a result is expected. Transactions go
 * through commit(), which schedules them, so a lookup made straight after a replace or add may not
 * yet find the new fragment.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.base.BaseViewPagerPageFragment;

public class FragmentNavigator {
    /**
     * Builds the fragment from its class name and swaps it into the viewId container. The
     * left-push animations play on entry and the right-push ones when the back stack pops it, and
     * the back-stack entry lets the back key return to the previous fragment.
     */
    public static void replaceWithAnimation(Context context, int viewId, String name) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        ft.replace(viewId, Fragment.instantiate(context, name));
        ft.addToBackStack("FragmentTransaction");
        ft.commit();
    }

    // 检查fragment中是否只有一个主页面fragment了
    public static boolean isSingleFragment(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same swap with no animation and no back-stack entry, so the back key cannot bring the old
     * fragment back.
     */
    public static void replace(Context context, int viewId, String name) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(viewId, Fragment.instantiate(context, name));
        ft.commit();
    }

    public static void replaceWithTag(Context context, int viewId, String name, String tag) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(viewId, Fragment.instantiate(context, name), tag);
        ft.commit();
    }

    public static void replaceWithAnimationAndTag(Context context, int viewId, String name, String tag) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        ft.replace(viewId, Fragment.instantiate(context, name), tag);
        ft.addToBackStack("FragmentTransaction"); // 需要支持返回键，必须加这个
        ft.commit();
    }

    /**
     * Adds the fragment with no container id, so it is attached to the activity under the tag but
     * placed in no view; args, when not null, become its arguments before the add.
     */
    public static void addFragment(FragmentActivity activity, String name, Bundle args, String tag, boolean pushAnimation) {
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (pushAnimation) {
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        }

        Fragment newF = Fragment.instantiate(activity, name);
        if (args != null) {
            newF.setArguments(args);
        }
        ft.add(newF, tag);
        ft.commit();
    }

    public static Fragment findFragmentByTag(Context context, String tag) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    /**
     * Looks up a page built by the support FragmentPagerAdapter, which tags each page as
     * android:switcher:<viewPagerId>:<itemId>; pageIdx must equal that item id, which is the
     * position by default, e.g. ViewPager id 7 and page 2 give android:switcher:7:2.
     */
    public static Fragment findViewPagerFragment(Context context, int viewPagerId, int pageIdx) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            return fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + pageIdx);
        }
        return null;
    }

    /**
     * Scans only the views the ViewPager currently holds as children and returns the
     * BaseViewPagerPageFragment stored on a child under the R.id.div_fragment tag key whose
     * getPageIndex() equals pageIndex; a page with no live child view yields null.
     */
    public static Fragment findFragmentByPage(ViewPager viewPager, int pageIndex) {
        if (viewPager == null) {
            return null;
        }

        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (view == null) {
                continue;
            }

            Object tag = view.getTag(R.id.div_fragment);
            if (tag instanceof BaseViewPagerPageFragment) {
                BaseViewPagerPageFragment fragment = (BaseViewPagerPageFragment) tag;
                if (fragment.getPageIndex() == pageIndex) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * Returns true once a removal is committed for an existing fragment, and false when no
     * fragment has the tag or the Context is not a FragmentActivity.
     */
    public static boolean removeFragmentByTag(Context context, String tag) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            Fragment found = fragmentManager.findFragmentByTag(tag);
            if (found != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(found);
                ft.commit();
                return true;
            }
        }
        return false;
    }
}
