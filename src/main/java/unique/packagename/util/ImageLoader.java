package unique.packagename.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import joinexpress.app.R;

/**
 * Loads images into ImageViews off the UI thread (BitmapLoadTask), keeping loaded bitmaps in a
 * memory cache. Subclasses say how a bitmap is loaded from the data a view asks for.
 */
public abstract class ImageLoader {
    /** When set, a loaded bitmap fades in over the default image. */
    public boolean fadeInBitmap;
    boolean pauseWork;
    final Object pauseLock = new Object();
    protected final Resources resources;
    BitmapCache cache;
    protected final int imageSize;
    private Drawable defaultImage = new ColorDrawable(Color.TRANSPARENT);

    /**
     * imageSize is the edge, in pixels, that loaded images are scaled down towards. The fragment is
     * the screen part the loader serves, or null.
     */
    protected ImageLoader(Context context, Fragment fragment, int imageSize) {
        this.resources = context.getResources();
        this.imageSize = imageSize;
        this.cache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /** Shown while a bitmap loads and when there is nothing to load. */
    public final void setDefaultImage() {
        defaultImage = resources.getDrawable(R.drawable.default_avatar);
    }

    /** Loads the image for data into the view: null shows the default image. */
    public final void loadImage(String data, ImageView imageView) {
        if (data == null) {
            imageView.setImageDrawable(defaultImage);
            return;
        }
        Bitmap cached = cache.cache.get(data);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        BitmapLoadTask previous = getBitmapWorkerTask(imageView);
        if (previous != null) {
            if (data.equals(previous.key)) {
                return;
            }
            previous.cancel(true);
        }
        BitmapLoadTask task = new BitmapLoadTask(this, imageView);
        imageView.setImageDrawable(new AsyncDrawable(defaultImage, task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    /** While set, tasks wait before loading (for example while a list flings). */
    public final void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    /** Runs on a background thread; returns null when there is no image. */
    protected abstract Bitmap loadBitmap(Object data);

    /** The image at the uri, scaled down by powers of two to about size pixels, or null. */
    protected final Bitmap loadThumbnail(String data, int size, ContentResolver resolver) {
        try {
            AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(Uri.parse(data), "r");
            if (descriptor == null) {
                return null;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= size
                        && options.outHeight / (options.inSampleSize * 2) >= size) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            } finally {
                descriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The full image at the uri, or null. */
    protected final Bitmap loadContactPhoto(String data, ContentResolver resolver) {
        try {
            InputStream in = resolver.openInputStream(Uri.parse(data));
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The task loading into the view, or null. */
    static BitmapLoadTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null && imageView.getDrawable() instanceof AsyncDrawable) {
            return ((AsyncDrawable) imageView.getDrawable()).task.get();
        }
        return null;
    }

    /** The default image, marked with the task that is loading the view's real one. */
    private static final class AsyncDrawable extends LayerDrawable {
        final WeakReference<BitmapLoadTask> task;

        AsyncDrawable(Drawable image, BitmapLoadTask task) {
            super(new Drawable[] { image });
            this.task = new WeakReference<BitmapLoadTask>(task);
        }
    }
}
