/*
 * Factory the SIP engine uses to get a CallNotifier for its service; each call returns a new
 * ServiceNotificationController.
 */
package unique.packagename.notification;

import android.app.Service;

import com.jalvatra.notifications.CallNotifier;
import com.jalvatra.notifications.ServiceFactory;

public final class SipNotificationFactory implements ServiceFactory {
	@Override
	public final CallNotifier createNotifier(Service service) {
		return new ServiceNotificationController(service);
	}
}
