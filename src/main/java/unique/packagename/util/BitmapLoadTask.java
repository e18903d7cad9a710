/*
 * Loads a bitmap off the UI thread for an ImageView that is held only weakly, then shows it on the
 * UI thread, either directly or with a fade-in. The background step first waits on the loader's
 * shared pauseLock while pauseWork is set, then loads through the loader and stores the result in
 * its cache. getImageView returns the view only while ImageLoader.getBitmapWorkerTask still maps
 * that view back to this task, so a view reused for another image is never overwritten.
 * onCancelled notifies the same lock so that a paused task can wake and exit.
 */
package unique.packagename.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Raw AsyncTask: only the first parameter is used as the key, and the result is a Bitmap.
 */
final class BitmapLoadTask extends AsyncTask {
    /**
     * A weak reference, so a pending task does not keep a discarded view alive; get() can return
     * null later.
     */
    private final WeakReference imageViewRef;
    final ImageLoader loader;
    Object key;

    @Override
    protected final Object doInBackground(Object[] ps){
        return loadBitmap(ps);
    }

    @Override
    protected final void onCancelled(Object bit){
        // Wakes any task blocked in loadBitmap's wait loop, which then sees isCancelled() and
        // stops waiting.
        super.onCancelled((Bitmap) bit);
        synchronized (loader.pauseLock) {
            loader.pauseLock.notifyAll();
        }
    }

    @Override
    protected final void onPostExecute(Object bitmap){
        Bitmap b = (Bitmap) bitmap;
        // A bitmap that finished loading is still dropped if the task was cancelled meanwhile.
        if (isCancelled())
            b = null;
        ImageView imageView = getImageView();
        if (b != null && imageView != null)
            if (loader.fadeInBitmap) {
                final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(android.R.color.transparent),
                    new BitmapDrawable(loader.resources, b)
                });
                // The old image moves to the background so it stays visible behind the transparent
                // first layer while the new bitmap fades in over 200 ms.
                imageView.setBackgroundDrawable(imageView.getDrawable());
                imageView.setImageDrawable(td);
                td.startTransition(200);
            } else {
                imageView.setImageBitmap(b);
            }
    }

    public BitmapLoadTask(ImageLoader loader, ImageView imageView) {
        super();
        this.loader = loader;
        imageViewRef = new WeakReference(imageView);
    }

    private Bitmap loadBitmap(Object[] ps) {
        key = ps[0];
        final String keyString = String.valueOf(key);
        Bitmap bitmap = null;
        synchronized (loader.pauseLock) {
            // The condition is rechecked after every wake-up, and interrupts are ignored, so only
            // clearing pauseWork or cancelling ends the wait.
            while (loader.pauseWork && !isCancelled()) {
                try {
                    loader.pauseLock.wait();
                } catch (InterruptedException ignored){}
            }
        }
        // Skips loading if the task was cancelled or the view now belongs to another task.
        if (!isCancelled() && getImageView() != null) {
            bitmap = loader.loadBitmap(ps[0]);
        }
        if (bitmap != null && loader.cache != null) {
                BitmapCache cache = loader.cache;
                if (keyString == null || bitmap == null || cache.cache == null) {
                } else {
                    // An existing entry is kept, so the first bitmap stored under a key stays in
                    // the cache.
                    if (cache.cache.get(keyString) == null) {
                        cache.cache.put(keyString, bitmap);
                    }
                }
        }
        return bitmap;
    }

    private ImageView getImageView() {
        final ImageView imageView = (ImageView) imageViewRef.get();
        final BitmapLoadTask bitmapWorkerTask = ImageLoader.getBitmapWorkerTask(imageView);
        if (this != bitmapWorkerTask) {
            return null;
        }
        return imageView;
    }
}
