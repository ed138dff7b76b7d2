/*
 * Sets the activity_quality_type layout as its content on creation and adds nothing else.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;

import jd.cdyjy.mommywant.R;

/**
 * 质好/育儿/分享 类型列表
 */
public class QualityTypeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_type);
    }
}
