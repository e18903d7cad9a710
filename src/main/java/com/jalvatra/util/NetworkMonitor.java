/*
 * Contract for registering connectivity listeners and querying the current state.
 */
package com.jalvatra.util;

public interface NetworkMonitor {
	
	void notifyListener(NetworkListener listener);
	boolean isWifi();
	
	void addListener(NetworkListener listener);
	void removeListener(NetworkListener listener);

}
