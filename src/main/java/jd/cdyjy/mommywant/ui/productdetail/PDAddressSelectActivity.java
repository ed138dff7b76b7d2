/*
 * Hosts the address picker as a bottom panel and chooses what fills R.id.divBottom. The
 * saved-address list is shown when the login helper reports isExistsA2 and the IS_HAVE_ADDRESS
 * extra is true; otherwise the tiered area picker is shown. The back icon starts hidden and is
 * shown only when the picker replaces the saved list. The transparent background and the close
 * icon both finish the activity with no transition.
 */
package jd.cdyjy.mommywant.ui.productdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.base.BaseActivity;
import jd.cdyjy.mommywant.ui.fragment.FragmentNavigator;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class PDAddressSelectActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout flTranBg;
    private ImageView closeButton;
    /**
     * Static, but reassigned from ApplicationImpl on every onCreate before initToolbar reads it.
     */
    private static WJLoginHelper loginHelper;
    private boolean haveAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_selsect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtil.setClickListenerForIds(this, this, new int[]{R.id.icon_back});
        ViewUtil.setVisibilityInActivity(this, View.GONE, R.id.icon_back);
        loginHelper = ApplicationImpl.getLoginHelper();
        flTranBg = (FrameLayout) findViewById(R.id.fl_tran_bg);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        flTranBg.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A missing extra counts as true, so a caller must pass false to force the tiered picker
        // for a logged-in user.
        haveAddress = getIntent().getBooleanExtra("IS_HAVE_ADDRESS", true);

        initToolbar();
    }

    private void initToolbar() {
        if(loginHelper.isExistsA2() && haveAddress) {
            FragmentNavigator.replace(this, R.id.divBottom, PDAddressSelectUserAddressFragment.class.getName());
        } else {
            FragmentNavigator.replace(this, R.id.divBottom, PDAddressSelectNewAddressFragment.class.getName());
        }

    }

    @Override
    public void onBackPressed() {
        // Two fragments here means the picker sits on top of the saved list, so leaving it returns
        // to the first page, whose back icon must be hidden before the default back handling runs.
        int number = getSupportFragmentManager().getFragments().size();
        if (number == 2) {
            ViewUtil.setVisibilityInActivity(this, View.GONE, R.id.icon_back);
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the panel disappear at once instead of playing the usual exit
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.icon_back:
                onBackPressed();
                break;
            case  R.id.fl_tran_bg:
                finish();
                break;
            case  R.id.iv_close:
                finish();
                break;
            case R.id.btn_sel_other_address:
                // The back icon becomes visible so the user can go back from the picker to the
                // saved addresses.
                ViewUtil.setVisibilityInActivity(this, View.VISIBLE, R.id.icon_back);
                FragmentNavigator.replaceWithAnimation(this, R.id.divBottom, PDAddressSelectNewAddressFragment.class.getName());
                break;
        }
    }

}
