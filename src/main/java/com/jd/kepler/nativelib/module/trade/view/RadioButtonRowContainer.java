/*
 * Lists the entries of a Map as rows of radio button plus text, and reports the checked entry's
 * key and text back to ReceiptInfoEditNewActivity. bind stores the map, rebuilds the rows through
 * buildRows, fills texts and click handlers, and finds the row whose key equals checkedKey. Clicks
 * go through setChecked, which updates the radio buttons and calls applyCheckedRow. Row positions
 * and map keys line up only because every loop walks the same map in its iteration order, so the
 * map must not change between bind and later clicks.
 */
package com.jd.kepler.nativelib.module.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.ui.ReceiptInfoEditNewActivity;
import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;

import java.util.Map;

public class RadioButtonRowContainer extends LinearLayout {

    /** TAG of RadioButtonRowContainer */
    private static final String TAG = RadioButtonRowContainer.class.getSimpleName();

    /** Context of RadioButtonRowContainer */
    private Context context;

    /** currentId of RadioButtonRowContainer */
    private int checkedId;
    /** currentStr of RadioButtonRowContainer */
    private String checkedText = "";

    /** currentCheckKey of RadioButtonRowContainer */
    private int checkedKey;

    /**
     * Makes the setChecked call from the first buildRows do nothing; buildRows clears it
     * afterwards, so from the second bind on buildRows checks a row straight away.
     */
    private boolean needsInit = true;

    private int groupIndex;
    private Map<String, Object> map;
    /**
     * Kept across binds. The second and later buildRows check the row at the index left from the
     * previous bind, before bind looks up checkedKey, and reset it to 0 when the new map has fewer
     * rows.
     */
    private int checkedIndex = 0;
    private int rowCount;
    private RowCheckListener listener;
    private ReceiptInfoEditNewActivity activity;

    public interface RowCheckListener {
        void onRowChecked(int checkedIndex, boolean isStateClick, RadioButton radioButton, int rowIndex);
    }

    public RadioButtonRowContainer(Context context) {
        super(context);
        this.context = context;
        this.needsInit = true;
    }

    public RadioButtonRowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.needsInit = true;
    }

    private void buildRows() {
        if (map == null || map.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < rowCount; i++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(this.context).inflate(
                    R.layout.radio_button_row, null);
            itemView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(itemView, layoutParams);
        }
        if (checkedIndex >= rowCount) {
            checkedIndex = 0;
        }
        setChecked(checkedIndex);
        needsInit = false;
    }

    /**
     * 按选中的行取出对应的 id 和文字，并通知页面
     */
    private void applyCheckedRow() {
        int index = 0;
        // Walks the keys to position checkedIndex. The key becomes the id through
        // parseIntOrDefault, so a non-numeric key gives -1, and the value is cast to String, so
        // map values must be Strings.
        for (Object item : map.keySet()) {
            String key = item.toString();
            if (checkedIndex == index) {
                checkedId = AddressConverter.parseIntOrDefault(key);
                checkedText = (String) map.get(key);
                break;
            }
            index++;
        }
        // Runs even when the id is unchanged; activity must already be set, which bind does before
        // any row exists.
        activity.updateSelection(groupIndex, checkedId);
    }

    final void setChecked(int rowIndex) {
        if (needsInit) {
            return;
        }
        // Clicking the row that is already checked only re-reports it and skips the listener. If
        // that row's button is unchecked, as right after buildRows creates fresh rows, it is
        // checked and the code falls through to the normal path.
        if (rowIndex == checkedIndex) {
            if (((RadioButton) ((LinearLayout) getChildAt(checkedIndex)).getChildAt(0)).isChecked()) {
                applyCheckedRow();
                return;
            }
            ((RadioButton) ((LinearLayout) getChildAt(checkedIndex)).getChildAt(0)).setChecked(true);
        }
        ((RadioButton) ((LinearLayout) getChildAt(checkedIndex))
                .findViewById(R.id.receipt_radio_button)).setChecked(false);

        RadioButton radioButton = ((RadioButton) ((LinearLayout) getChildAt(rowIndex))
                .findViewById(R.id.receipt_radio_button));
        radioButton.setChecked(true);
        checkedIndex = rowIndex;
        applyCheckedRow();
        if (listener != null) {
            // The listener always receives 1 and true as its first two arguments; only the button
            // and row index vary.
            listener.onRowChecked(1, true, radioButton, rowIndex);
        }
    }

    public void hideExtraRows() {
        int start = 5;
        int max = getChildCount();
        if (start < max) {
            // Keeps the first five rows: with 8 rows, rows 5, 6 and 7 are hidden, and 5 or fewer
            // rows are left alone.
            for (int i = start; i != max; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    public void bind(ReceiptInfoEditNewActivity activity, int index, Map<String, Object> map, int checkedKey, boolean needsHideExtra) {
        this.map = map;
        this.activity = activity;
        this.groupIndex = index;

        if (this.map == null || this.map.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        this.rowCount = map.size();
        this.checkedKey = checkedKey;

        buildRows();

        setVisibility(View.VISIBLE);

        int itemViewIndex = 0;
        for (Map.Entry<String, Object> mapEntry : this.map.entrySet()) {
            LinearLayout itemView = (LinearLayout) getChildAt(itemViewIndex);
            if (itemView == null) {
                return;
            }
            RadioButton itemRadioButton = (RadioButton) itemView.getChildAt(0);
            // checkedKey is compared as text, so key "7" matches checkedKey 7. This only moves
            // checkedIndex; the button itself is not checked here.
            if (mapEntry.getKey().equals(String.valueOf(this.checkedKey))) {
                checkedIndex = itemViewIndex;
            }
            TextView textView = (TextView) itemView.getChildAt(1);
            if (mapEntry != null && mapEntry.getValue() != null) {
                textView.setText((CharSequence) mapEntry.getValue());
            }
            itemView.setTag(R.id.radio_item_row, itemViewIndex);
            itemView.setOnClickListener(rowClickListener);
            itemView.setVisibility(View.VISIBLE);
            itemViewIndex++;
        }
        if (needsHideExtra&&rowCount >= 5&&this.checkedKey!=0) {
            // 行数不少于5且已有选中项时，隐藏第5行以后的行
            hideExtraRows();
        }
    }

    private OnClickListener rowClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in bind carries the row's position into setChecked.
            int newIndex = (Integer) v.getTag(R.id.radio_item_row);
            setChecked(newIndex);
        }
    };

    public int getCurrentCheckedId() {
        return this.checkedId;
    }

    public String getCurrentCheckedStr() {
        return this.checkedText;
    }

    /**
     * Counts hidden rows too.
     */
    public int getViewCount() {
        return this.getChildCount();
    }

    public void setReceiptInfoListener(RowCheckListener listener) {
        this.listener = listener;
    }
}
