/*
 * Keeps the page dots of a BottomPublishLayout in step with its pager. On each page selection it
 * reads the layout's indicators list, gives the pressed image to the dot at the new position and
 * gives the normal image to every other dot.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import jd.cdyjy.mommywant.R;

/**
 * 表情面板翻页时更新页标：当前页的圆点为选中状态
 */
class PanelPageChangeListener implements ViewPager.OnPageChangeListener {

    private final BottomPublishLayout layout;

    PanelPageChangeListener(BottomPublishLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageSelected(int position) {
        if (layout.indicators == null) {
            return;
        }
        // Every dot is reset, so the previously selected dot loses its pressed image without being
        // tracked here. A position past the end of the list leaves all dots normal.
        for (int i = 0; i < layout.indicators.size(); i++) {
            ImageView indicator = layout.indicators.get(i);
            indicator.setImageResource(i == position
                    ? R.mipmap.jd_dongdong_sdk_page_tag_pressed
                    : R.mipmap.jd_dongdong_sdk_page_tag_normol);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
