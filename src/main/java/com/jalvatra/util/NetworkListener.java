package com.jalvatra.util;

/**
 * Told by a NetworkMonitor whether the network is connected.
 */
public interface NetworkListener {

	void onNetworkChanged(boolean connected);

}
