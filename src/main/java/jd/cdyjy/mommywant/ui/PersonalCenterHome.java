/*
 * Personal center home: four fragments in a ViewPager, kept in step with a SegmentTabLayout above
 * it. onCreate builds the header, then fills the fragments list, then creates the adapter, which
 * reads that list for its page count, so this order matters. Selecting a tab moves the pager and a
 * page change moves the tab, and tab titles are matched to pages by index.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.MyBrowseFragment;
import jd.cdyjy.mommywant.ui.fragment.MyCollectFragment;
import jd.cdyjy.mommywant.ui.fragment.MyPublishFragment;
import jd.cdyjy.mommywant.ui.fragment.MySubscriptionFragment;
import jd.cdyjy.viewpagerfragmentactionbarlib.SegmentTabLayout;
import jd.cdyjy.viewpagerfragmentactionbarlib.listener.OnTabSelectListener;

/**
 * 个人中心主页
 */
public class PersonalCenterHome extends BaseActivity {

    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;

    private MySubscriptionFragment subscriptionFragment;
    private MyPublishFragment publishFragment;
    private MyCollectFragment collectFragment;
    private MyBrowseFragment browseFragment;

    //tab数据写死
    private String[] tabTitles = new String[] {"我的订阅", "我的发布", "我的收藏", "最近浏览"};

    //fragment集合
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_home);
        initHeader();
        initFragments();
        initViewPager();
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // Each fragment is created only if its field is null, but the list is appended to on every
        // call, so this method must run once or the pager gains duplicate pages.
        if (subscriptionFragment == null) {
            subscriptionFragment = MySubscriptionFragment.newInstance("", "");
        }
        if (publishFragment == null) {
            publishFragment = MyPublishFragment.newInstance("", "");
        }
        if (collectFragment == null) {
            collectFragment = MyCollectFragment.newInstance("", "");
        }
        if (browseFragment == null) {
            browseFragment = MyBrowseFragment.newInstance("", "");
        }

        // List order must match tabTitles (subscription, publish, collect, browse), because
        // getPageTitle indexes tabTitles by the same position.
        fragments.add(subscriptionFragment);
        fragments.add(publishFragment);
        fragments.add(collectFragment);
        fragments.add(browseFragment);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // Sets the header title and a visible right-hand text from string resources; the left
        // image finishes the activity.
        View headerView = getHeaderView();
        ImageView edTvLeft = (ImageView) headerView.findViewById(R.id.layout_mumbaby_page_header_left);
        TextView edTvRight = (TextView) headerView.findViewById(R.id.layout_mumbaby_page_header_right2);
        TextView headerCenterTv = (TextView) headerView.findViewById(R.id.layout_mumbaby_page_header_center);
        headerCenterTv.setText(getString(R.string.activity_feedback_title));
        edTvRight.setVisibility(View.VISIBLE);
        edTvRight.setText(getString(R.string.activity_feedback_submit));

        edTvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        // The adapter is set after initFragments has filled the list, so getCount returns 4 from
        // the start.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab_header);
        tabLayout.setTabData(tabTitles);
        tabLayout.setBackgroundResource(R.drawable.expandablelistview_child_head_bg);

        // Selecting a tab moves the pager to the same index; reselecting a tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Swiping to a page selects the matching tab, pairing with the tab listener above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the first page, the subscription tab.
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves pages straight from the fragments list; positions must stay below tabTitles' length
     * of four or getPageTitle goes out of bounds.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
