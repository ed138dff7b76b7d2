/*
 * Adds a font and a state mask to the logging text view, both read from the ViewFeature
 * attributes. The mask is a bit set of State values. Whenever the selected or pressed state
 * changes, updateXfermode checks whether the resulting state's bit is in the mask: if it is, the
 * CLEAR transfer mode goes on the text paint, and if not, it is removed. The xfermodeApplied flag
 * keeps the paint untouched when the outcome has not flipped.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.view.manager.TypefaceCache;

public class BaseTextView extends BaseLogTextView {
    private int stateMask;
    private boolean xfermodeApplied = false;
    /**
     * One CLEAR mode object shared by every instance, since each paint only holds a reference to
     * it.
     */
    private static PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public BaseTextView(Context context) {
        this(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewFeature, defStyle, 0);

        String fontName = ta.getString(R.styleable.ViewFeature_font);
        int bitMask = ta.getInt(R.styleable.ViewFeature_stateMask, 0);

        ta.recycle();

        TypefaceCache.getInstance().applyTypeface(this, fontName);
        applyStateMask(bitMask);
    }

    private void applyStateMask(int bitMask) {
        // A mask of 0 leaves stateMask at 0, so updateXfermode returns at once for every later
        // state change; otherwise the Normal state is checked right away so the first drawing
        // already matches the mask.
        if (bitMask != State.NONE.value) {
            stateMask = bitMask;
            updateXfermode(State.Normal, true);
        }
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        updateXfermode(State.Selected, selected);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        updateXfermode(State.HighLight, pressed);
    }

    private final void updateXfermode(State state, boolean selected) {
        if (stateMask == State.NONE.value) return;
        int type = state.value;
        // When a state turns off, the check falls back to the state the view remains in: Selected
        // if still selected, else Normal. Example: with mask 0x06 (Normal and HighLight),
        // releasing a press while unselected gives type 0x02, and 0x06 & 0x02 == 0x02, so the mode
        // stays applied.
        if (!selected) {// turn off
            type = isSelected() ? State.Selected.value : State.Normal.value;
        }
        // Every bit of type must be in the mask; because each State holds a single bit, this is a
        // one-bit test.
        boolean active = (stateMask & type) == type;
        if (active) {
            // active
            if (!xfermodeApplied) {
                xfermodeApplied = true;
                getPaint().setXfermode(clearXfermode);
            }
        } else {// de-active
            if (xfermodeApplied) {
                xfermodeApplied = false;
                getPaint().setXfermode(null);
            }
        }
    }

    enum State {
        NONE(0x00), Selected(0x01), Normal(0x02), HighLight(0x04);
        private int value;

        State(int value) {
            this.value = value;
        }
    }
}
