/*
 * Shows a loading screen whose image view plays the init_data drawable through Glide.
 */
package jd.cdyjy.mommywant.ui.presetting;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;

public class PreSetStateLoadingFragment extends BaseDataFragment {

    @Override
    public int getContentLayout() {
        return R.layout.fragment_presetting_loading;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        ImageView loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.init_data).into(loading);
    }
}
