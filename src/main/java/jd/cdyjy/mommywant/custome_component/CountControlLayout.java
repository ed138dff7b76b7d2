/*
 * Builds its three cells in code: minus, value and plus. setValue is the single path that changes
 * the value; clicks and both limit setters call it. It clamps to [minLimit, maxLimit], then
 * refresh redraws the number and disables any button that would leave the range.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;

/**
 * 数量加减控件: [-] 数量 [+], 数量限制在 [minLimit, maxLimit]。
 */
public class CountControlLayout extends LinearLayout implements View.OnClickListener {

    private TextView minusView;
    private TextView valueView;
    private TextView plusView;

    private int value = 1;
    private int minLimit = 1;
    /**
     * With no upper bound set, only minLimit limits the value.
     */
    private int maxLimit = Integer.MAX_VALUE;

    public CountControlLayout(Context context) {
        this(context, null);
    }

    public CountControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Buttons are 32dp squares and the value cell is 1.5 times as wide, e.g. at density 2 the
        // buttons are 64px and the value cell 96px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        minusView = createCell(context, "-");
        valueView = createCell(context, String.valueOf(value));
        plusView = createCell(context, "+");
        minusView.setId(R.id.ccl_minus);
        plusView.setId(R.id.ccl_plus);
        addView(minusView, new LayoutParams(size, size));
        addView(valueView, new LayoutParams(size * 3 / 2, size));
        addView(plusView, new LayoutParams(size, size));
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        refresh();
    }

    private static TextView createCell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Example: with limits 1..5, setValue(9) shows 5 and disables plus.
        this.value = clamp(value);
        refresh();
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
        // Re-applying setValue pulls the current value into the new range, e.g. value 8 becomes 5
        // after setMaxLimit(5).
        setValue(value);
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        setValue(value);
    }

    private int clamp(int v) {
        // If minLimit is above maxLimit, the minimum wins, e.g. min 3, max 2, v 10 gives 3.
        return Math.max(minLimit, Math.min(maxLimit, v));
    }

    private void refresh() {
        valueView.setText(String.valueOf(value));
        minusView.setEnabled(value > minLimit);
        plusView.setEnabled(value < maxLimit);
    }

    @Override
    public void onClick(View v) {
        if (v == minusView) {
            setValue(value - 1);
        } else if (v == plusView) {
            // Plus is disabled once value reaches maxLimit, so clicks cannot push value + 1 past
            // Integer.MAX_VALUE.
            setValue(value + 1);
        }
    }
}
