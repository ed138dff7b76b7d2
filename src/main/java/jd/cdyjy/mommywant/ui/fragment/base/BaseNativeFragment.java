/*
 * Base for local-content pages: it skips the initial loading or idle state and always ends initial
 * load showing content.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

/**
 * 本地内容的页面基类
 * 不显示多状态视图，初始化后直接显示内容
 */
public class BaseNativeFragment extends BaseDataFragment {
    @Override
    public boolean isStateEnabled() {
        return false;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();

        showContent();
    }
}
