/*
 * Asks for the baby's gender with two tappable rows and then opens DueDateSetActivity to set the
 * birthday. The princess row adds IS_PRINCESS=true; both rows pass on IS_PERSONAL_CENTER from the
 * incoming intent. Neither sets DUE_DATE, so DueDateSetActivity runs in birthday mode, reading
 * that extra as false.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;

public class HaveDabySetActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout princessLayout;
    private LinearLayout princeLayout;
    private HeaderTopBarlayout headerBar;
    private boolean isPersonalCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_daby_set);
        initHeader();
        // Kept so the chosen gender screen can send the user back to the personal-center tab after
        // saving.
        isPersonalCenter = getIntent().getBooleanExtra("IS_PERSONAL_CENTER",false);
        princessLayout = (LinearLayout)findViewById(R.id.ll_princess);
        princessLayout.setOnClickListener(this);
        princeLayout = (LinearLayout)findViewById(R.id.ll_prince);
        princeLayout.setOnClickListener(this);

    }

    private void initHeader() {
        //需要把默认的头部给隐藏掉
        getSupportActionBar().hide();
        headerBar = (HeaderTopBarlayout) findViewById(R.id.header_top_bar);
        headerBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener() {
            @Override
            public void onHeaderBarClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_header_left:           // 返回
                        finish();
                        break;
                }
            }
        });
        headerBar.setTitleNameIsShow(true);
        headerBar.setTitleName("宝宝性别");

        headerBar.setRightIconIsShow(false);
        // The header shows only the title and a back icon; leaving the screen is done by tapping
        // one of the gender rows.
        headerBar.setRightNameIsShow(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Princess selection: DueDateSetActivity later sends gender code 2 and stores
            // INFO_gender "2".
            case R.id.ll_princess:
                Intent intent = new Intent(HaveDabySetActivity.this,DueDateSetActivity.class);
                intent.putExtra("IS_PRINCESS",true);
                intent.putExtra("IS_PERSONAL_CENTER",isPersonalCenter);
                startActivity(intent);
                break;
            // No IS_PRINCESS extra here, so DueDateSetActivity reads false and uses gender code 1.
            // This activity stays on the back stack after either tap.
            case R.id.ll_prince:
                Intent intent2 = new Intent(HaveDabySetActivity.this,DueDateSetActivity.class);
                intent2.putExtra("IS_PERSONAL_CENTER",isPersonalCenter);
                startActivity(intent2);
                break;
        }
    }
}
