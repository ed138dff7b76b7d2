/*
 * Shows a single-choice list of area entries on top of ViewHolderAdapter. The base class asks this
 * adapter for an item view and a holder. The holder caches the name text and the tick icon, then
 * draws each entry from its selected flag. selectItem rewrites that flag on every entry and
 * refreshes the list, so each bound row redraws its highlight and icon.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;

public class AddressSelectAdapter extends ViewHolderAdapter {

    public AddressSelectAdapter(Activity act) {
        super(act);
    }

    @Override
    protected View createItemView(int position) {
        return LayoutInflater.from(activity).inflate(R.layout.item_address_select, null, false);
    }

    @Override
    protected ItemViewHolder createViewHolder(int position) {
        return new AddressSelectHolder();
    }

    /**
     * Sets the flag on the entry at pos and clears it on every other entry. With 5 items and pos
     * 2, items 0, 1, 3 and 4 become false. An out-of-range pos such as -1 leaves nothing selected.
     */
    public void selectItem(int pos) {
        for (int i = 0; i < items.size(); i++) {
            EntityaAreaDetail item = (EntityaAreaDetail) items.get(i);
            if (pos == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up its two views once in initViews and rewrites both on every bind, so a recycled row
     * never keeps the previous entry's state.
     */
    private class AddressSelectHolder extends ViewHolderAdapter.ItemViewHolder {
        private TextView nameView;
        private ImageView selectedIconView;

        @Override
        public void initViews(View itemView, int position) {
            nameView = (TextView) itemView.findViewById(R.id.address_text);
            selectedIconView = (ImageView) itemView.findViewById(R.id.address_sel);
        }

        @Override
        public void bindData(final Object item, final int position) {
            final EntityaAreaDetail data = (EntityaAreaDetail) items.get(position);
            nameView.setText(data.name);
            nameView.setSelected(data.selected);
            // Uses GONE rather than INVISIBLE, so unselected rows give up the icon's space.
            if (data.selected) {
                selectedIconView.setVisibility(View.VISIBLE);
            } else {
                selectedIconView.setVisibility(View.GONE);
            }
        }
    }
}
