package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * Stand-in for Universal Image Loader's ImageLoaderConfiguration.Builder under its obfuscated name.
 * The app sets and reads its fields directly; g_2 hands them to the library's builder. Defaults are
 * the library's.
 */
public final class i {
    public Context b;
    public Executor c;
    public Executor d;
    public boolean e;
    public boolean f;
    public int g = 3;
    public int h_2 = Thread.NORM_PRIORITY - 2;
    public boolean i;
    public QueueProcessingType j = QueueProcessingType.FIFO;
    public int k;
    public long l;
    public int m;
    public MemoryCache n;
    public DiskCache o;
    public FileNameGenerator p;
    public ImageDownloader q;
    public ImageDecoder r;
    public d_2 s;
    public boolean t;

    public i(Context context) {
        b = context.getApplicationContext();
    }
}
