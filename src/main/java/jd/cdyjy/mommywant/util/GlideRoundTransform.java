/*
 * A Glide transformation that redraws the loaded bitmap with rounded corners of a fixed pixel
 * radius. transform ignores the requested outWidth and outHeight and keeps the source size. getId
 * folds the radius into Glide's cache id.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * glide圆角图片实现, 圆角半径以 px 计。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius = 0f;

    public GlideRoundTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return createRoundBitmap(pool, toTransform);
    }

    private Bitmap createRoundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap of the same size and config is reused when Glide has one; otherwise a
        // new ARGB_8888 bitmap is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The clamped shader paints source pixels only inside the rounded rectangle; a radius of 0
        // gives a plain square copy.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * The radius is part of the id, so transforms with different radii are cached apart.
     */
    @Override
    public String getId() {
        // A radius of 12 gives the class name followed by "12".
        return getClass().getName() + Math.round(radius);
    }
}
