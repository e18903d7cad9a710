package unique.packagename.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

/**
 * Loads contact photos by their uri, scaled to the given size.
 */
public final class ContactPhotoLoader extends ImageLoader {
    private final Context context;

    public ContactPhotoLoader(Context context, Fragment fragment, int imageSize) {
        super(context, fragment, imageSize);
        this.context = context;
    }

    /** The theme's preferred list item height in pixels, the size contact photos are shown at. */
    public static int getListItemHeight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
        return (int) value.getDimension(context.getResources().getDisplayMetrics());
    }

    @Override
    protected Bitmap loadBitmap(Object data) {
        return loadThumbnail((String) data, imageSize, context.getContentResolver());
    }
}
