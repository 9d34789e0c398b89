package com.ixbevia.lib_common.glide;

import android.content.Context;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.adsdk.LruBitmapPool;
import com.adsdk.AppGlideModule;
import com.adsdk.GlideModule;
import com.adsdk.InternalCacheDiskCacheFactory;
import com.adsdk.LruResourceCache;
import com.adsdk.MemorySizeCalculator;

@Keep
@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Starts from Glide's computed default sizes. The 1.0 factors keep them unchanged and are
        // the place to scale them.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        //Memory
        int customMemoryCacheSize = (int) (1.0d * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.0d * defaultBitmapPoolSize);

        builder.a(new LruResourceCache(customMemoryCacheSize));
        builder.a(new LruBitmapPool(customBitmapPoolSize));

        //Disk  250m
        builder.a(new InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024L));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
