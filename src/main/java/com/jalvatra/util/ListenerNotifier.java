/*
 * Runnable that delivers one connectivity state to a single listener on the monitor's executor
 * thread. An exception from the listener is logged, so it never reaches the executor's worker
 * loop.
 */
package com.jalvatra.util;

import android.util.Log;

final class ListenerNotifier implements Runnable {

    final NetworkConnectionMonitor monitor;
    final NetworkListener listener;
    final boolean connected;

    ListenerNotifier(final NetworkConnectionMonitor monitor, final NetworkListener listener, final boolean connected) {
	this.monitor = monitor;
	this.listener = listener;
	this.connected = connected;
    }

    public final void run() {
	try {
		listener.onNetworkChanged(connected);
	}
	catch(final Exception e) {
		Log.e("NetworkConnection", "NetworkConnectionMonitor error in event handler", e);
	}
    }

}
