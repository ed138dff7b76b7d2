/*
 * Abstract activity that fills the toolbar from BaseActivity with a title-bar layout and routes
 * clicks. During BaseActivity.onCreate the toolbar is coloured and filled from intent extras: back
 * icon, title, and right text or right image. After that, onCreate inflates the subclass content
 * and then calls setupStateView and initViews, in that order. Right-button clicks go to
 * onExtraButtonClick, and the back button hides the keyboard and goes back. Every other click or
 * long click is forwarded with the view's id and tag to onViewAction or onViewLongAction. Back
 * navigation pops the fragment back stack before it finishes the activity.
 */
package jd.cdyjy.mommywant.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public abstract class BaseSimpleToolBarActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = BaseSimpleToolBarActivity.class.getSimpleName();

    protected ImageButton backButton;
    protected TextView titleView;
    protected ImageButton rightImageButton;
    protected Button rightTextButton;

    @ColorInt
    protected int getToolbarBackgroundColor() {
        return ApplicationImpl.getAppColor(R.color.toolbarBackground);
    }

    @ColorInt
    protected int getToolbarContentBackgroundColor() {
        return ApplicationImpl.getAppColor(R.color.toolbarContentBackground);
    }

    /**
     * Content layout that is inflated into the root view after BaseActivity.onCreate; return 0 to
     * inflate nothing.
     */
    protected abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the root container exists. setupToolbar has already run at
        // this point, before any content is inflated.
        inflateContent(getContentLayoutId());
        setupStateView();
        initViews();
    }

    protected void setupStateView() {

    }

    protected void initViews() {

    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        // Colours the toolbar before anything is inflated into it.
        toolbar.setBackgroundColor(getToolbarBackgroundColor());

        if (shouldShowBackButton()) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing true hides the soft keyboard from the focused view before going
                    // back.
                    setSoftInputVisible(true);
                    onBackPressed();
                }
            });
        }

        int resId = getToolbarLayoutId();
        // A zero id from getToolbarLayoutId skips all title-bar setup and leaves the button and
        // title fields null.
        if (resId != 0 ) {
            // With attachToRoot set to true, inflate returns the toolbar itself. The colour set on
            // the next line therefore replaces the one set above, and the id lookups search the
            // whole toolbar.
            View window = LayoutInflater.from(this).inflate(resId, toolbar, true);
            window.setBackgroundColor(getToolbarContentBackgroundColor());

            backButton = (ImageButton) c.a(window, R.id.back);
            titleView = (TextView) window.findViewById(R.id.title);//TextView的id
            rightImageButton = (ImageButton) window.findViewById(android.R.id.button2);//ImageButton的id
            rightTextButton = (Button) window.findViewById(android.R.id.button3);//Button的id

            // Registers this activity as the click listener of all three buttons so their clicks
            // reach onClick. Both right buttons start GONE, and only the helpers below can show
            // one of them.
            ViewUtil.setClickListenerAll(this, backButton, rightTextButton, rightImageButton);
            ViewUtil.setVisibilityAll(View.GONE, rightTextButton, rightImageButton);

            if (shouldShowBackButton()) {
                // A t_l_drawable extra of zero or less falls back to the default back arrow. If
                // the layout has no back ImageButton, the icon goes into the toolbar's navigation
                // slot instead.
                int res = getIntent().getIntExtra("t_l_drawable", 0);//左ImageButton
                if (res <= 0) {
                    res = R.drawable.article_details_top_back;
                }
                if (backButton != null) {
                    ImageViewUtil.showImageDrawable(backButton, res, null);
                } else {
                    toolbar.setNavigationIcon(res);
                }
            }

            // The title comes from the resource id t_title or the string t_title_str. If neither
            // is applied, the activity's own title is used.
            boolean applyed = TextViewUtil.setTextOrHide((TextView) titleView, getIntent().getIntExtra("t_title", 0), getIntent().getStringExtra("t_title_str"));//中间TextView的文本
            if (!applyed) {
                TextViewUtil.setTextOrHide(titleView, 0, getTitle());
            }

            // Text from t_r_tittle or t_r_tittle_str goes on the right text button. Only when no
            // text is applied is the right image button set from t_r_drawable.
            applyed = TextViewUtil.setTextOrHide((TextView) rightTextButton, getIntent().getIntExtra("t_r_tittle", 0), getIntent().getStringExtra("t_r_tittle_str"));//右Button的文本
            if (!applyed) {
                ImageViewUtil.applyImageState(rightImageButton, View.INVISIBLE, getIntent().getIntExtra("t_r_drawable", 0), null);//右ImageButton的图片
            }

            // Hook for subclasses to find their own views in the inflated title bar.
            onToolbarInflated(window);
        }
    }

    protected int getToolbarLayoutId() {
        return R.layout.toolbar_simple_content;
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    protected void onToolbarInflated(View rootView) {

    }

    /**
     * true hides the keyboard and false shows it forced. Both do nothing when no view has focus.
     */
    protected final void setSoftInputVisible(boolean invisible) {
        if (invisible) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) ApplicationImpl.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) ApplicationImpl.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // button2 and button3 are the right image and text buttons found in setupToolbar.
        switch (v.getId()) {
            //右侧按钮事件
            case android.R.id.button2:
            case android.R.id.button3:
                onExtraButtonClick(v);
                break;

            case R.id.back:
                setSoftInputVisible(true);
                onBackPressed();
                break;

            default:
                // Example: a view with id reload arrives as onViewAction(R.id.reload, tag, view),
                // which BaseDataActivity handles by calling onRetry.
                onViewAction(v.getId(), v.getTag(), v);
                break;
        }

    }

    public boolean onViewAction(int viewId, Object object, View view) {
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        return onViewLongAction(view.getId(), view.getTag(), view);
    }

    protected boolean onViewLongAction(int viewId, Object object, View view) {
        return false;
    }

    protected boolean onExtraButtonClick(View view) {
        return false;
    }

    public BaseFragment getCurrentFragment() {
        return null;
    }

    protected boolean isFinishOnBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the current fragment is a BaseDataFragment whose isLongClickEnabled returns true,
        // the back press is swallowed: nothing is popped or finished.
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof BaseDataFragment) {
            BaseDataFragment dataFragment = (BaseDataFragment) fragment;
            if (dataFragment.isLongClickEnabled()) {
                return;
            }
        }

        // With an empty back stack the activity finishes unless isFinishOnBackEnabled returns
        // false. Otherwise only the top entry is popped. super.onBackPressed is never called.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (isFinishOnBackEnabled()) {
                finish();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void onReleaseResources() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, so subclasses release their resources last.
        onReleaseResources();

    }
}
