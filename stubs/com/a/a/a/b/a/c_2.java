package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** Stand-in for Universal Image Loader's LruMemoryCache (its default memory cache) under its obfuscated name. */
public final class c_2 extends LruMemoryCache {
    public c_2(int maxSize) {
        super(maxSize);
    }
}
