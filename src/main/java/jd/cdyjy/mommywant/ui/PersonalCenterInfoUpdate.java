/*
 * Shows the profile-update screen by inflating activity_personal_center_info_update, with no other
 * behavior.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;

import jd.cdyjy.mommywant.R;

/**
 * 个人中心->个人资料更改
 */
public class PersonalCenterInfoUpdate extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_info_update);
    }
}
