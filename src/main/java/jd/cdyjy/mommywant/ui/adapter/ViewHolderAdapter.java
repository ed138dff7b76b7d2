/*
 * Base for ListView adapters that pair each row view with a holder. For a new view, getView
 * creates the holder and the view through the subclass hooks, lets the holder find its child views
 * once, and stores it as the view's tag. For a recycled view it only reads that tag back, then
 * calls bindData with the item at the position. Rows come from one list, which setItems replaces
 * and addItem extends.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderAdapter extends BaseAdapter {

	private static int initialCapacity = 20;

	protected List<Object> items;
	protected LayoutInflater inflater;
	protected Activity activity;
	
	public ViewHolderAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * The old list is cleared before the swap, so a caller still holding it sees it emptied.
	 * setItems(null) leaves zero rows.
	 */
	public void setItems(ArrayList<Object> data) {
		if (items != null) {
			items.clear();
			items = null;
		}
		items = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, rather than throwing, when there is no list or the position is out of
		// range.
		return items != null && items.size() > 0 && position >= 0
				&& position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged, so callers must notify after adding. Starts a new list
	 * with capacity 20 when none is set.
	 */
	public void addItem(Object data) {
		if (items != null) {
			items.add(data);
		} else {
			items = new ArrayList<Object>(initialCapacity);
			items.add(data);
		}
	}

	public List<Object> getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		if (convertView == null) {
			// The position is passed as the type to both hooks; the hooks in this package ignore
			// it.
			int type = position;
			viewHolder = createViewHolder(type);
			convertView = createItemView(type);
			viewHolder.initViews(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		if (viewHolder != null) {
			viewHolder.bindData(getItem(position), position);
		}
		return convertView;
	}

	protected abstract View createItemView(int type);

	protected abstract ItemViewHolder createViewHolder(int type);

	/**
	 * 
	 * view holder
	 *
	 */
	protected abstract class ItemViewHolder {

		public abstract void initViews(View convertView, int position);

		public abstract void bindData(Object data, int position);

	}
}
