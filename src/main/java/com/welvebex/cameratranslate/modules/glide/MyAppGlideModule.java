/*
 * Configures Glide at startup by replacing its in-memory cache with an LRU resource cache of fixed
 * size, before Glide builds its instance.
 */
package com.welvebex.cameratranslate.modules.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

/**
 * set LruResourceCache for memory caching, 20mb
 *
 */
public final class MyAppGlideModule extends
        AppGlideModule {
    @Override
    public void applyOptions(Context context,
                             GlideBuilder builder) {
        // 1024 * 1024 * 20 = 20,971,520 bytes; beyond this size the least recently used resources
        // are evicted.
        int memoryCacheSizeBytes = 1024 * 1024 * 20; // 20mb
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));

    }

}
