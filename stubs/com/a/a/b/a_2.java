package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

/**
 * Stand-in for Universal Image Loader's DefaultConfigurationFactory under its obfuscated name.
 */
public final class a_2 {
    /** createExecutor(threadPoolSize, threadPriority, tasksProcessingType). */
    public static Executor a(int threadPoolSize, int threadPriority, QueueProcessingType type) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, type);
    }

    /** createDiskCache(context, fileNameGenerator, diskCacheSize, diskCacheFileCount). */
    public static DiskCache a(Context context, FileNameGenerator names, long size, int count) {
        return DefaultConfigurationFactory.createDiskCache(context, names, size, count);
    }
}
