package jd.cdyjy.mommywant.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import jd.cdyjy.mommywant.R;

/**
 * GlideConfiguration
 * Glide 全局配置：解码格式、内存缓存与磁盘缓存
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        // Glide keeps its request under this id, so the views' own setTag stays free.
        ViewTarget.setTagId(R.id.glide_tag_id);

        // The memory cache is the smaller of 5 MiB and an eighth of max heap. A 32 MiB heap gives
        // 4 MiB; a 64 MiB heap is capped at 5 MiB.
        int maxSize = 5 << 20;
        int memoryCacheSize = ((int) Runtime.getRuntime().maxMemory())/8;
        if (memoryCacheSize <= maxSize){
            maxSize = memoryCacheSize;
        }
        builder.setMemoryCache(new LruResourceCache(maxSize));//动态设置glide内存缓存大小

        // 30 MiB disk cache in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 30 << 20));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
