/*
 * A dialog for typing or stepping a product quantity. A reduce button, an add button and a text
 * field all go through applyCount, which clamps the value and enables or disables the two buttons.
 * ProductCountTextWatcher re-validates typed input through the same methods. OK parses the field,
 * clamps it to between 1 and getMaxCount, passes the result to EditProductCountListener and
 * cancels the dialog. The views exist only after onCreate, so the methods that touch them check
 * countEdit first. setMaxCount should be called before the dialog is shown, because maxCount has
 * no other assignment in this class.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;

public class EditProductCountDialog extends Dialog implements View.OnClickListener, View.OnTouchListener
{
    Context context;
    ImageView reduceButton;
    EditText countEdit;
    private ImageView addButton;
    private Button cancelButton;
    private Button okButton;
    /**
     * This value is shown when the dialog is created. The watcher also restores it when the text
     * cannot be parsed as an int.
     */
    int initialCount;
    private EditProductCountListener countListener;
    /**
     * This is the upper bound used by every clamp, and it defaults to 0 until setMaxCount is
     * called.
     */
    private int maxCount;
    /**
     * A value of -1 turns off the main-limit check in exceedsMainLimit. The constructor sets it to
     * -1.
     */
    private int mainLimit;
    private InputMethodManager inputMethodManager;
    private TextWatcher countWatcher;
    /**
     * The watcher uses this to choose its toast text; type 2 selects the pack message.
     */
    int countType;
    
    public EditProductCountDialog(final Context context, final int initialCount, final int countType, final EditProductCountListener countListener) {
        super(context, R.style.JD_Dialog_Common);
        this.mainLimit = -1;
        this.countWatcher = new ProductCountTextWatcher(this);
        this.context = context;
        this.initialCount = initialCount;
        this.countListener = countListener;
        this.countType = countType;
    }
    
    /**
     * inputMethodManager is assigned only here; cancel uses it, and show() runs this first.
     */
    private void showKeyboard() {
        if (this.countEdit != null) {
            (this.inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    
    /**
     * direction 0 decrements and direction 1 increments. Steps stop at 1 and at getMaxCount. An
     * empty field resets to 1.
     */
    private void changeCount(final int direction) {
        // For example, with maxCount 5, a field showing 3 and direction 1, the count becomes 4. A
        // field showing 5 stays at 5, and a field showing 1 with direction 0 stays at 1.
        if (this.countEdit != null) {
            if (TextUtils.isEmpty(this.countEdit.getText().toString())) {
                this.applyCount(1);
            }
            else {
                int count = Integer.parseInt(this.countEdit.getText().toString());
                switch (direction) {
                    case 0: {
                        if (count > 1) {
                            --count;
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (count < this.getMaxCount()) {
                            ++count;
                            break;
                        }
                        break;
                    }
                }
                // If the count is over the main limit, exceedsMainLimit has already written the
                // limit into the field, so only a toast is shown here.
                if (this.exceedsMainLimit(count)) {
                    ToastUtils.showLongToastAppContext(this.context, this.context.getString(R.string.cart_pack_not_exceed_main_product_num, this.getMaxCount()));
                }
                else {
                    this.applyCount(count);
                }
            }
        }
    }
    
    // Clamps to the main product limit when one is set
    final boolean exceedsMainLimit(final int count) {
        boolean exceeded = false;
        if (this.mainLimit != -1 && count > this.mainLimit) {
            this.applyCount(this.mainLimit);
            exceeded = true;
        }
        return exceeded;
    }
    
    /**
     * The value is shown only while the field exists and is visible. Values of 1 or less show as 1
     * and disable reduce. Values at or above getMaxCount, or over the main limit, show as
     * getMaxCount and disable add.
     */
    final void applyCount(final int count) {
        if (this.countEdit != null && this.countEdit.getVisibility() == View.VISIBLE) {
            int shown;
            if (count <= 1) {
                shown = 1;
                this.reduceButton.setEnabled(false);
            }
            else {
                shown = count;
                this.reduceButton.setEnabled(true);
            }
            // The upper clamp runs after the lower one, so it decides the final value when both
            // apply.
            if (shown >= this.getMaxCount() || this.exceedsMainLimit(shown)) {
                shown = this.getMaxCount();
                this.addButton.setEnabled(false);
            }
            else {
                this.addButton.setEnabled(true);
            }
            this.countEdit.setText(shown + "");
            try {
                // Moving the cursor to the end lets further typing append to the number.
                this.countEdit.setSelection(this.countEdit.getText().toString().length());
            }
            catch (Exception ex) {
                LogUtils.logError("EditProductCountDialog", ex.getMessage());
            }
        }
    }
    
    public int getMaxCount() {
        return this.maxCount;
    }
    
    public void setMaxCount(final int maxCount) {
        this.maxCount = maxCount;
    }
    
    @Override
    public void cancel() {
        if (this.countEdit != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.countEdit.getWindowToken(), 0);
        }
        super.cancel();
    }
    
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.edit_product_num_reduce) {
            this.changeCount(0);
        }
        else if (id == R.id.edit_product_num_add) {
            this.changeCount(1);
        }
        else if (id == R.id.edit_product_cancle) {
            this.cancel();
        }
        else if (id == R.id.edit_product_ok) {
            int count;
            try {
                // Empty or non-numeric text, including numbers too large for an int, takes the
                // catch path. That path calls onEmpty and returns without cancelling, so the
                // dialog stays open.
                count = Integer.parseInt(this.countEdit.getText().toString());
            }
            catch (NumberFormatException ex) {
                if (this.countListener != null) {
                    this.countListener.onEmpty();
                }
                return;
            }
            // For example, with maxCount 10, an entry of 25 is confirmed as 10 and an entry of 0
            // is confirmed as 1.
            if (count > this.getMaxCount()) {
                count = this.getMaxCount();
            }
            int confirmed;
            if (count < 1) {
                confirmed = 1;
            }
            else {
                confirmed = count;
            }
            this.countListener.onCountConfirmed(confirmed);
            this.cancel();
        }
    }
    
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature is requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int screenWidth = DensityUtils.getScreenWidth();
        // Width is 85% of the screen.
        this.setContentView(LayoutUtils.inflateView(R.layout.edit_product_count_layout, null), new ViewGroup.LayoutParams((int)(screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        this.reduceButton = (ImageView)this.findViewById(R.id.edit_product_num_reduce);
        this.addButton = (ImageView)this.findViewById(R.id.edit_product_num_add);
        this.countEdit = (EditText)this.findViewById(R.id.edit_product__et_num);
        this.cancelButton = (Button)this.findViewById(R.id.edit_product_cancle);
        this.okButton = (Button)this.findViewById(R.id.edit_product_ok);
        // The watcher is attached before applyCount writes the initial text, so it also sees that
        // first value.
        this.countEdit.addTextChangedListener(this.countWatcher);
        this.countEdit.setOnTouchListener(this);
        this.applyCount(this.initialCount);
        this.reduceButton.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        // Selecting all the text means the first keystroke replaces the initial number.
        Selection.selectAll(this.countEdit.getText());
    }
    
    /**
     * On ACTION_UP, opens the keyboard and moves the cursor to the end. Returning true
     * consumes every touch, so the EditText's own touch handling never runs.
     */
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP: {
                this.showKeyboard();
                if (view instanceof EditText) {
                    final EditText editText = (EditText)view;
                    try {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    catch (Exception ex) {
                        LogUtils.logError("EditProductCountDialog", ex.getMessage());
                    }
                    break;
                }
                break;
            }
        }
        return true;
    }
    
    /**
     * The keyboard is opened right after the dialog is shown. This also sets inputMethodManager,
     * which cancel relies on.
     */
    public void show() {
        super.show();
        this.showKeyboard();
    }
    
    public interface EditProductCountListener
    {
        void onCountConfirmed(final int count);
        
        void onEmpty();
    }
}
