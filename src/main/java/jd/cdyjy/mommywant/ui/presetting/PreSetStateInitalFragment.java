/*
 * Shows the first choice screen of the presetting flow, wiring the pregnant, pregnancy, have-baby,
 * login and browse entries to the fragment's click handling.
 */
package jd.cdyjy.mommywant.ui.presetting;

import android.text.TextUtils;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.fragment.base.BaseNativeFragment;
import jd.cdyjy.mommywant.ui.view.base.BaseTextView;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 设置孕信息 - 选择状态 初始界面
 *
 */
public class PreSetStateInitalFragment extends BaseNativeFragment {

    private BaseTextView loginText;

    private WJLoginHelper loginHelper;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_presetting_inital;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        rootView.findViewById(R.id.tv_set_pregnant).setOnClickListener(this);
        rootView.findViewById(R.id.tv_set_pregnancy).setOnClickListener(this);
        rootView.findViewById(R.id.tv_set_have_baby).setOnClickListener(this);
        loginText = (BaseTextView) rootView.findViewById(R.id.tv_set_login);
        loginText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_set_browse).setOnClickListener(this);

        // get login info
        loginHelper = ApplicationImpl.getLoginHelper();
        // A non-empty A2 hides the login entry; INVISIBLE keeps its space in the layout.
        if (!TextUtils.isEmpty(loginHelper.getA2())) {
            loginText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean handleClick(int resId, Object tag, View view) {
        // Adds no cases of its own; every click, the five entries included, goes to the base
        // handler.
        return super.handleClick(resId, tag, view);
    }
}
