/*
 * Builds a selection list as a PopupWindow from WheelBean items. The constructor lays out an
 * optional title over a single-choice ListView and pre-checks the first bean already flagged
 * selected. With more than six rows, the height is capped at half the screen. A tap calls select,
 * which rewrites the beans' selected flags in place, notifies the listener and then dismisses the
 * popup.
 */
package com.jd.kepler.nativelib.module.trade.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.kepler.nativelib.module.trade.entity.WheelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择列表（送货日期、安装日期、自提日期、311 时段）。
 * 点击一项即选中：该项 selected 置为 true、其余置为 false，回调监听后关闭。
 */
public class WheelPopupWindow extends PopupWindow {

    public interface WheelSelectListener {
        void onWheelSelected(WheelBean wheelBean, int position);
    }

    /**
     * The caller's own list is stored, so select changes the caller's beans; a null list becomes
     * an empty one.
     */
    private final List<? extends WheelBean> beans;
    /**
     * Returned unchanged by getTag; the popup itself never reads it.
     */
    private final String tag;
    private final WheelSelectListener listener;

    public WheelPopupWindow(Activity activity, List<? extends WheelBean> beans, String tag,
                            WheelSelectListener listener) {
        // A null title means no title row is added.
        this(activity, beans, tag, null, listener);
    }

    public WheelPopupWindow(Activity activity, List<? extends WheelBean> beans, String tag,
                            String title, WheelSelectListener listener) {
        super(activity);
        this.beans = beans == null ? new ArrayList<WheelBean>() : beans;
        this.tag = tag;
        this.listener = listener;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 12dp converted to pixels for the screen density, e.g. 24 px at density 2.0; only the
        // title uses it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        List<String> names = new ArrayList<String>();
        int checked = -1;
        for (int i = 0; i < this.beans.size(); i++) {
            WheelBean bean = this.beans.get(i);
            // A null bean or null name shows as an empty row, so row positions stay equal to bean
            // indices and select(position) reaches the matching bean.
            names.add(bean == null || bean.getName() == null ? "" : bean.getName());
            // checked < 0 keeps only the first flagged bean when several are selected; when none
            // is flagged, no row is checked.
            if (bean != null && bean.isSelected() && checked < 0) {
                checked = i;
            }
        }
        ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            // Scrolls so the checked row is in view when the popup opens.
            listView.setSelection(checked);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        int maxHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Seven or more rows fix the popup at half the screen height, e.g. 960 px on a 1920 px
        // display, and the list scrolls inside it; up to six rows wrap their content.
        setHeight(names.size() > 6 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable are set together so a tap outside
        // the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Returns the tag given to the constructor, which may be null.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Every non-null bean's flag is rewritten, so only the tapped one ends up true. The listener
     * gets beans.get(position), which is null if that slot was null. dismiss runs only after the
     * callback returns.
     */
    void select(int position) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i) != null) {
                beans.get(i).setSelected(i == position);
            }
        }
        if (listener != null) {
            listener.onWheelSelected(beans.get(position), position);
        }
        dismiss();
    }
}
