/*
 * Shows the introductory pages in a ViewPager and leaves them when the user drags leftward on the
 * last page. A touch listener records where the finger went down. Once a move lands more than 50
 * px left of that point on the last page, it stores the shown flag for the current version name,
 * opens PreSetStateActivity and finishes.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.ui.adapter.NavigationPageAdapter;
import jd.cdyjy.mommywant.ui.base.BaseNoToolBarActivity;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * 导航页面
 */
public class NavigationActivity extends BaseNoToolBarActivity implements View.OnTouchListener {

  private ViewPager viewPager;

  private NavigationPageAdapter pageAdapter;

  /**
   * 首次点下的坐标
   */
  private float downX;

  /**
   * Stops repeated ACTION_MOVE events within one drag from saving the flag and starting the next
   * screen more than once.
   */
  private boolean navigationDone = false;// 是否完成导航页

  @Override
  protected void onContentInflated(View view) {
    super.onContentInflated(view);
    ViewUtil.increasePaddingTop(view, R.id.navigation_vp);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_navigation;
  }

  @Override
  protected void initViews() {
    super.initViews();
    initViewPager();
  }

  private void initViewPager() {
    viewPager = (ViewPager) findViewById(R.id.navigation_vp);
    pageAdapter = new NavigationPageAdapter(NavigationActivity.this);
    viewPager.setAdapter(pageAdapter);
    viewPager.setOnTouchListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (pageAdapter != null) {
      // Frees the adapter's bitmaps when the page closes and drops the reference to the adapter.
      pageAdapter.recycleBitmaps();
      pageAdapter = null;
    }
  }

  /**
   * 保存已显示过导航页的标记
   */
  private void saveFirstRunFlag() {
    // Keyed by the app's version name, with the value 1.
    DbHelper.putNavigationInfor(AppUtils.getVersionName(NavigationActivity.this), 1);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        // For example, down at x = 300 and a move to 240 gives 60 > 50, which triggers the switch;
        // a rightward drag gives a negative value and never triggers.
        if (downX - event.getX() > 50) {// 小于downX时，downX-event.getX()<0
          // 在最后一页向左滑动时进入下一页面
          if (viewPager.getCurrentItem() == pageAdapter.getCount() - 1) {
            if (!navigationDone) {
              navigationDone = true;
              saveFirstRunFlag();
              Intent intent = new Intent(NavigationActivity.this, PreSetStateActivity.class);
              startActivity(intent);
              if (Build.VERSION.SDK_INT > 5) {
                overridePendingTransition(R.anim.push_scale_in, R.anim.pop_scale_half_out);
              }
              finish();
            }
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        break;
    }
    // Returning false leaves the event unconsumed, so the ViewPager still pages normally.
    return false;
  }


}
