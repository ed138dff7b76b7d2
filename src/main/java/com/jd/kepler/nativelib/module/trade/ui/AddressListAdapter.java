/*
 * Binds rows of the saved-address list by first letting MappedListAdapter fill the mapped fields.
 * It then adjusts each row for its item. The default address gets a tag shown and a padded text.
 * The address whose adid matches the activity's current aid gets a selection mark, unless
 * requestCode is 1101. Each bind attaches fresh listeners: the edit area opens the editor, a tap
 * on the background returns the address, and a long press offers actions.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.utils.adapter.MappedListAdapter;

import java.util.List;

class AddressListAdapter extends MappedListAdapter {
    final EditOrderAddressListActivity activity;

    AddressListAdapter(final EditOrderAddressListActivity activity, final Context context, final List data,
                       final int resource, final String[] from, final int[] to) {
        super(context, data, resource, from, to);
        this.activity = activity;
    }

    /**
     * Resource 0: the row is built by the activity (it carries the ids looked up below).
     */
    @Override
    protected View inflateView(final ViewGroup parent, final int resource) {
        return resource == 0 ? activity.createItemView() : super.inflateView(parent, resource);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        final RecvAddress.AddressItem item = (RecvAddress.AddressItem) getItem(position);
        boolean isCurrentAddress = false;
        // Rows with no item or no view are returned as the superclass built them, with no
        // listeners attached.
        if (item == null || view == null) {
            return view;
        }
        // Only the exact string "1" marks the default address, and getDefault_address must not be
        // null here. In the else branch the address text is left as the superclass bound it.
        final boolean isDefaultAdr = item.getDefault_address().equals("1");
        if (isDefaultAdr) {
            // leading spaces keep the text clear of the default-address tag
            final SpannableString span = new SpannableString("              " + item.getAddrfull());
            final TextView textAddress = (TextView) view
                    .findViewById(R.id.textview_new_easy_buy_address_list_item_address);
            view.findViewById(R.id.textview_new_easy_buy_address_list_item_tag)
                    .setVisibility(View.VISIBLE);
            textAddress.setText(span);
        } else {
            view.findViewById(R.id.textview_new_easy_buy_address_list_item_tag)
                    .setVisibility(View.GONE);
        }
        final View imageViewSelect = view
                .findViewById(R.id.imageview_new_easy_buy_address_list_item_select);
        final TextView textViewMatch = (TextView) view
                .findViewById(R.id.textview_new_easy_buy_address_list_item_match);
        final String aid = activity.address.getAid();
        final String adid = item.getAdid();
        // Example: aid "12" and adid "12" with requestCode 1000 show the mark and pass true to the
        // item click listener. The same ids with requestCode 1101 hide the mark and pass false.
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(adid)
                && adid.equals(aid) && activity.requestCode != 1101) {
            imageViewSelect.setVisibility(View.VISIBLE);
            isCurrentAddress = true;
        } else {
            imageViewSelect.setVisibility(View.GONE);
        }
        view.findViewById(R.id.layout_edit_address_list_item)
                .setOnClickListener(new AddressItemClickListener(this, item, isCurrentAddress));
        final View views = view.findViewById(R.id.layout_new_easy_buy_address_list_item_backgroud);
        // The adid captured here is the one returned when the background is tapped.
        views.setOnClickListener(new AddressReturnClickListener(this, item, adid));
        views.setOnLongClickListener(
                new AddressLongClickListener(this, item));
        // The match text is hidden on every row that reaches this point.
        textViewMatch.setVisibility(View.GONE);
        return view;
    }
}
