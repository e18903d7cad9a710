package com.a.a.b.f;

import com.a.a.b.f_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Stand-in for Universal Image Loader's PauseOnScrollListener under its obfuscated name. f_2 is the
 * shared loader, so this pauses the library's shared loader; like the app's own contact list
 * (ContactsScrollListener), it pauses during a fling only.
 */
public final class c_2 extends PauseOnScrollListener {
    public c_2(f_2 loader) {
        super(ImageLoader.getInstance(), false, true);
    }
}
