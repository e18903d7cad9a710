package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

/** Stand-in for Universal Image Loader's log utility L under its obfuscated name. */
public final class e {
    /** L.w(message): a warning. */
    public static void c(String message) {
        L.w(message);
    }
}
