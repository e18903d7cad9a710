package com.jalvatra.settings;

/**
 * Read-only view of one account's credentials and port.
 */
public interface AccountSettings {

	String getUsername();
	String getPassword();
	int getPort();

}
