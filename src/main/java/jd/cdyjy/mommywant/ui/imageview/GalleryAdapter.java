/*
 * Pages a list of image addresses for a full-screen gallery in a ViewPager. Each page is a new
 * ZoomImageView filled through ImageLoadUtil, with a click listener that forwards to the adapter's
 * listener; page views are not reused, and getItemPosition returning POSITION_NONE makes the pager
 * rebuild all pages after setImages. ZoomImageView scales itself with a pinch and, while pinching,
 * keeps the pager from taking the gesture.
 */
package jd.cdyjy.mommywant.ui.imageview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.util.ImageLoadUtil;

/**
 * 大图浏览的页面适配器：每页一张可双指缩放的图片，单击回调 OnItemClickListener
 */
public class GalleryAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final List<String> images = new ArrayList<>();

    public GalleryAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setImages(List<String> urls) {
        // Copies the given list, so later changes to the caller's list are not seen; null empties
        // the gallery.
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view for each page; destroyItem only removes it from the container.
        ZoomImageView imageView = new ZoomImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        ImageLoadUtil.loadImage(context, images.get(position), imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 双指缩放(1 到 3 倍)的图片，缩放中不响应单击
     */
    static class ZoomImageView extends ImageView {
        private static final float MAX_SCALE = 3f;
        private final ScaleGestureDetector scaleDetector;
        /**
         * Current zoom, kept between gestures so each pinch goes on from where the last one ended.
         */
        private float scale = 1f;

        ZoomImageView(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Multiplies in this step's factor and clamps to 1..3: at 2.5 a factor of 1.5
                    // gives 3.75, held at 3, and pinching in stops at 1.
                    scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                    // Scales the whole view around its pivot, not the image inside it.
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first so it can follow the pinch.
            scaleDetector.onTouchEvent(event);
            // Two or more fingers count as a pinch even before the detector reports one.
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                // 缩放时不让外层翻页
                getParent().requestDisallowInterceptTouchEvent(true);
                // The base view gets a copy turned into a cancel, so a press that began as a tap
                // does not end in a click; the copy is recycled after use.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            // Single-finger events pass through unchanged, so taps still reach the click listener.
            return super.onTouchEvent(event);
        }
    }
}
