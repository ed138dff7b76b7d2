/*
 * Builds one banner page as a centre-cropped ImageView, loads the image named by the data item's
 * string form, and reports taps together with the page position last bound. createView must run
 * before updateUI, since updateUI loads into the view that createView made.
 */
package jd.cdyjy.mommywant.ui.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jd.cdyjy.mommywant.util.ImageLoadUtil;

/**
 * 一页图片：显示图片地址对应的图片，点击时回调所在的页位置
 */
public class PageHolder implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View child, int position);
    }

    private final OnItemClickListener listener;
    private ImageView imageView;
    private int position;

    public PageHolder(OnItemClickListener listener) {
        this.listener = listener;
    }

    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        return imageView;
    }

    public void updateUI(Context context, int position, Object data) {
        // Stored on every bind, so a recycled view reports the page it now shows, not the one it
        // was made for.
        this.position = position;
        ImageLoadUtil.loadImage(context, data != null ? String.valueOf(data) : null, imageView);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }
}
