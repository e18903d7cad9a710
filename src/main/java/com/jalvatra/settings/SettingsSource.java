package com.jalvatra.settings;

import android.content.SharedPreferences;

/**
 * Stages account values and writes them on commit, then tells the listeners.
 */
public interface SettingsSource {
	void commit();
	void setUserName(String username);
	void setPassword(String password);
	void setSipServer(String server);
	void setSipPort(int port);
	void addListener(AccountListener listener);
	void copyFrom(SharedPreferences preferences);
}
