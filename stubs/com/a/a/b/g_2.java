package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for Universal Image Loader's ImageLoaderConfiguration under its obfuscated name: built
 * from the fields of the builder stand-in i, through the library's own builder.
 */
public final class g_2 {
    final ImageLoaderConfiguration configuration;

    public g_2(i builder, byte unused) {
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(builder.b)
                .threadPoolSize(builder.g)
                .threadPriority(builder.h_2)
                .tasksProcessingOrder(builder.j)
                .taskExecutor(builder.c)
                .taskExecutorForCachedImages(builder.d)
                .memoryCache(builder.n)
                .diskCache(builder.o)
                .imageDownloader(builder.q)
                .imageDecoder(builder.r)
                .defaultDisplayImageOptions(builder.s == null ? null : builder.s.options);
        if (builder.o == null) {
            real.diskCacheFileNameGenerator(builder.p);
        }
        if (builder.t) {
            real.writeDebugLogs();
        }
        configuration = real.build();
    }
}
