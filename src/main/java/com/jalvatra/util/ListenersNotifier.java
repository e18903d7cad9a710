/*
 * Runnable that delivers one connectivity state to every listener registered on the monitor. Each
 * listener's exception is logged separately, so the remaining listeners still get notified.
 */
package com.jalvatra.util;

import android.util.Log;

final class ListenersNotifier implements Runnable {

    final NetworkConnectionMonitor monitor;
    final boolean connected;

    ListenersNotifier(final NetworkConnectionMonitor monitor, final boolean connected) {
	this.monitor = monitor;
	this.connected = connected;
    }

    public final void run() {
	for(final NetworkListener listener : monitor.listeners) {
		try {
			listener.onNetworkChanged(connected);
		}
		catch(final Exception e) {
			Log.e("NetworkConnection", "NetworkConnectionMonitor error in event handler", e);
		}
	}
    }

}
