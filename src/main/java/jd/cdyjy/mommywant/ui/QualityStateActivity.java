/*
 * Sets the activity_quality_state layout as its content and adds no other behaviour of its own.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jd.cdyjy.mommywant.R;

/**
 * 质好/育儿/分享 状态列表
 */
public class QualityStateActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_state);
    }
}
