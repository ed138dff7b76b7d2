/*
 * Loading placeholder fragment with a white state layout. A reload also asks a hosting
 * HomeActivity to refresh its home data, and showLoadError switches to the error state.
 */
package jd.cdyjy.mommywant.ui.base;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;
import jd.cdyjy.mommywant.ui.home.HomeActivity;

public class BaseLoadingFragment extends BaseDataFragment {

	@Override
	public int getStateLayout() {
		return R.layout.widget_stateview_white;
	}

	@Override
	public int getContentLayout() {
		return R.layout.fragment_base_loading;
	}

	@Override
	protected void reload() {
		super.reload();

		if (getActivity() instanceof HomeActivity) {
			HomeActivity homeActivity = (HomeActivity) getActivity();
			homeActivity.refreshHomeData();
		}
	}

	public void showLoadError() {

		showError();
	}
}
