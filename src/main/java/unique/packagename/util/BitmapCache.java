package unique.packagename.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of the bitmaps an ImageLoader has loaded, keyed by the loaded data as text and sized
 * in kilobytes.
 */
final class BitmapCache {
    final LruCache<String, Bitmap> cache;

    BitmapCache(int maxKilobytes) {
        cache = new LruCache<String, Bitmap>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }
}
