package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Base for the topic and video lists: one two-line row per entry, its text over its author line
 * (author, time, views, likes, comments); a tap on the author line is passed to onAuthorClick.
 */
public abstract class AuthorRowAdapter extends ViewHolderAdapter {

	private final ListView listView;

	protected AuthorRowAdapter(Activity activity, ListView listView) {
		super(activity);
		this.listView = listView;
	}

	/**
	 * Rebinds the row of this position if it is on screen.
	 */
	protected void rebindRow(int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		if (row != null) {
			getView(position, row, listView);
		}
	}

	protected abstract String getText(Object item);

	protected abstract String getAuthorLine(Object item);

	protected abstract void onAuthorClick(Object item);

	@Override
	protected View createItemView(int type) {
		return inflater.inflate(android.R.layout.simple_list_item_2, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new AuthorRowViewHolder();
	}

	private class AuthorRowViewHolder extends ItemViewHolder {
		TextView textView;
		TextView authorView;

		@Override
		public void initViews(View convertView, int position) {
			textView = (TextView) convertView.findViewById(android.R.id.text1);
			authorView = (TextView) convertView.findViewById(android.R.id.text2);
		}

		@Override
		public void bindData(final Object data, int position) {
			textView.setText(getText(data));
			authorView.setText(getAuthorLine(data));
			authorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAuthorClick(data);
				}
			});
		}
	}
}
