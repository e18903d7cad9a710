/*
 * Receives contact photos from the image loader instead of displaying them: each delivered bitmap
 * becomes the call notification's large icon, and the call notification with id 2 is rebuilt and
 * posted again.
 */
package unique.packagename.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class CallAvatarView extends ImageView {
	final CallNotificationBuilder owner;

	CallAvatarView(CallNotificationBuilder owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		this.owner.contactPhoto = bitmap;
		ServiceNotificationController controller = this.owner.manager;

		controller.notificationManager.notify(2,
				controller.notification.build());
	}
}
