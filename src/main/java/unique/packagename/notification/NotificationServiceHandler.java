/*
 * Handler bound to a given looper that keeps a reference to the notification service and overrides
 * no message handling.
 */
package unique.packagename.notification;

import android.os.Handler;
import android.os.Looper;

final class NotificationServiceHandler extends Handler {
	final NotificationService service;

	public NotificationServiceHandler(NotificationService service, Looper looper) {
		super(looper);
		this.service = service;
	}
}
