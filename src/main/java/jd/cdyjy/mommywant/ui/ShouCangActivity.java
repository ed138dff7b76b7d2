/*
 * Shows a saved-items screen with two swipeable pages, a parenting list and a topic list, under
 * two tab labels. onCreate sets the layout, then builds the header, then the pager. The two page
 * views are created once and handed to the pager adapter in a fixed order, so index 0 is the
 * parenting page and index 1 the topic page; every tab and broadcast check depends on that. Tab
 * taps recolour the labels, refresh the page being switched to and scroll the pager. Broadcasts go
 * to whichever page is showing, and both pages are told to stop their work when the activity is
 * destroyed.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ViewPagerAdapter;
import jd.cdyjy.mommywant.ui.layout.ParentingLayout;
import jd.cdyjy.mommywant.ui.layout.TopicLayout;

public class ShouCangActivity extends BaseActivity implements View.OnClickListener {

    private TextView parentingTab;
    private TextView topicTab;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private ParentingLayout parentingLayout;
    private TopicLayout topicLayout;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shoucang);
        initActionBar();
        initViews();
    }


    private void initViews() {

        //选项卡
        parentingTab = (TextView) this.findViewById(R.id.shoucang_tab_parenting);
        parentingTab.setOnClickListener(this);
        topicTab = (TextView) this.findViewById(R.id.shoucang_tab_topic);
        topicTab.setOnClickListener(this);

        //viewpager
        viewPager = (ViewPager) findViewById(R.id.shoucang_viewpager);
        parentingLayout = new ParentingLayout(ShouCangActivity.this);
        topicLayout = new TopicLayout(ShouCangActivity.this);
        // List order fixes the page indexes: parenting at 0, topic at 1.
        ArrayList<View> list = new ArrayList<View>();
        list.add(parentingLayout);
        list.add(topicLayout);
        pagerAdapter = new ViewPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View view = getHeader();
        leftButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_left);
        rightButton = (ImageView) view.findViewById(R.id.layout_mumbaby_page_header_right);
        // INVISIBLE hides the button but keeps its space in the header; unlike the left button it
        // gets no click listener here.
        rightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.layout_mumbaby_page_header_center);
        leftButton.setOnClickListener(ShouCangActivity.this);
        rightButton.setImageResource(R.drawable.topic_push);
        titleView.setText("我的收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //左按钮
            case R.id.layout_mumbaby_page_header_left:
                this.finish();
                break;
            case R.id.shoucang_tab_parenting:
                /**目前在话题界面，切到育儿界面刷新页面*/
                if (viewPager.getChildAt(viewPager.getCurrentItem()) != null) {
                    if (viewPager.getCurrentItem() == 1) {
                        parentingLayout.reload(true);
                    }
                }
                // The chosen tab gets the highlight colour and the other tab the grey one; the
                // topic case uses the same two colours the other way round.
                parentingTab.setTextColor(Color.parseColor("#ff9898"));
                topicTab.setTextColor(Color.parseColor("#747474"));
                // Passing true animates the scroll to page 0.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.shoucang_tab_topic:

                /**目前在育儿界面，切到话题界面刷新页面*/
                if (viewPager.getChildAt(viewPager.getCurrentItem()) != null) {
                    if (viewPager.getCurrentItem() == 0) {
                        // Mirrors the parenting case: the topic page refreshes only when leaving
                        // page 0.
                        topicLayout.refresh(true);
                    }
                }
                topicTab.setTextColor(Color.parseColor("#ff9898"));
                parentingTab.setTextColor(Color.parseColor("#747474"));
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Both pages are stopped before the base class tears down; the null checks cover an
        // activity destroyed before initViews ran.
        if (parentingLayout != null) {
            parentingLayout.cancelRequest();
        }
        if (topicLayout != null) {
            topicLayout.release();
        }
        super.onDestroy();
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        /**育儿tab刷新*/
        if (viewPager.getCurrentItem() == 0) {
            parentingLayout.handleReceive(context,intent);
        }
        /**话题tab刷新*/
        else if (viewPager.getCurrentItem() == 1) {
            topicLayout.handleReceive(context, intent);
        }
        super.onReceive(context,intent);
    }

}
