/*
 * Shows the order screen by inflating activity_personal_center_order_management, with no other
 * behavior.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;

import jd.cdyjy.mommywant.R;

/**
 * 个人中心->我的订单
 */

public class PersonalCenterOrderManagement extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_order_management);
    }
}
