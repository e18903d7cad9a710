/*
 * Creates a call notifier for a given Android service.
 */
package com.jalvatra.notifications;

import android.app.Service;

public interface ServiceFactory {
	CallNotifier createNotifier(Service service);
}
