package com.jalvatra.settings;

import android.content.SharedPreferences;

/**
 * Configured through setters, including the SharedPreferences it reads, and then reloaded on
 * demand.
 */
public interface SettingsSource {
	void reload();
	void addListener(AccountListener listener);
	void setName(String key);
	void setKey(String key);
	void setValue(String value);
	void setMode(int mode);
	void setPreferences(SharedPreferences preferences);
}
