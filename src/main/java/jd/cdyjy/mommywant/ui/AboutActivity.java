/*
 * Shows the about screen. onCreate sets the layout, hides the support action bar and sets up the
 * layout's own header bar. The left icon of that header bar closes the activity.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;

/**
 * About MommyWant
 */
public class AboutActivity extends BaseActivity{
    private HeaderTopBarlayout headerTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // The header bar inside the layout serves as the title bar, so the support action bar is
        // hidden.
        getSupportActionBar().hide();
        initHeaderBar();

    }

    private void initHeaderBar() {
        headerTopBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerTopBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {
            @Override
            public void onHeaderBarClick(View view) {

                // Only the left icon reacts; clicks on any other header view are ignored.
                switch (view.getId()){
                    case R.id.iv_header_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // The header shows only the title; the left text and the right icon stay hidden.
        headerTopBar.setTitleNameIsShow(true);
        headerTopBar.setTitleName("关于我们");
        headerTopBar.setLeftNameIsShow(false);

        headerTopBar.setRightIconIsShow(false);
    }

}
