package com.jalvatra.settings;

/**
 * Setters for account fields. reset and save are separate calls from the setters.
 */
public interface SettingsEditor {

	void setServer(String server);
	void setEnabled(boolean enabled);
	void reset();
	void save();
	void setUsername(String username);
	void setPassword(String password);
	void setDomain(String domain);

}
