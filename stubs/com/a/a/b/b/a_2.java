package com.a.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/** Stand-in for Universal Image Loader's BaseImageDecoder under its obfuscated name. */
public final class a_2 extends BaseImageDecoder {
    public a_2(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
