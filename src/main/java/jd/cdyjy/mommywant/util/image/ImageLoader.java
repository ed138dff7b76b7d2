/*
 * Wraps a BitmapCache built from the given context. loadImage hands the view and both paths to the
 * cache. When the cache calls back, a null bitmap is reported through onLoadError; a decoded
 * bitmap is wrapped in a BitmapDrawable, set on the view and passed to onLoadDone.
 */
package jd.cdyjy.mommywant.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import jd.cdyjy.mommywant.util.album.BitmapCache;

/**
 * 本地图片加载: 由 BitmapCache 在后台解码 (有缩略图时用缩略图), 结果放到 ImageView 上。
 */
public class ImageLoader {

    public interface LoadCallback {
        void onLoadError(ImageView view, String imageUrl);

        void onLoadDone(ImageView view, String imageUrl, Drawable drawable);
    }

    private final BitmapCache bitmapCache;

    public ImageLoader(Context context) {
        this.bitmapCache = new BitmapCache(context);
    }

    public void loadImage(ImageView view, String thumbPath, final String path, final LoadCallback callback) {
        bitmapCache.loadImage(view, thumbPath, path, new BitmapCache.LoadCallback() {
            @Override
            public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... data) {
                // callback may be null: then a failure leaves the view unchanged and success only
                // sets the drawable.
                if (bitmap == null) {
                    if (callback != null) {
                        // Both callbacks identify the image by path, even when the thumbnail was
                        // the one decoded.
                        callback.onLoadError(imageView, path);
                    }
                    return;
                }
                Drawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
                imageView.setImageDrawable(drawable);
                if (callback != null) {
                    callback.onLoadDone(imageView, path, drawable);
                }
            }
        });
    }
}
