/*
 * Simple toolbar activity that hides the toolbar for every instance and inflates no extra content
 * layout.
 */
package jd.cdyjy.mommywant.ui.base;

public class BaseNoToolBarActivity extends BaseSimpleToolBarActivity {

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
