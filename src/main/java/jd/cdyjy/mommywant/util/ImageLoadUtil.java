package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide wrappers. Every URL load first goes through buildSizedUrl.
 */
public class ImageLoadUtil {
    public static boolean debugMode = false;

    public static void loadImage(Context context, String url, ImageView view) {
        // A placeholder of 0 means none and selects the rounded-transform branch with radius 0.
        // Zero width and height leave the URL unsized.
        loadImageWithCallback(context, url, view, 0, null, 0, 0, 0);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int defaultResId) {
        loadImageWithCallback(context, url, view, defaultResId, null, 0, 0, 0);
    }

    public static void loadSizedImage(Context context, String url, ImageView view, int defaultResId, int width, int height) {
        loadImageWithCallback(context, url, view, defaultResId, null, width, height, 0);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView view, int defaultResId, com.bumptech.glide.e.d<String, com.bumptech.glide.load.resource.a.b> callback, int width, int height, int rx) {
        loadImageWithOptions(context, url, view, defaultResId, true, callback, width, height, rx);
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view, int defaultResId, boolean showAnim, com.bumptech.glide.e.d<String, com.bumptech.glide.load.resource.a.b> callback, int width, int height, int rx) {
        // A null url loads nothing and leaves the view's current image in place. An empty url
        // becomes a null sizedUrl, which is still handed to Glide.
        if (url != null) {
            String sizedUrl = buildSizedUrl(url, width, height);
            // Only this branch applies the rounded transform. With a placeholder set, rx has no
            // effect.
            if (defaultResId == 0) {
                Glide.with(context).load(sizedUrl).a().a(300).a().a(new BitmapTransformation[]{new GlideRoundTransform(context, rx)}).diskCacheStrategy(DiskCacheStrategy.RESULT).a(false).a(callback).into(view);
            } else {
                Glide.with(context).load(sizedUrl).a().b(defaultResId).a(300).diskCacheStrategy(DiskCacheStrategy.RESULT).a(false).e(defaultResId).a(callback).into(view);
            }
        }
    }

    public static void loadCenterCropImage(Context context, String url, ImageView view, int defaultResId, boolean showAnim, com.bumptech.glide.e.d<String, com.bumptech.glide.load.resource.a.b> callback, int width, int height, int rx) {
        if (url != null) {
            String sizedUrl = buildSizedUrl(url, width, height);
            if (defaultResId == 0) {
                Glide.with(context).load(sizedUrl).c().a().a(new BitmapTransformation[]{new GlideRoundTransform(context, rx)}).diskCacheStrategy(DiskCacheStrategy.RESULT).a(true).a(callback).into(view);
            } else {
                Glide.with(context).load(sizedUrl).b(defaultResId).c().diskCacheStrategy(DiskCacheStrategy.RESULT).a(true).e(defaultResId).a(callback).into(view);
            }
        }
    }

    /**
     * Resource loads bypass URL sizing entirely.
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView view) {
        Glide.with(context).load(Integer.valueOf(resourceId)).a().diskCacheStrategy(DiskCacheStrategy.RESULT).a(true).into(view);
    }

    private static String buildSizedUrl(String url, int width, int height) {
        String sizedUrl = null;
        if (!TextUtils.isEmpty(url)) {
            // insert the size prefix in front of the "jfs" path part
            if (!(width == 0 && height == 0)) {
                // replace() changes every "jfs" in the URL, not just the first. The "_jfs" check
                // keeps an already sized URL from being prefixed twice.
                if (url.contains("jfs") && !url.contains("_jfs")) {
                    url = url.replace("jfs", "s" + width + "x" + height + "_jfs");
                }
            }
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
            // This runs after the http: step, so only the bare-jfs host prefix can still apply
            // here.
            sizedUrl = TextFormatUtil.normalizeImageUrl(url);
        }
        return sizedUrl;
    }
}
