/*
 * Lists video folders by name in the pop menu. The base adapter asks this class for the
 * item_pop_window_menu layout and a FolderViewHolder. The holder finds the title view once and
 * then sets it from each VideoFolder.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.video.VideoFolder;

/**
 * Lists the video folders in the pop menu; items must be VideoFolder.
 */
public class FolderListAdapter extends ViewHolderAdapter {

	public FolderListAdapter(Activity activity) {
		super(activity);
	}

	public void setData(ArrayList<Object> data) {
		setItems(data);
	}

	@Override
	protected View createItemView(int type) {
		return inflater.inflate(R.layout.item_pop_window_menu, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new FolderViewHolder();
	}

	private class FolderViewHolder extends ItemViewHolder {
		TextView titleView;

		@Override
		public void initViews(View convertView, int position) {
			titleView = (TextView) convertView.findViewById(R.id.item_pop_window_menu_description_title);
		}

		@Override
		public void bindData(Object data, int position) {
			// Any element that is not a VideoFolder throws ClassCastException here.
			titleView.setText(((VideoFolder) data).getName());
		}
	}
}
