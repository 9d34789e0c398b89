/*
 * Configures Glide app-wide. The @GlideModule annotation lets Glide find this module, and @Keep
 * stops code shrinking from removing it. The memory cache and bitmap pool are sized from
 * MemorySizeCalculator's device-based defaults. The disk cache gets 250 MiB in the app's internal
 * cache directory.
 */
package com.ixbevia.lib_common.glide;

import android.content.Context;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

@Keep
@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // These are scaled by 1.0 below, so the defaults are used unchanged; change the factor to
        // resize both.
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        //Memory
        int customMemoryCacheSize = (int) (1.0d * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.0d * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        //Disk  250m
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024L));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Registers no components beyond the base behaviour.
        super.registerComponents(context, glide, registry);
    }
}
