/*
 * Watches content changes for the notification service. For a changed URI whose resolver type is
 * the notify item type, it passes the URI's last path segment to
 * NotificationService.notifyNewEvents.
 */
package unique.packagename.notification;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class NotificationUriObserver extends ContentObserver {
	final NotificationService service;

	public NotificationUriObserver(NotificationService service,
			Handler handler) {
		super(handler);
		this.service = service;
	}

	/**
	 * Left empty, so only the URI variant below acts.
	 */
	@Override
	public final void onChange(boolean selfChange) {
	}

	@Override
	public final void onChange(boolean selfChange, Uri uri) {
		if ("vnd.android.cursor.item/notify".equals(this.service
				.getContentResolver().getType(uri))) {
			NotificationService.notifyNewEvents(this.service,
					uri.getLastPathSegment());
		}
	}
}
