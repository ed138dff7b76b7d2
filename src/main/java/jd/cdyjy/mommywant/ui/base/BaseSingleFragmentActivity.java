/*
 * Activity that hosts one fragment, chosen by the integer extra fragmentType. parseIntent stores
 * the type during BaseActivity.onCreate, before initViews runs from
 * BaseSimpleToolBarActivity.onCreate. initViews then creates the matching fragment, passes it all
 * intent extras as arguments and places it in div_fragment. The hosted fragment is exposed through
 * getCurrentFragment so that back handling can inspect it.
 */
package jd.cdyjy.mommywant.ui.base;

import android.content.Intent;
import android.os.Bundle;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.discover.DiscoverFeatrureCombineFragment;
import jd.cdyjy.mommywant.ui.fragment.ArticleDetailsCommentFragment;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.ui.fragment.CouponFragment;
import jd.cdyjy.mommywant.ui.fragment.base.BaseWebViewFragment;
import jd.cdyjy.mommywant.ui.home.HomeCatagoryFragment;
import jd.cdyjy.mommywant.ui.home.HomeSplashGuideFragment;
import jd.cdyjy.mommywant.ui.home.HomeUserFeatureGuideFragment;

public class BaseSingleFragmentActivity extends BaseSimpleToolBarActivity {

    /**
     * Set from the intent before initViews runs; it is 0 when the extra is missing.
     */
    private int fragmentType;

    protected BaseFragment fragment;




    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_traditon;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return super.isToolbarEnabled();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_single_fragment;
    }

    protected BaseFragment createFragment() {
        // Example: fragmentType 10002 yields a CouponFragment. A value of 0, or any value outside
        // 10001 to 10007, yields null, and initViews then adds no fragment.
        switch (fragmentType) {
            case 10001:
                return new ArticleDetailsCommentFragment();

            case 10002:
                return new CouponFragment();

            case 10003:
                return new BaseWebViewFragment();

            case 10004:
                return new DiscoverFeatrureCombineFragment();

            case 10005:
                return new HomeCatagoryFragment();

            case 10006:
                return new HomeSplashGuideFragment();

            case 10007:
                return new HomeUserFeatureGuideFragment();

        }
        return null;
    }

    @Override
    public BaseFragment getCurrentFragment() {
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        fragmentType = intent.getIntExtra("fragmentType", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // A fragment already held in the field is kept instead of creating one from fragmentType.
        if (fragment == null) {
            fragment = createFragment();
        }

        if (fragment != null) {
            // All launch extras, fragmentType included, become the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            // replace removes whatever is already in div_fragment before adding this fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.div_fragment, fragment)
                    .commit();
        }
    }
}
