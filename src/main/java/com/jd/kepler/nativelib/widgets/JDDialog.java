/*
 * Holds the views of a styled dialog as public fields that are filled in from outside, and routes
 * each button setter through leftButton or rightButton. These resolve a button when the setter is
 * called, so a setter called while both button fields are null does nothing.
 */
package com.jd.kepler.nativelib.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;

/**
 * 通用对话框，由 DialogFactory 按样式填充各个视图。
 * 左按钮为 positiveButton，右按钮为 negativeButton；只有一个按钮时左右都指向它。
 * setPositive* 设置确认（右侧）按钮，setNegative* 设置取消（左侧）按钮。
 */
public class JDDialog extends Dialog {

    public Context context;
    public TextView titleView;
    public TextView messageView;
    public LinearLayout tipLayout;
    public TextView tipMessageView;
    public EditText inputEdit;
    public Button positiveButton;
    public Button negativeButton;
    /** 输入框（密码对话框使用），与 inputEdit 相同 */
    public EditText editText;
    /** 提示文字的可点击区域（如找回密码） */
    public View keyView;

    public JDDialog(Context context) {
        super(context, R.style.JD_Dialog_Common);
        this.context = context;
    }

    /**
     * 按钮默认点击后取消对话框
     */
    public void initButton(Button button) {
        if (button != null) {
            // Replaces any click listener already on the button.
            button.setOnClickListener(new DialogCancelListener(this));
        }
    }

    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    public void setInputText(String text) {
        // editText takes priority over inputEdit when both are set.
        EditText edit = editText != null ? editText : inputEdit;
        if (edit != null) {
            edit.setText(text);
        }
    }

    private Button leftButton() {
        // positiveButton first, else negativeButton; null when neither is assigned.
        return positiveButton != null ? positiveButton : negativeButton;
    }

    private Button rightButton() {
        return negativeButton != null ? negativeButton : positiveButton;
    }

    /**
     * Null buttons are skipped silently.
     */
    private static void setListener(Button button, View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        setListener(leftButton(), listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        setListener(rightButton(), listener);
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // Resolves through rightButton, so when both buttons exist this reaches negativeButton.
        setRightButtonListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        // Resolves through leftButton, so when both buttons exist this reaches positiveButton.
        setLeftButtonListener(listener);
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    /**
     * @param dismiss 为真时点击后关闭对话框；为假时由 listener 自己决定
     */
    public void setPositiveButtonListener(final View.OnClickListener listener, final boolean dismiss) {
        setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismissal; with a null listener and dismiss
                // true, the click just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
    }
}
