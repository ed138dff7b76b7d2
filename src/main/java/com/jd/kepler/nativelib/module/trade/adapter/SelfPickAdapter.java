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
     * selfPickId is the id of the chosen pick point. The value -1 matches no item unless an item's
     * pickId is "-1".
     */
    private long selfPickId = -1L;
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

    public SelfPickAdapter(BaseKeplerActivity activity, ArrayList<?> paramArrayList, long paramLong) {
        this.activity = activity;
        this.items = paramArrayList;
        this.selfPickId = paramLong;
    }

    /**
     * Binds one pick point to a row. Available "1" shows normal colours. Any other value greys
     * every text and prefixes the name with "[已满]". getAvailable() must be non-null, since it is
     * compared with equals.
     */
    private void bindItem(final View view, final SelfPickHolder paramHolder, final PayAndDeliveryInfo.Shipment.SelfPickItem paramSelfPickItem) {
        if ((paramHolder == null) || (paramSelfPickItem == null) || (paramSelfPickItem == null))
            return;
        final String name = paramSelfPickItem.getName();
        view.setEnabled(paramSelfPickItem.getAvailable().equals("1"));
        view.setClickable(paramSelfPickItem.getAvailable().equals("1"));
        view.setFocusable(paramSelfPickItem.getAvailable().equals("1"));

        // The id is compared as text, so selfPickId 1024 matches pickId "1024" but not "01024".
        // INVISIBLE keeps the icon's space, so rows stay aligned.
        if (paramSelfPickItem.getPickId().equals(String.valueOf(selfPickId)))
            paramHolder.selectedIcon.setVisibility(View.VISIBLE);
        else
            paramHolder.selectedIcon.setVisibility(View.INVISIBLE);
        // 8 is View.GONE, so the range block is always hidden.
        paramHolder.rangeLayout.setVisibility(8);
        // The used tag is set by a posted runnable, so it appears after this bind returns.
        bindClickAction(paramHolder, paramSelfPickItem);

        if (paramSelfPickItem.getAvailable().equals("1")) {
            paramHolder.nameText.setTextColor(activity.getResources().getColor(R.color.fill_order_delivery_dark));
            paramHolder.newUsedText.setTextColor(activity.getResources().getColor(R.color.font_tab_normal));
            paramHolder.rangeText.setTextColor(activity.getResources().getColor(R.color.font_black));
            paramHolder.rangePromptText.setTextColor(activity.getResources().getColor(R.color.color_f15353));
            setTextOrHide(paramHolder.nameText, name);
        } else {
            paramHolder.nameText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            paramHolder.newUsedText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            paramHolder.rangeText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            paramHolder.rangePromptText.setTextColor(activity.getResources().getColor(R.color.color_book_bfbfbf));
            setTextOrHide(paramHolder.nameText, TextUtils.isEmpty(name) ? name : "[已满]" + name);
        }

        // Every row gets a listener. The listener itself decides between returning the item and
        // showing the unavailable toast.
        paramHolder.mainLayout.setOnClickListener(new SelfPickClickListener(this, paramSelfPickItem));

        // Passing "" always hides the range text. The same happens for the range prompt below.
        setTextOrHide(paramHolder.rangeText, "");
        paramHolder.addressText.setMText(paramSelfPickItem.getAddress());

        setTextOrHide(paramHolder.rangePromptText, "");
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space. Otherwise the view is
     * shown with the text.
     */
    private void setTextOrHide(TextView paramTextView, String paramString) {
        if (paramTextView == null)
            return;
        if (TextUtils.isEmpty(paramString))
            paramTextView.setVisibility(View.GONE);
        else {
            paramTextView.setVisibility(View.VISIBLE);
            paramTextView.setText(paramString);
        }
    }

    private void bindClickAction(SelfPickHolder paramHolder, PayAndDeliveryInfo.Shipment.SelfPickItem item) {
        if ((paramHolder == null) || (item == null))
            return;

        activity.postSafely(new UsedTagRunnable(this, item, paramHolder));
    }

    /**
     * Hands the chosen pick point back to the caller as an extra keyed "SelfPickItem", with result
     * code 1001, and then closes the activity.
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
    public Object getItem(int paramInt) {
        // A position out of range yields "" rather than throwing.
        if ((paramInt >= 0) && (paramInt <= -1 + this.items.size()))
            return items.get(paramInt);
        return "";
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        PayAndDeliveryInfo.Shipment.SelfPickItem item = (PayAndDeliveryInfo.Shipment.SelfPickItem) getItem(paramInt);
        final SelfPickHolder holder;
        // The holder is stored as the tag on first inflate and read back when the view is reused.
        if (paramView == null) {
            paramView = LayoutUtils.inflateView(R.layout.fill_order_self_pick_item, null);

            holder = new SelfPickHolder();
            holder.selectedIcon = ((ImageView) paramView.findViewById(R.id.self_pick_selected));
            holder.nameText = ((TextView) paramView.findViewById(R.id.self_pick_name));
            holder.newUsedText = ((TextView) paramView.findViewById(R.id.self_pick_new_used));
            holder.addressText = ((MTextView) paramView.findViewById(R.id.self_pick_address));
            holder.rangeText = ((TextView) paramView.findViewById(R.id.self_pick_range));
            holder.rangePromptText = ((TextView) paramView.findViewById(R.id.self_pick_range_prompt));
            holder.mainLayout = ((RelativeLayout) paramView.findViewById(R.id.self_pick_main_layout));
            holder.rangeLayout = ((LinearLayout) paramView.findViewById(R.id.self_pick_range_layout));
            paramView.setTag(holder);
        } else {
            holder = (SelfPickHolder)paramView.getTag();
        }
        if (item != null)
            bindItem(paramView, holder, item);
        return paramView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
