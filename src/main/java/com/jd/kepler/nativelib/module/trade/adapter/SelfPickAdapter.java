/*
 * Lists self-pick points for selection and sends the chosen one back to the calling activity.
 * getView inflates or reuses a row, then bindItem marks the point whose pick id matches
 * selfPickId, greys out and disables points whose available flag is not "1", and attaches a
 * SelfPickClickListener to the row's main layout. The usage label is set by a UsedTagRunnable
 * handed to the activity's postSafely. A click on an available point ends in returnSelfPick, which
 * stores the item in the activity's intent, sets result code 1001 and finishes the activity.
 */
package com.jd.kepler.nativelib.module.trade.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.widgets.MTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自提点选择适配器
 */
public class SelfPickAdapter extends BaseAdapter {

    BaseKeplerActivity activity;
    /**
     * Compared as a decimal string with each item's pick id, so 42 marks the item whose pick id is
     * "42"; the default -1 marks a point only if its pick id is "-1".
     */
    private long selfPickId = -1L;
    /**
     * Items are cast to SelfPickItem in getView, so the list must hold only that type.
     */
    private List<?> items = new ArrayList();
    private static final String TAG = SelfPickAdapter.class.getSimpleName();

    class SelfPickHolder {
        ImageView selectedIcon;
        TextView nameText;
        TextView newUsedText;
        MTextView addressText;
        TextView rangeText;
        TextView rangePromptText;
        RelativeLayout mainLayout;
        LinearLayout rangeLayout;
    }

    public SelfPickAdapter(BaseKeplerActivity activity, ArrayList<?> items, long selfPickId) {
        this.activity = activity;
        this.items = items;
        this.selfPickId = selfPickId;
    }

    private void bindItem(final View view, final SelfPickHolder holder, final PayAndDeliveryInfo.Shipment.SelfPickItem item) {
        if ((holder == null) || (item == null) || (item == null))
            return;
        final String name = item.getName();
        // Only points whose available flag is exactly "1" can be clicked or focused;
        // getAvailable() must be non-null because equals is called on it.
        view.setEnabled(item.getAvailable().equals("1"));
        view.setClickable(item.getAvailable().equals("1"));
        view.setFocusable(item.getAvailable().equals("1"));

        // INVISIBLE still reserves the icon's space, unlike GONE.
        if (item.getPickId().equals(String.valueOf(selfPickId)))
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        // The range block is always hidden.
        holder.rangeLayout.setVisibility(View.GONE);
        bindClickAction(holder, item);

        if (item.getAvailable().equals("1")) {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.fill_order_delivery_dark));
            holder.newUsedText.setTextColor(activity.getResources().getColor(R.color.font_tab_normal));
            holder.rangeText.setTextColor(activity.getResources().getColor(R.color.font_black));
            holder.rangePromptText.setTextColor(activity.getResources().getColor(R.color.color_f15353));
            setTextOrHide(holder.nameText, name);
        } else {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            holder.newUsedText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            holder.rangeText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            holder.rangePromptText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            // An unavailable point gets a bracketed prefix before its name; an empty name stays
            // empty, so setTextOrHide hides the view instead of showing the prefix alone.
            setTextOrHide(holder.nameText, TextUtils.isEmpty(name) ? name : "[已满]" + name);
        }

        // The listener is set on the main layout, not on the row view whose enabled state was set
        // above.
        holder.mainLayout.setOnClickListener(new SelfPickClickListener(this, item));

        // Passing an empty string hides both range texts on every bind.
        setTextOrHide(holder.rangeText, "");
        holder.addressText.setMText(item.getAddress());

        setTextOrHide(holder.rangePromptText, "");
    }

    /**
     * Hides the view for a null or empty string and shows it with the text otherwise; a null view
     * is ignored.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView == null)
            return;
        if (TextUtils.isEmpty(text))
            textView.setVisibility(View.GONE);
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private void bindClickAction(SelfPickHolder holder, PayAndDeliveryInfo.Shipment.SelfPickItem item) {
        if ((holder == null) || (item == null))
            return;

        // The usage label is not set here but by the posted UsedTagRunnable, which holds this
        // row's holder.
        activity.postSafely(new UsedTagRunnable(this, item, holder));
    }

    /**
     * Callers read the result from the intent extra keyed by SelfPickItem's simple class name,
     * alongside result code 1001; a null item leaves the activity open.
     */
    final void returnSelfPick(PayAndDeliveryInfo.Shipment.SelfPickItem item) {
        if (item == null)
            return;
        activity.getCurrentIntent().putExtra(PayAndDeliveryInfo.Shipment.SelfPickItem.class.getSimpleName(), item);
        activity.setResultCode(1001);
        activity.finish();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return an empty string rather than throwing.
        if ((position >= 0) && (position <= -1 + this.items.size()))
            return items.get(position);
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayAndDeliveryInfo.Shipment.SelfPickItem item = (PayAndDeliveryInfo.Shipment.SelfPickItem) getItem(position);
        final SelfPickHolder holder;
        // Only a null convertView is inflated; any reused view is expected to carry the
        // SelfPickHolder tag set here.
        if (convertView == null) {
            convertView = LayoutUtils.inflateView(R.layout.fill_order_self_pick_item, null);

            holder = new SelfPickHolder();
            holder.selectedIcon = ((ImageView) convertView.findViewById(R.id.self_pick_selected));
            holder.nameText = ((TextView) convertView.findViewById(R.id.self_pick_name));
            holder.newUsedText = ((TextView) convertView.findViewById(R.id.self_pick_new_used));
            holder.addressText = ((MTextView) convertView.findViewById(R.id.self_pick_address));
            holder.rangeText = ((TextView) convertView.findViewById(R.id.self_pick_range));
            holder.rangePromptText = ((TextView) convertView.findViewById(R.id.self_pick_range_prompt));
            holder.mainLayout = ((RelativeLayout) convertView.findViewById(R.id.self_pick_main_layout));
            holder.rangeLayout = ((LinearLayout) convertView.findViewById(R.id.self_pick_range_layout));
            convertView.setTag(holder);
        } else {
            holder = (SelfPickHolder)convertView.getTag();
        }
        if (item != null)
            bindItem(convertView, holder, item);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
