/*
 * Gallery that shows one round picture above a label for each item and reports selections to an
 * optional listener. setData wraps the given pairs in an adapter that builds each item view in
 * code and reuses recycled ones. init(), run by every constructor, installs an item-selected
 * listener. That listener forwards only when the stored listener implements
 * OnFlipperGalleryItemSelectListener.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;

public class FlipperGallery extends Gallery {

	private ItemSelectListener itemSelectListener;
	
	public FlipperGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlipperGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlipperGallery(Context context) {
		super(context);
		init();
	}

	
	/**
	 * Stores the listener. Only an OnFlipperGalleryItemSelectListener is told about selections.
	 */
	public void setOnFlipperGalleryItemSelectListener(ItemSelectListener listener){
		this.itemSelectListener = listener;
	}
	
	
	
	 /**
	  * A marker with no methods. A stored listener that implements only this interface is accepted
	  * but is never called.
	  */
	 public interface ItemSelectListener{
		 
	 }

	/**
	 * Both callbacks run for each selection, with the selected item's view; implement either.
	 */
	public interface OnFlipperGalleryItemSelectListener extends ItemSelectListener {
		default void onItemSelected(View view, int position) {
		}

		default void bindItem(View view, int position) {
		}
	}

	private void init() {
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// instanceof is false for null, so when no listener is set, selections are
				// ignored. onItemSelected runs before bindItem.
				if (itemSelectListener instanceof OnFlipperGalleryItemSelectListener) {
					OnFlipperGalleryItemSelectListener listener = (OnFlipperGalleryItemSelectListener) itemSelectListener;
					listener.onItemSelected(view, position);
					listener.bindItem(view, position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * One item per pair: a round picture (the drawable id) above its label.
	 */
	public void setData(Context context, ArrayList<Pair<String, Integer>> items) {
		// Each call makes a new adapter, so the gallery rebuilds from the new list.
		setAdapter(new ItemAdapter(context, items));
	}

	/**
	 * Both selection methods just call setSelection with the same position.
	 */
	public void setSelectedItem(int position) {
		setSelection(position);
	}

	public void setSelectedIndex(int position) {
		setSelection(position);
	}

	private static class ItemAdapter extends BaseAdapter {
		private final Context context;
		private final ArrayList<Pair<String, Integer>> items;

		ItemAdapter(Context context, ArrayList<Pair<String, Integer>> items) {
			this.context = context;
			// A null list becomes an empty one, so getCount returns 0 and no items are shown.
			this.items = items == null ? new ArrayList<Pair<String, Integer>>() : items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any recycled view was built by this adapter, so the cast holds. Only new views get
			// their children created.
			LinearLayout layout = (LinearLayout) convertView;
			if (layout == null) {
				// The icon side is 60 dp in pixels, truncated: a density of 1.5 gives 90 px, and 2
				// gives 120 px.
				int size = (int) (60 * context.getResources().getDisplayMetrics().density);
				layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				CircleImageView icon = new CircleImageView(context);
				icon.setId(R.id.gallery_item_head_icon);
				layout.addView(icon, new LinearLayout.LayoutParams(size, size));
				TextView label = new TextView(context);
				label.setGravity(Gravity.CENTER);
				layout.addView(label);
			}
			// Binding runs for new and recycled views alike. Child 0 is the icon and child 1 the
			// label, in the order they were added.
			Pair<String, Integer> item = items.get(position);
			((CircleImageView) layout.getChildAt(0)).setImageResource(item.second);
			((TextView) layout.getChildAt(1)).setText(item.first);
			return layout;
		}
	}
}
