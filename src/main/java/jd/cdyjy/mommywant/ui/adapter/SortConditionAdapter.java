/*
 * Fills the one-line rows of the search filter menu. Each element is a sort option, a province or
 * a metadata entry, and the holder chooses which field to show by testing the element's type.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entities.ISelectedProvinceInfoResult;
import jd.cdyjy.mommywant.ui.fragment.MumbabyProductSearchSlidingMenuFragment;

/**
 * 筛选条件列表: one row per sort option, province or brand (MetaData), showing its name.
 */
public class SortConditionAdapter extends ViewHolderAdapter {

	public SortConditionAdapter(Activity activity) {
		super(activity);
	}

	public void setData(ArrayList<Object> data) {
		setItems(data);
	}

	@Override
	protected View createItemView(int type) {
		return inflater.inflate(android.R.layout.simple_list_item_1, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new NameViewHolder();
	}

	private class NameViewHolder extends ItemViewHolder {
		TextView nameView;

		@Override
		public void initViews(View convertView, int position) {
			// In the one-line platform layout, the root view is itself the text view.
			nameView = (TextView) convertView;
		}

		@Override
		public void bindData(Object data, int position) {
			// Sort options show name, while provinces and metadata show value; an element of any
			// other type leaves the text as it was.
			if (data instanceof MumbabyProductSearchSlidingMenuFragment.SortOption) {
				nameView.setText(((MumbabyProductSearchSlidingMenuFragment.SortOption) data).name);
			} else if (data instanceof ISelectedProvinceInfoResult.Province) {
				nameView.setText(((ISelectedProvinceInfoResult.Province) data).value);
			} else if (data instanceof MumbabyProductSearchSlidingMenuFragment.MetaData) {
				nameView.setText(((MumbabyProductSearchSlidingMenuFragment.MetaData) data).value);
			}
		}
	}
}
