/*
 * Glide target that sets its ImageView to FIT_XY scaling whenever something is about to be shown:
 * a loaded bitmap, an error drawable, a placeholder at load start, or a drawable passed on clear.
 * Each callback changes the scale type first and only then calls the BitmapImageViewTarget method.
 * The normal display therefore still happens, and the new scaling already applies to it. A null
 * bitmap or drawable leaves the scale type unchanged.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Image target that switches the view to FIT_XY whenever a bitmap or drawable is shown.
 */
public class FitXyImageTarget extends BitmapImageViewTarget {

    /**
     * Binds the target to the ImageView whose scale type the callbacks change.
     */
    public FitXyImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation transition) {
        // With a null bitmap the scale type stays as it was, but super still runs so Glide
        // finishes its normal handling.
        if (bitmap != null) {
            if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        super.onResourceReady(bitmap, transition);
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        // Delegates unchanged, so the bitmap is put on the view the same way BitmapImageViewTarget
        // does it.
        super.setResource(bitmap);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Without an error drawable nothing is drawn, so the scale type is left alone.
        if (errorDrawable != null) {
            Drawable drawable = errorDrawable;
            if (drawable != null && view != null) {
                if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        // A null drawable means no placeholder was configured for this load.
        if (drawable != null) {
            Drawable drawableTarget = drawable;
            if (drawableTarget != null) {
                if (view != null) {
                    if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        }
        super.onLoadStarted(drawable);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        // A non-null drawable here is what the view shows after clearing, so it is scaled the same
        // way as loaded images.
        if (drawable != null) {
            Drawable drawableTarget = drawable;
            if (drawableTarget != null) {
                if (view != null) {
                    if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
        }
        super.onLoadCleared(drawable);
    }

}
