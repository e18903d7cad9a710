package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * Stand-in for the size-limited memory cache that the app picks by its obfuscated name, taken as
 * Universal Image Loader's LRULimitedMemoryCache (the name is not certain; any of the library's
 * size-limited caches behaves alike for the app).
 */
public final class b_2 extends LRULimitedMemoryCache {
    public b_2(int sizeLimit) {
        super(sizeLimit);
    }
}
