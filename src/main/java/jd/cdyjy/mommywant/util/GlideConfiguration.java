/*
 * Sets Glide's process-wide options and image loading path. applyOptions picks the decode format,
 * the view tag slot and the memory and disk cache sizes. registerComponents installs a loader from
 * GlideUrl to stream that passes each url through HttpConfig.route before fetching it over HTTP.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.config.HttpConfig;

/**
 * GlideConfiguration
 * Glide 全局配置：解码格式、内存缓存与磁盘缓存
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses two bytes per pixel instead of four, but it has no alpha channel.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        // Glide keeps its request in the view's tag under this id, which leaves the plain view tag
        // free for the app.
        ViewTarget.setTagId(R.id.glide_tag_id);

        // The memory cache is the smaller of 5 MiB and one eighth of the heap limit. With a 64 MiB
        // heap, 8 MiB is capped to 5 MiB; with a 32 MiB heap, 4 MiB is used.
        int maxSize = 5 << 20;
        int memoryCacheSize = ((int) Runtime.getRuntime().maxMemory())/8;
        if (memoryCacheSize <= maxSize){
            maxSize = memoryCacheSize;
        }
        builder.setMemoryCache(new LruResourceCache(maxSize));//动态设置glide内存缓存大小

        // The disk cache holds 30 MiB in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 30 << 20));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Image urls of the service hosts go where HttpConfig.route sends the app's requests.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // Each request gets a new fetcher built from the routed url string rather
                        // than from the model's own url.
                        return new HttpUrlFetcher(new GlideUrl(HttpConfig.route(model.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
