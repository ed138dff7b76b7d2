/*
 * Shows a list of pages in a ViewPager with a row of indicator dots laid over its bottom edge, and
 * can move to the next page on a timer. setPages installs a recycling adapter that asks the
 * HolderCreator for a PageHolder whenever a page view is new, then binds each page's data item to
 * it. setPageIndicator builds one dot per data item, and setPages rebuilds the dots when indicator
 * images were given earlier. Auto-turning is a Runnable that reposts itself on a main-thread
 * Handler while the turning flag is set; a touch down pauses it, a release restarts it, and
 * detaching from the window removes the pending post.
 */
package jd.cdyjy.mommywant.ui.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.ui.convenientbanner.salvage.RecyclingPagerAdapter;

/**
 * 轮播图：ViewPager 加底部页标，可自动翻页(到最后一页后回到第一页)，触摸时暂停翻页
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum Transformer {
        DefaultTransformer
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicatorViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> datas = new ArrayList<>();
    private HolderCreator holderCreator;
    /**
     * The two indicator images, unselected then selected; kept so setPages can rebuild the dots
     * for a new list.
     */
    private int[] indicatorRes;
    private long turningTime;
    /**
     * turning is whether the timer is running now; canTurn becomes true at the first startTurning
     * and nothing here clears it, so after any startTurning a touch release starts turning again.
     */
    private boolean turning;
    private boolean canTurn;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // Stops reposting once turning is cleared or there are fewer than two pages, so the
            // task ends itself.
            if (turning && datas.size() > 1) {
                // Wraps to page 0 after the last page: with 3 pages, from page 2 next is (2+1)%3 =
                // 0, and that jump back is made without smooth scrolling because the flag is next
                // != 0.
                int next = (viewPager.getCurrentItem() + 1) % datas.size();
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 8dp in pixels; at density 2.0 that is 16px of padding on each side.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        addView(indicatorLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the dots in step with swipes and with timer turns alike.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(HolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // A null list becomes empty, so getCount and the dot loop both see zero pages.
        this.datas = datas != null ? datas : new ArrayList<T>();
        viewPager.setAdapter(new BannerAdapter());
        // Dots are counted from datas, so they must be rebuilt for the new list.
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    /**
     * @param pageIndicatorId 两张图：[未选中, 选中]
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        indicatorRes = pageIndicatorId;
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        // With fewer than two images no dots are made, yet the array is still stored, so
        // updateIndicator also does nothing.
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return this;
        }
        int margin = Math.round(3 * getResources().getDisplayMetrics().density);
        // One dot per data item; called before setPages the list is empty and no dots appear until
        // setPages rebuilds them.
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(point, lp);
            indicatorViews.add(point);
        }
        // Marks the current page at once instead of waiting for the next page change.
        updateIndicator(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        // DefaultTransformer 即普通的平移
        viewPager.setPageTransformer(true, null);
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Removing the pending post first keeps two copies of the task from running and turning
        // twice per interval.
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        turningTime = autoTurningTime;
        turning = true;
        // The first turn comes one full interval after the call.
        handler.postDelayed(turningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turningTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Releasing or cancelling a touch resumes turning with the last interval, and pressing
        // pauses it, so the timer does not move a page while it is being dragged.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(turningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        }
        // Events still reach the pager, so swiping works while turning is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is dropped; the turning flag stays set so onAttachedToWindow can
        // resume.
        handler.removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts only if turning was on; the remove first keeps an attach without a prior detach
        // from doubling the post.
        if (turning) {
            handler.removeCallbacks(turningTask);
            handler.postDelayed(turningTask, turningTime);
        }
    }

    private void updateIndicator(int position) {
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            // The dot at the current position gets the selected image (index 1), every other dot
            // the unselected one (index 0).
            indicatorViews.get(i).setImageResource(i == position ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    private class BannerAdapter extends RecyclingPagerAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            PageHolder holder;
            // A new view gets a holder from the creator, stored in its tag under R.id.holder; a
            // recycled view takes the holder from its tag, and either holder is rebound below.
            if (convertView == null) {
                holder = (PageHolder) holderCreator.createHolder();
                convertView = holder.createView(container.getContext());
                convertView.setTag(jd.cdyjy.mommywant.R.id.holder, holder);
            } else {
                holder = (PageHolder) convertView.getTag(jd.cdyjy.mommywant.R.id.holder);
            }
            // The data item is passed as it is; PageHolder turns it into an image address with
            // String.valueOf.
            holder.updateUI(container.getContext(), position, datas.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return datas.size();
        }
    }
}
