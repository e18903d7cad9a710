package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Universal Image Loader's ImageLoader under its obfuscated name: the members the app
 * calls, handed on to com.nostra13.universalimageloader 1.9.5.
 */
public final class f_2 {
    private static f_2 instance;

    /** getInstance(): the one shared loader. */
    public static synchronized f_2 a() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    /** init(configuration). */
    public final void a(g_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    /** displayImage(uri, imageView). */
    public final void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
