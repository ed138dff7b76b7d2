/*
 * Builds toasts from custom layouts. The byte constructor picks a centred layout with text and
 * icon views, or a bottom layout with text only. The int constructor uses the bottom layout and
 * treats its value as a vertical offset. setText and setIconType write into whichever views the
 * chosen layout supplied, and do nothing when that view is absent.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.kepler.nativelib.R;

public class CustomToast extends Toast {
    /**
     * This holds the style given to the byte constructor; the int constructor leaves it 0.
     */
    private int style;
    //对Toast视图操作属性
    /**
     * Toast 文字提示信息
     */
    public TextView textView;

    /**
     * Toast 样式图片展示信息
     */
    public ImageView iconView;

    /**
     * Toast 样式标识
     */
    private static final byte STYLE_BOTTOM = 0x02;
    /**
     * Only these two values pick a layout; any other byte skips both cases, so no custom view is
     * set and textView stays null.
     */
    private static final byte STYLE_CENTER = 0x01;


    /**
     * CustomToast带有icon信息时对展示样式的设置，在此指定toast style
     * @param context
     */
    public CustomToast(Context context,byte style) {
        super(context);
        this.style=style;
        switch (this.style)
        {
            case STYLE_CENTER:
                setupCenterLayout(context);
                break;
            case STYLE_BOTTOM:
                setupBottomLayout(context);
                break;
        }
    }

    /**
     * 初始带有Gravity参数底部对齐toast
     * @param context
     * @param param
     */
    public CustomToast(Context context, int param) {
        // Java picks the byte overload only for a byte argument, so a plain literal such as 1
        // lands here and is read as an offset, not a style.
        super(context);
        setupBottomLayoutWithGravity(context,param);
    }

    /**
     * 底部对齐具有Gravity参数的toast布局
     * @param context
     */
    private void setupBottomLayoutWithGravity(Context context,int param){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.jd_common_toast_style_bottom, null);
        setView(view);
        textView = (TextView) view.findViewById(R.id.jd_toast_txt);
        // The value becomes the offset from the bottom edge, with no horizontal offset: 200 places
        // the toast 200 pixels up from the bottom.
        setGravity(Gravity.BOTTOM,0,param);
    }

    /**
     * 底部对齐的toast布局
     * @param context
     */
    private void setupBottomLayout(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.jd_common_toast_style_bottom, null);
        setView(view);
        //获得textView实例
        textView = (TextView) view.findViewById(R.id.jd_toast_txt);
    }

    /**
     * 居中的基本toast布局
     * @param context
     */
    private void setupCenterLayout(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.jd_common_toast_style_center, null);
        setView(view);
        //获得textView实例
        textView = (TextView) view.findViewById(R.id.jd_toast_txt);
        iconView= (ImageView) view.findViewById(R.id.jd_toast_image);
        //居中对齐
        setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     *
     * 根据实际需要可以对iconTag进行定义，在此根据值按需显示即可
     * @param iconTag
     */
    public void setIconType(byte iconTag)
    {
        // Only the centred layout sets iconView; tag 0x01 and tag 0x02 pick the two drawables, and
        // other tags leave the icon unchanged.
        if (iconView!=null)
            switch (iconTag)
        {
            case 0x01:
                iconView.setBackgroundResource(R.drawable.jd_toast_exclamation);
                break;
            case 0x02:
                iconView.setBackgroundResource(R.drawable.jd_toast_tick);
                break;
        }
    }

    @Override
    public void setText(CharSequence s) {
        if(textView!=null) {
            textView.setText(s);
        }
    }

}
