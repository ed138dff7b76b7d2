package jd.cdyjy.mommywant.ui.view.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.e.a.c;
import com.bumptech.glide.e.b.b;

/**
 * Image target that switches the view to FIT_XY whenever a bitmap or drawable is shown.
 */
public class FitXyImageTarget extends b {

    /**
     * The image view is passed on to the base target and used below as the field view.
     */
    public FitXyImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void a(Bitmap bitmap, c transition) {
        if (bitmap != null) {
            if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        super.a(bitmap, transition);
    }

    @Override
    protected void a(Bitmap bitmap) {
        super.a(bitmap);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        if (errorDrawable != null) {
            Drawable drawable = errorDrawable;
            if (drawable != null && view != null) {
                if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }
        super.a(e, errorDrawable);
    }

    @Override
    public void c(Drawable drawable) {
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
        super.c(drawable);
    }

    @Override
    public void b(Drawable drawable) {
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
        super.b(drawable);
    }

}
