/*
 * Loads remote images into ImageViews through two libraries. The Glide overloads all end in
 * loadImageWithOptions or loadCenterCropImage. The Universal-Image-Loader overloads all end in
 * displayWithOptions, which lazily initialises the shared ImageLoader singleton on first use. Both
 * paths rewrite the URL with buildSizedUrl, which inserts a size prefix before the "jfs" path
 * part, makes scheme-relative URLs http, and passes the result through
 * TextFormatUtil.normalizeImageUrl.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadUtil {
    public static boolean debugMode = false;

    public static void loadImage(Context context, String url, ImageView view) {
        // All zeros are passed here: no placeholder, so the request takes the GlideRoundTransform
        // branch, and a 0x0 size, so the URL gets no size prefix.
        loadImageWithCallback(context, url, view, 0, null, 0, 0, 0);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int defaultResId) {
        loadImageWithCallback(context, url, view, defaultResId, null, 0, 0, 0);
    }

    public static void loadSizedImage(Context context, String url, ImageView view, int defaultResId, int width, int height) {
        loadImageWithCallback(context, url, view, defaultResId, null, width, height, 0);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView view, int defaultResId, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> callback, int width, int height, int rx) {
        // This entry point always enables the cross-fade.
        loadImageWithOptions(context, url, view, defaultResId, true, callback, width, height, rx);
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view, int defaultResId, boolean showAnim, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> callback, int width, int height, int rx) {
        // A null url starts no request, so the view keeps whatever it already shows.
        if (url != null) {
            String sizedUrl = buildSizedUrl(url, width, height);
            DrawableRequestBuilder<String> request = Glide.with(context).load(sizedUrl).fitCenter();
            // The choice is either a 300 ms cross-fade or no animation at all.
            request = showAnim ? request.crossFade(300) : request.dontAnimate();
            // Only requests without a placeholder get GlideRoundTransform with radius rx. With a
            // placeholder, the same resource is also used as the error image and no transform is
            // applied. In both branches the transformed result is disk-cached, and the memory
            // cache stays on.
            if (defaultResId == 0) {
                request.transform(new BitmapTransformation[]{new GlideRoundTransform(context, rx)}).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).listener(callback).into(view);
            } else {
                request.placeholder(defaultResId).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).error(defaultResId).listener(callback).into(view);
            }
        }
    }

    public static void loadCenterCropImage(Context context, String url, ImageView view, int defaultResId, boolean showAnim, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> callback, int width, int height, int rx) {
        if (url != null) {
            String sizedUrl = buildSizedUrl(url, width, height);
            if (defaultResId == 0) {
                // Unlike loadImageWithOptions, this variant skips the memory cache. Without a
                // placeholder it never animates, whatever showAnim says.
                Glide.with(context).load(sizedUrl).centerCrop().dontAnimate().transform(new BitmapTransformation[]{new GlideRoundTransform(context, rx)}).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).listener(callback).into(view);
            } else {
                // With a placeholder, showAnim decides whether Glide's default animation is kept
                // or turned off.
                DrawableRequestBuilder<String> request = Glide.with(context).load(sizedUrl).placeholder(defaultResId).centerCrop();
                (showAnim ? request : request.dontAnimate()).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).error(defaultResId).listener(callback).into(view);
            }
        }
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView view) {
        // The resource id is passed as an Integer so that Glide treats it as a resource model.
        Glide.with(context).load(Integer.valueOf(resourceId)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(view);
    }

    public static void displayImage(ImageView view, String url) {
        // A null view is ignored, because the context comes from the view.
        if (view != null) {
            loadImage(view.getContext(), url, view);
        }
    }

    /**
     * Universal-Image-Loader display, for callers that draw the bitmap themselves through a
     * displayer. Width and height come as text, as the size part of the URL.
     */
    public static void displayImage(ImageView view, BitmapDisplayer displayer, String url, String width, String height) {
        // Images are cached in memory and on disk. A custom displayer replaces the library's
        // default drawing only when one is given.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (displayer != null) {
            builder.displayer(displayer);
        }
        // Sizes that are empty or not numeric become 0. Only when both are 0 is no size prefix
        // added, so width "200" with an empty height still yields "s200x0_".
        displayWithOptions(view, url, parseSize(width), parseSize(height), builder.build(), null);
    }

    public static void displayImageWithSize(ImageView view, BitmapDisplayer displayer, String url, String width, String height) {
        displayImage(view, displayer, url, width, height);
    }

    public static void displayImage(ImageView view, ImageLoadingListener listener, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        displayWithOptions(view, url, 0, 0, options, listener);
    }

    private static void displayWithOptions(ImageView view, String url, int width, int height, DisplayImageOptions options, ImageLoadingListener listener) {
        if (view == null || url == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // The library's default configuration is built on the application context, so the
        // singleton does not hold the view's activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(buildSizedUrl(url, width, height), view, options, listener);
    }

    private static int parseSize(String size) {
        try {
            // For example, " 120 " gives 120 and "abc" gives 0.
            return TextUtils.isEmpty(size) ? 0 : Integer.parseInt(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String buildSizedUrl(String url, int width, int height) {
        String sizedUrl = null;
        if (!TextUtils.isEmpty(url)) {
            // insert the size prefix in front of the "jfs" path part
            if (!(width == 0 && height == 0)) {
                if (url.contains("jfs") && !url.contains("_jfs")) {
                    url = url.replace("jfs", "s" + width + "x" + height + "_jfs");
                }
            }
            // An empty or null url skips all rewriting and the method returns null.
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
            sizedUrl = TextFormatUtil.normalizeImageUrl(url);
        }
        return sizedUrl;
    }
}
