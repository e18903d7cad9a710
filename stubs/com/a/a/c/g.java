package com.a.a.c;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

/**
 * Stand-in for the comparator that Universal Image Loader's MemoryCacheUtils.createFuzzyKeyComparator
 * makes (keys equal when they name the same image uri), under its obfuscated name.
 */
public final class g implements Comparator<String> {
    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
