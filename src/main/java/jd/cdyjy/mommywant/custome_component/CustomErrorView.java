/*
 * Builds a vertical icon-over-text view in code. setErrorInfo is the one method that changes its
 * state; setErrorType, showError and setError all call it. Type 0 hides the view; any other type
 * shows it with the same icon and either the caller's text or a default text for that type.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;

/**
 * 加载失败/无数据时显示的提示视图: 图标 + 文字。
 * 类型同 HttpConstant 的访问结果: 0 成功(隐藏), -1 失败, -2 超时, -3 无网络, -4 解析失败, -5 无数据。
 * 点击重试由调用方 setOnClickListener 处理。
 */
public class CustomErrorView extends LinearLayout {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_FAILED = -1;
    public static final int TYPE_TIMEOUT = -2;
    public static final int TYPE_NO_NETWORK = -3;
    public static final int TYPE_PARSE_FAIL = -4;
    public static final int TYPE_NO_DATA = -5;

    private ImageView iconView;
    private TextView textView;
    private int errorType = TYPE_NONE;

    public CustomErrorView(Context context) {
        this(context, null);
    }

    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 10dp gap below the icon, e.g. 20px at density 2.
        lp.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(textView, lp);
    }

    /**
     * Shows the default text of the type; type 0 (success) hides the view.
     */
    public void setErrorType(int type) {
        setErrorInfo(type, null);
    }

    /**
     * Shows des, or the default text of the type when des is empty.
     */
    public void setErrorInfo(int type, String des) {
        errorType = type;
        if (type == TYPE_NONE) {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space; the icon and
            // text keep their previous content.
            setVisibility(View.GONE);
            return;
        }
        // The icon is the same for every type; only the text differs.
        iconView.setImageResource(R.drawable.icon_loading_empty);
        // Example: setErrorInfo(-2, null) shows the timeout text, while passing custom text for -2
        // shows that text instead.
        textView.setText(TextUtils.isEmpty(des) ? getDefaultText(type) : des);
        setVisibility(View.VISIBLE);
    }

    public void showError(int type, String des) {
        setErrorInfo(type, des);
    }

    public void setError(int type, String des) {
        setErrorInfo(type, des);
    }

    private static String getDefaultText(int type) {
        switch (type) {
            case TYPE_TIMEOUT:
                return "网络连接超时，点击重试";
            case TYPE_NO_NETWORK:
                return "网络不给力，请检查网络后点击重试";
            case TYPE_PARSE_FAIL:
                return "数据异常，点击重试";
            case TYPE_NO_DATA:
                return "暂无数据";
            // TYPE_FAILED and any code not listed, e.g. -9, get the generic failure text.
            default:
                return "加载失败，点击重试";
        }
    }
}
