/*
 * Every translation between inner and real positions goes through LoopAdapter: toInner adds one,
 * and toReal subtracts one and wraps modulo the real count. A single internal listener registered
 * in init translates each ViewPager callback and forwards it to the caller's listeners. When
 * scrolling goes idle, that listener also makes the jump from a copy to its real page. Caller
 * listeners are kept in a separate list because the overridden addOnPageChangeListener no longer
 * reaches ViewPager.
 */
package jd.cdyjy.mommywant.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager whose pages wrap around: after the last page comes the first again. With more than one
 * page the adapter is wrapped with a copy of the last page before the first and of the first after
 * the last; when a swipe settles on a copy the pager jumps to the real page. Positions seen by
 * callers (getCurrentItem, setCurrentItem, page listeners, getAdapter) are the real ones.
 */
public class LoopViewPager extends ViewPager {

    private LoopAdapter loopAdapter;
    /**
     * Caller listeners. Each callback iterates a copy, so a listener may add or remove listeners
     * while it is being called.
     */
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // super is used because the overridden addOnPageChangeListener would only put this
        // listener into the caller list.
        super.addOnPageChangeListener(new OnPageChangeListener() {
            // Remembered so that the jump from a copy to its real page does not fire
            // onPageSelected twice for the same real page.
            private int lastRealPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is passed unchanged. With 3 real pages, inner 0 (the copy of page
                // 2) is reported as 2, and inner 1 as 0.
                int real = toReal(position);
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                if (real != lastRealPosition) {
                    lastRealPosition = real;
                    for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                        l.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with 3 real pages (inner 0 to 4): settling on inner 4, the copy of page
                // 0, gives real 0 and target 1, so the pager jumps to inner 1 without animation.
                if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.isLooping()) {
                    int inner = LoopViewPager.super.getCurrentItem();
                    int target = loopAdapter.toInner(loopAdapter.toReal(inner));
                    if (inner != target) {
                        LoopViewPager.super.setCurrentItem(target, false);
                    }
                }
                for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int toReal(int inner) {
        return loopAdapter != null ? loopAdapter.toReal(inner) : inner;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter is wrapped, even one with a single page; the wrapper then maps positions
        // one to one.
        loopAdapter = adapter != null ? new LoopAdapter(adapter) : null;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Starting at inner 1 shows the first real page with its copy on the left, so the very
            // first backward swipe already loops.
            super.setCurrentItem(loopAdapter.toInner(0), false);
        }
    }

    /**
     * The adapter given to setAdapter, not the looping wrapper.
     */
    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null ? loopAdapter.realAdapter : super.getAdapter();
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Callers pass a real position; with 3 pages, setCurrentItem(0) goes to inner 1.
        super.setCurrentItem(loopAdapter != null ? loopAdapter.toInner(item) : item, smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Also removes every listener added with addOnPageChangeListener, so only the given
        // listener remains.
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private static class LoopAdapter extends PagerAdapter {
        final PagerAdapter realAdapter;

        LoopAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
            // Changes to the real adapter are passed on so the pager recounts, including gaining
            // or losing the two copies when the count crosses one.
            realAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isLooping() {
            return realAdapter.getCount() > 1;
        }

        int toReal(int inner) {
            int count = realAdapter.getCount();
            if (!isLooping()) {
                return inner;
            }
            // Example with count 3: inner 0 gives -1, which is shifted to 2; inner 4 gives 3 % 3 =
            // 0; inners 1 to 3 give 0 to 2.
            int real = (inner - 1) % count;
            return real < 0 ? real + count : real;
        }

        int toInner(int real) {
            return isLooping() ? real + 1 : real;
        }

        @Override
        public int getCount() {
            int count = realAdapter.getCount();
            // The real count plus the two copies; 0 or 1 pages pass through with no copies.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy and its real page share one real index, so the real adapter can be asked for
            // the same index twice while both are near the screen.
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            return realAdapter.getItemPosition(object);
        }
    }
}
