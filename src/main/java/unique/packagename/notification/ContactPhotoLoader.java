/*
 * Image loader for the call avatar: the data it receives is cast to a String and read through the
 * content resolver, as a thumbnail below Jelly Bean and as a contact photo from Jelly Bean on.
 */
package unique.packagename.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import unique.packagename.util.ImageLoader;

final class ContactPhotoLoader extends ImageLoader {
	Context context;

	public ContactPhotoLoader(Context context) {
		super(context, null, 48);
		this.context = context;
	}

	@Override
	protected final Bitmap loadBitmap(Object data) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? this.loadThumbnail(((String) data),
				this.imageSize, this.context.getContentResolver())
				: this.loadContactPhoto(((String) data),
						this.context.getContentResolver());
	}
}
