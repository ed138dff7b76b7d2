package jd.cdyjy.mommywant.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 按页滑动的列表回调，页索引即条目位置
 */
public interface RecyclerViewPagerListener {

    /**
     * @param position             当前页
     * @param positionOffsetPixels 当前页滑出的像素
     */
    void onPageScrolled(RecyclerView recyclerView, int position, int positionOffsetPixels);

    void onPageSelected(RecyclerView recyclerView, int position, int prevPosition);

    /**
     * @param state RecyclerView 的滑动状态
     * @param speed 最近一次抛动的速度(像素/秒)，没有抛动时为0
     */
    void onPageScrollStateChanged(RecyclerView recyclerView, int state, int speed);

    /**
     * 每页的条目数，0 表示每页一条
     */
    int getColumnCount();
}
