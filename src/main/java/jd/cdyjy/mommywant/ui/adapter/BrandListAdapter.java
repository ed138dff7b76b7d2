package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;

/**
 * The brand categories (MetaData) of the brand filter, one name per row.
 */
public class BrandListAdapter extends SortConditionAdapter {

	public BrandListAdapter(Activity activity) {
		super(activity);
	}
}
