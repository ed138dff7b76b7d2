/*
 * Rows are Item entries held by SortConditionAdapter. Type 1 rows are letter headers drawn on
 * light gray, which PinnedSectionListView keeps pinned; type 0 rows are brands. getLetterPosition
 * finds a header row for jump-to-letter.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.hb.views.PinnedSectionListView;

/**
 * Brands grouped by initial: a pinned letter row (type 1) followed by its brands (type 0).
 */
public class BrandLetterAdapter extends SortConditionAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	public static class Item {
		public int id;
		public String name;
		private int type;

		/**
		 * The pinned argument is ignored; whether a row is pinned depends only on its type.
		 */
		public void setFields(int type, int id, String name, boolean pinned) {
			setValues(type, id, name);
		}

		public void setValues(int type, int id, String name) {
			this.type = type;
			this.id = id;
			this.name = name;
		}

		public int getType() {
			return type;
		}
	}

	public BrandLetterAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Position of the letter's header row, or -1 when no brand starts with it.
	 */
	public int getLetterPosition(String letter) {
		// Linear scan that returns the first matching header. The match is exact and
		// case-sensitive, so "a" does not find "A".
		for (int i = 0; i < getCount(); i++) {
			Item item = (Item) getItem(i);
			if (item.type == 1 && item.name.equals(letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = (Item) getItem(position);
		// A new row is inflated on every call and convertView is never reused. Passing parent with
		// attachToRoot false gives the row the parent's layout params.
		TextView view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		view.setText(item.name);
		if (item.type == 1) {
			view.setBackgroundColor(Color.LTGRAY);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Types must be 0 or 1 to stay inside the 2 view types reported above.
		return ((Item) getItem(position)).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only letter rows, type 1, stick to the top while scrolling.
		return viewType == 1;
	}
}
