package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for Universal Image Loader's DisplayImageOptions.Builder under its obfuscated name:
 * b is the image for an empty uri, h caches in memory, i caches on disk; a() builds.
 */
public final class e_2 {
    public int b;
    public boolean h;
    public boolean i;

    public final d_2 a() {
        return new d_2(new DisplayImageOptions.Builder()
                .showImageForEmptyUri(b)
                .cacheInMemory(h)
                .cacheOnDisk(i)
                .build());
    }
}
